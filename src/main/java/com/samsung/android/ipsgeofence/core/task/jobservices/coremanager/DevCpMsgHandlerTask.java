/*
 * Relays a raw status payload to a monitoring receiver as a broadcast. onCreate looks up the main
 * database and its client DAO once per service instance. onHandleWork then reads the intent's
 * "data" bytes, the stored wake-up interval and whether any client is registered. It packs these,
 * with fixed counts and one-element zeroed arrays, into an explicit broadcast. If the database
 * could not be obtained, work items are only logged, and a throwable during any work item is
 * logged rather than propagated.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DevCpMsgHandlerTask extends SafeJobIntentService {
    private final String TAG = "[IPSA-C] DevCpMsgHandlerTask";

    WeakReference<Context> weakContext;
    private Context mContext;
    IpsGeofenceMainDb mainDb;
    private ClientInfoDao clientInfoDao;

    @Override public void onCreate() {
        super.onCreate();

        LogUtil.d(TAG, "onCreate");

        // The reference is read straight after being set, while this service is its referent, so
        // mContext ends up holding the service itself.
        weakContext = new WeakReference<>(this);
        mContext = weakContext.get();
        // Lookup failures are caught so the service still starts; mainDb then stays null and
        // onHandleWork logs and skips every item.
        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            if(mainDb != null) {
                clientInfoDao = mainDb.clientInfoDao();
            }
        } catch(Throwable t) {
            LogUtil.e(TAG, "Fatal - " + t);
        }
    }

    @Override public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");

        super.onDestroy();
    }

    @Override public void onHandleWork(@NonNull Intent intent) {
        LogUtil.d(TAG, "onHandleWork");
        try {
            // Checked per item because onCreate may have left mainDb null.
            if(mainDb == null) {
                LogUtil.e(TAG, "onHandleWork : Null database");
            } else {
                byte[] data = intent.getByteArrayExtra("data");
                int wakeupInterval = WakeUpPolicyPrefs.getInstance().getWakeupIntervalFromPrefs();
                LogUtil.i(TAG, "wakeupInterval: " + wakeupInterval);

                // Each array holds a single zero element, so receivers get arrays of length 1 with
                // no real POI values.
                long[] poiIndexLongArray = new long[1];
                int[] longitudeIntArray = new int[1];
                int[] latitudeIntArray = new int[1];
                int[] detectionModeIntArray = new int[1];
                int[] radiusIntArray = new int[1];
                int[] reportTypeIntArray = new int[1];
                int[] dwellTimeIntArray = new int[1];
                long[] expTimeLongArray = new long[1];
                int[] wifiNumberIntArray = new int[1];

                int[] statusTypeIntArray = new int[1];
                long[] dwellExpTimeLongArray = new long[1];
                int[] isDetectedIntArray = new int[1];

                // This is the size of a new, empty list, so it is always 0.
                int totalFineInPoiNumber = new ArrayList<>().size();
                // Fixed at 1, matching the one-element arrays above.
                int totalNumberOfPoi = 1;
                // True when at least one client row exists. If the DAO lookup failed in onCreate,
                // clientInfoDao is null here, and the resulting exception is logged by the outer
                // catch, so nothing is broadcast.
                boolean isServiceOn = (clientInfoDao.getCountClients() > 0);
                try {
                    // The component is set explicitly, so only that receiver class in the named
                    // package gets this broadcast.
                    ComponentName sComp = new ComponentName("com.samsung.android.ipsgeofencetester", "com.samsung.android.ipsgeofencetester.monitor.BcastReceiverForMonitor");
                    String ACTION_IPS_GEOFENCE = "sec.intent.action.IPS_GEOFENCE";
                    Intent sIntent = new Intent().setComponent(sComp).setAction(ACTION_IPS_GEOFENCE)
                            .putExtra("INTENT_TYPE", "CP_STATUS_REPORT")
                            .putExtra("IS_SERVICE_ON_BOOLEAN", isServiceOn)
                            .putExtra("CP_RAW_BYTE_ARRAY", data)
                            .putExtra("TOTAL_POI_NUMBER", totalNumberOfPoi)
                            .putExtra("FINE_IN_POI_NUMBER", totalFineInPoiNumber)
                            .putExtra("WAKE_UP_INTERVAL", wakeupInterval)
                            .putExtra("AP_VERSION", 400014)
                            .putExtra("POI_INDEX_LONG_ARRAY", poiIndexLongArray)
                            .putExtra("LONGITUDE_INT_ARRAY", longitudeIntArray)
                            .putExtra("LATITUDE_INT_ARRAY", latitudeIntArray)
                            .putExtra("DETECTION_MODE_INT_ARRAY", detectionModeIntArray)
                            .putExtra("RADIUS_INT_ARRAY", radiusIntArray)
                            .putExtra("REPORT_TYPE_INT_ARRAY", reportTypeIntArray)
                            .putExtra("DWELL_TIME_INT_ARRAY", dwellTimeIntArray)
                            .putExtra("EXP_TIME_LONG_ARRAY", expTimeLongArray)
                            .putExtra("WIFI_NUMBER_INT_ARRAY", wifiNumberIntArray)
                            .putExtra("STATUS_TYPE_INT_ARRAY", statusTypeIntArray)
                            .putExtra("DWELL_EXP_TIME_LONG_ARRAY", dwellExpTimeLongArray)
                            .putExtra("IS_DETECTED_INT_ARRAY", isDetectedIntArray);
                    mContext.sendBroadcast(sIntent);
                } catch (Throwable t) {
                    throw t;
                }
            }
        } catch(Throwable t) {
            // The throwable text goes both to the error log and to LogUtil.writeLog, and the work
            // item is then treated as done.
            LogUtil.e(TAG, "onHandleWork : t=" + t);
            LogUtil.writeLog(TAG, "onHandleWork : t=" + t);
        }
    }
}
