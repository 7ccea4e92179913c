/*
 * Runs background work queued through SafeJobIntentService, with each intent naming its sender in
 * workFrom. The settings screen and the init utility send a push notification agreement choice,
 * which either signs in and registers geo push or deregisters it. The coupon web view sends a
 * workFor code that either flags the Visit In client to request geofences with status and queues a
 * position request, or sends a map agreement to the auth server. onHandleWork runs off the main
 * thread, so the blocking server and database calls here are made directly.
 */
package com.samsung.android.ipsgeofence.geopush.service.background;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.CurrentPositionRequestWorker;
import com.samsung.android.ipsgeofence.geopush.constants.Constants;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitJob;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.ApiResult;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

/**
 * This class is used to handle some background tasks.
 */
public class GeoPushBgJobIntentService extends SafeJobIntentService {

    private static final String TAG = "[IPSA] GeoPushBgJobIntentService";

    /**
     * Constructor
     */
    public GeoPushBgJobIntentService() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        String workFrom = intent.getStringExtra("workFrom");
        LogAndCollectionHelpers.logString("onHandleWork : workFrom=", workFrom, TAG);
        // A null or empty workFrom does nothing, and unknown senders fall through both branches
        // below with only the log line.
        if (workFrom == null || workFrom.equals("")) {
            return;
        }

        if (workFrom.equals("SettingsActivity") ||
                workFrom.equals("GeoPushInitUtil")) {
            handlePnAgreement(intent);
        } else if (workFrom.equals("McsCouponWebView")) {
            handleEventFromMarketingDetail(intent);
        }
    }

    @Override
    public boolean onStopCurrentWork() {
        LogUtil.i(TAG, "onStopCurrentWork");
        return super.onStopCurrentWork();
    }

    private void handlePnAgreement(Intent intent) {
        // A missing extra reads as -1.
        int userPnType = intent.getIntExtra("userPnType", -1);
        if (userPnType == GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED.getValue()) {
            LogUtil.i(TAG, "handlePnAgreement : user agreed to PN");
            // The stored availability is checked again even though the intent says agreed; if it
            // does not match, the method returns without registering and without scheduling a
            // retry.
            if (!GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
                LogUtil.w(TAG, "handlePnAgreement : skip updating PN version and contents. " +
                        "getGpAvailability is not GEOPUSH_PN_AGREED");
                return;
            }
            // The FCM token is set before MCS sign-in, and registerGeoPush runs only after sign-in
            // succeeds.
            boolean hasValidAccessToken = SaTokenUtil.hasValidSAAccessToken();
            boolean isRegisterSucceeded = false;
            if (hasValidAccessToken) {
                GeoPushInitUtil.getInstance().setCurrentFcmToken();
                isRegisterSucceeded = GeoPushInitUtil.getInstance().mcsSignIn();
                if (isRegisterSucceeded) {
                    GeoPushInitUtil.getInstance().registerGeoPush();
                }
            }

            // The flag reflects only the sign-in, not registerGeoPush, so a retry job is scheduled
            // when the access token is invalid or sign-in fails.
            if (!isRegisterSucceeded) {
                LogUtil.w(TAG, "handlePnAgreement : fail to register geopush, " +
                        "schedule next GeoPushInitJob, hasValidAccessToken=" + hasValidAccessToken);
                GeoPushInitJob.scheduleNextJob(Constants.SaParam.SA_MANAGEMENT_WAKEUP_INTERVAL);
            }
        } else if (userPnType == GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED.getValue()) {
            LogUtil.i(TAG, "handlePnAgreement : user disagreed to PN");
            GeoPushInitUtil.getInstance().deRegisterGeoPush(true);
        } else {
            LogUtil.w(TAG, "handlePnAgreement : it does not handle this type. userPnType=" + userPnType);
        }
    }

    private void handleEventFromMarketingDetail(Intent intent) {
        // A missing workFor reads as 0 and matches neither branch, so nothing happens.
        int workFor = intent.getIntExtra("workFor", 0);

        if (workFor == 1) {
            LogUtil.i(TAG, "handleEventFromMarketingDetail : call getGeofencesWithStatus");
            try {
                ClientInfoDao clientInfoDao = IpsGeofenceMainDb.getMainDb().clientInfoDao();
                ClientInfo clientInfo = clientInfoDao.getClientInfoByName("Samsung Visit In");
                if (clientInfo == null) {
                    LogUtil.w(TAG, "Samsung Visit In doesn't have client info");
                    return;
                }

                // The flag is stored before the worker is queued, and any database failure returns
                // early, so the worker is never queued without the flag saved.
                clientInfo.geofenceWithStatusRequested = 1;
                clientInfoDao.updateClientInfo(clientInfo);
            } catch (Throwable e) {
                LogUtil.e(TAG, "handleEventFromMarketingDetail : Main DB error: " + e);
                e.printStackTrace();
                return;
            }
            CurrentPositionRequestWorker.Companion.enqueue();
        } else if (workFor == 2) {
            LogUtil.i(TAG, "handleEventFromMarketingDetail : send here map agreement to IPS server");
            ApiResult apiResult = AuthServerAPIsImpl.getInstance().updateHereMapAgreementStatus("Y");
            boolean result = apiResult.getIsSuccessful();
            // A second attempt is made only when the failure is token-related and the refresh
            // gives a valid token; otherwise result is re-read from the same failed response and
            // stays false.
            if (!result && apiResult.isTokenFailureIfApiCallFailed()) {
                boolean validTokenAfterRefresh = GeoPushInitUtil.getInstance()
                        .updateSaInfo(false);

                if (validTokenAfterRefresh) {
                    apiResult = AuthServerAPIsImpl.getInstance().updateHereMapAgreementStatus("Y");
                }
                result = apiResult.getIsSuccessful();
            }

            // The outcome is only logged, with no further retry or callback.
            LogUtil.i(TAG, "handleEventFromMarketingDetail : update here map acceptance status as true complete? " + result);
        }
    }
}
