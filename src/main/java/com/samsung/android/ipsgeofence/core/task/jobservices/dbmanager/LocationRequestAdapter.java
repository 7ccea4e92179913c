/*
 * One adapter class serves two callback roles, chosen by how it is used. As a SingleOnSubscribe it
 * starts a GPS (mode 0) or network (any other mode) location subscription on a
 * SetCurrentLocationAsGeofenceTask. As an OnSuccessListener it passes the result to
 * CurrentPositionRequestWorker.onLocationSuccess.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class LocationRequestAdapter implements SingleOnSubscribe, OnSuccessListener {
    public final int mode;

    public final Object target;

    public LocationRequestAdapter(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onSuccess(Object arg0) {
        // In this role target must be a LocationToPositionFunction, or the cast throws.
        CurrentPositionRequestWorker.onLocationSuccess((LocationToPositionFunction) target, arg0);
    }

    @Override
    public void subscribe(SingleEmitter arg0) {
        switch (mode) {
            case 0:{
                SetCurrentLocationAsGeofenceTask.subscribeGpsLocation((SetCurrentLocationAsGeofenceTask) target, arg0);
                break;
            }
            default: {
                SetCurrentLocationAsGeofenceTask.subscribeNetLocation((SetCurrentLocationAsGeofenceTask) target, arg0);
            }
        }
    }
}
