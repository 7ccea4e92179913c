/*
 * Kotlin mapping function that casts its argument to Location and returns
 * CurrentPositionRequestWorker.locationToPosition's result for it.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.location.Location;

import kotlin.jvm.functions.Function1;

public final class LocationToPositionFunction implements Function1 {
    @Override
    public final Object invoke(Object location) {
        return CurrentPositionRequestWorker.locationToPosition((Location) location);
    }
}
