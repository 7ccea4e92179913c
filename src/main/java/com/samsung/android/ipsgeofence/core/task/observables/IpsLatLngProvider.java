/*
 * Produces the device's current position as a single LatLng through an RxJava Single backed by the
 * fused location provider. On subscription, getCurrentLatLng checks location permission and then
 * the location service, failing early with a RuntimeException. getFusedLastLocation then requests
 * a balanced-power fix, sending success to emitLocationResult and failure or cancellation to
 * EmitterListener. The shared singleton holds no state.
 */
package com.samsung.android.ipsgeofence.core.task.observables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.samsung.android.ipsgeofence.common.model.LatLng;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class IpsLatLngProvider {

    private static final String TAG = "[IPSA-C] IpsLatLngProvider";
    private static IpsLatLngProvider instance = null;

    /**
     * A null location becomes an error. Otherwise accuracy in metres is truncated to int, e.g.
     * 12.8 becomes 12, and the fix time in epoch milliseconds is kept.
     */
    private void emitLocationResult(SingleEmitter<LatLng> emitter, Location location) {
        if (location == null) {
            emitter.onError(new RuntimeException("failed to get location"));
            return;
        }

        LogUtil.dv(TAG, "getLastLocation : location exists", "lat=" + location.getLatitude() + ", lon=" + location.getLongitude()
                + ", locationTime=" + location.getTime() + ", currentTime=" + System.currentTimeMillis());

        emitter.onSuccess(new LatLng(location.getLatitude(), location.getLongitude(),
                (int) location.getAccuracy(), location.getTime()));
    }

    @SuppressLint("MissingPermission")
    private void getFusedLastLocation(Context context, SingleEmitter<LatLng> emitter) {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        // This asks for a fresh fix, not the cached last one; passing null as the cancellation
        // token means the request cannot be cancelled from here.
        Task<Location> locationResult = fusedLocationProviderClient.getCurrentLocation(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY, null);
        // Both listeners forward to the same emitter, and whichever outcome arrives first ends the
        // Single.
        locationResult.addOnSuccessListener(location -> {
                    emitLocationResult(emitter, location);
                }
        ).addOnFailureListener(new EmitterListener(emitter)).addOnCanceledListener(new EmitterListener(emitter));
    }


    public static synchronized IpsLatLngProvider getInstance() {
        if (instance == null) {
            instance = new IpsLatLngProvider();
        }

        return instance;
    }

    public Single<LatLng> getCurrentLatLng(Context context) {
        return Single.create(emitter -> {
            // The checks run in order: a missing permission is reported before a disabled location
            // service, and neither case starts a location request.
            if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
                emitter.onError(new RuntimeException("Permission is not granted"));
                return;
            }

            if (!IpsUtilityFunction.checkLocationServiceEnabled(context)) {
                emitter.onError(new RuntimeException("Location service is off"));
                return;
            }

            getFusedLastLocation(context, emitter);
        });
    }

}
