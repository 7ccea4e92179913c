package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class PromotionNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void closingACouponPushRemovesItsNotification() throws Exception {
        NotificationUtilKt.createNotificationChannelBase("Rewards", "Rewards");
        NotificationUtilKt.showNotification("promo-1".hashCode(),
                NotificationUtilKt.getNotificationCompatBuilderBase(app, "Rewards").setContentTitle("Coupon").build());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, notifications.getActiveNotifications().length);

        app.sendBroadcast(new Intent("com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_PUSH")
                .setClassName(app, "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver")
                .putExtra("DB_ID", "promo-1"));
        Host.idle();

        assertEquals(0, notifications.getActiveNotifications().length);
    }
}
