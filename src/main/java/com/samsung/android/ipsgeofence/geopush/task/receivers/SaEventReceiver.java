/*
 * Handles two account broadcasts: a sign-out, which wipes promotion-push state, and a change to
 * customized-service consent, which turns promotion push on or off. A sign-out is acted on only
 * when no account of the signin type remains. It then clears token and cc state and either runs a
 * blocking cleanup on the io scheduler or just cancels notifications, and finally hides the app
 * icon. A consent change reads three extras and drops an identical repeat that arrives within five
 * seconds, using static fields shared by every receiver instance in the process. It then opts out
 * (deregister or special handling) or, with location permission, schedules the init job.
 */
package com.samsung.android.ipsgeofence.geopush.task.receivers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitJob;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SaEventReceiver extends BroadcastReceiver {
    private static final String TAG = "[IPSA] SaEventReceiver";

    /**
     * Static so the last consent event survives between receiver instances in the same process;
     * these fields are read and reset only by handleCustomizedServiceCollectionChanged for
     * duplicate suppression.
     */
    private static String prevCustomizedCollection;
    private static String prevCollectionTime;
    private static String prevCustomizeAdvertise;
    private static long prevCustomizeEventReceivedTs;

    /**
     * Returns false only when the main DB is unavailable or the lookup or deregistration throws;
     * it returns true even when the client was not registered and nothing was done. It runs from
     * the cleanup Single on the io scheduler, because it performs a DB query.
     */
    @WorkerThread
    private boolean deRegisterGeopushIfRegistered() {
        IpsGeofenceMainDb mainDb = IpsGeofenceMainDb.getMainDb();
        if (mainDb == null) {
            LogUtil.e(TAG, "deRegisterGeopushIfRegistered : mainDb is null");
            return false;
        }
        try {
            boolean isVisitInRegistered = mainDb.clientInfoDao().clientExists("Samsung Visit In");
            LogUtil.iw(TAG, "deRegisterGeopushIfRegistered : isVisitInRegistered=" + isVisitInRegistered);

            if (isVisitInRegistered) {
                GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
            }
            return true;
        } catch (Throwable th) {
            LogUtil.w(TAG, "deRegisterGeopushIfRegistered : th=" + th);
            return false;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtil.i(TAG, "onReceive");

        // Stops before the intent is even read when the uid check fails.
        if (CommonUtil.isInvalidUid(context)) {
            return;
        }

        String action = null;
        if (intent == null || intent.getAction() == null) {
            LogUtil.i(TAG, "onReceive : " + (intent == null ? "intent" : "intent.getAction()") + " is null");
            return;
        } else {
            action = intent.getAction();
        }

        LogUtil.i(TAG, "onReceive : action=" + action);

        // Handler exceptions are caught here because an uncaught exception in onReceive would
        // crash the app process.
        try {
            if (action.equals("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED")) {
                handleSignoutCompleted(context);
            } else if (action.equals("com.samsung.account.SA_CUSTOMIZED_SERVICE_COLLECTION")) {
                handleCustomizedServiceCollectionChanged(intent);
            }

        } catch (Exception e) {
            LogUtil.ew(TAG, "onReceive : Throwable=" + e);
        }
    }

    private void handleSignoutCompleted(@NonNull Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.osp.app.signin");
        // A sign-out broadcast can arrive while an account of this type still exists; in that case
        // no state is touched.
        if (0 < accounts.length) {
            LogUtil.w(TAG, "handleSignoutCompleted : sign in status");
            return; // not sign out status
        } else {
            LogUtil.i(TAG, "handleSignoutCompleted : sign out status -> let's remove GeoPush information and reset SA exp time");
        }

        SaTokenUtil.deleteAllSaTokenInfo();

        // Reset cc status.
        SaTokenPrefs.getInstance().setSaCc(null);

        GeoPushInfoPrefs.GeoPushAvailability gpAvailability = GeoPushInfoPrefs.getInstance().getGpAvailability();
        if (gpAvailability == GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED) {
            // subscribeOn moves the cleanup to the io scheduler, but blockingGet still holds
            // onReceive's thread until a result arrives, for at most 3 seconds. A timeout or any
            // error, including an exception thrown inside the cleanup, becomes false through
            // onErrorReturnItem.
            Boolean cleanResult = cleanGeoPushPackageContext().timeout(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).onErrorReturnItem(false).blockingGet();
            LogUtil.i(TAG, "handleSignoutCompleted : clean GP context result: " + cleanResult);
        } else {
            // Without PN_AGREED there is no package context to clean, so only visible
            // notifications are removed.
            NotificationUtilKt.cancelAllGeoPushNotification();
        }
        GeoPushUtilityFunction.setAppIconStatus(false);
    }

    private Single<Boolean> cleanGeoPushPackageContext() {
        return Single.create(this::cleanGeoPushPackageContextOnSubscribe);
    }

    /**
     * Clears the integrated push prefs, cancels the two listed job ids and deletes the promotion
     * DB before deregistering. The emitted value is only the deregistration outcome; a throw from
     * the earlier steps reaches the Single as an error.
     */
    private void cleanGeoPushPackageContextOnSubscribe(SingleEmitter emitter) throws Exception {
        IntegratedPnInfoPrefs.getInstance().deleteAll();
        GeoPushUtilityFunction.cancelJobs(new int[]{574, 575});
        PromotionDbUtil.deletePromotionDb();
        emitter.onSuccess(deRegisterGeopushIfRegistered());
    }

    /**
     * Missing extras stay as empty strings. An empty string is neither "Y" nor "N", so it triggers
     * neither opt-in nor opt-out.
     */
    private static void handleCustomizedServiceCollectionChanged(@NonNull Intent intent) {
        String customized = "";
        String collectionTime = "";
        String customizeAdvertise = "";

        if (intent.hasExtra("customize_service_collection")) {
            customized = intent.getStringExtra("customize_service_collection");
        }

        if (intent.hasExtra("customize_service_collection_time")) {
            collectionTime = intent.getStringExtra("customize_service_collection_time");
        }

        if (intent.hasExtra("customize_advertise")) {
            customizeAdvertise = intent.getStringExtra("customize_advertise");
        }

        int optInCase = GeoPushUtilityFunction.getOptInCase();
        LogUtil.i(TAG, "handleCustomizedServiceCollectionChanged : customized=" + customized + ", " + collectionTime
                + ", " + customizeAdvertise + ", optInCase=" + optInCase);

        // Suppression needs all three values to equal the stored ones. The stored values are
        // cleared on a match either way. Example: an event at t=0 is processed and stored; the
        // same values at t=2s match and are skipped; the same values again at t=3s find nothing
        // stored and are processed.
        if (prevCustomizedCollection != null && prevCustomizedCollection.equals(customized)
                && prevCollectionTime != null && prevCollectionTime.equals(collectionTime)
                && prevCustomizeAdvertise != null && prevCustomizeAdvertise.equals(customizeAdvertise)) {
            prevCustomizedCollection = null;
            prevCollectionTime = null;
            prevCustomizeAdvertise = null;

            boolean receivedSameEventBeforeFiveSeconds = (System.currentTimeMillis() - prevCustomizeEventReceivedTs) < TimeUnit.SECONDS.toMillis(5);
            prevCustomizeEventReceivedTs = 0L;

            if (receivedSameEventBeforeFiveSeconds) {
                LogUtil.w(TAG, "handleCustomizedServiceCollectionChanged : received same broadcast right before, so skip this.");
                return;
            }
        }

        // The event is recorded before any work, so a duplicate that follows within five seconds
        // is skipped even if this run returns early.
        prevCustomizedCollection = customized;
        prevCollectionTime = collectionTime;
        prevCustomizeAdvertise = customizeAdvertise;
        prevCustomizeEventReceivedTs = System.currentTimeMillis();

        int pnType = IntegratedPnInfoPrefs.getInstance().getPnType();
        boolean userHasAgreedToUseVisitIn = GeoPushUtilityFunction.userHasAgreedToUseVisitIn();
        // Opt-out is checked first. For pnType 1 with optInCase 1, opt-out is collection or
        // advertise "N" and opt-in is both "Y", so the two cannot both be true.
        boolean isServiceOptOut = isCustomizedServiceOptOut(customized, customizeAdvertise, pnType, optInCase);
        if (isServiceOptOut) {
            // A pnType 2 user who already agreed goes through the special opted-out handler
            // instead of a plain deregistration.
            if ((pnType == 2) && userHasAgreedToUseVisitIn) {
                GeoPushInitUtil.getInstance().handleUserOptedOutWhileUsingVisitIn();
            } else {
                GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
            }
        } else if (isCustomizedServiceOptIn(customized, customizeAdvertise, pnType, optInCase)) {
            // Opt-in with location permission denied does nothing; no job is scheduled.
            if (!IpsUtilityFunction.checkSelfLocationPermission(CommonUtil.getApplicationContext())) {
                LogUtil.i(TAG, "Location permission is denied");
                return;
            }
            // Scheduling only happens when the user has not agreed yet, so a repeated opt-in for
            // an agreed user is a no-op.
            if (!userHasAgreedToUseVisitIn) {
                GeoPushInitJob.scheduleJob(false); // optOut => optIn status change
            }
        }
    }

    /**
     * Example: customize "Y", advertise "N". With pnType 1 and optInCase 1 this gives false; with
     * any other pair only the collection value counts, so it gives true.
     */
    private static boolean isCustomizedServiceOptIn(String customize, String advertise, int pnType, int optInCase) {
        boolean collectionOptIn = customize != null && customize.equals("Y");
        boolean advertiseOptIn = advertise != null && advertise.equals("Y");

        // pn type 1 with opt-in case 1 requires both collection and advertise
        if (pnType == 1 && optInCase == 1) {
            collectionOptIn = collectionOptIn && advertiseOptIn;
        }

        LogUtil.i(TAG, "isCustomizedServiceOptIn : " + collectionOptIn);
        return collectionOptIn;
    }

    /**
     * Example: customize "Y", advertise "N". With pnType 1 and optInCase 1 this gives true,
     * because either "N" counts; with any other pair it gives false.
     */
    private static boolean isCustomizedServiceOptOut(String customize, String advertise, int pnType, int optInCase) {
        boolean collectionOptOut = customize != null && customize.equals("N");
        boolean advertiseOptOut = advertise != null && advertise.equals("N");

        // pn type 1 with opt-in case 1: opting out of either collection or advertise counts
        if (pnType == 1 && optInCase == 1) {
            collectionOptOut = collectionOptOut || advertiseOptOut;
        }

        LogUtil.i(TAG, "isCustomizedServiceOptOut : " + collectionOptOut);

        return collectionOptOut;
    }
}
