/*
 * Filters geofence-related records with one Predicate class whose behaviour is fixed at
 * construction by an integer kind and a payload object. test() does no matching itself: it casts
 * the payload and the tested element to the types that a static method of WifiBasedGeofencingTask
 * expects and returns that method's answer.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfoMinimal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.Predicate;

public final class GeofenceEventFilter implements Predicate {
    // Selects which WifiBasedGeofencingTask filter is applied in test()
    public final int kind;
    public final Object payload;

    public GeofenceEventFilter(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    @Override
    public final boolean test(Object obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        // Kinds 0 to 2 pick their own helper, and every other kind falls through to the Long
        // payload case; a payload or element of the wrong type for the chosen kind fails with a
        // ClassCastException.
        switch (i) {
            case 0:
                return WifiBasedGeofencingTask.checkBssidNotInSet((HashSet) obj2, (DetectionDbInfo) obj);
            case 1:
                return WifiBasedGeofencingTask.hasPoiDist((HashMap) obj2, (GeofenceInfo) obj);
            case 2:
                return WifiBasedGeofencingTask.matchesEntryManageIndex((Map.Entry) obj2, (GeofenceInfoMinimal) obj);
            default:
                return WifiBasedGeofencingTask.matchesManageIndex((Long) obj2, (GeofenceInfoMinimal) obj);
        }
    }
}
