package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;

import java.util.function.Consumer;

/**
 * Kind 0 applies the inbound update and kind 1 the outbound update, with target cast to
 * CoordinateGeofenceInfoData and each item to GeofenceInfo. A mismatch throws ClassCastException
 * inside accept.
 */
public final class GeofenceInfoConsumer implements Consumer {
    public final int kind;

    public final Object target;

    public GeofenceInfoConsumer(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                CoordinateBasedGeofencingTask.applyInboundUpdate(
                        (CoordinateBasedGeofencingTask.CoordinateGeofenceInfoData) obj2, (GeofenceInfo) obj);
                return;
            case 1:
                CoordinateBasedGeofencingTask.applyOutboundUpdate(
                        (CoordinateBasedGeofencingTask.CoordinateGeofenceInfoData) obj2, (GeofenceInfo) obj);
                return;
        }
    }
}
