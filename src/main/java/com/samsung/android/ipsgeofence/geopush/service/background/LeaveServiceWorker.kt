/*
 * Runs a delayed WorkManager job that calls SaServerAPIsImpl.deleteAgreed(true) and reschedules
 * itself when that call reports false. enqueue posts unique one-time work named leave_work,
 * delayed 24 hours, with the retry count in its input data. doWork starts the Rx request on the io
 * scheduler and reports success at once. onAgreeDeleted later gets the outcome and, on false,
 * calls enqueue with the count plus one. The disposable field links the request to onStopped,
 * which cancels it.
 */
package com.samsung.android.ipsgeofence.geopush.service.background

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LeaveServiceWorker(private val context: Context, private val workerParams: WorkerParameters) : Worker(context, workerParams) {

    private var disposable: Disposable? = null

    /**
     * Success is returned before the server answers, so WorkManager never retries this work;
     * retries come only from onAgreeDeleted.
     */
    override fun doWork(): Result {
        LogUtil.d(TAG, "doWork, ${Thread.currentThread()}")
        requestDeleteAgree()
        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }

    /**
     * A 20-second timeout or any error becomes false, so the subscriber needs no error handler.
     */
    private fun requestDeleteAgree() {
        disposable = SaServerAPIsImpl.getInstance()
            .deleteAgreed(true)
            .timeout(20L, TimeUnit.SECONDS)
            .onErrorReturnItem(false)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(::onAgreeDeleted)
    }

    private fun onAgreeDeleted(result: Boolean) {
        when (result) {
            true -> {
                LogUtil.d(TAG, "delete agree success")
            }
            false -> {
                // A missing count defaults to 3, so enqueue gets 4 and schedules nothing.
                val retryCount = workerParams.inputData.getInt(RETRY_COUNT_PARAM, MAX_RETRY_COUNT)

                enqueue(context, retryCount + 1)
            }
        }
    }

    companion object {
        private const val MAX_RETRY_COUNT = 3

        private const val RETRY_COUNT_PARAM = "retry_count_param"

        private const val LEAVE_WORK = "leave_work"
        private const val LEAVE_WORK_TAG = "leave_work_tag"

        private const val TAG = "[IPSA] LeaveServiceWorker"

        fun enqueue(context: Context, retryCount: Int = 0) {
            LogUtil.d(TAG, "retryCount = $retryCount")
            // Counts 0, 1 and 2 are scheduled, so at most three attempts run; a failure at count 2
            // passes 3 and stops here.
            if (retryCount >= MAX_RETRY_COUNT) {
                return
            }

            // REPLACE cancels any pending leave_work, keeping only the latest request.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    LEAVE_WORK,
                    ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequest.Builder(LeaveServiceWorker::class.java)
                        .addTag(LEAVE_WORK_TAG)
                        .setInputData(
                            Data.Builder()
                                .putInt(RETRY_COUNT_PARAM, retryCount)
                                .build()
                        )
                        .setInitialDelay(
                            24L,
                            TimeUnit.HOURS
                        )
                        .build()
                )
        }
    }
}
