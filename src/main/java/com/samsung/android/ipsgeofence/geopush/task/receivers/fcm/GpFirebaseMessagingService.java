/*
 * Receives Firebase Cloud Messaging callbacks for the geo-push feature. A non-empty data payload
 * goes to handleNow, which copies its "appData" and "message" entries into an Intent and enqueues
 * it to GeoPushFcmJobIntentService. Notification payloads and deleted-message callbacks are only
 * logged. A new token is always stored in McsRequiredInfoPrefs, and it also triggers an MCS
 * sign-in when GeoPushUtilityFunction.userHasAgreedToUseVisitIn() returns true.
 */
package com.samsung.android.ipsgeofence.geopush.task.receivers.fcm;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import java.util.Map;

public class GpFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "[IPSA] GpFirebaseMessagingService";

    @Override
    public void onDeletedMessages() {
        LogUtil.w(TAG, "onDeletedMessages");
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        LogUtil.i(TAG, "onMessageReceived : From=" + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            LogUtil.iv(TAG, "onMessageReceived", "Message data payload=" + remoteMessage.getData());
            handleNow(remoteMessage.getData());
        } else {
            LogUtil.w(TAG, "onMessageReceived : size=" + remoteMessage.getData().size());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            LogUtil.i(TAG, "onMessageReceived : body=" + remoteMessage.getNotification().getBody());
        } else {
            LogUtil.i(TAG, "onMessageReceived : remoteMessage.getNotification() is null");
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        LogUtil.iv(TAG, "onNewToken", "token=" + token);
        // The token is saved before the agreement check, so it is kept even when no sign-in is
        // attempted.
        McsRequiredInfoPrefs.getInstance().setFcmToken(token);
        if (GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            // The boolean result of mcsSignIn is only logged; a false result does not cause a
            // retry here.
            LogAndCollectionHelpers.logBoolean("onNewToken : token is changed -> set new token and try mcs signin: ", TAG, GeoPushInitUtil.getInstance().mcsSignIn());
        }
    }

    /**
     * A missing key yields null from the map, and that null is still put as an extra. sessionInfo
     * and requestID are read only for logging and are not passed on.
     */
    private void handleNow(@NonNull Map<String, String> fcmMessageSet) {
        String sessionInfo = fcmMessageSet.get("sessionInfo");
        String requestID = fcmMessageSet.get("requestID");
        LogUtil.iv(TAG, "handleNow : received FCM push msg from server, sessionInfo: " + sessionInfo + ", " + "REQUEST_ID: " + requestID,
                "APP_DATA: " + fcmMessageSet.get("appData") + ", NOTIFICATION_INTENT_MESSAGE: " + fcmMessageSet.get("message"));

        String appData = fcmMessageSet.get("appData");
        String pushMessage = fcmMessageSet.get("message");
        LogUtil.i(TAG, "handleNow : enqueue push msg to push handler service");
        // 573 is the job ID. JobIntentService expects the same ID for every piece of work enqueued
        // to the same service class, so it must not change while work from the old ID may be
        // pending.
        JobIntentService.enqueueWork(this, GeoPushFcmJobIntentService.class, 573,
                new Intent().putExtra("appData", appData)
                        .putExtra("message", pushMessage));
    }
}
