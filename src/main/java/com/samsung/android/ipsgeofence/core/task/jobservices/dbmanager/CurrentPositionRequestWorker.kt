/*
 * Works out the device's current position from up to three sources in turn: a cached CPP fix kept
 * in shared preferences, the fused location provider, and then the network provider. The first fix
 * that passes a freshness and accuracy check is saved to LastKnownLocationPrefs as scaled integers
 * and passed to GeofenceDBUpdateTask as intent extras. If no source yields a fix,
 * WifiBasedGeofencingTask is enqueued instead. Each live request blocks for at most
 * LOC_WAITING_SECONDS_THRESHOLD seconds. The companion's enqueue and cancelWork schedule and
 * cancel this worker as unique work named by TAG.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.app.JobIntentService
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.ConfigUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.sharedprefs.LastCppLocationPrefs
import com.samsung.android.ipsgeofence.core.sharedprefs.LastKnownLocationPrefs
import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.WifiBasedGeofencingTask
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.core.util.Constants
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * WorkManager runs doWork on a background thread, which the blocking waits in the location helpers
 * depend on.
 */
class CurrentPositionRequestWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {
    /**
     * The cached CPP fix is rejected when its stored update time is 180000 ms or more before now.
     * For example, a fix written 200000 ms before now returns null without reading the
     * coordinates.
     */
    private fun getCppLocation(now: Long): Location? {
        LogUtil.i(TAG, "getCppLocation() : try to get CPP Location")
        val lastCppLocationPrefs = LastCppLocationPrefs.getInstance()
        if (now - lastCppLocationPrefs.lastUpdateTime >= LOCATION_VALID_DURATION) {
            LogUtil.i(TAG, "getCppLocation() : Last CPP location is too old. cannot get.")
            return null
        }
        val latitude = lastCppLocationPrefs.lastCppLatitude
        val longitude = lastCppLocationPrefs.lastCppLongitude
        val accuracy = lastCppLocationPrefs.lastLocationAccuracy
        // The coordinates are only turned into a Location after they pass isCppLocationValid.
        if (!isCppLocationValid(latitude, longitude, accuracy)) {
            LogUtil.dv(TAG, "getCppLocation() : CPP is invalid. cannot get.", "$latitude/$longitude/$accuracy")
            return null
        }
        val cppLocation = Location("CPP")
        cppLocation.latitude = latitude
        cppLocation.longitude = longitude
        cppLocation.accuracy = accuracy.toFloat()
        return cppLocation
    }

    /**
     * Accuracy must be at most 450, so 451 fails. A fix at exactly (0.0, 0.0) also fails, since it
     * needs at least one non-zero coordinate.
     */
    private fun isCppLocationValid(latitude: Double, longitude: Double, accuracy: Int): Boolean {
        return accuracy <= CPP_ACCURACY_THRESHOLD && (latitude != 0.0 || longitude != 0.0)
    }

    @SuppressLint("NewApi")
    private fun getCurrentNlpLocation(): Location? {
        if (ConfigUtil.getVersionSDKInt() < 30) {
            return null
        }
        if (!IpsUtilityFunction.checkSelfLocationPermission(applicationContext)) {
            LogUtil.w(
                TAG,
                "getNlpLocation() : Permission is not granted. Return null."
            )
            return null
        }
        LogUtil.i(TAG, "getCurrentNlpLocation() : Try to get current location from Network Provider.")
        val lm = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val cancellationSignal = CancellationSignal()
        // Sentinel returned on error or timeout, mapped to null below
        val fakeLocation = Location("fake")
        return Single.create<Location> { emitter -> subscribeNlpLocation(lm, cancellationSignal, this, emitter) }
                .timeout(LOC_WAITING_SECONDS_THRESHOLD, TimeUnit.SECONDS)
                .doOnError { cancelNlpOnError(cancellationSignal, it) }
                .onErrorReturnItem(fakeLocation)
                .blockingGet()
                .takeUnless { it == fakeLocation }
    }

    @SuppressLint("MissingPermission")
    private fun getFusedLocationProviderClient(cts: CancellationTokenSource): Task<Location> {
        return LocationServices.getFusedLocationProviderClient(applicationContext)
            .getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, cts.token)
            .addOnSuccessListener { logFusedSuccess(it) }
            .addOnCanceledListener { logFusedCanceled() }
            .addOnFailureListener { logFusedFailure(it) }
    }

    /**
     * Only a TimeoutException is handled here, by cancelling the token and returning null.
     * Execution or interruption errors propagate to getFusedLocation.
     */
    private fun getFusedCurrentLocation(cts: CancellationTokenSource): Location? {
        LogUtil.d(TAG, "call getFusedLocationProviderClient.getCurrentLocation")

        return try {
            Tasks.await(
                getFusedLocationProviderClient(cts),
                LOC_WAITING_SECONDS_THRESHOLD,
                TimeUnit.SECONDS
            )
        } catch (te: TimeoutException) {
            cts.cancel()
            null
        }
    }

    @SuppressLint("MissingPermission")
    private fun getFusedLocation(): Location? {
        val cts = CancellationTokenSource()
        var currentLocation: Location?
        try {
            currentLocation = if (ConfigUtil.getVersionSDKInt() > 29) {
                getFusedCurrentLocation(cts)
            } else {
                Tasks.await(LocationServices.getFusedLocationProviderClient(applicationContext).lastLocation, LOC_WAITING_SECONDS_THRESHOLD, TimeUnit.SECONDS)
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "getFusedLocation() : Fail to get location from FusedLocationProviderClient. $e")
            cts.cancel()
            if (e is InterruptedException) {
                // Restores the interrupt flag that Tasks.await cleared when it threw, so the
                // interruption is still visible to the worker's thread.
                Thread.currentThread().interrupt()
            }
            return null
        }
        if (currentLocation == null) {
            LogUtil.w(TAG, "getFusedLocation() : FusedLocation is null.")
            return null
        }
        if (!isValidateLocationInfo(currentLocation)) {
            LogUtil.w(TAG, "getFusedLocation() : FusedLocation is invalid. return null")
            return null
        }

        return currentLocation
    }

    /**
     * Reads the network provider's cached fix without waiting. A missing fix, or one that is stale
     * or inaccurate, gives null.
     */
    private fun getLastKnownNlpLocation(): Location? {
        if (!IpsUtilityFunction.checkSelfLocationPermission(applicationContext)) {
            LogUtil.w(
                TAG,
                "getNlpLocation() : Permission is not granted. Return null."
            )
            return null
        }
        LogUtil.i(TAG, "getLastKnownNlpLocation() : Try to get last known location from Network Provider.")
        val lm = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        return if (isValidateLocationInfo(location)) location else null
    }

    @SuppressLint("NewApi")
    private fun getNlpLocation(): Location? {
        LogUtil.i(TAG, "getNlpLocation()")
        val lm = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (ConfigUtil.getVersionSDKInt() >= 31 && !lm.hasProvider(LocationManager.NETWORK_PROVIDER)) {
            LogUtil.w(
                TAG,
                "getNlpLocation() : LocationManager doesn't have network provider, return null."
            )
            return null
        } else if (ConfigUtil.getVersionSDKInt() >= 30) {
            val location = getCurrentNlpLocation()
            if (location != null) {
                return location
            }
        }
        return getLastKnownNlpLocation()
    }

    /**
     * The fix's own timestamp is compared with the wall clock. The fix must be no more than 180000
     * ms old and report an accuracy of at most 2000. For example, a fix 100 s old with accuracy
     * 1500 passes, but the same fix with accuracy 2500, or with no accuracy at all, fails.
     */
    private fun isValidateLocationInfo(loc: Location?): Boolean {
        if (loc == null) return false
        val now = System.currentTimeMillis()
        val timeGap = loc.time + LOCATION_VALID_DURATION
        val isValidTime = timeGap >= now
        val isAccurate = loc.hasAccuracy() && loc.accuracy <= ACCURACY_THRESHOLD

        LogUtil.i(
            TAG,
            "isValidateLocationInfo() : isValid=$isValidTime, isAccurate=$isAccurate, acc=" + loc.accuracy
        )
        return isValidTime && isAccurate
    }

    /**
     * Returns success in every path, including when device location is off, so WorkManager never
     * retries this worker.
     */
    override fun doWork(): Result {
        val lm = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!lm.isLocationEnabled) {
            LogUtil.w(TAG, "doWork() : Device Location is not enabled")
            return Result.success()
        }
        val now = System.currentTimeMillis()
        var locType = 10
        // Sources are tried in the order CPP (type 1), fused (type 2), NLP (type 3). Each also
        // sets locType only when its source returned a fix, and a later source runs only if all
        // earlier ones gave null.
        var result = getCppLocation(now)?.also { locType = 1; it }
        if (result == null) result = getFusedLocation()?.also { locType = 2; it }
        if (result == null) result = getNlpLocation()?.also { locType = 3; it }
        if (result != null) {
            LogUtil.d(
                TAG, "V: " + result.latitude * 20000.0 + ", w: " + result.longitude * 20000.0 +
                    ", a: " + result.accuracy + " , t: " + locType
            )

            val lastKnownLocationPref = LastKnownLocationPrefs.getInstance()
            lastKnownLocationPref.time = now
            // Coordinates are multiplied by 20000 and truncated toward zero by toInt. For example,
            // latitude 37.123456 becomes 742469.12 and is stored as 742469.
            lastKnownLocationPref.setLatitude((result.latitude * 20000.0).toInt())
            lastKnownLocationPref.setLongitude((result.longitude * 20000.0).toInt())

            // The database update task receives the unscaled double coordinates and the source
            // type. The preferences receive only the scaled integers.
            val intent: Intent = Intent()
                .putExtra("locType", locType)
                .putExtra("longitude", result.longitude)
                .putExtra("latitude", result.latitude)
            // Update db
            JobIntentService.enqueueWork(
                applicationContext,
                GeofenceDBUpdateTask::class.java,
                Constants.JobId.GEOFENCE_DB_UPDATE_JOB_ID,
                intent
            )
        } else {
            LogUtil.w(
                TAG,
                "doWork() : No location available. Perform Wifi-based Geofencing"
            )
            // With no usable fix from any source, Wi-Fi based geofencing runs instead, with an
            // empty intent.
            JobIntentService.enqueueWork(
                applicationContext,
                WifiBasedGeofencingTask::class.java,
                Constants.JobId.FINE_GEOFENCING_JOB_ID,
                Intent()
            )
        }
        return Result.success()
    }

    companion object {
        private const val TAG = "[IPSA-C] CurrentPositionRequestWorker"
        private const val LOCATION_VALID_DURATION = 3 * 60 * 1000 // 3 minute
        private const val CPP_ACCURACY_THRESHOLD = 450 // 450 meters
        private const val ACCURACY_THRESHOLD = 2000 // 2 km
        /**
         * One limit in seconds is shared by the network request, the fused current-location
         * request and the fused lastLocation wait.
         */
        private const val LOC_WAITING_SECONDS_THRESHOLD: Long = 3L

        @SuppressLint("NewApi")
        private fun subscribeNlpLocation(
            lm: LocationManager,
            cancellationSignal: CancellationSignal,
            worker: CurrentPositionRequestWorker,
            singleEmitter: SingleEmitter<Location>
        ) {
            lm.getCurrentLocation(
                LocationManager.NETWORK_PROVIDER,
                cancellationSignal,
                worker.applicationContext.mainExecutor
            ) { location -> handleNlpLocation(worker, singleEmitter, location) }
        }

        private fun handleNlpLocation(
            worker: CurrentPositionRequestWorker,
            singleEmitter: SingleEmitter<Location>,
            loc: Location?
        ) {
            // A null fix fails the check, so the !! below cannot throw. An invalid fix is reported
            // as an error, which makes getCurrentNlpLocation return null.
            if (worker.isValidateLocationInfo(loc)) {
                LogUtil.i(
                    TAG,
                    "getCurrentNlpLocation() : NLP is valid, succeed to get location."
                )
                singleEmitter.onSuccess(loc!!)
            } else {
                LogUtil.w(TAG, "getCurrentNlpLocation() : NLP is invalid.")
                singleEmitter.onError(Throwable())
            }
        }

        @JvmStatic
        fun cancelNlpOnError(cancellationSignal: CancellationSignal, error: Throwable) {
            cancellationSignal.cancel()
            LogUtil.w(
                TAG,
                "getCurrentNlpLocation() : Error occurred during getting NLP location. $error"
            )
        }

        private fun logFusedSuccess(response: Location?) {
            LogUtil.i(TAG, "getFusedCurrentLocation() : Success.")
        }

        @JvmStatic
        fun logFusedFailure(error: Exception) {
            LogUtil.e(TAG, "getFusedCurrentLocation() : failure = ${error.message}")
        }

        @JvmStatic
        fun logFusedCanceled() {
            LogUtil.w(TAG, "getFusedCurrentLocation() : Canceled.")
        }

        @JvmStatic
        fun enqueue() {
            val builder = OneTimeWorkRequest.Builder(CurrentPositionRequestWorker::class.java)
            if (ConfigUtil.getVersionSDKInt() >= 31) {
                LogUtil.i(TAG, "enqueue() - Run as expedited work request")
                builder.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            } else {
                LogUtil.i(TAG, "enqueue() - Run as non expedited work request")
            }
            val request = builder.build()
            WorkManager.getInstance(CommonUtil.getApplicationContext())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
        }

        /**
         * Cancels the unique work enqueued under the same TAG name. The returned Operation lets
         * callers observe when the cancellation completes.
         */
        fun cancelWork(): Operation {
            val operation = WorkManager.getInstance(CommonUtil.getApplicationContext())
                .cancelUniqueWork(TAG)
            LogUtil.w(
                TAG,
                "cancelWork : Worker canceled upon request"
            )
            return operation
        }
    }
}
