/*
 * Runs as a queued background job that erases every geofence a client package owns, together with
 * the detection rows tied to them. onCreate opens the main, geofence and detection databases and
 * takes one DAO from each. onHandleWork reads the package name from the "clientPackageName" extra,
 * collects that client's manage ids from the geofence DB, deletes the matching detection rows,
 * then deletes the geofences. When the main DB then reports zero clients, it also cancels the
 * pending daily management job, queues a CP turn-off, sends an intent to CppActivate and cancels
 * location status monitoring.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.CppActivate;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.core.task.util.DaoWrapperForManyArguments;
import com.samsung.android.ipsgeofence.core.task.workers.CpOffWorker;
import com.samsung.android.ipsgeofence.core.util.Constants;

import java.util.List;

// Removes all geofences and their detection entries for a client package.
public class RemoveAllGeofencesTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] RemoveAllGeofencesTask";

    /**
     * Null until onCreate obtains it; onHandleWork tests these three database fields, not the
     * DAOs, to decide whether it can run.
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
        LogUtil.d(TAG, "onCreate");

        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
            // If any database is missing, the DAOs stay unset and the null database field makes
            // onHandleWork stop early.
            if (mainDb == null || geofenceDb == null || detectionDb == null) return;

            // set DAO objects
            geofenceInfoDao = geofenceDb.geofenceInfoDao();
            clientInfoDao = mainDb.clientInfoDao();
            detectionDbInfoDao = detectionDb.detectionDbInfoDao();
        } catch (Throwable t) {
            // Errors are only logged, so the service still starts and onHandleWork does its own
            // null check.
            LogUtil.e(TAG, "Fatal - " + t);
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        LogUtil.d(TAG, "onHandleWork");

        try {
            if (mainDb == null || geofenceDb == null || detectionDb == null) {
                LogUtil.e(TAG, "Fail to access DB. Stop.");
                return;
            }

            String clientPackageName = intent.getStringExtra("clientPackageName");
            LogUtil.i(TAG, "onHandleWork : Remove all geofences related to the client : " + clientPackageName);

            // remove detection entries of the client's geofences
            List<Long> manageIndexes = geofenceInfoDao.getManageIdListByClient(clientPackageName);
            // The manage ids have to be read before the geofence rows are deleted, because they
            // come from the geofence table; deleting geofences first would leave nothing to match
            // detection rows against. The returned count is used only in the log below.
            int detecionDbCount = DaoWrapperForManyArguments.deleteAllDetectionDbInfoByManageIndexes(
                    detectionDbInfoDao, manageIndexes);

            // clear geofence information in geofence DB
            geofenceInfoDao.deleteGeofencesByClient(clientPackageName);
            // The geofence count is the size of the id list read before deletion, not a count
            // reported by the delete.
            LogUtil.i(TAG, "Removed. Geofences : " + manageIndexes.size() + " Detections : " + detecionDbCount);

            // no clients left: stop the daily job, turn off CP and notify CppActivate
            if (clientInfoDao.getCountClients() == 0) {
                // This cleanup runs only when the main DB holds no client rows; the removals above
                // do not touch the client table.
                final JobScheduler jobScheduler = (JobScheduler)getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // getPendingJob returns null when no job with that id is scheduled, so cancel is
                // called only for a job that exists.
                if (jobScheduler != null && jobScheduler.getPendingJob(Constants.JobId.DAILY_MANAGEMENT_JOB_ID) != null) {
                    LogUtil.d(TAG, "onHandleWork : Cancel the daily management job since there is no clients to manage.");
                    jobScheduler.cancel(Constants.JobId.DAILY_MANAGEMENT_JOB_ID);
                } else {
                    LogUtil.i(TAG, "onHandleWork : " +
                            (jobScheduler == null ? "jobScheduler is null" : "there is no pending job"));
                }
                final boolean now = false;
                CpOffWorker.Companion.enqueueTurnOffCp(now);

                Intent cpIntent = new Intent();
                cpIntent.setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY");

                // The target class and mode are sent as int extras for CppActivate to read.
                cpIntent.putExtra("targetClass", 501);
                cpIntent.putExtra("mode", 2);
                // JobIntentService keys its work queue on the job id, so this request joins any
                // other CppActivate work queued under the same fixed id.
                JobIntentService.enqueueWork(this, CppActivate.class, Constants.JobId.CPP_ACTIVATE_JOB_ID, cpIntent);

                LocationStatusTask.cancelLocationStatusMonitoringJob();
            }

            // This check only logs a warning; it runs after the queries and deletes have already
            // used the name.
            if (clientPackageName == null) {
                LogUtil.w(TAG, "onHandleWork : clientPackageName is null");
            }
        } catch (Throwable t) {
            // Any failure, including a call on a DAO that onCreate left null, ends up here and is
            // only logged.
            LogUtil.e(TAG, "Fatal - " + t);
        }
    }
}
