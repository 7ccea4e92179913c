/*
 * Runs as a periodic WorkManager job that, until an end time carried in its input data has passed,
 * takes a location fix and several Wi-Fi scan rounds and uploads them with the store data through
 * CollectApi. A passed end time, missing store data or an unknown country cancels the whole
 * periodic work through CollectWorkerManager. The server reply carries a period and a daily
 * frequency. When these differ from the saved configuration, they are stored and the work is
 * re-enqueued with them. Only a failed send returns retry, and every other outcome returns
 * success.
 */
package com.samsung.android.ipsgeofence.collector.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.samsung.android.ipsgeofence.collector.source.ApInfo
import com.samsung.android.ipsgeofence.collector.source.CollectApi
import com.samsung.android.ipsgeofence.collector.source.CollectConfiguration
import com.samsung.android.ipsgeofence.collector.source.CollectSharedPreference
import com.samsung.android.ipsgeofence.collector.source.RetailModeProvider
import com.samsung.android.ipsgeofence.collector.source.SendResultResponseBody
import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import com.samsung.android.ipsgeofence.common.model.LatLng
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.common.util.SystemProperties
import com.samsung.android.ipsgeofence.core.task.observables.IpsLatLngProvider
import com.samsung.android.ipsgeofence.core.task.observables.IpsWifiProvider
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class CollectWorker(private val context: Context, workerParams: WorkerParameters) : Worker(
        context, workerParams) {

    companion object {
        const val PERIODIC_WORK_END_TIME_KEY = "periodic_work_end_time"
        const val TAG = "[IPSA-C] CollectWorker"
        /**
         * Number of scan rounds per run outside short-time test mode, where getScanCount uses 5
         * instead.
         */
        const val SCAN_COUNT = 20
    }

    override fun doWork(): Result {
        // A missing key reads as 0, which is always in the past, so work enqueued without an end
        // time cancels itself on its first run.
        val endTime = inputData.getLong(PERIODIC_WORK_END_TIME_KEY, 0)
        LogUtil.i(TAG, "doWork, endTime = $endTime")
        if (endTime < System.currentTimeMillis()) {
            LogUtil.i(TAG, "END time = endTime is passed, work will be cancelled")
            CollectWorkerManager.cancel(context)
            return Result.success()
        }

        // The upload runs blocking on the IO dispatcher, so doWork returns only after the send, and
        // a failed send asks for a retry.
        var sendFailed = false
        runBlocking(Dispatchers.IO) upload@{
            val storeData  = RetailModeProvider.getStoreData(context)
            LogUtil.v(TAG, "storeData = $storeData")
            // Both this check and the country check cancel the periodic work, not just this run,
            // and the run still ends as success.
            if (storeData == null) {
                CollectWorkerManager.cancel(context)
                return@upload
            } else if (storeData.countryCode == "UNKNOWN") {
                CollectWorkerManager.cancel(context)
                return@upload
            }

            // getLatLng turns any location error into LatLng.DEFAULT, and that value is swapped
            // for a zero LatLng so the upload still goes out.
            val latLng = getLatLng().takeIf {
                it != LatLng.DEFAULT
            } ?: LatLng(0.0, 0.0, 0, 0L).also {
                LogUtil.i(TAG, "Received LatLng is error case, but collection will be continued")
            }

            // The rounds are kept only if at least one of them found an access point, so 20 empty
            // rounds end the run as success with nothing sent.
            val scanResults = getScanResults().takeIf {
                it.any { round -> round.isNotEmpty() }
            } ?: run {
                LogUtil.i(TAG, "empty scan results")
                return@upload
            }

            // takeIf on a Boolean yields null for false, so a disconnected network ends the run
            // before sending.
            val isConnected = IpsUtilityFunction.isNetworkConnected().takeIf {
                it
            } ?: run {
                LogUtil.w(TAG, "Network is not connected")
                return@upload
            }

            val ldu = getLduOrRdu()
            val sendResult = CollectApi.sendResult(ldu, scanResults, storeData, latLng)
            // A null observable or a failed send gives a null response, which takes the error branch
            // and logs a null code.
            runCatching { sendResult?.blockingFirst() }.getOrNull().also { response ->
                if (response?.isSuccessful == true) {
                    // A null body string parses to null, which ends the run as success without
                    // touching the configuration.
                    val myDescription = Gson().fromJson(response.body()?.string(), SendResultResponseBody::class.java)
                    if (myDescription == null) {
                        return@upload
                    }
                    LogUtil.i(TAG, "sendResult success ${response.code()}, configuration=$myDescription")
                    applyServerConfiguration(myDescription)
                } else {
                    val responseCode = response?.code()
                    val errorBody = response?.errorBody()?.string()
                    LogUtil.w(TAG, "error in send results, code = $responseCode, error=$errorBody")
                    sendFailed = true
                }
            }
        }

        // sendFailed is set only in the error branch, so the early returns above all give success.
        return if (sendFailed) Result.retry() else Result.success()
    }

    private fun getLduOrRdu(): String {
        val productCode = SystemProperties.getProductCode()
        // The product code needs at least 11 characters. An eleventh character of '8' or '9' gives
        // "L", and any other gives "R".
        return when (productCode[10]) {
            '8', '9' -> {
                "L"
            }
            else -> {
                "R"
            }
        }
    }

    private fun getLatLng(): LatLng {
        return IpsLatLngProvider.getInstance().getCurrentLatLng(context)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorReturn { throwable ->
                    throwable.printStackTrace()
                    LatLng.DEFAULT
                }
                .blockingGet()
    }

    private fun getScanCount() = if (RetailModeUtil.isShortTimeTest()) 5 else SCAN_COUNT


    private fun getScanResults(): MutableList<MutableList<ApInfo>> {
        val scanResultsLocal = mutableListOf<MutableList<ApInfo>>()
        LogUtil.d(TAG, "getScanResults")
        for (i in 0 until getScanCount()) {
            // Each round waits for its own scan, so one run makes SCAN_COUNT scans one after
            // another.
            val scanResult = getScanResult()
            scanResultsLocal.add(scanResult)
        }
        return scanResultsLocal
    }

    private fun getScanResult(): MutableList<ApInfo> {
        val result = mutableListOf<ApInfo>()
        val scanResults = IpsWifiProvider.getInstance().getWifiScanResult(applicationContext).blockingGet()
        scanResults.forEach { scanResult ->
            result.add(ApInfo(scanResult.BSSID, scanResult.frequency, scanResult.level, scanResult.SSID))
        }
        return result
    }

    private fun applyServerConfiguration(myDescription: SendResultResponseBody?) {
        val description = myDescription ?: return

        val oldConfig = CollectSharedPreference.configuration
        // The saved lastDemoResetCompletedTimeMillis is carried over, so only period and
        // dailyFrequency come from the server.
        val newConfig = CollectConfiguration(description.period, description.dailyFrequency, oldConfig.lastDemoResetCompletedTimeMillis)
        // Re-enqueueing uses REPLACE, which would restart the periodic schedule, so it happens
        // only when the configuration actually changed.
        if (newConfig != oldConfig) {
            CollectSharedPreference.saveParameters(newConfig)
            CollectWorkerManager.enqueue(context, newConfig)
            LogUtil.d(TAG, "new configuration is applied, $newConfig")
        }
    }
}
