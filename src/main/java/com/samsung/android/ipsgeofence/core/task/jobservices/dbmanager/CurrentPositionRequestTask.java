/*
 * Picks a current device position by trying three sources in a fixed order and hands the first
 * usable one to the geofence database update job. onHandleWork clears the shared mLocation and
 * mLocationType. Then loadCppLocation reads the CppStore snapshot, loadLastLocation falls back to
 * the fused location provider, and getNlpResult falls back to one network-provider update. Each
 * later step runs only while mLocation is still null, and the three steps set type 1, 2 and 3
 * respectively. A found position is written to CppWriter in scaled integer form and enqueued to
 * GeofenceDBUpdateTask; when every source fails, WifiBasedGeofencingTask is enqueued instead.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import tasks.CancelToken;
import tasks.TaskAwaiter;

import cpp.CppStore;
import cpp.CppWriter;

import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.WifiBasedGeofencingTask;
import com.samsung.android.ipsgeofence.core.task.util.PermissionChecker;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import reactive.ResultEmitter;
import reactive.SingleResult;

import location.FusedLocator;

import common.IpsaLogger;

public class CurrentPositionRequestTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] CurrentPositionRequestTask";
    /**
     * Fetched from the system in every onHandleWork call. requestNlpUpdate and getNlpResult use it
     * to register and remove the network listener, so they rely on onHandleWork having already
     * confirmed it is non-null.
     */
    LocationManager mLm;
    /**
     * Result slot shared by the loaders: onHandleWork tries the next source only while this is
     * null, and mLocationType records which source filled it (1 CppStore, 2 fused provider, 3
     * network provider, 0 none).
     */
    Location mLocation = null;
    int mLocationType = 0;
    Looper mLooper;

    /**
     * Blocks until the fused provider's current-location task finishes; the listeners only log,
     * and the location or a thrown exception comes from TaskAwaiter.await. The token lets
     * loadLastLocation cancel the pending request when this throws.
     */
    @SuppressLint("MissingPermission")
    private Location getFusedCurrentLocation(CancelToken cancelToken) throws ExecutionException, InterruptedException, TimeoutException {
        IpsaLogger.debug(TAG, "call getFusedLocationProviderClient.getCurrentLocation");
        // 102: balanced power accuracy priority
        return TaskAwaiter.await(FusedLocator.get(getApplicationContext())
                .getCurrentLocation(102,
                        cancelToken.getToken())
                .addOnSuccessListener(this::onFusedLocation)
                .addOnCanceledListener(CurrentPositionRequestTask::onFusedCanceled)
                .addOnFailureListener(CurrentPositionRequestTask::onFusedFailure));
    }

    private static void onFusedCanceled() {
        IpsaLogger.warn(TAG, "getFusedCurrentLocation() : Canceled.");
    }

    private static void onFusedFailure(Exception e) {
        IpsaLogger.error(TAG, "getFusedCurrentLocation() : failure = " + e.getMessage());
    }

    private void onFusedLocation(Location loc) {
        // The fields are left alone here; loadLastLocation checks the result and stores it.
        if (loc == null) {
            return;
        }
        IpsaLogger.debug(TAG, "getFusedCurrentLocation() : success.");
    }

    /**
     * Runs one network-provider request and blocks for its answer, for about 3 seconds at most.
     * Any error, including a timeout or a rejected fix, is logged and replaced by the sentinel
     * location, which is then turned into null so onHandleWork sees no position.
     */
    private Location getNlpResult() {
        final Location emptyLocation = new Location("fake");
        // One-element holder so the listener created inside requestNlpUpdate is reachable here for
        // removal after the wait.
        LocationListener[] listenerHolder = new LocationListener[1];

        SingleResult<Location> nlpSingle = SingleResult.create(s -> requestNlpUpdate(listenerHolder, s));
        nlpSingle = nlpSingle.timeout(3, TimeUnit.SECONDS).onError(CurrentPositionRequestTask::onNlpFailure);
        nlpSingle = nlpSingle.orElse(SingleResult.just(emptyLocation));
        Location location = nlpSingle.blockingGet();

        // Unregisters the listener after the wait as well, since on a timeout, or when permission
        // was missing, the listener never removed itself.
        mLm.removeUpdates(listenerHolder[0]);
        return !location.equals(emptyLocation) ? location : null;
    }

    private static void onNlpFailure(Throwable throwable) throws Exception {
        IpsaLogger.warn(TAG, "Fail to get NLP. Th: " + throwable.toString());
    }

    private void requestNlpUpdate(LocationListener[] listenerHolder, ResultEmitter<Location> emitter) throws Exception {
        listenerHolder[0] = new LocationListener() {
            @Override
            public void onProviderDisabled(String provider) {
                IpsaLogger.info(CurrentPositionRequestTask.TAG, "onProviderDisabled");
            }

            @Override
            public void onProviderEnabled(String provider) {
                IpsaLogger.info(CurrentPositionRequestTask.TAG, "onProviderEnabled");
            }

            @Override
            public void onLocationChanged(Location location) {
                // Removes itself first so only one fix is ever handled, whatever the outcome
                // below.
                mLm.removeUpdates(this);

                // A disposed emitter means the wait has already ended, for example after the
                // 3-second timeout, so the late fix is dropped.
                if (emitter.isDisposed()) {
                    IpsaLogger.warn(TAG, "onLocationChanged : SingleEmitter is disposed");
                    return;
                }

                // Rejects fixes older than 3 minutes, or with no accuracy or a radius above 2000
                // m. For example, a fix stamped 200000 ms ago counts as expired. An error here
                // makes getNlpResult return null.
                boolean expired = location.getTime() + 3 * 60 * 1000 < System.currentTimeMillis();
                boolean inaccurate = !location.hasAccuracy() || location.getAccuracy() > 2000.0f;
                if (expired || inaccurate) {
                    IpsaLogger.warn(TAG, "Invalid NLP location. Expired : " + expired + " Inaccurate : " + inaccurate);
                    emitter.onError(new Throwable());
                } else {
                    IpsaLogger.info(TAG, "Succeed to get NLP location.");
                    emitter.onSuccess(location);
                }
            }
        };

        if (mLm != null) {
            if (PermissionChecker.isNetworkAllowed(getApplicationContext())) {
                // Callbacks are delivered on the main looper, not on the work thread that sits
                // blocked in blockingGet.
                mLm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listenerHolder[0], Looper.getMainLooper());
            } else if (!emitter.isDisposed()) {
                emitter.onError(new Throwable());
            } else {
                IpsaLogger.warn(TAG, "getNlpResultFromSingle : SingleEmitter is disposed");
            }
        }
    }

    /**
     * Called at the start of every work item so a position from an earlier intent is never reused.
     */
    private void resetLocation() {
        mLocation = null;
        mLocationType = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLooper = Looper.myLooper();
        IpsaLogger.info(TAG, "onCreate");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        resetLocation();
        mLm = (LocationManager) getSystemService("location");
        // Without a location service, or with location turned off, nothing is enqueued, not even
        // the Wi-Fi fallback.
        if (mLm == null || !mLm.isLocationEnabled()) {
            IpsaLogger.warn(TAG, "onHandleWork : " + (mLm == null ? "mLm is null" : "Location is not enabled"));
            return;
        }
        IpsaLogger.info(TAG, "onHandleWork");

        long currentTime = System.currentTimeMillis();

        // The order sets priority: a fresh CppStore reading wins over the fused provider, which
        // wins over the network provider.
        loadCppLocation(currentTime);

        if (mLocation == null) {
            loadLastLocation();
        }

        if (mLocation == null) {
            mLocation = getNlpResult();
            if (mLocation != null) {
                mLocationType = 3;
            }
        }

        if (mLocation != null) {
            // Coordinates are scaled by 20000 and truncated toward zero for CppWriter. For
            // example, 37.56789 becomes 751357 (from 751357.8) and -122.4 becomes -2448000. The
            // intent below carries the unscaled doubles.
            int latitude = (int) (mLocation.getLatitude() * 20000.0d);
            int longitude = (int) (mLocation.getLongitude() * 20000.0d);
            IpsaLogger.debug(TAG, "V: " + mLocation.getLatitude() * 20000.0d + ", w: " + mLocation.getLongitude() * 20000.0d + ", a: " + mLocation.getAccuracy() + ", t: " + mLocationType);
            CppWriter cpp = CppWriter.getInstance();
            // currentTime is the start of this work item, not the time of the fix.
            cpp.setTime(currentTime);
            cpp.setLatitude(latitude);
            cpp.setLongitude(longitude);
            Intent locationIntent = new Intent();
            locationIntent.putExtra("locType", mLocationType);
            locationIntent.putExtra("longitude", mLocation.getLongitude());
            locationIntent.putExtra("latitude", mLocation.getLatitude());
            JobIntentService.enqueueWork(this, GeofenceDBUpdateTask.class, 513, locationIntent);
            return;
        }
        IpsaLogger.warn(TAG, "No location information available. Perform Wifi-based Geofencing.");
        JobIntentService.enqueueWork(this, WifiBasedGeofencingTask.class, 540, new Intent());
    }

    /**
     * True when accuracy a is at most the limit and not 65535, and the point is not exactly (0,
     * 0). For example, a = 300 with limit 450 passes, while a = 500 fails.
     */
    private boolean isValidCpp(double l, double w, int a, int additionalAccuracy) {
        return (a <= additionalAccuracy && a != 65535) && !(l == 0.0d && w == 0.0d);
    }

    private void loadCppLocation(long currentTime) {
        CppStore cpp = CppStore.getInstance();
        // Only a CppStore reading younger than 180000 ms (3 minutes) is considered. One taken 100
        // s before currentTime qualifies, and its accuracy must then be at most 450.
        if (currentTime - cpp.getTime() < 180000) {
            double lati = cpp.getLatitude();
            double longi = cpp.getLongitude();
            int a = cpp.getAccuracy();
            if (isValidCpp(lati, longi, a, 450)) {
                IpsaLogger.info(TAG, "Get current location : CPP.");
                mLocation = new Location("CPP");
                mLocation.setLatitude(lati);
                mLocation.setLongitude(longi);
                mLocation.setAccuracy(a);
                mLocationType = 1;
            }
        }
    }

    /**
     * Asks the fused provider for a current location on SDK levels above 29; otherwise it takes
     * the last known one, with a 3-second limit. The same 3-minute and 2000 m checks as the
     * network path apply. Any failure leaves mLocation null, so onHandleWork moves on to
     * getNlpResult.
     */
    private void loadLastLocation() {
        CancelToken cancelToken = new CancelToken();
        try {
            Location loc;
            if (Build.VERSION.SDK_INT > 29) {
                loc = getFusedCurrentLocation(cancelToken);
            } else {
                loc = TaskAwaiter.awaitWithTimeout(FusedLocator.get(getApplicationContext())
                        .getLastLocation(), 3, TimeUnit.SECONDS);
            }
            if (loc == null) {
                return;
            }
            boolean expired = loc.getTime() + 180000 < System.currentTimeMillis();
            boolean inaccurate = !loc.hasAccuracy() || loc.getAccuracy() > 2000.0f;
            if (expired || inaccurate) {
                IpsaLogger.warn(TAG, "Invalid last location. Expired : " + expired + " Inaccurate : " + inaccurate);
                return;
            }
            IpsaLogger.info(TAG, "Get current location : Last location of fuzed location provider.");
            mLocation = loc;
            mLocationType = 2;
        } catch (ExecutionException | InterruptedException | TimeoutException | SecurityException ex) {
            IpsaLogger.warn(TAG, "Fail to get last location from Android. Ex: " + ex);
            // Cancels any fused request still pending after a failure or timeout.
            cancelToken.cancel();

            if (ex instanceof InterruptedException) {
                // Restores the interrupt flag consumed by the wait so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }
}
