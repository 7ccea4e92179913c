/*
 * Worker that sends the value 1 to the CP through SendToCpTask, then reserves a CpOffWorker run
 * shortly after the restricted window starts. If it runs inside the window, it sends nothing and
 * enqueues an immediate CpOffWorker with reservation on; that run turns the CP off and books the
 * next on for after the window. Its enqueue methods mirror CpOffWorker's: unique name TAG with
 * REPLACE, and expedited on Android S and later only when not delayed.
 */
package com.samsung.android.ipsgeofence.core.task.workers

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.ConfigUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class CpOnWorker (
    private val context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    /**
     * @return The result of the work. If failure is returned, the WorkManager does not retry the work.
     */
    override fun doWork(): Result {
        // Checked when the work runs, not when it was enqueued, so an immediate request made
        // during the window still ends up off.
        if (CpOnOffUtil.isRestrictTimeNow()) {
            LogUtil.w(TAG, "doWork : Restricted time. Turn Off CP & Reserve Turn on CP")
            // Resolves to the non-delayed overload with isReserveTurningOn true.
            CpOffWorker.enqueueTurnOffCp(true)
            return Result.success()
        }

        LogUtil.i(TAG, "doWork : CP start")
        SendToCpTask.sendByteArrayToCp(
            context, 1,
            Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
        )

        val minutesTillRestrictStart = CpOnOffUtil.getRemainMinutesUntilRestrictTimeStart()
        // The upper bound is exclusive, so 1 to 5999 seconds are added to the time left until the
        // restricted time starts.
        val delay = Random.nextInt(
            1, 6000
        )
        // Example at 10:00: 780 minutes remain, so the delay is 46800 seconds plus 1 to 5999,
        // putting the off run between 23:00:01 and 00:39:59. Passing true makes that run book the
        // next on.
        CpOffWorker.enqueueTurnOffCp(
            minutesTillRestrictStart * 60L + delay.toLong(), true
        )

        return Result.success()
    }

    companion object {
        private const val TAG = "[IPSA-C] CpOnWorker"

        /**
         * Takes no input data and replaces any pending or running CpOnWorker under the same unique
         * name.
         */
        fun enqueueTurnOnCp() {
            val requestBuilder = OneTimeWorkRequest.Builder(CpOnWorker::class.java)
            if (ConfigUtil.getVersionSDKInt() >= Build.VERSION_CODES.S) {
                LogUtil.i(TAG, "enqueue() - Run as expedited work request")
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            } else {
                LogUtil.i(TAG, "enqueue() - Run as non expedited work request")
            }
            WorkManager.getInstance(CommonUtil.getApplicationContext())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, requestBuilder.build())
        }

        /**
         * Delayed variant without the expedited flag, used by CpOffWorker to start after the
         * restricted window.
         */
        fun enqueueTurnOnCp(delaySeconds: Long) {
            WorkManager.getInstance(CommonUtil.getApplicationContext()).enqueueUniqueWork(
                TAG, ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(CpOnWorker::class.java)
                    .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                    .build()
            )
        }

        /**
         * Called by CpOffWorker on an explicit off; returns the Operation so callers can wait for
         * the cancellation.
         */
        fun cancelWork(): Operation {
            val operation: Operation =
                WorkManager.getInstance(CommonUtil.getApplicationContext()).cancelUniqueWork(TAG)
            LogUtil.w(TAG, "cancelWork : Worker canceled upon request")
            return operation
        }
    }
}
