/*
 * A Predicate over GeofenceInfo items that applies one of two WifiBasedGeofencingTask checks
 * against a stored list. Kind 0 uses isListedGeofence, and any other kind uses hasDetectionFor.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class GeofenceFilter implements Predicate {
    public final int kind;

    public final ArrayList list;

    public GeofenceFilter(ArrayList list, int i) {
        this.kind = i;
        this.list = list;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        ArrayList obj2 = this.list;
        // A non-GeofenceInfo item throws ClassCastException here, before the kind is checked.
        GeofenceInfo geofenceInfo = (GeofenceInfo) obj;
        switch (i) {
            case 0:
                return WifiBasedGeofencingTask.isListedGeofence(obj2, geofenceInfo);
            default:
                return WifiBasedGeofencingTask.hasDetectionFor(obj2, geofenceInfo);
        }
    }
}
