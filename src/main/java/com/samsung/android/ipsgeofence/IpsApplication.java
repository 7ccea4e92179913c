/*
 * Sets up the process-wide application object. It registers itself with CommonUtil, then onCreate
 * performs startup in a fixed order: injects the geo-push module, records the start time and fills
 * missing native IDs with a bounded wait. It then registers the location-permission listener and
 * installs the global RxJava error handler. handleRxError is the shared sink for Rx errors that
 * reach no subscriber, and the memory callbacks release SQLite and Glide caches at particular trim
 * levels.
 */
package com.samsung.android.ipsgeofence;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;

import com.bumptech.glide.Glide;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.jni.IpsHelperUtilJNI;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.core.di.CoreGeoPushModule;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.di.CoreGeoPushInterfaceImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.task.services.OnLocationPermissionChanged;

import io.reactivex.Completable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class IpsApplication extends Application {
    private static final String TAG = "[IPSA-C] IpsApplication";

    /**
     * Runs before onCreate, so CommonUtil already holds the application when any startup code asks
     * for it.
     */
    public IpsApplication() {
        CommonUtil.setApplication(this);
    }

    /**
     * Undeliverable and not-implemented wrappers are replaced by their cause before
     * classification, so the cause decides the branch, and the cause may be null. IO and interrupt
     * failures are only logged. Null-pointer, illegal-argument and illegal-state errors go to the
     * current thread's uncaught handler, if one is set. Anything else, including a null cause, is
     * logged; a stack trace is printed only when the value is not null.
     */
    public static void handleRxError(Throwable th) {
        if (th instanceof UndeliverableException || th instanceof OnErrorNotImplementedException) {
            LogUtil.w(TAG, "received" + (th instanceof UndeliverableException ? "UndeliverableException" : "OnErrorNotImplementedException"));
            th = th.getCause();
        }
        if (th instanceof IOException) {
            LogUtil.w(TAG, "fine, irrelevant network problem or API that throws on cancellation(IOException)");
        } else if (th instanceof InterruptedException) {
            LogUtil.w(TAG, "fine, some blocking code was interrupted by a dispose call(InterruptedException)");
        } else if ((th instanceof NullPointerException) || (th instanceof IllegalArgumentException) || (th instanceof IllegalStateException)) {
            Thread currentThread = Thread.currentThread();
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = currentThread.getUncaughtExceptionHandler();
            if (th instanceof IllegalStateException) {
                StringBuilder sb = new StringBuilder();
                sb.append("that's a bug in RxJava or in a custom operator. uncaughtExceptionHandler is null? ");
                sb.append(uncaughtExceptionHandler == null);
                LogUtil.w(TAG, sb.toString());
            } else {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("that's likely a bug in the application. uncaughtExceptionHandler is null? ");
                sb2.append(uncaughtExceptionHandler == null);
                LogUtil.w(TAG, sb2.toString());
            }
            // Without a handler the error is only logged and handling stops here.
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(currentThread, th);
            }
        } else {
            LogUtil.w(TAG, "Exception occurred at " + th);
            if (th != null) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Runs on an Rx computation thread when called from onCreate.
     */
    public static void updateNativeValues() {
        new IpsHelperUtilJNI().updateValues();
    }

    /**
     * The listener is set before the check so that a permission change found by the check can
     * reach it.
     */
    private void checkPermissionChanged() {
        IpsUtilityFunction.setOnLocationPermissionChangedListener(new OnLocationPermissionChanged(this));
        IpsUtilityFunction.checkSelfLocationPermission(this);
    }

    /**
     * Installed last in onCreate, so Rx errors raised during the earlier startup steps do not
     * reach handleRxError.
     */
    private void initRxJavaErrorHandler() {
        RxJavaPlugins.setErrorHandler(new ErrorConsumer());
    }

    private void injectDependency() {
        LogUtil.i(TAG, "injectDependency()");
        CoreGeoPushModule.INSTANCE.setCoreGeoPushModule(new CoreGeoPushInterfaceImpl());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (CommonUtil.isInvalidUid(this)) {
            LogUtil.e(TAG, "onCreate : isInvalidUid, so close the app");
            Process.killProcess(Process.myPid());
        }
        // Only the MCC and the stored availability flag change between runs; the rest of the log
        // text is fixed.
        StringBuilder sb = new StringBuilder();
        sb.append("onCreate : version = 4.1.18.03, is official=true, is debug=false, feature_vi=true, mcc=");
        sb.append(NetworkUtil.getMcc());
        sb.append(", IPS is ");
        sb.append(AvailabilityByVersionPrefs.getInstance().getPrefs() ? "available" : "not available");
        LogUtil.iw(TAG, sb.toString());
        // Runs before any geo-push code in the rest of onCreate uses the module.
        injectDependency();
        // Stored in whole seconds, for example 1234567 ms becomes 1234.
        GeoPushInfoPrefs.getInstance().setApplicationStartedTime(System.currentTimeMillis() / 1000);
        // The ID update runs on a computation thread, and onCreate blocks for up to 2000 ms.
        // blockingAwait returns true if the update finished in time and false on timeout, and that
        // result is logged.
        if (IdValues.hasAnyEmptyItemFromNativeLib()) {
            com.google.android.datatransport.runtime.LogAndCollectionHelpers.logBoolean("onCreate : get secure IDs using JNI, result=", TAG, Completable.fromAction(new IdUpdateAction()).subscribeOn(Schedulers.computation()).blockingAwait(2000, TimeUnit.MILLISECONDS));
        } else {
            LogUtil.i(TAG, "onCreate : all ids are exist");
        }
        checkPermissionChanged();
        initRxJavaErrorHandler();
    }

    @Override
    public void onLowMemory() {
        LogUtil.iw(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int i) {
        LogUtil.iw(TAG, "onTrimMemory : level=" + i);
        super.onTrimMemory(i);
        // At level 40 SQLite releases memory it does not need; at level 20 Glide trims and then
        // fully clears its in-memory cache.
        if (40 == i) {
            SQLiteDatabase.releaseMemory();
        }
        if (20 == i) {
            Glide.get(this).trimMemory(i);
            Glide.get(this).clearMemory();
        }
    }
}
