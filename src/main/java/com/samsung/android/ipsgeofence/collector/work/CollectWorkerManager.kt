/*
 * Schedules and cancels the single unique periodic job that runs CollectWorker, under one fixed
 * work name. The repeat interval is derived from the configuration's daily frequency. The
 * configuration's end time is passed as input data, which the worker checks on each run.
 */
package com.samsung.android.ipsgeofence.collector.work

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.samsung.android.ipsgeofence.collector.source.CollectConfiguration
import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import java.util.concurrent.TimeUnit
import kotlin.math.max

object CollectWorkerManager {

    private const val COLLECT_WORK_TAG = "collect_footprint_work_tag"

    private const val COLLECT_WORK = "collect_footprint_work"

    private fun buildInputData(endTime: Long): Data {
        return Data.Builder()
                .putLong(CollectWorker.PERIODIC_WORK_END_TIME_KEY, endTime)
                .build()
    }

    private fun buildWorkRequest(configuration: CollectConfiguration): PeriodicWorkRequest {
        // The interval in minutes is 1440 divided by dailyFrequency, rounded down, so 4 runs per
        // day give 360 minutes.
        return PeriodicWorkRequest.Builder(CollectWorker::class.java,
            getInterval(TimeUnit.DAYS.toMinutes(1) / configuration.dailyFrequency),
            TimeUnit.MINUTES
        )
                .addTag(COLLECT_WORK_TAG)
                .setInputData(buildInputData(configuration.getEndTimeMillis()))
                .build()
    }

    private fun getInterval(intervalInPreference: Long): Long {
        // Values below 16 are raised to 16, so a dailyFrequency of 100 gives 14 and then 16.
        // Short-time test mode always uses 16.
        return if (RetailModeUtil.isShortTimeTest()) 16 else max(intervalInPreference, 16)
    }

    /**
     * REPLACE cancels any existing work of this name and enqueues the new request, so each call
     * restarts the schedule with a fresh end time.
     */
    fun enqueue(context: Context, configuration: CollectConfiguration): Operation {
        return WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                COLLECT_WORK,
                ExistingPeriodicWorkPolicy.REPLACE,
                buildWorkRequest(configuration)
            )
    }

    fun cancel(context: Context) {
        WorkManager.getInstance(context)
                .cancelUniqueWork(COLLECT_WORK)
    }
}
