/*
 * Drives promotion notifications: entering and leaving a promotion store's geofence, an FCM push,
 * and the two close actions of PushNotificationActionReceiver. The tests check the active
 * notifications, requests seen by LocalServers, the kept visit location and promotion rows. The
 * store visit needs the full sequence of sign-in, availability, init and consent before its fixes
 * and frames. Each test ends with five seconds of simulated time.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.geopush.database.EventLoggingRepository;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.task.receivers.fcm.GpFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class PromotionNotificationTest {
    /** The app's own timers run on as in a process that goes on (the init job's 5 s schedule lock). */
    @After
    public void timePasses() {
        // The five seconds cover the init job's schedule lock, so the next test's init chain can
        // run.
        Host.letTimePass(java.time.Duration.ofSeconds(5));
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void enteringAPromotionsStorePostsItsOfferAndLeavingItEndsTheVisit() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        GeoPushTest.startEventRunsTheInitChain();
        GeoPushTest.agreeInTheConsentScreen();

        // At a fix, the promotions client's geofences around it come from MCS; then the device
        // walks into the store.
        Host.setNetworkLocation(37.5001, 127.0001);
        // The first frame at a fix near the stores brings their geofences.
        Host.sendFromModem("020001");
        // The store is picked by the client package name "Samsung Visit In", so the geofences of
        // other clients are skipped.
        GeofenceInfo store = Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao().getAll()).stream()
                .filter(geofence -> geofence.clientPackageName.equals("Samsung Visit In")).findFirst().get();
        // A fix at the store's own centre, followed by a frame, counts as walking in.
        Host.setNetworkLocation(store.latitude, store.longitude);
        Host.sendFromModem("020001");
        Host.runDueJobs();

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Exactly one notification is expected, and the failure message lists those that are
        // active.
        assertEquals(java.util.Arrays.toString(notifications.getActiveNotifications()), 1, notifications.getActiveNotifications().length);
        // The request containing "ShowMktNoti" must reach LocalServers as well as the local
        // notification being posted.
        assertTrue(LocalServers.RECEIVED.toString(), LocalServers.RECEIVED.stream().anyMatch(request -> request.contains("ShowMktNoti")));
        // Where the visit was detected is kept for the visit's event logs, until the device leaves.
        String visit = store.groupId + "b-" + store.groupId;
        // The visit key is groupId + "b-" + groupId, so a groupId of "p-1" gives "p-1b-p-1".
        assertTrue(Host.onWorker(() -> isVisitLocationKept(visit)));

        // A fix 0.1 degree of latitude north, about 11 km away, is outside the store.
        Host.setNetworkLocation(37.6, 127.0);
        Host.sendFromModem("020001");
        Host.sendFromModem("020001");
        Host.runDueJobs();
        assertFalse(Host.onWorker(() -> isVisitLocationKept(visit)));
    }

    private static boolean isVisitLocationKept(String promotionAndBranchId) {
        // The stored source must carry the same id, and a failed lookup counts as not kept.
        // blockingGet waits for the result.
        return EventLoggingRepository.getInstance().getEventLoggingLocationSource(promotionAndBranchId)
                .map(source -> promotionAndBranchId.equals(source.getPromotionAndBranchId())).onErrorReturnItem(false).blockingGet();
    }

    @Test
    public void pushMessagePostsItsNotification() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        // The messaging service is created by Robolectric and its onMessageReceived is called
        // directly, with no FCM connection.
        GpFirebaseMessagingService messaging = Robolectric.buildService(GpFirebaseMessagingService.class).create().get();
        // The promotion server's test push.
        messaging.onMessageReceived(new RemoteMessage.Builder("promotions@fcm.googleapis.com")
                .addData("appData", "{\"data\":{\"title\":\"Weekend sale\",\"description\":\"Ten percent off\","
                        + "\"link\":\"https://offers.local/p-9/index.html\",\"ptType\":\"1\"}}")
                .addData("message", "{\"message\":\"GPP Notification\"}").build());
        Host.runDueJobs();

        android.app.Notification[] posted = java.util.Arrays.stream(app.getSystemService(NotificationManager.class).getActiveNotifications())
                .map(android.service.notification.StatusBarNotification::getNotification).toArray(android.app.Notification[]::new);
        assertEquals(1, posted.length);
        // The posted title is the push's title with "[TEST] " put in front.
        assertEquals("[TEST] Weekend sale", String.valueOf(posted[0].extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
    }

    @Test
    public void closingACouponPushRemovesItsNotification() throws Exception {
        // The channel is created before the notification is shown. The notification id is the hash
        // of the DB_ID sent below, which is how the close action has to find it.
        NotificationUtilKt.createNotificationChannelBase("Rewards", "Rewards");
        NotificationUtilKt.showNotification("promo-1".hashCode(),
                NotificationUtilKt.getNotificationCompatBuilderBase(app, "Rewards").setContentTitle("Coupon").build());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, notifications.getActiveNotifications().length);

        // setClassName sends the close action straight to that receiver.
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
            // The promotion row starts with its last four flags false, so the close action is what
            // sets isCanceled.
            promotions.insertPromotionInfo(new PromotionDbInfo("promo-2", true, true, 0L, "coupon-2", "Coupon", false, false, false, false));
            return null;
        });

        app.sendBroadcast(new Intent("com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_REMINDER")
                .setClassName(app, "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver")
                .putExtra("DB_ID", "promo-2"));
        Host.idle();

        // The row is read back through Host.onWorker, and its canceled flag must now be set.
        assertTrue(Host.onWorker(() -> promotions.getPromotionInfoByDbId("promo-2")).isCanceled);
    }
}
