package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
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

    @Test
    public void closingACouponReminderMarksThePromotionCanceled() throws Exception {
        PromotionDbInfoDao promotions = VisitInPromotionDb.getInstance().promotionDbInfoDao();
        Host.onWorker(() -> {
            promotions.insertPromotionInfo(new PromotionDbInfo("promo-2", true, true, 0L, "coupon-2", "Coupon", false, false, false, false));
            return null;
        });

        app.sendBroadcast(new Intent("com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_REMINDER")
                .setClassName(app, "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver")
                .putExtra("DB_ID", "promo-2"));
        Host.idle();

        assertTrue(Host.onWorker(() -> promotions.getPromotionInfoByDbId("promo-2")).isCanceled);
    }
}
