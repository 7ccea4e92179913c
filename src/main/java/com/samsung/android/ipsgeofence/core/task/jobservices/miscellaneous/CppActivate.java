/*
 * Drives the positioning service (CPP) on a background work thread, selected by the intent's
 * "mode" extra: 1 starts path recording and 2 stops it. Both paths run the same sequence:
 * getCppBinder obtains a raw binder through IpsCppProvider or falls back to a placeholder,
 * connectToCpp wraps it and starts CPP, and then a record or stop-record call is made. Every
 * remote step is an RxJava Single with a timeout, turned into a plain value with blockingGet, so
 * each step runs in sequence on the worker thread. State is shared across calls through mBinder,
 * oBinder, the static placeholder binder and the LastCppStatePrefs flags; onDestroy unbinds and
 * clears that state.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastCppStatePrefs;
import com.samsung.android.ipsgeofence.core.task.observables.IpsCppProvider;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.samsungpositioning.ISamsungPositioning;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class CppActivate extends SafeJobIntentService {
    private static final String CPP_PACKAGE_NAME = "com.samsung.android.samsungpositioning";
    private static final int CPP_RECORD_PERIOD = 500;
    private static final String CPP_SERVICE_ACTION = "com.samsung.android.samsungpositioning.START";
    private static final String TAG = ("[IPSA-C] " + CppActivate.class.getSimpleName());
    /**
     * Static placeholder; a mBinder identical to it means the binding attempt failed or timed out.
     */
    private static IBinder myFakeBinder;
    private IBinder mBinder;
    private Context mContext = null;
    private ISamsungPositioning oBinder = null;

    /**
     * Order matters: the binder must exist before the started flag is checked, and the connection
     * must succeed before the record request is sent.
     */
    private void bindAndRequestRecord() {
        LogUtil.i(TAG, "bindAndRequestRecord");
        boolean z = false;
        IpsCppProvider instance = IpsCppProvider.getInstance();
        getCppBinder(instance);
        if (this.mBinder == null || this.mBinder == myFakeBinder) {
            LogUtil.w(TAG, "bindAndRequestRecord : CPP binder is not returned");
            return;
        }
        // A stored "started" flag skips a second record request; getCppBinder resets this flag
        // only when it actually rebinds.
        if (LastCppStatePrefs.getInstance().getIsLastCppStateStarted()) {
            LogUtil.w(TAG, "bindAndRequestRecord : Already requested PathHistory. Skip.");
            return;
        }
        try {
            if (!connectToCpp(instance)) {
                LogUtil.w(TAG, "bindAndRequestRecord : CPP is not connected");
                return;
            }
        } catch (Throwable th) {
            LogUtil.ew(TAG, "bindAndRequestRecord : t=" + th);
            return;
        }
        try {
            // The 10-second timeout and any error both become false, so blockingGet returns a
            // Boolean instead of throwing; for example, no reply within 10 s logs "PathHistory
            // request result : false".
            Single<Boolean> onErrorResumeNext = instance.cppORequestRecord(this.oBinder, 500).timeout(10, TimeUnit.SECONDS).onErrorResumeNext(Single.just(false));
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("bindAndRequestRecord : PathHistory request result : ");
            if (((Boolean) onErrorResumeNext.blockingGet()).booleanValue()) {
                z = true;
            }
            sb.append(z);
            LogUtil.i(str, sb.toString());
        } catch (RemoteException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true without calling cppOStart when the prefs already record a connection; otherwise
     * the result of the start call, with a timeout or error counting as false.
     */
    private boolean connectToCpp(IpsCppProvider ipsCppProvider) throws Throwable {
        if (LastCppStatePrefs.getInstance().getIsLastCppStateConnected()) {
            LogUtil.w(TAG, "connectToCpp : Already connected. Skip.");
            return true;
        }
        // asInterface adapts the raw IBinder to the AIDL interface that the provider calls go
        // through.
        this.oBinder = ISamsungPositioning.Stub.asInterface(this.mBinder);
        return ((Boolean) ipsCppProvider.cppOStart(this.oBinder).timeout(10, TimeUnit.SECONDS).onErrorResumeNext(Single.just(false)).blockingGet()).booleanValue();
    }

    /**
     * Binds only when there is no real binder yet, so a second call in the same service instance
     * reuses the existing one.
     */
    private void getCppBinder(IpsCppProvider ipsCppProvider) {
        if (this.mBinder == null || this.mBinder == myFakeBinder) {
            // Placeholder binder returned when binding fails or times out
            myFakeBinder = new Binder();
            // The CPP state is marked "not requested" before each new bind, so a later
            // bindAndRequestRecord does not skip its request because of an earlier run.
            LastCppStatePrefs.getInstance().initCppStateAsNotRequested();
            Intent intent = new Intent();
            intent.setAction(CPP_SERVICE_ACTION);
            intent.setPackage(CPP_PACKAGE_NAME);
            // A bind that does not answer within 5 seconds, or that errors, yields the placeholder
            // binder instead of throwing.
            this.mBinder = (IBinder) ipsCppProvider.getCppBinder(intent).timeout(5, TimeUnit.SECONDS).onErrorReturnItem(myFakeBinder).blockingGet();
        }
    }

    private void stopCppRecord() {
        LogUtil.w(TAG, "stopCppRecord");
        boolean z = false;
        IpsCppProvider instance = IpsCppProvider.getInstance();
        getCppBinder(instance);
        if (this.mBinder == null || this.mBinder.equals(myFakeBinder)) {
            LogUtil.w(TAG, "stopCppRecord : CPP binder is not returned");
            // The stop path unbinds even though no binder was returned.
            instance.unbindCpp();
            return;
        }
        try {
            if (!connectToCpp(instance)) {
                LogUtil.w(TAG, "stopCppRecord : CPP is not connected");
                return;
            }
        } catch (Throwable th) {
            LogUtil.ew(TAG, "stopCppRecord : t=" + th);
            return;
        }
        try {
            // Same pattern as the record request: a 10-second timeout or an error reports false as
            // isCppStopped.
            Single<Boolean> onErrorResumeNext = instance.cppOStopRecord(this.oBinder, 500).timeout(10, TimeUnit.SECONDS).onErrorResumeNext(Single.just(false));
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("stopCppRecord : isCppStopped=");
            if (((Boolean) onErrorResumeNext.blockingGet()).booleanValue()) {
                z = true;
            }
            sb.append(z);
            LogUtil.i(str, sb.toString());
        } catch (RemoteException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the connected flag makes the next connectToCpp call cppOStart again instead of
     * skipping it.
     */
    private void unBindWithCpp() {
        LogUtil.i(TAG, "unBindWithCpp");
        IpsCppProvider.getInstance().unbindCpp();
        LastCppStatePrefs.getInstance().setIsLastCppStateConnected(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        this.mContext = (Context) new WeakReference(this).get();
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        this.mContext = null;
        // Unbinds only when a typed interface was obtained.
        if (this.oBinder != null) {
            unBindWithCpp();
            this.oBinder = null;
            myFakeBinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG, "onHandleWork");
        // A missing extra defaults to 0, which matches neither branch below, so only the
        // availability check runs.
        int intExtra = intent.getIntExtra("mode", 0);
        if (!IpsUtilityFunction.checkCppAvailable(this.mContext)) {
            LogUtil.w(TAG, "onHandleWork : AP does not support CPP");
            return;
        }
        try {
            if (intExtra == 1) {
                bindAndRequestRecord();
            } else if (intExtra == 2) {
                stopCppRecord();
            }
        } catch (Throwable th) {
            LogUtil.ew(TAG, "onHandleWork : t=" + th);
        }
    }
}
