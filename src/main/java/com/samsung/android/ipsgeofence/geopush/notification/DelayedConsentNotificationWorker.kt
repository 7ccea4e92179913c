/*
 * Runs a delayed PN consent notification. ConsentNotification enqueues it outside day time, and
 * when it fires it calls showConsentNotification again, which repeats every check. Only one such
 * run is pending at a time.
 */
package com.samsung.android.ipsgeofence.geopush.notification

import android.content.Context

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil

import java.util.concurrent.TimeUnit

class DelayedConsentNotificationWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    companion object {
        private const val TAG = "[IPSA] DelayedConsentNotificationWorker"
        private const val IS_UNIFIED_PN = "isUnifiedPn"

        /**
         * Unique work keyed by TAG with REPLACE: a new request drops any pending one and restarts
         * the delay. The unified flag travels in the input data.
         */
        fun enqueueDayTimeNotification(delayMinutes: Long, isUnifiedPn: Boolean) {
            val workRequest = OneTimeWorkRequest.Builder(DelayedConsentNotificationWorker::class.java)
                .setInputData(
                    Data.Builder()
                        .putBoolean(IS_UNIFIED_PN, isUnifiedPn)
                        .build()
                )
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build()

            WorkManager.getInstance(CommonUtil.getApplicationContext())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest)
        }

        /**
         * Cancels the pending run under the same unique name and returns the Operation for callers
         * that want to wait on it.
         */
        fun cancelWork(): Operation {
            return WorkManager.getInstance(CommonUtil.getApplicationContext())
                .cancelUniqueWork(TAG)
        }
    }

    /**
     * Skips the show call when consent is already agreed, and treats missing input as unified PN.
     * Always returns success, so WorkManager does not retry, even when nothing is posted.
     */
    override fun doWork(): Result {
        if (IntegratedConsentInfoUtil.hasAgreedToConsent()) {
            LogUtil.i(TAG, "doWork : Already agreed to all supported consents. skip showing delayed consent notification.")
        } else {
            LogUtil.i(TAG, "doWork : show delayed consent notification")
            val isUnifiedPn = inputData.getBoolean(IS_UNIFIED_PN, true)
            val consentNotification = ConsentNotification()
            consentNotification.showConsentNotification(applicationContext, isUnifiedPn)
        }
        return Result.success()
    }
}
