/*
 * Worker that sends the value 0 to the CP through SendToCpTask and then, by default, reserves the
 * next CpOnWorker run. Inside the restricted window from CpOnOffUtil, that run is delayed until
 * the window ends plus a random number of seconds; outside it, the run is enqueued with no delay.
 * Both enqueue overloads use TAG as the unique work name with REPLACE. Because CpOnWorker
 * schedules this worker again, the two keep alternating.
 */
package com.samsung.android.ipsgeofence.core.task.workers

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.work.Data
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

class CpOffWorker(private val context: Context, private val parameters: WorkerParameters
) : Worker(context, parameters) {

    /**
     * @return The result of the work. If failure is returned, the WorkManager does not retry the work.
     */
    override fun doWork(): Result {
        // A missing key reads as true, so only an explicit false skips the reservation.
        val isReserveTurningOn = parameters.inputData.getBoolean(IS_RESERVE_TURNING_ON_PARAM, true)
        // An explicit off cancels any queued CpOnWorker run before sending 0, so no later on
        // follows it.
        if (!isReserveTurningOn) { // OFF : Cancel On Work
            CpOnWorker.cancelWork()
        }

        LogUtil.i(TAG, "doWork : enqueue CP Off")
        SendToCpTask.sendByteArrayToCp(
            context, 0,
            Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
        )

        if (!isReserveTurningOn) {
            return Result.success()
        }

        LogUtil.i(TAG, "doWork : Reserve Turning ON CP")
        if (CpOnOffUtil.isRestrictTimeNow()) {
            // In restricted time (23~06), reserve CP ON after the restricted time ends plus a random delay
            val minutesTillRestrictEnd = CpOnOffUtil.getRemainMinutesUntilRestrictTimeEnd()
            // The upper bound is exclusive, so 1 to 7199 seconds are added to the time left until
            // the restricted time ends.
            val delay = Random.nextInt(
                1,
                7200)
            // Example at 23:30: 390 minutes remain, giving 23400 seconds plus 1 to 7199, so the on
            // run lands between 06:00:01 and 07:59:59.
            CpOnWorker.enqueueTurnOnCp(minutesTillRestrictEnd * 60L + delay.toLong()
            )
        } else {
            CpOnWorker.enqueueTurnOnCp()
        }

        return Result.success()
    }

    companion object {
        private const val TAG = "[IPSA-C] CpOffWorker"

        private const val IS_RESERVE_TURNING_ON_PARAM = "is_reserve_turning_on_param"

        /**
         * Both overloads share the unique name TAG with REPLACE, so a new request cancels any
         * pending or running CpOffWorker and takes its place.
         */
        fun enqueueTurnOffCp(isReserveTurningOn: Boolean = true) {
            val requestBuilder = OneTimeWorkRequest.Builder(CpOffWorker::class.java)
            // On Android S and later the request is expedited and falls back to ordinary work when
            // the expedited quota is used up. Expedited requests cannot carry an initial delay, so
            // the delayed overload leaves this out.
            if (ConfigUtil.getVersionSDKInt() >= Build.VERSION_CODES.S) {
                LogUtil.i(TAG, "enqueue() - Run as expedited work request")
                requestBuilder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            } else {
                LogUtil.i(TAG, "enqueue() - Run as non expedited work request")
            }

            WorkManager.getInstance(CommonUtil.getApplicationContext())
                .enqueueUniqueWork(
                    TAG,
                    ExistingWorkPolicy.REPLACE,
                    requestBuilder.setInputData(Data.Builder()
                        .putBoolean(IS_RESERVE_TURNING_ON_PARAM,
                            isReserveTurningOn).build()).build())
        }

        /**
         * Delayed variant: runs after delaySeconds and is never expedited, with the same input key
         * and replacement rule.
         */
        fun enqueueTurnOffCp(delaySeconds: Long, isReserveTurningOn: Boolean = true) {
            WorkManager.getInstance(CommonUtil.getApplicationContext()).enqueueUniqueWork(
                TAG, ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(CpOffWorker::class.java)
                    .setInputData(Data.Builder()
                        .putBoolean(IS_RESERVE_TURNING_ON_PARAM,
                            isReserveTurningOn).build())
                    .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                    .build()
            )
        }

        /**
         * Returns WorkManager's Operation so callers can wait for the cancellation. The warning is
         * logged when cancellation is requested, not when it completes.
         */
        fun cancelWork(): Operation {
            val operation: Operation =
                WorkManager.getInstance(CommonUtil.getApplicationContext()).cancelUniqueWork(TAG)
            LogUtil.w(TAG, "cancelWork : Worker canceled upon request")
            return operation
        }
    }
}
