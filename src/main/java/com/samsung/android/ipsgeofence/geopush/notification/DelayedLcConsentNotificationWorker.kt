/*
 * Runs a delayed LC consent notification that ConsentNotification schedules outside day time. It
 * then calls showLcConsentNotification, which redoes all of its checks.
 */
package com.samsung.android.ipsgeofence.geopush.notification

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs

import java.util.concurrent.TimeUnit

class DelayedLcConsentNotificationWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    companion object {
        private const val TAG = "[IPSA] DelayedLcNotificationWorker"

        /**
         * Unique work under TAG with REPLACE, so only the latest delay is kept. No input data is
         * needed.
         */
        fun enqueueDayTimeNotification(delayMinutes: Long) {
            val workRequest = OneTimeWorkRequest.Builder(DelayedLcConsentNotificationWorker::class.java)
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build()

            WorkManager.getInstance(CommonUtil.getApplicationContext())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }

        fun cancelWork(): Operation {
            return WorkManager.getInstance(CommonUtil.getApplicationContext())
                .cancelUniqueWork(TAG)
        }
    }

    /**
     * When LC is no longer needed, it cancels the unique work under its own name instead of
     * showing anything. Otherwise it calls showLcConsentNotification. Returns success in both
     * cases, so nothing is retried.
     */
    override fun doWork(): Result {
        if (IntegratedPnInfoPrefs.getInstance().isNoNeedToCheckLC()) {
            LogUtil.i(TAG, "doWork : LC is not needed state. skip show delayed LC")
            cancelWork()
        } else {
            LogUtil.i(TAG, "doWork : show delayed LC notification")
            val lcConsentNotification = ConsentNotification()
            lcConsentNotification.showLcConsentNotification(applicationContext)
        }
        return Result.success()
    }
}
