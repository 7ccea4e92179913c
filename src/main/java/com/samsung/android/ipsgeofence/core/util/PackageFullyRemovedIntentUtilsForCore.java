/*
 * Keeps a package-removal delegation registration in step with the stored clients, on Android R
 * (API 30) and above only. registerIntentFilterForPackageFullyRemoved builds a Single from
 * getSingleOnSubscribeForEventDelegation and runs it on the io scheduler. That Single counts the
 * clients in the main database. With no clients it deregisters the receiver and emits false.
 * Otherwise it deregisters, then registers again with every stored client package name, and emits
 * true. A 5-second timeout or any error becomes false, and the subscription is added to the shared
 * composite disposable. A static latch lets tests wait until the Single finishes.
 */
package com.samsung.android.ipsgeofence.core.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.SemEventDelegationWrapper;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.task.receivers.ClientRemovedEventSinceROSReceiver;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Registers a package fully removed receiver for the packages of the registered clients.
 */
public class PackageFullyRemovedIntentUtilsForCore {

    private static final String TAG = "[IPSA-C] PackageFullyRemovedIntentUtilsForCore";
    /**
     * The same action is passed to register and to deregister, so a deregister call matches the
     * registration made earlier.
     */
    private static final String ACTION_PENDING_INTENT = "com.samsung.android.ipsgeofence.PACKAGE_PENDING_INTENT";

    // Lets tests wait until the asynchronous registration has finished
    @VisibleForTesting
    private static CountDownLatch countDownLatch = null;

    @VisibleForTesting
    public PackageFullyRemovedIntentUtilsForCore() {
        // The constructor always throws, so every member is used statically.
        throw new IllegalStateException("Utility class");
    }

    /**
     * To register package removed receiver
     */
    public static void registerIntentFilterForPackageFullyRemoved(@NonNull Context context) {
        ConfigUtil utils = ConfigUtil.INSTANCE;
        final int osVersion = utils.getVersionSDKInt();
        LogUtil.i(TAG, "registerIntentFilterForPackageFullyRemoved : Register Pending Intent. OSVersion : " + osVersion + " Q: " + Build.VERSION_CODES.Q);

        // only on Android R (API 30) and above
        if (osVersion <= Build.VERSION_CODES.Q) {
            // Devices on API 29 (Q) or lower return here before any subscription exists, so
            // nothing is registered or deregistered and the test latch is never counted down.
            return;
        }

        // on error or timeout -> emit 'false'
        // if count is 0 -> unregister
        // if count > 0 -> register
        DisposableUtil.getCompositeDisposable()
                .add(Single.create(
                        getSingleOnSubscribeForEventDelegation(context))
                        .subscribeOn(Schedulers.io())
                        .timeout(5, TimeUnit.SECONDS)
                        .onErrorResumeNext(Single.just(false))
                        .doFinally(PackageFullyRemovedIntentUtilsForCore::countDownForTest)
                        .subscribe(
                                PackageFullyRemovedIntentUtilsForCore::logRegistrationSuccess,
                                PackageFullyRemovedIntentUtilsForCore::logRegistrationFailure));
    }

    /**
     * Builds the emitter body that does the database work on the subscribing thread, which is an
     * io thread here, and emits exactly one Boolean or one error.
     */
    @NonNull
    private static SingleOnSubscribe<Boolean> getSingleOnSubscribeForEventDelegation(@NonNull Context context) {
        return emitter -> {
            // This call sits outside the try, but Single.create still routes anything thrown from
            // the lambda to onError, so a database failure also ends as false downstream.
            IpsGeofenceMainDb mainDb = IpsGeofenceMainDb.getMainDb();

            try {
                // need to check count
                if (!haveClients(mainDb)) {
                    LogUtil.i(TAG, "getSingleOnSubscribeForEventDelegation : registered client is empty");
                    // onSuccess : flag is false when there is nothing to register
                    unRegisterPendingIntent(context);
                    // The false emitted here is the same value a timeout or error produces, so the
                    // success log cannot tell "no clients" apart from a failure.
                    emitter.onSuccess(Boolean.FALSE);
                } else {
                    // Reached only when the client count is at least one.
                    registerPendingIntent(mainDb, context);
                    emitter.onSuccess(Boolean.TRUE);
                }
            } catch (Throwable e) {
                // if error
                LogUtil.w(TAG, "getSingleOnSubscribeForEventDelegation : exception");
                e.printStackTrace();
                // onErrorResumeNext downstream replaces this error with false before it reaches
                // the subscriber.
                emitter.onError(e);
            }
        };
    }

    private static boolean haveClients(IpsGeofenceMainDb mainDb) {
        // Uses a count query, so the full client list is loaded only when a registration is
        // actually needed.
        int count = mainDb.clientInfoDao().getCountClients();
        return count > 0;
    }

    private static void logRegistrationSuccess(Boolean value) {
        // Logs true when clients were registered, and false for no clients, an error or a timeout.
        LogUtil.i(TAG, "success : " + value);
    }

    private static void logRegistrationFailure(Throwable err) {
        // Logs the error handed to the subscriber's failure callback.
        LogUtil.i(TAG, "failed : " + err.toString());
    }

    private static void registerPendingIntent(IpsGeofenceMainDb mainDb, Context context) {
        List<ClientInfo> all = mainDb.clientInfoDao().getAll();
        // Package names are collected in table order without removing duplicates; two clients from
        // one package put that name into the list twice.
        List<String> packageNames = all.stream().map(info -> info.clientPackageName).collect(Collectors.toList());
        LogUtil.i(TAG, "registerPendingIntent : packageNames = " + packageNames.toString());
        // Deregistering first means the new registration, with the current list, replaces any
        // earlier one instead of being added beside it.
        unRegisterPendingIntent(context);
        registerPendingIntent(context, packageNames);
    }

    private static void registerPendingIntent(Context context, List<String> packageNames) {
        // A new wrapper is built for each call; the registration ties the shared action and the
        // receiver class to the given package names.
        new SemEventDelegationWrapper(context).registerPackageFullyRemovedReceiver(
                ACTION_PENDING_INTENT,
                ClientRemovedEventSinceROSReceiver.class,
                packageNames);
    }

    private static void unRegisterPendingIntent(Context context) {
        LogUtil.i(TAG, "unRegisterPendingIntent");
        // Deregistration is matched by action and receiver class only, so it removes the
        // registration whatever package list was used.
        new SemEventDelegationWrapper(context).deregisterPackageFullyRemovedReceiver(
                ACTION_PENDING_INTENT,
                ClientRemovedEventSinceROSReceiver.class
        );
    }


    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setCountDownLatch(CountDownLatch countDownLatch) {
        // Static field, so one latch covers every registration run until it is replaced or set
        // back to null.
        PackageFullyRemovedIntentUtilsForCore.countDownLatch = countDownLatch;
    }

    @VisibleForTesting
    private static void countDownForTest() {
        // Null outside tests, so the doFinally hook does nothing in production.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }
}
