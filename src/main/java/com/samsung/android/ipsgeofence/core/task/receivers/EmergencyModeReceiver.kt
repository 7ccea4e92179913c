package com.samsung.android.ipsgeofence.core.task.receivers

import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.core.util.Constants
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class EmergencyModeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "[IPSA-C] EmergencyModeReceiver"
        private const val ACTION_EMERGENCY_STATE_CHANGED = "com.samsung.intent.action.EMERGENCY_STATE_CHANGED"
        private const val ACTION_EMERGENCY_STATE_CHANGED_THEME = "com.samsung.intent.action.EMERGENCY_STATE_CHANGED_THEME"
        private const val EXTRA_EMERGENCY_STATE_REASON = "reason"
    }

    /**
     * Creates a Single that handles the emergency state change intent
     *
     * @param context value Context of caller
     * @param intent Intent received by receiver
     * @return Single<Boolean> Result of the task
     */
    private fun createResult(context: Context, intent: Intent): Single<Boolean> {
        return Single.create { emitter ->
            val action = intent.action
            // Any action other than the two emergency actions emits false before the database is
            // opened.
            if (action == null || (action != ACTION_EMERGENCY_STATE_CHANGED
                            && action != ACTION_EMERGENCY_STATE_CHANGED_THEME)) {
                LogUtil.w(TAG, "action=$action")
                emitter.onSuccess(false)

            } else {
                val db = IpsGeofenceMainDb.getMainDb()
                if (db == null) {
                    LogUtil.e(TAG, "Fatal - Null database")
                    emitter.onSuccess(false)
                } else {
                    val dao = db.clientInfoDao()
                    // A missing "reason" extra reads as 0, which falls to the else branch and
                    // yields false.
                    val reason = intent.getIntExtra(EXTRA_EMERGENCY_STATE_REASON, 0)

                    LogUtil.i(TAG, "Info - EMERGENCY_MODE_INTENT? $action / reason: $reason")

                    // Only reason 2 cancels jobs and only 5 reschedules; 3 and 4 succeed with no
                    // side effects.
                    when (reason) {
                        3 -> {
                            emitter.onSuccess(true)
                        }

                        4 -> {
                            emitter.onSuccess(true)
                        }

                        // Emergency mode is being enabled: cancel the pending jobs
                        2 -> {
                            emitter.onSuccess(cancelJobsForEmergency(context, dao))
                        }

                        5 -> {
                            // The periodic reset is rescheduled only when at least one client is
                            // stored; an empty table still reports true.
                            if (dao.getCountClients() > 0) {
                                PeriodicDBResetJob.scheduleJob()
                            }
                            emitter.onSuccess(true)
                        }

                        else -> {
                            LogUtil.w(TAG, "Warning - not defined reason")
                            emitter.onSuccess(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Event receiver for emergency intent that emergency menu is changed
     *
     * @param context Application context
     * @param intent Information received from intent
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            LogUtil.w(TAG, "context is null")
            return
        }
        if (intent == null) {
            LogUtil.w(TAG, "intent is null")
            return
        }
        if (intent.action == null) {
            LogUtil.w(TAG, "intent action is null")
            return
        }
        LogUtil.d(TAG, "onReceive : Get an EMERGENCY_STATE_CHANGED intent")

        // Reject broadcasts sent from an invalid uid.
        if (CommonUtil.isInvalidUid(context)) {
            LogUtil.w(TAG, "onReceive : invalid uid")
            return
        }
        if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
            LogUtil.i(TAG, "Location permission is denied")
            return
        }

        val jdResult =
                createResult(context, intent).subscribeOn(Schedulers.io()).timeout(3, TimeUnit.SECONDS)
                        .onErrorResumeNext(Single.just(false)).blockingGet()
        LogUtil.i(TAG, "onReceive : result=$jdResult")
    }

    /**
     * Cancel all jobs which are scheduled for IPS geofence during emergency mode
     *
     * @param context Application context
     * @param dao DB access helper
     * @return Boolean True if job is successfully completed
     */
    private fun cancelJobsForEmergency(context: Context, dao: ClientInfoDao): Boolean {
        // An empty table (or a non-positive count) counts as success without touching the
        // scheduler.
        if (dao.getCountClients() <= 0) {
            // Nothing to do if the client information table is empty.
            return true
        }

        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
        if (jobScheduler == null) {
            LogUtil.w(TAG, "jobScheduler is null")
            return false
        }

        // Check every job ID in the 500..599 range
        for (jobId in 500 until 600) {
            // If there is a job scheduled with this jobId, cancel it
            if (jobScheduler.getPendingJob(jobId) != null) {
                // Both branches cancel the job; ID 517 differs only in its log message.
                if (jobId == Constants.JobId.DAILY_MANAGEMENT_JOB_ID) {
                    LogUtil.i(TAG, "Info - Cancel the daily management job since emergency mode is enabling.")
                    jobScheduler.cancel(jobId)
                } else {
                    LogUtil.i(TAG, "Info - Cancel job which has a job ID: $jobId")
                    jobScheduler.cancel(jobId)
                }
            }
        }

        // Reached only when clients exist and the scheduler was obtained, after every pending job
        // in the range was cancelled.
        SendToCpTask.sendByteArrayToCp(context, 0, Intent())
        return true
    }
}
