/*
 * Acts as a bound service that exposes a developer API through IpsGeofenceDevApiBinder. onCreate
 * loads the main, geofence and detection databases into package-visible fields. The binder reads
 * these fields, and the context through getContext, to answer calls. The detection DAO is fetched
 * only when all three databases are present, and any failure during loading is logged, not
 * rethrown. onDestroy clears the context and binder, so calls that arrive after destruction see
 * nulls.
 */
package com.samsung.android.ipsgeofence;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;

import java.lang.ref.WeakReference;

public class IpsGeofenceDevApi extends Service {
    private static final String METHOD_DEV_EVT_TO_CP = "devEvtToCp()";
    private static final String TAG = "[IPSA-C] IpsGeofenceDevApi";
    DetectionDbInfoDao detectionDbInfoDao;
    IpsGeofenceDetectionDb detectionDb;
    IpsGeofenceGeofenceDb geofenceDb;
    /**
     * mBinder for AIDL
     */
    IIpsGeofenceDevApi.Stub mBinder = new IpsGeofenceDevApiBinder(this);
    private Context mContext;
    IpsGeofenceMainDb mMainDb;

    /**
     * Lets the binder read the private context field; the result is null after onDestroy.
     */
    public static Context getContext(IpsGeofenceDevApi api) {
        return api.mContext;
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "Info - onBind");
        return this.mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");
        this.mContext = new WeakReference<>(this).get();
        try {
            this.mMainDb = IpsGeofenceMainDb.getMainDb();
            this.geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            this.detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
            // When any database is missing the DAO stays null, and binder methods check these
            // fields before use.
            if (this.mMainDb == null || this.detectionDb == null || this.geofenceDb == null) {
                return;
            }
            this.detectionDbInfoDao = this.detectionDb.detectionDbInfoDao();
        } catch (Throwable th) {
            LogUtil.e(TAG, "Fatal - " + th.toString());
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        this.mContext = null;
        this.mBinder = null;
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.d(TAG, "Info - onRebind");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(TAG, "Info -onUnbind");
        // Returning true makes the system call onRebind, instead of onBind, when clients bind
        // again.
        return true;
    }
}
