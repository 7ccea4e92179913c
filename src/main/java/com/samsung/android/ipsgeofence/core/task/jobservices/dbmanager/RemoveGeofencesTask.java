/*
 * Runs as a queued background job that deletes a chosen subset of a client's geofences and their
 * detection rows. onCreate opens the main, geofence and detection databases and takes a DAO from
 * each. onHandleWork reads the package name and a list of ids from the intent, looks up each id
 * both as a geofence id and as a group id, and merges the manage ids found either way. It then
 * deletes the geofences and the detection entries for that merged set; failures are logged, not
 * rethrown.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.task.util.DaoWrapperForManyArguments;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoveGeofencesTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] RemoveGeofencesTask";

    /**
     * Left null when a database cannot be obtained; onHandleWork tests these fields before using
     * any DAO.
     */
    IpsGeofenceMainDb mainDb = null;
    IpsGeofenceGeofenceDb geofenceDb = null;
    IpsGeofenceDetectionDb detectionDb = null;

    // database access objects
    ClientInfoDao clientInfoDao;
    GeofenceInfoDao geofenceInfoDao;
    DetectionDbInfoDao detectionDbInfoDao;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
            if (mainDb == null || geofenceDb == null || detectionDb == null) return;

            // set DAO objects
            geofenceInfoDao = geofenceDb.geofenceInfoDao();
            clientInfoDao = mainDb.clientInfoDao();
            detectionDbInfoDao = detectionDb.detectionDbInfoDao();
        } catch (Throwable t) {
            LogUtil.e(TAG, "Fatal - " + t);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            if (mainDb == null || geofenceDb == null || detectionDb == null) {
                LogUtil.e(TAG, "Fail to access DB. Stop.");
                return;
            }

            String clientPackageName = intent.getStringExtra("clientPackageName");
            ArrayList<String> taskIds = intent.getStringArrayListExtra("geofenceIdList");

            // A missing id list stops the job, while a null package name is passed on to the
            // queries unchanged.
            if (taskIds == null) {
                LogUtil.e(TAG, "geofenceIdList is null, so cannot proceed");
                return;
            }

            // the given ids may be geofence ids or group ids
            List<Long> manageIndexes1 = geofenceInfoDao.getManageIdListByGeofenceIds(clientPackageName, taskIds);
            // The same id list is queried twice, so one id can select a single geofence or a whole
            // group.
            List<Long> manageIndexes2 = geofenceInfoDao.getManageIdListByGroupIds(clientPackageName, taskIds);

            // merge the two lists, and change to array list
            Set<Long> mergeSet = new HashSet<>();
            // The HashSet drops ids found by both queries: if the geofence query gives [3, 5] and
            // the group query gives [5, 7], the set is {3, 5, 7} and three geofences are removed.
            // List order is not kept.
            mergeSet.addAll(manageIndexes1);
            mergeSet.addAll(manageIndexes2);
            ArrayList<Long> manageIndexes = new ArrayList<>(mergeSet);

            LogUtil.i(TAG, "Remove selected geofences related to the client : " +
                    clientPackageName + " : " + manageIndexes.size());

            DaoWrapperForManyArguments.deleteGeofencesByManageIdList(geofenceInfoDao, manageIndexes);
            // Both deletes use the id list computed before either runs, so removing the geofences
            // first does not empty the list used for the detection rows.
            DaoWrapperForManyArguments.deleteAllDetectionDbInfoByManageIndexes(detectionDbInfoDao, manageIndexes);
        } catch (Throwable t) {
            // Any exception from the queries or deletes ends the job with only this log line.
            LogUtil.e(TAG, "onHandleWork : t=" + t);
        }
    }
}
