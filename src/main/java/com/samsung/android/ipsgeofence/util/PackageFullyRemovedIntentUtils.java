/*
 * Keeps the app notified when client packages are fully removed, choosing the mechanism by SDK
 * level. Above Q, registerIntentFilterForPackageFullyRemoved reads the client table on an io
 * thread. It then registers a PACKAGE_PENDING_INTENT delegation for the current client package
 * names, or unregisters it when none remain. The optimize method disables whichever static
 * receiver the SDK level does not use. Results flow through an RxJava Single held in a shared
 * composite disposable, and a latch set by tests can be counted down to wait for completion.
 */
package com.samsung.android.ipsgeofence.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.SemEventDelegationWrapper;
import com.samsung.android.ipsgeofence.common.util.UtilActionRunner;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.task.receivers.ClientRemovedEventReceiver;
import com.samsung.android.ipsgeofence.core.task.receivers.ClientRemovedEventSinceROSReceiver;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Manages client-removed broadcasts: above Q, a PACKAGE_PENDING_INTENT delegation
 * replaces the static PACKAGE_FULLY_REMOVED receiver.
 */
public class PackageFullyRemovedIntentUtils {
    private static final String TAG = "[IPSA] PackageFullyRemovedIntentUtils";
    /**
     * The same action string is used for registering and deregistering, so both calls address one
     * delegation.
     */
    private static final String ACTION_PENDING_INTENT ="com.samsung.android.ipsgeofence.PACKAGE_PENDING_INTENT";
    @VisibleForTesting
    private static CountDownLatch countDownLatch;

    // prevents this class from being instantiated
    @VisibleForTesting
    public PackageFullyRemovedIntentUtils() {
        // Throwing keeps the public constructor, visible for tests, from ever producing an
        // instance.
        throw new IllegalStateException("Utility class");
    }

    private static void registerPendingIntent(IpsGeofenceMainDb ipsProviderDb, Context ctx) {
        // The query runs synchronously on the calling thread, which in the Rx path is an io
        // thread.
        List<String> packageNames = ipsProviderDb.clientInfoDao().getAll().stream()
                .map(clientInfo -> clientInfo.clientPackageName)
                .collect(Collectors.toList());

        LogUtil.i(TAG, "registerPendingIntent : packageNames = " + packageNames.toString());

        // re-register the pending intent for the current client package names
        unRegisterPendingIntent(ctx);
        // Unregistering just before means the new list fully replaces the old one, so a client
        // deleted from the table is no longer watched.
        registerPendingIntent(ctx, packageNames);
    }

    private static void registerPendingIntent(Context context, List<String> packageNames) {
        new SemEventDelegationWrapper(context)
                .registerPackageFullyRemovedReceiver(ACTION_PENDING_INTENT,
                        ClientRemovedEventSinceROSReceiver.class, packageNames);
    }

    /**
     * Registers the PACKAGE_PENDING_INTENT delegation if clients exist, otherwise unregisters it,
     * and reports whether it was registered.
     */
    public static void subscribeEventDelegation(Context ctx, SingleEmitter<Boolean> emitter) {
        IpsGeofenceMainDb ipsProviderDb = IpsGeofenceMainDb.getMainDb();
        try {
            // An empty table still clears any earlier delegation before reporting false, so no
            // stale package list stays registered.
            if (!haveClients(ipsProviderDb)) {
                LogUtil.i(TAG, "getSingleOnSubscribeForEventDelegation : registered client is empty");
                unRegisterPendingIntent(ctx);
                emitter.onSuccess(false);
                return;
            }
            registerPendingIntent(ipsProviderDb, ctx);
            emitter.onSuccess(true);
        } catch (Throwable e) {
            LogUtil.w(TAG, "getSingleOnSubscribeForEventDelegation : exception");
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    /**
     * Receives true when the delegation was registered, and false when there were no clients or
     * the chain failed or timed out.
     */
    public static void logRegisterSuccess(Boolean result) {
        LogUtil.i(TAG, "success : " + result);
    }

    public static void logRegisterFailure(Throwable e) {
        LogUtil.i(TAG, "failed : " + e.toString());
    }

    @VisibleForTesting
    private static void countDownForTest() {
        // Does nothing unless a test has installed a latch through setCountDownLatch.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    public static String getPackageName(ClientInfo clientInfo) {
        return clientInfo.clientPackageName;
    }

    public static void signalCountDownForTest() {
        countDownForTest();
    }

    @NonNull
    private static SingleOnSubscribe<Boolean> getSingleOnSubscribeForEventDelegation(@NonNull Context context) {
        // The lambda captures the context and uses it each time the Single is subscribed.
        return emitter -> subscribeEventDelegation(context, emitter);
    }

    private static boolean haveClients(IpsGeofenceMainDb ipsProviderDb) {
        // Counts rows instead of loading them, so the full list is read only when there is
        // something to register.
        return ipsProviderDb.clientInfoDao().getCountClients() > 0;
    }

    /**
     * Disables the static client-removed receiver that is not used on this SDK version.
     * @param ctx context used to access the package manager
     */
    public static void optimizePackageFullyRemovedStaticBroadcastForPerformance(@NonNull Context ctx) {
        LogUtil.i(TAG, "Disable Static BR. OSVersion : " + ConfigUtil.INSTANCE.getVersionSDKInt() + " Q: " + Build.VERSION_CODES.Q);
        // Above Q, the PACKAGE_FULLY_REMOVED receiver is disabled and the delegation receiver is
        // kept. At Q and below it is the reverse: for example, SDK 29 disables
        // ClientRemovedEventSinceROSReceiver.
        Class<?> clsFullyRemove = (ConfigUtil.INSTANCE.getVersionSDKInt() > Build.VERSION_CODES.Q) ?
                ClientRemovedEventReceiver.class : ClientRemovedEventSinceROSReceiver.class;
        try {
            // DONT_KILL_APP applies the change without stopping the running process. Failures such
            // as a missing component are only printed.
            ctx.getPackageManager().setComponentEnabledSetting(
                    new ComponentName(ctx, clsFullyRemove),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            LogUtil.i(TAG, "disable static " +
                    ((clsFullyRemove.equals(ClientRemovedEventReceiver.class)) ? "PACKAGE_FULLY_REMOVED" : "PACKAGE_PENDING_INTENT") + " Broadcast");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Above Q, registers the PACKAGE_PENDING_INTENT delegation for the registered clients.
     * @param context context used for the registration
     */
    public static void registerIntentFilterForPackageFullyRemoved(@NonNull Context context) {
        LogUtil.i(TAG, "registerIntentFilterForPackageFullyRemoved : Register Pending Intent. OSVersion : " + ConfigUtil.INSTANCE.getVersionSDKInt() + " Q: " + Build.VERSION_CODES.Q);
        // Q and below returns at once, since only the static PACKAGE_FULLY_REMOVED receiver stays
        // enabled there.
        if (ConfigUtil.INSTANCE.getVersionSDKInt() <= Build.VERSION_CODES.Q) {
            return;
        }
        // onErrorResumeNext turns errors and the 5 second timeout into a false result, so the
        // subscriber sees success with false instead of an error. doFinally then runs
        // UtilActionRunner(11) whether the chain succeeded, failed or was disposed.
        DisposableUtil.getCompositeDisposable().add(Single.create(getSingleOnSubscribeForEventDelegation(context))
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorResumeNext(Single.just(false))
                .doFinally(new UtilActionRunner(11))
                .subscribe(result -> logRegisterSuccess(result), throwable -> logRegisterFailure(throwable)));
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setCountDownLatch(CountDownLatch countDownLatch) {
        PackageFullyRemovedIntentUtils.countDownLatch = countDownLatch;
    }

    private static void unRegisterPendingIntent(Context context) {
        LogUtil.i(TAG, "unRegisterPendingIntent");
        new SemEventDelegationWrapper(context)
                .deregisterPackageFullyRemovedReceiver(ACTION_PENDING_INTENT,
                        ClientRemovedEventSinceROSReceiver.class);
    }
}
