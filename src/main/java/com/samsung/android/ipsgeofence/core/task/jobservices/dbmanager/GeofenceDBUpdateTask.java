/*
 * Job service that, for each work item, reads a latitude, longitude and location type from the
 * intent. It first checks that the databases and the network country code from onCreate are
 * available and that both coordinates are present. It then runs the self-auto client handler
 * followed by the MCS client handler. Afterwards it always queues coordinate-based geofencing with
 * the same position. The handlers share the DAOs built in onCreate, and a failure there makes
 * every later work item stop early.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.CoordinateBasedGeofencingTask;
import com.samsung.android.ipsgeofence.core.util.Constants;

public class GeofenceDBUpdateTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] " + "GeofenceDBUpdateTask";

    private IpsGeofenceMainDb mainDb;
    private IpsGeofenceGeofenceDb geofenceDb;
    private IpsGeofenceDetectionDb detectionDb;

    private ClientInfoDao clientInfoDao;
    private RegionIndexInfoDao regionIndexInfoDao;
    private GeofenceInfoDao geofenceInfoDao;
    private DetectionDbInfoDao detectionDbInfoDao;

    /**
     * Upper-cased network country ISO, passed to the MCS handler. It is null if onCreate failed
     * before this point.
     */
    private String countryCode;

    private void enqueueWorkForCoordinateBasedGeofencing(final double currLat, final double currLon, final int locSourceType) {
        // Start CoordinateBasedGeofencingTask Process to detect enter/exit event
        final Intent coordinateGeofenceIntent = new Intent();

        coordinateGeofenceIntent.putExtra("latitude", currLat);
        coordinateGeofenceIntent.putExtra("longitude", currLon);
        coordinateGeofenceIntent.putExtra("locType", locSourceType);

        // Extras use the same keys that onHandleWork reads, and the job runs under a fixed job id.
        JobIntentService.enqueueWork(GeofenceDBUpdateTask.this,
            CoordinateBasedGeofencingTask.class,
            Constants.JobId.COARSE_GEOFENCE_JOB_ID,
            coordinateGeofenceIntent);
    }

    /**
     * The gap must be strictly greater: last 0 and current 300000 gives false, while 300001 gives
     * true. The self-auto handler uses this as its first gate.
     */
    public static boolean isEligibleRequestTime(final long currTime, final long lastRequestTime) {
        return (currTime - lastRequestTime) > 300000L;
    }

    private boolean isPossibleToProceed(final double currLat, final double currLon) {
        if(mainDb == null || geofenceDb == null || detectionDb == null) {
            LogUtil.w(TAG, "isPossibleToProceed : Unable to open database. db null check result="
                    + (mainDb == null) + ", " + (geofenceDb == null) + ", " + (detectionDb == null));
            return false;
        }

        if(countryCode == null) {
            LogUtil.w(TAG, "isPossibleToProceed : Error to get locale information. Stop.");
            return false;
        }

        // 5E07 is the default onHandleWork uses for a missing extra, so it marks an absent
        // coordinate.
        if(currLat == 5E07 || currLon == 5E07) {
            // Invalid location
            LogUtil.w(TAG, "isPossibleToProceed");
            return false;
        }

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        // An exception here leaves the later fields null, and isPossibleToProceed then rejects
        // every work item.
        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();

            // DAOs are assigned only when all three databases opened. Otherwise they stay null,
            // which the database check above also rejects.
            if(mainDb != null && geofenceDb != null && detectionDb != null) {
                clientInfoDao = mainDb.clientInfoDao();
                regionIndexInfoDao = mainDb.regionIndexInfoDao();
                geofenceInfoDao = geofenceDb.geofenceInfoDao();
                detectionDbInfoDao = detectionDb.detectionDbInfoDao();
            }

            countryCode = ((TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE))
                .getNetworkCountryIso()
                .toUpperCase();

        } catch(Exception e) {
            LogUtil.e(TAG, "onCreate : e=" + e.toString());
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogUtil.i(TAG, "onHandleWork");

        final double currLat = intent.getDoubleExtra("latitude", 5E07);
        final double currLon = intent.getDoubleExtra("longitude", 5E07);
        final int locSourceType = intent.getIntExtra("locType", 0);
        if(!isPossibleToProceed(currLat, currLon)) {
            return;
        }

        // Both handlers share one try block, so if the self-auto handler throws, the MCS handler
        // is skipped for this item.
        try {
            new GeofenceDBUpdateSelfAutoClientHandler(this, clientInfoDao)
                .run(currLat, currLon, locSourceType);

            new GeofenceDBUpdateMcsAutoClientHandler(countryCode, clientInfoDao, regionIndexInfoDao, geofenceInfoDao,
                detectionDbInfoDao).run(this, currLat, currLon);

        } catch(Throwable task) {
            LogUtil.e(TAG, "onHandleWork : t=" + task.toString());
            task.printStackTrace();
        }

        // Reached after handler failures too, but not when isPossibleToProceed returned false.
        enqueueWorkForCoordinateBasedGeofencing(currLat, currLon, locSourceType);
    }
}
