/*
 * Wraps calls to the positioning service in RxJava Singles that do nothing until subscribed.
 * cppOStart connects with a status callback, and the record methods start or remove recording
 * while saving the started state to LastCppStatePrefs. getCppBinder binds the service and emits
 * its binder, keeping the connection in mConnection so that unbindCpp can release it later.
 * Instances come from a lazily created shared singleton, so binding and unbinding must go through
 * the same object.
 */
package com.samsung.android.ipsgeofence.core.task.observables;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastCppStatePrefs;
import com.samsung.android.samsungpositioning.ISamsungPositioning;
import com.samsung.android.samsungpositioning.IServiceStatusCallback;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class IpsCppProvider {

    private static final String TAG = "[IPSA-C] IpsCppProvider";
    private ServiceConnection mConnection;
    private static IpsCppProvider instance = null;

    /**
     * Synchronized so that concurrent first calls still create one instance; mConnection lives on
     * it, so every caller shares one stored connection.
     */
    public static synchronized IpsCppProvider getInstance() {
        if (instance == null) {
            instance = new IpsCppProvider();
        }

        return instance;
    }

    /**
     * The started flag is written before requestRecord, so it is already true if the remote call
     * then throws; Single.create delivers such an exception to subscribers as an error. A null
     * service yields false rather than an error.
     */
    public Single<Boolean> cppORequestRecord(ISamsungPositioning mp, int geofenceid) throws RemoteException, SecurityException, IllegalStateException {
        LogUtil.d(TAG, "cppORequestRecord subscribe");
        return Single.create(
                emitter -> {
                    if(mp != null) {
                        LogUtil.i(TAG, "cppORequestRecord - requestRecord");
                        LastCppStatePrefs.getInstance().setIsLastCppStateStarted(true);
                        mp.requestRecord(geofenceid);
                        emitter.onSuccess(true);
                    }
                    else {
                        LogUtil.i(TAG, "cppORequestRecord - mBinder null");
                        emitter.onSuccess(false);
                    }
                });
    }

    /**
     * Each subscription emits once from the status callback, true on connect and false on
     * suspension. After the first signal the emitter ignores later ones, so a suspension after
     * connecting only updates the stored flag. Status changes are only logged. The callback is a
     * Binder stub handed to the remote service.
     */
    public Single<Boolean> cppOStart(ISamsungPositioning msp) throws Throwable {
        LogUtil.d(TAG, "cppOStart subscribe");

        return Single.create(emitter -> {
            class O_ServiceStatusCallback extends IServiceStatusCallback.Stub {
                @Override
                public void onServiceConnected() throws RemoteException {
                    LogUtil.i(TAG, "cppOStart - onServiceConnected");

                    LastCppStatePrefs.getInstance().setIsLastCppStateConnected(true);
                    emitter.onSuccess(true);
                }

                @Override
                public void onServiceStatusChanged(int i) throws RemoteException {
                    LogUtil.i(TAG, "cppOStart - onServiceStatusChanged");
                }

                @Override
                public void onServiceSuspended() throws RemoteException {
                    LogUtil.i(TAG, "cppOStart - onServiceSuspended");

                    LastCppStatePrefs.getInstance().setIsLastCppStateConnected(false);
                    emitter.onSuccess(false);
                }
            }

            msp.connect(new O_ServiceStatusCallback(), CommonUtil.getApplicationContext().getPackageName());
        });
    }

    /**
     * Mirrors cppORequestRecord: the started flag is cleared before removeRecord is called, and a
     * null service emits false.
     */
    public Single<Boolean> cppOStopRecord(ISamsungPositioning msp, int geofenceid) throws RemoteException, SecurityException, IllegalStateException {
        LogUtil.d(TAG, "cppOStopRecord subscribe");
        return Single.create(
                emitter -> {
                    if (msp != null) {
                        LogUtil.i(TAG, "cppOStopRecord - removeRecord");
                        LastCppStatePrefs.getInstance().setIsLastCppStateStarted(false);
                        msp.removeRecord();
                        emitter.onSuccess(true);
                    } else {
                        LogUtil.i(TAG, "cppOStopRecord - mBinder null");
                        emitter.onSuccess(false);
                    }
                });
    }

    /**
     * Binds with BIND_AUTO_CREATE and emits the binder on connection. A disconnect becomes an
     * error only while the emitter is live; once the binder has been delivered the Single is
     * finished, so a later disconnect is just logged.
     */
    public Single<IBinder> getCppBinder(Intent intent) {
        return Single.create(
                emitter -> {
                    // Stored on the shared instance for unbindCpp; subscribing again overwrites
                    // it, so only the newest connection can then be unbound.
                    mConnection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder iBinder) {
                            LogUtil.d(TAG, "onServiceConnected : Succeed to get CPP Binder!!");
                            if (!emitter.isDisposed()) {
                                emitter.onSuccess(iBinder);
                            } else {
                                LogUtil.w(TAG, "onServiceConnected : SingleEmitter is disposed");
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            LogUtil.w(TAG, "onServiceDisconnected : Disconnected");
                            if (!emitter.isDisposed()) {
                                emitter.onError(new Throwable("service disconnected"));
                            } else {
                                LogUtil.w(TAG, "onServiceDisconnected : SingleEmitter is disposed");
                            }
                        }
                    };
                    CommonUtil.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                });
    }

    /**
     * Unbinds only when a connection is held and then clears the field, so a second call does
     * nothing but log.
     */
    public void unbindCpp() {
        LogUtil.d(TAG, "unbindCpp");
        if (mConnection != null) {
            CommonUtil.getApplicationContext().unbindService(mConnection);
        }
        mConnection = null;
    }
}
