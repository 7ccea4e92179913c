/*
 * Drives setup and teardown of the geo push client around a server-side service availability
 * check. initializeGeoPush first gates on roaming status, a valid SA access token and the operator
 * country code. It then dispatches the server's result code: 1000 leads to marking the user agreed
 * or to an MCS sign-in with exponential backoff, while most 3xxx codes end in deregistration.
 * Deregistration unregisters the client, rewrites the availability preference and clears
 * notifications, counters, jobs and the promotion database. Shared state lives in preference
 * singletons cached by getInstance, and several steps block the calling thread on RxJava Singles
 * with timeouts.
 */
package com.samsung.android.ipsgeofence.geopush.init;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.JobIntentService;
import androidx.core.util.Pair;

import com.google.firebase.messaging.FirebaseMessaging;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.common.util.UtilActionRunner;
import com.samsung.android.ipsgeofence.core.api.ClientRegistrationWrapper;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.geopush.constants.Constants;
import com.samsung.android.ipsgeofence.geopush.notification.ConsentNotification;
import com.samsung.android.ipsgeofence.geopush.notification.LbsNotification;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ServiceAvailabilityLiteRespModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs.InitTaskCallable;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.IndexedConsumer;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.service.SwitchConsumer;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.ServerComFailurePrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Apart from the default job id list, an instance holds no state of its own; everything mutable is
 * read from and written to the preference singletons.
 */
public class GeoPushInitUtil {
    private static final String TAG = "[IPSA] GeoPushInitUtil";
    /**
     * These job ids are cancelled on every deregistration. Any extra ids passed to
     * deRegisterGeoPush are appended after them, so {574, 575} becomes {570, 577, 574, 575}.
     */
    private final int[] defaultJobIdsToCancel = {570, 577};

    /**
     * Created lazily by getInstance and null until its first call.
     */
    private static GeoPushInitUtil instance = null;

    /**
     * These are assigned only during the first getInstance call, and instance methods read them
     * directly, so the instance must always be obtained through getInstance.
     */
    private static GeoPushInfoPrefs geoPushInfoPrefs = null;
    private static IntegratedPnInfoPrefs integratedPnInfoPrefs;


    /**
     * Because the method is synchronized, concurrent first callers create the singleton once and
     * wait until both preference fields are filled before the instance is returned.
     */
    public static synchronized GeoPushInitUtil getInstance() {
        if (instance == null) {
            instance = new GeoPushInitUtil();
            geoPushInfoPrefs = GeoPushInfoPrefs.getInstance();
            integratedPnInfoPrefs = IntegratedPnInfoPrefs.getInstance();
        }
        return instance;
    }

    /**
     * Returns true only when the code reaches handleServiceAvailable with result 1000 and MCS
     * sign-in is already done or succeeds here; every other path returns false.
     */
    public boolean initializeGeoPush(int eventType) {
        LogUtil.i(TAG, "initializeGeoPush : eventType=" + eventType);

        // Only roaming status values 1 and 5 let initialization continue; any other value returns
        // false without scheduling a retry.
        int roamingStatus = NetworkUtil.isInternationalRoaming();
        boolean isVisitInAvailableDuringRoaming = (roamingStatus == 1 || roamingStatus == 5);
        if (!isVisitInAvailableDuringRoaming) {
            LogUtil.w(TAG, "initializeGeoPush : isRoaming=" + roamingStatus + ". return false");
            return false;
        }

        // Without a valid SA access token, no request is sent to the auth server.
        if (!SaTokenUtil.hasValidSAAccessToken()) {
            return false;
        }

        // isValidOperatorCC blocks the caller until its computation-thread Single completes.
        if (!isValidOperatorCC()) {
            return false;
        }

        int resultCode = AuthServerAPIsImpl.getInstance().checkServiceAvailabilityFull(eventType, 1);
        // On 2000, updateSaInfo(false) reports whether the token is valid, and it deregisters if
        // SA is signed out; the check is then retried once. A second 2000 is not retried and
        // reaches the default branch of handleServiceAvailabilityResultCode, which returns false.
        if (resultCode == 2000) {
            boolean isAccessTokenRefreshSucceeded = updateSaInfo(false);
            if (isAccessTokenRefreshSucceeded) {
                // Retry
                resultCode = AuthServerAPIsImpl.getInstance().checkServiceAvailabilityFull(eventType, 1);
            } else {
                // 4000 is a local marker for a failed refresh; it is never saved below and is
                // treated as keep-current-status by the handler.
                resultCode = 4000;
            }
        } else if (resultCode == 9999 ||
                resultCode == 9998 ||
                resultCode == 9997 ||
                resultCode == 9996) {
            // Only event type 1 reschedules on a communication error and returns early. For other
            // event types the code goes on: it is saved below if it changed, then rejected by the
            // handler without any state change.
            if (eventType == 1) {
                LogUtil.w(TAG, "initializeGeoPush : checkServiceAvailabilityFull() returned "
                        + "communication error -> schedule next job after 1 day. authServFailureNumber="
                        + ServerComFailurePrefs.getInstance().getAuthServFailureNumber());
                GeoPushInitJob.scheduleNextJob(Constants.SaParam.SA_MANAGEMENT_WAKEUP_INTERVAL);
                return false;
            }
        }
        // The code is saved only when it changes, and the 2000 and 4000 markers are never saved.
        // For example, with 1000 stored, a new 3013 is written, while another 1000 is skipped.
        if (resultCode != 2000 &&
                resultCode != 4000 &&
                resultCode != geoPushInfoPrefs.getLastResultCodeForInlineCue()) {
            // Save last service availability check result just for inline cue
            LogUtil.i(TAG, "initializeGeoPush : setLastType11ResultCode");
            geoPushInfoPrefs.setLastResultCodeForInlineCue(resultCode);
        }

        return handleServiceAvailabilityResultCode(resultCode, eventType);
    }

    /**
     * Runs an event-type-1 initialization, then registers the client only if initialization
     * succeeded and the user had already agreed. registerGeoPush blocks for up to 5 s, and the
     * other outcomes only log.
     */
    public void initializeGeoPushWithTypeInit() {
        boolean isGeoPushInitialized = initializeGeoPush(1);
        LogUtil.i(TAG, "initializeGeoPushWithTypeInit : isInitialized? " + isGeoPushInitialized);

        if (isGeoPushInitialized && GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            // user already agreed before (for instance MCS sign-in error occurred)
            LogUtil.i(TAG, "already agreed (rescheduled job by mcs sign in error)");
            registerGeoPush();

        } else if (isGeoPushInitialized) {
            // User has not agreed to use Visit In yet
            LogUtil.i(TAG, "not agreed yet (scheduled job by App Update or Rebooted) or server error occurs");

        } else {
            // installation failed
            LogUtil.w(TAG, "initialization fails");
        }
    }

    /**
     * Communication errors and 4000 return false without touching any state. Every other code
     * first writes the unsupported-MCC/MNC flag and then dispatches; only the 1000 branch can
     * return true.
     */
    private boolean handleServiceAvailabilityResultCode(int resultCode, int eventType) {
        if (resultCode == 9999 ||
                resultCode == 4000 ||
                resultCode == 9998 ||
                resultCode == 9997 ||
                resultCode == 9996) {
            // do nothing and keep current agreement status
            LogUtil.w(TAG, "handleServiceAvailabilityResultCode : do nothing. result code=" + resultCode);
            return false;
        }

        LogUtil.i(TAG, "handleServiceAvailabilityResultCode : resultCode=" + resultCode);
        // The flag is true only for 3000, so 3006 clears it even though it takes the same handler.
        boolean isCheckOperatorCcIsUnsupported = (resultCode == 3000);
        geoPushInfoPrefs.setUnsupportedMccMnc(isCheckOperatorCcIsUnsupported);

        switch (resultCode) {
            case 1000:
                return handleServiceAvailable(eventType);

            case 3000:
                // fall through

            case 3006:
                handleUnsupportedMccMncDevice();
                break;

            case 3013:
                handleUnderAgeLimit();
                break;

            case 3002:
                handleUnsupportedAppVersion();
                break;

            // Both codes go through handleIntegratedConsentNotAgreed, which always returns false.
            case 3011:
            case 3021:
                return handleIntegratedConsentNotAgreed();

            case 3015:
                handleUnsupportedLoginIdType();
                break;

            case 3001:
            case 3005:
            case 3007:
            case 3008:
            case 3009:
            case 3010:
            case 3012:
                handleDisabledOptInConditions(resultCode);
                break;

            case 3101:
            case 3102:
            case 3103:
                handleGateKeeper(resultCode);
                break;

            // Unknown codes, including a repeated 2000 after the retry, change nothing beyond the
            // flag written above.
            default:
                // doNothing
                return false;
        }
        return false;
    }

    /**
     * For event type 1 while not yet PN_AGREED, this marks the user agreed, enables coupon
     * reminders, enqueues background job 571 and returns false without signing in. Already-agreed
     * users and other event types go on to MCS.
     */
    private boolean handleServiceAvailable(int eventType) {
        if (eventType == 1) {
            if (geoPushInfoPrefs.getGpAvailability() != GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED) {
                geoPushInfoPrefs.setGpAvailability(GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED);
                geoPushInfoPrefs.setIsCouponReminderEnabled(true);

                Intent work = new Intent()
                        .putExtra("workFrom", this.getClass().getSimpleName())
                        .putExtra("userPnType", GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED.getValue());
                Context context = CommonUtil.getApplicationContext();
                // The service is named by a class-name string. JobIntentService requires every
                // enqueue for one service to use the same job id, so 571 must stay consistent with
                // other enqueues to that service.
                JobIntentService.enqueueWork(context, new ComponentName(context,
                                "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"),
                        571, work);
                // don't try MCS sign in here
                return false;
            }
        }

        // If MCS is not open, the init job is rescheduled after the MCS open-check interval and
        // the method returns false.
        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.w(TAG, "handleServiceAvailable : MCS is not open for current MCC");
            GeoPushInitJob.scheduleNextJob(Constants.ServerRetryParam.MCS_OPEN_CHECK_RETRY_INTERVAL);
            return false;
        }

        // A stored sign-in skips the network call. initVisitIn clears this flag on deregistration,
        // so the next availability pass signs in again.
        boolean isMcsSignInDone = false;
        if (McsRequiredInfoPrefs.getInstance().getIsSignIn()) {
            isMcsSignInDone = true;
        } else {
            isMcsSignInDone = mcsSignIn();
        }
        return isMcsSignInDone;
    }

    /**
     * Runs the action on an io thread with a 5 s timeout; a timeout reaches the error consumer.
     * The subscription goes into the shared composite disposable, and the method returns before
     * the work finishes.
     */
    private void deletePromotionDb() {
        DisposableUtil.getCompositeDisposable().add(
                Completable.fromAction(new UtilActionRunner(7))
                        .timeout(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new UtilActionRunner(8),
                                new IndexedConsumer(5)));
    }

    /**
     * Shared teardown after deregistration. Zeroing the failure counters lets the next mcsSignIn
     * try immediately, and clearing the sign-in flag forces a fresh MCS sign-in. The database
     * deletion is started asynchronously, so it may still be running when this returns.
     */
    private void initVisitIn(@NonNull int[] jobIdsToCancel) {
        NotificationUtilKt.cancelAllGeoPushNotification();
        PoiPrefs.getInstance().resetCntAndExpDate();
        resetServerComFailurePreferences();
        McsRequiredInfoPrefs.getInstance().setIsSignIn(false);
        GeoPushUtilityFunction.cancelJobs(jobIdsToCancel);
        deletePromotionDb();
    }

    /**
     * Only the combination of PN_AGREED, PN type 2 and code 3001 or 3005 triggers the server-side
     * deleteAgreed. Every other case is a local non-disagree deregistration, which does nothing
     * unless the state is PN_AGREED.
     */
    private void handleDisabledOptInConditions(int optInConditionResultCode) {
        LogUtil.i(TAG, "handleDisabledOptInConditions");
        if (geoPushInfoPrefs.getGpAvailability() == GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED &&
                integratedPnInfoPrefs.getPnType() == 2 &&
                (optInConditionResultCode == 3001
                        || optInConditionResultCode == 3005)) {
            // [Standalone  PN] User has opted out via additional conditions before
            LogUtil.w(TAG, "handleDisabledOptInConditions : " +
                    "[Standalone  PN] User has opted out via additional conditions before");
            handleUserOptedOutWhileUsingVisitIn();
        } else {
            // perform only deregister from IPS
            deRegisterGeoPush(false);
        }
    }

    /**
     * Cancels jobs 574 and 575 on top of the default ids.
     */
    public void handleUnsupportedLoginIdType() {
        LogUtil.i(TAG, "handleUnsupportedLoginIdType");
        deRegisterGeoPush(false, new int[]{574, 575});
    }

    /**
     * 3101 adds only job 575, while 3102 and 3103 add 574 and 575. With isDisagree true,
     * deregistration runs even when not agreed and leaves PN_DISAGREED.
     */
    private void handleGateKeeper(int gatekeeperResultCode) {
        deRegisterGeoPush(true,
                (gatekeeperResultCode == 3101)
                        ? new int[]{575} : new int[]{574, 575});
    }

    /**
     * The lite check is scheduled even when deregistration was skipped because the user was not
     * agreed.
     */
    public void handleUnderAgeLimit() {
        LogUtil.i(TAG, "handleUnderAgeLimit");
        deRegisterGeoPush(false, new int[]{574, 575});

        CheckServiceAvailabilityLiteJob.schedule(Constants.CHECK_SERVICE_AVAILABILITY_LITE_JOB_INTERVAL_FOR_UNDER_AGE_LIMIT);
    }

    /**
     * The persisted notified flag limits the deep-link notification to one showing while the flag
     * stays set. The first time, the flag is set, a non-disagree deregistration runs and the
     * notification is shown. Later calls disagree unconditionally.
     */
    private void handleUnsupportedAppVersion() {
        boolean isNotifiedToUser = geoPushInfoPrefs.getIpsDeeplinkNotified();

        if (isNotifiedToUser) {
            LogUtil.w(TAG, "handleUnsupportedAppVersion : already notified to user -> do nothing");
            deRegisterGeoPush(true);   // opt-out regardless of PN type
        } else {
            LogUtil.w(TAG, "handleUnsupportedAppVersion : not yet notified to user -> show geopush update deep link notification");
            geoPushInfoPrefs.setIpsDeeplinkNotified(true);
            deRegisterGeoPush(false);
            LbsNotification lbsNotification = new LbsNotification();
            lbsNotification.showUnsupportedAppNotification(CommonUtil.getApplicationContext());
        }
    }

    /**
     * Unregisters the client directly instead of through deRegisterGeoPushInternal, so the
     * availability preference, sign-in flag and counters stay as they are. Only notifications and
     * job 575 are cleared. The call blocks for up to 5 s, and an error or timeout becomes false,
     * which is only logged.
     */
    private void handleUnsupportedMccMncDevice() {
        boolean isUnRegistered = (boolean) unregisterGeoPushService()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS).onErrorReturnItem(Boolean.FALSE).blockingGet();
        LogUtil.i(TAG, "handleUnsupportedMccMncDevice : only deregister from IPS (keep dis/agreement status). "
                + "isUnRegistered=" + isUnRegistered);

        // delete notifications
        NotificationUtilKt.cancelAllGeoPushNotification();

        GeoPushUtilityFunction.cancelJobs(new int[]{575});
    }

    /**
     * Makes a blocking server call, so the thread it runs on waits for the response.
     */
    @WorkerThread
    public void checkServiceAvailabilityLite() {
        ServiceAvailabilityLiteRespModel respModel = AuthServerAPIsImpl.getInstance().checkServiceAvailabilityLite();
        LogUtil.i(TAG, "checkServiceAvailabilityLite : response=" + respModel.toString());
        geoPushInfoPrefs.setType10LastCheckedTime(System.currentTimeMillis());

        // The server period is multiplied by a long literal to get milliseconds. It is stored only
        // if it exceeds 5 days (432,000,000 ms): 518,400 s gives 518,400,000 ms and is saved,
        // while 86,400 s is ignored and the previous value is kept.
        long checkPeriod = respModel.getCheckPeriod() * 1000L;
        if (checkPeriod > TimeUnit.DAYS.toMillis(5L)) {
            LogUtil.i(TAG, "checkServiceAvailabilityLite : save checkPeriod " + checkPeriod);
            geoPushInfoPrefs.setType10CheckPeriod(checkPeriod);
        }

        int resultCode = respModel.getResultCode();
        // An MCC of "460" sets the flag whatever the result code is.
        geoPushInfoPrefs.setUnsupportedMccMnc(
                "460".equals(NetworkUtil.getMcc())
                        || resultCode == 3000
        );

        switch (resultCode) {
            case 1000:
                CheckIntegratedDraroBex.checkShouldScheduleThisJob(CommonUtil.getApplicationContext());
                break;

            // These four codes share one path; 3003 appears here but is not handled by
            // initializeGeoPush's dispatch.
            case 3000:
            case 3006:
            case 3002:
            case 3003:
                handleUnsupportedMccMncDevice();
                break;

            // This branch only logs; no job is scheduled from this method.
            case 9996:
            case 9997:
                LogUtil.w(TAG, "checkServiceAvailabilityLite : communication error -> schedule next job. authServFailureNumber="
                        + ServerComFailurePrefs.getInstance().getAuthServFailureNumber());
                break;

            default:
                // do nothing
                break;
        }
    }

    /**
     * Static entry points that delegate to the singleton, so they can be passed as method
     * references.
     */
    public static Boolean runMcsSignIn() {
        return getInstance().mcsSignIn();
    }

    public static void runInitializeGeoPushWithTypeInit() {
        getInstance().initializeGeoPushWithTypeInit();
    }

    /**
     * Only logs, which leaves the stored token unchanged, so a later setCurrentFcmToken call with
     * no token stored requests it again.
     */
    public static void onFcmTokenError(Exception e) {
        LogUtil.w(TAG, "setCurrentFcmToken : e=" + e);
    }

    /**
     * Schedules the CheckIntegratedDraroBex job whether the result is true or false.
     */
    public static void onDeleteAgreedComplete(Boolean s) {
        LogUtil.i(TAG, "handleUserOptedOutWhileUsingVisitIn - onDeleteAgreedComplete : result=" + s);
        CheckIntegratedDraroBex.scheduleJob();
    }

    /**
     * Deregisters without disagreeing only when currently PN_AGREED. It always returns false, so
     * these codes never count as a successful initialization.
     */
    private boolean handleIntegratedConsentNotAgreed() {
        GeoPushInfoPrefs.GeoPushAvailability gpAvailability = GeoPushInfoPrefs.getInstance().getGpAvailability();
        if (gpAvailability == GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED) {
            LogUtil.w(TAG, "handleIntegratedPnNotAgreed : gpAvailability=" + gpAvailability.name() + ". perform deRegisterGeoPush()");
            deRegisterGeoPush(false);
        }
        return false;
    }

    /**
     * The agreement is read before the timestamp check runs, so it reflects the state before that
     * check. Opt-out happens only when both values are true.
     */
    public void checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary(boolean needToCheckServiceAvailability) {
        LogUtil.i(TAG, "checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary");

        boolean userHasAgreedToUseLbs = GeoPushUtilityFunction.userHasAgreedToUseVisitIn();
        boolean isPassed = IntegratedConsentInfoUtil.checkIsPassedConsentCompleteTsAndSetAgreedAsFalseIfPassed();
        if (isPassed &&
                userHasAgreedToUseLbs) {
            LogUtil.w(TAG, "checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary : perform opt-out. needToCheckServiceAvailability=" + needToCheckServiceAvailability);
            // Uses the same singleton as this; the opt-out is local and leaves PN_NOT_SHOWN_YET.
            GeoPushInitUtil.getInstance().deRegisterGeoPush(false);  // Opt-out

            if (needToCheckServiceAvailability) {
                // Starts an asynchronous availability check; this method returns without waiting
                // for it.
                serviceAvailabilityCheck();
            }
        }
    }

    /**
     * Log-only completion and error callbacks for the availability check.
     */
    public static void onServiceAvailabilityCheckDone() {
        LogUtil.i(TAG, "run - done");
    }

    public static void onServiceAvailabilityCheckError(Throwable e) {
        LogUtil.w(TAG, "onError");
    }

    /**
     * The Single always succeeds: an exception becomes FALSE. In the callers, onErrorReturnItem
     * therefore only turns the 5 s timeout into FALSE.
     */
    private Single<Boolean> registerGeoPushService() {
        return Single.create(emitter -> {
            try {
                // Registers under a fixed client name; deregistration must pass the same name to
                // remove this entry.
                ClientRegistrationWrapper.registerClientInternally(
                        CommonUtil.getApplicationContext(),
                        IpsGeofenceMainDb.getMainDb().clientInfoDao(),
                        "Samsung Visit In",
                        24,
                        0
                );
                emitter.onSuccess(Boolean.TRUE);
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "registerGeoPushService : throwable");
                throwable.printStackTrace();
                emitter.onSuccess(Boolean.FALSE);
            }
        });
    }

    /**
     * Same pattern as registration: failures are emitted as FALSE instead of as errors.
     */
    private Single<Boolean> unregisterGeoPushService() {
        return Single.create(emitter -> {
            try {
                ClientRegistrationWrapper.deregisterClientInternally(
                        CommonUtil.getApplicationContext(),
                        IpsGeofenceMainDb.getMainDb(),
                        "Samsung Visit In");
                emitter.onSuccess(Boolean.TRUE);
            } catch (Throwable throwable) {
                LogUtil.e(TAG, "unregisterGeoPushService : throwable");
                throwable.printStackTrace();
                emitter.onSuccess(Boolean.FALSE);
            }
        });
    }

    /**
     * Log-only callbacks for the promotion database deletion.
     */
    public static void onDeletePromotionDbError(Throwable e) {
        LogUtil.w(TAG, "deletePromotionDb - onError");
    }

    public static void onPromotionDbDeleted() {
        LogUtil.i(TAG, "deletePromotionDb - onComplete");
    }

    /**
     * Cold Completable: nothing runs until it is subscribed, and then the action runs on an io
     * thread.
     */
    public static Completable serviceAvailabilityCheckCompletable() {
        LogUtil.i(TAG, "serviceAvailabilityCheckCompletable");
        Completable checkServiceAvailability = Completable
                .fromAction(new UtilActionRunner(9))
                .subscribeOn(Schedulers.io());
        return checkServiceAvailability;
    }

    /**
     * Subscribes at once and returns; completion and errors are handled by the runner and consumer
     * held in the shared composite disposable.
     */
    public static void serviceAvailabilityCheck() {
        LogUtil.i(TAG, "serviceAvailabilityCheck");
        DisposableUtil.getCompositeDisposable().add(
                GeoPushInitUtil.serviceAvailabilityCheckCompletable()
                        .subscribe(
                                new UtilActionRunner(6),
                                new IndexedConsumer(3)));
    }

    /**
     * Success callback of the FCM token request; once the token is stored, setCurrentFcmToken
     * stops requesting it.
     */
    public static void storeFcmToken(String fcmToken) {
        LogUtil.iv(TAG, "setCurrentFcmToken : received fcm token", fcmToken);
        McsRequiredInfoPrefs.getInstance().setFcmToken(fcmToken);
    }

    /**
     * Blocks for up to 5 s. Consent notifications are cancelled only after a successful
     * registration; a failure is just logged.
     */
    public void registerGeoPush() {
        LogUtil.i(TAG, "registerGeoPush");
        boolean isRegistered = (boolean) registerGeoPushService().subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS).onErrorReturnItem(Boolean.FALSE).blockingGet();
        LogUtil.i(TAG, "registerGeoPush : isRegistered=" + isRegistered);
        if (isRegistered) {
            ConsentNotification consentNotification = new ConsentNotification();
            consentNotification.cancelAllConsentNotifications();
        }
    }

    /**
     * Runs InitTaskCallable(3) on an io thread and delivers its Boolean or error on the main
     * thread, so the callbacks may touch UI; the method itself returns immediately.
     */
    public void mcsSignInFromFG(@NonNull Consumer<Boolean> onSuccess, @NonNull Consumer<Throwable> onError) {
        DisposableUtil.getCompositeDisposable().add(
                Single.fromCallable(new InitTaskCallable(3))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(onSuccess, onError));
    }

    /**
     * Returns true only when a sign-in made by this call succeeds; a skipped attempt returns false
     * and schedules nothing.
     */
    @WorkerThread
    public boolean mcsSignIn() {
        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.w(TAG, "mcsSignIn : MCS is not opened for this MCC");
            return false;
        }

        boolean isMcsSignInSucceeded = false;
        long currTs = System.currentTimeMillis();
        long prevMcsRequestTs = ServerComFailurePrefs.getInstance().getMcsSignInLastRequestTime();
        int failureNumber = ServerComFailurePrefs.getInstance().getMcsServFailureNumber();
        // The wait doubles per failure: with 3 failures, 8 times the retry interval must have
        // passed since the last request. Math.pow works in doubles and is cast to long.
        long backoffTime = (long) Math.pow(2, failureNumber) * Constants.ServerRetryParam.MCS_SIGN_IN_RETRY_INTERVAL;
        LogUtil.i(TAG, "mcsSignIn : current=" + DateTimeUtil.getDateTimeString(currTs)
                + ", lastReqTime=" + DateTimeUtil.getDateTimeString(prevMcsRequestTs)
                + ", number=" + failureNumber);

        // Zero or one failure always allows an attempt; from two failures on, the elapsed time
        // must exceed the backoff.
        if (failureNumber == 0 ||
                failureNumber == 1 ||
                (currTs - prevMcsRequestTs > backoffTime)) {
            LogUtil.i(TAG, "mcsSignIn : Let's sign in to MCS (set lastReqTime as currentTime)");
            // The request time is saved before the call, so even a failed or timed-out attempt
            // starts the next backoff window.
            ServerComFailurePrefs.getInstance().setMcsSignInLastRequestTime(currTs);

            // Blocks for up to 35 s. An error or timeout becomes (false, false) and takes the
            // backoff branch below.
            Pair<Boolean, Boolean> pairMcsSignInCheckResult = McsServerAPIsImpl.getInstance().signInReq()
                    .subscribeOn(Schedulers.io())
                    .timeout(35L, TimeUnit.SECONDS)
                    .onErrorReturnItem(new Pair<>(Boolean.FALSE, Boolean.FALSE))
                    .blockingGet();
            LogUtil.i(TAG, "mcsSignIn : pairMcsSignInCheckResult=" + pairMcsSignInCheckResult.toString());

            // Checks for null before unboxing, so a null first value counts as failure.
            isMcsSignInSucceeded = (pairMcsSignInCheckResult.first != null && pairMcsSignInCheckResult.first);

            if (isMcsSignInSucceeded) {
                LogUtil.w(TAG, "mcsSignIn : SUCCESS");
                McsRequiredInfoPrefs.getInstance().setIsSignIn(true);
            } else if (pairMcsSignInCheckResult.second != null && pairMcsSignInCheckResult.second) { // invalid token
                LogUtil.w(TAG, "mcsSignIn : FAILURE - token problem");
                GeoPushInitJob.scheduleJob(false);
            } else {
                // The failure count is read again from the preferences instead of reusing
                // failureNumber, so the delay uses the current stored count; the log still prints
                // the earlier value.
                backoffTime = (long) Math.pow(2, ServerComFailurePrefs.getInstance().getMcsServFailureNumber())
                        * Constants.ServerRetryParam.MCS_SIGN_IN_RETRY_INTERVAL;
                LogUtil.iw(TAG, "mcsSignIn : FAILURE - Schedule MCS sign in after backoff time." + "failureNumber="
                        + failureNumber + ", diff=" + backoffTime);
                GeoPushInitJob.scheduleNextJob(backoffTime);
            }
        } else {
            LogUtil.w(TAG, "mcsSignIn : do not try MCS signin for now");
        }
        return isMcsSignInSucceeded;
    }

    /**
     * Requests a token only when none is stored. The request is asynchronous, and storeFcmToken
     * saves the result later.
     */
    public void setCurrentFcmToken() {
        McsRequiredInfoPrefs mcsRequiredInfoPrefs = McsRequiredInfoPrefs.getInstance();
        String currFcm = mcsRequiredInfoPrefs.getFcmToken();
        if (!currFcm.equals("")) {
            LogUtil.i(TAG, "setCurrentFcmToken : FCM token already exists");
            return;
        }
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(GeoPushInitUtil::storeFcmToken)
                .addOnFailureListener(GeoPushInitUtil::onFcmTokenError);
    }

    /**
     * If SA is signed out, deregisters without disagreeing and returns false. Otherwise it returns
     * the mcsSignIn result when the token is valid and a sign-in was requested, and the token
     * validity in every other case.
     */
    public boolean updateSaInfo(boolean isNeedToTryMcsSignIn) {
        LogUtil.w(TAG, "updateSaInfo : isNeedToTryMcsSignIn=" + isNeedToTryMcsSignIn);
        if (SaTokenUtil.isSaSignedIn()) {
            boolean hasValidAccessToken = SaTokenUtil.hasValidSAAccessToken();
            if (hasValidAccessToken && isNeedToTryMcsSignIn) {
                return mcsSignIn();
            } else {
                return hasValidAccessToken;
            }
        } else {
            LogUtil.w(TAG, "updateSaInfo : SA not signed-in -> deregister geoPush");
            deRegisterGeoPush(false);   // de-agree by SA logout regardless of PN type
            return false;
        }
    }

    /**
     * Both methods set the named component to COMPONENT_ENABLED_STATE_ENABLED through the shared
     * utility.
     */
    public static void enableComponent(Context context, String simpleClassName) {
        GeoPushUtilityFunction.setComponentEnabledSetting(context, simpleClassName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    public void enableAliasSettingsActivity(Context context) {
        GeoPushUtilityFunction.setComponentEnabledSetting(context,
                "alias.SettingsActivity", PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    /**
     * Each class name is passed to SwitchConsumer with index 4.
     */
    public void enableOrDisableVisitInComponents(Context context) {
        String[] visitInComponentClassNames = new String[]{
                "com.samsung.android.ipsgeofence.geopush.task.receivers.fcm.GpFirebaseMessagingService",
                "com.samsung.android.ipsgeofence.geopush.task.receivers.SaEventReceiver",
                "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver",
                "com.samsung.android.ipsgeofence.task.receivers.SimStateChangedReceiver"
        };

        Arrays.stream(visitInComponentClassNames).forEach(
                new SwitchConsumer(context, 4)  // enables each component
        );
    }

    /**
     * The flag is written only when it is off, so an already-enabled auto-init is left untouched.
     */
    public void enableFcmAutoInit() {
        boolean isFcmAutoInitEnabled = FirebaseMessaging.getInstance().isAutoInitEnabled();
        if (!isFcmAutoInitEnabled) {
            LogUtil.i(TAG, "enable Firebase auto-init");
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        }
    }

    /**
     * With the MCS failure count at zero, the next mcsSignIn attempts without any backoff delay.
     */
    public void resetServerComFailurePreferences() {
        LogUtil.i(TAG, "resetServerComFailurePreferences");
        ServerComFailurePrefs serverComFailurePrefs = ServerComFailurePrefs.getInstance();
        serverComFailurePrefs.setAuthTokenFailureNumber(0);
        serverComFailurePrefs.setAuthServFailureNumber(0);
        serverComFailurePrefs.setMcsServFailureNumber(0);
        serverComFailurePrefs.setMcsTokenFailureNumber(0);
    }

    /**
     * Blocks the caller on a computation-thread Single with no timeout, unlike the other blocking
     * calls in this class.
     */
    public boolean isValidOperatorCC() {
        boolean isSupportedMccMnc = (boolean) Single.fromCallable(new InitTaskCallable(2))
                .subscribeOn(Schedulers.computation())
                .blockingGet();
        return isSupportedMccMnc;
    }

    /**
     * Maps the NetworkUtil result for the stored SA country code: 1 to 3 give false, 4 and 5 give
     * true, and any other value is logged and gives false.
     */
    public static Boolean checkOperatorCcValid() {
        LogUtil.i(TAG, "isValidOperatorCC");
        String saCc = SaTokenPrefs.getInstance().getSaCc();
        int operatorCcValidity = NetworkUtil.checkOperatorCC(saCc);
        switch (operatorCcValidity) {
            case 1:
                // fall through
            case 2:
                // fall through
            case 3:
                return false;
            case 4:
                // fall through
            case 5:
                return true;
            default:
                break;
        }
        LogUtil.w(TAG, "isValidOperatorCC : shouldn't be here.");
        return false;
    }

    /**
     * Returns immediately. The deleteAgreed result, or FALSE after an error or the 20 s timeout,
     * goes to IndexedConsumer(4); no local state changes here.
     */
    public void handleUserOptedOutWhileUsingVisitIn() {
        LogUtil.i(TAG, "handleUserOptedOutWhileUsingVisitIn");

        DisposableUtil.getCompositeDisposable().add(
                SaServerAPIsImpl.getInstance().deleteAgreed(false)
                        .timeout(20, TimeUnit.SECONDS)
                        .onErrorReturnItem(Boolean.FALSE)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                new IndexedConsumer(4)
                        ));
    }

    /**
     * Cancels only the default job ids.
     */
    public void deRegisterGeoPush(boolean isDisagree) {
        deRegisterGeoPushInternal(isDisagree, defaultJobIdsToCancel);
    }

    /**
     * Null means the default ids only. Otherwise the defaults come first, then the extras, and
     * duplicates are kept, so {570} gives {570, 577, 570}.
     */
    public void deRegisterGeoPush(boolean isDisagree, @Nullable int[] jobIdsToCancel) {
        if (jobIdsToCancel == null) {
            deRegisterGeoPushInternal(isDisagree, defaultJobIdsToCancel);
        } else {
            int[] mergedJobIds = new int[defaultJobIdsToCancel.length + jobIdsToCancel.length];
            System.arraycopy(defaultJobIdsToCancel, 0, mergedJobIds, 0, defaultJobIdsToCancel.length);
            System.arraycopy(jobIdsToCancel, 0, mergedJobIds, defaultJobIdsToCancel.length, jobIdsToCancel.length);
            deRegisterGeoPushInternal(isDisagree, mergedJobIds);
        }
    }

    /**
     * A non-disagree call does nothing, not even unregistering, unless the state is PN_AGREED. A
     * disagree call always runs and ends in PN_DISAGREED; a non-disagree call ends in
     * PN_NOT_SHOWN_YET.
     */
    private void deRegisterGeoPushInternal(boolean isDisagree, @NonNull int[] jobIdsToCancel) {
        LogUtil.i(TAG, "deRegisterGeoPushInternal : asDisagree=" + isDisagree + ", jobIdsToCancel=" + Arrays.toString(jobIdsToCancel));
        if (!isDisagree &&
                geoPushInfoPrefs.getGpAvailability() != GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED) {
            LogUtil.w(TAG, "deRegisterGeoPushInternal : not necessary process, so do nothing");
            return;
        }

        boolean isUnregistered = (boolean) unregisterGeoPushService()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS).onErrorReturnItem(Boolean.FALSE).blockingGet();
        // The unregister result is only logged; the availability update and teardown go ahead even
        // when it is false.
        LogUtil.i(TAG, "deRegisterGeoPush : isUnregistered=" + isUnregistered);

        // set availability variable
        geoPushInfoPrefs.setGpAvailability(isDisagree ? GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED : GeoPushInfoPrefs.GeoPushAvailability.PN_NOT_SHOWN_YET);

        // Runs the shared teardown with the merged job ids.
        initVisitIn(jobIdsToCancel);
    }

}
