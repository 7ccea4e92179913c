package com.samsung.android.ipsgeofence.core.task.receivers

import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob
import com.samsung.android.ipsgeofence.core.task.util.PermissionChecker
import e9.a_2
import l8.r_2
import common.AppContextHelper
import common.IpsaLogger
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
    private fun createResult(context: Context, intent: Intent): r_2<Boolean> {
        return r_2.c { emitter ->
            val action = intent.action
            // Any action other than the two emergency actions emits false before the database is
            // opened.
            if (action == null || (action != ACTION_EMERGENCY_STATE_CHANGED
                            && action != ACTION_EMERGENCY_STATE_CHANGED_THEME)) {
                IpsaLogger.warning(TAG, "action=$action")
                emitter.c(false)

            } else {
                val db = IpsGeofenceMainDb.getMainDb()
                if (db == null) {
                    IpsaLogger.fatal(TAG, "Fatal - Null database")
                    emitter.c(false)
                } else {
                    val dao = db.clientInfoDao()
                    // A missing "reason" extra reads as 0, which falls to the else branch and
                    // yields false.
                    val reason = intent.getIntExtra(EXTRA_EMERGENCY_STATE_REASON, 0)

                    IpsaLogger.info(TAG, "Info - EMERGENCY_MODE_INTENT? $action / reason: $reason")

                    // Only reason 2 cancels jobs and only 5 reschedules; 3 and 4 succeed with no
                    // side effects.
                    when (reason) {
                        3 -> {
                            emitter.c(true)
                        }

                        4 -> {
                            emitter.c(true)
                        }

                        // Emergency mode is being enabled: cancel the pending jobs
                        2 -> {
                            emitter.c(cancelJobsForEmergency(context, dao))
                        }

                        5 -> {
                            // The periodic reset is rescheduled only when at least one client is
                            // stored; an empty table still reports true.
                            if (dao.getCountClients() > 0) {
                                PeriodicDBResetJob.reschedule()
                            }
                            emitter.c(true)
                        }

                        else -> {
                            IpsaLogger.warning(TAG, "Warning - not defined reason")
                            emitter.c(false)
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
            IpsaLogger.warning(TAG, "context is null")
            return
        }
        if (intent == null) {
            IpsaLogger.warning(TAG, "intent is null")
            return
        }
        if (intent.action == null) {
            IpsaLogger.warning(TAG, "intent action is null")
            return
        }
        IpsaLogger.debug(TAG, "onReceive : Get an EMERGENCY_STATE_CHANGED intent")

        // Reject broadcasts sent from an invalid uid.
        if (AppContextHelper.isInvalidCaller(context)) {
            IpsaLogger.warning(TAG, "onReceive : invalid uid")
            return
        }
        if (!PermissionChecker.hasLocationPermission(context)) {
            IpsaLogger.info(TAG, "Location permission is denied")
            return
        }

        val jdResult =
                createResult(context, intent).t(a_2.c()).u(3, TimeUnit.SECONDS)
                        .l(r_2.j(false)).b()
        IpsaLogger.info(TAG, "onReceive : result=$jdResult")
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
            IpsaLogger.warning(TAG, "jobScheduler is null")
            return false
        }

        // Check every job ID in the 500..599 range
        for (jobId in 500 until 600) {
            // If there is a job scheduled with this jobId, cancel it
            if (jobScheduler.getPendingJob(jobId) != null) {
                // Both branches cancel the job; ID 517 differs only in its log message.
                if (jobId == 517) {
                    IpsaLogger.info(TAG, "Info - Cancel the daily management job since emergency mode is enabling.")
                    jobScheduler.cancel(jobId)
                } else {
                    IpsaLogger.info(TAG, "Info - Cancel job which has a job ID: $jobId")
                    jobScheduler.cancel(jobId)
                }
            }
        }

        // Reached only when clients exist and the scheduler was obtained, after every pending job
        // in the range was cancelled.
        SendToCpTask.send(context, 0, null, Intent())
        return true
    }
}
