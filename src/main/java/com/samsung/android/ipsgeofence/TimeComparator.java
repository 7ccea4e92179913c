/*
 * Adapts IpsGeofenceDevApiBinder.compareByTime to a Comparator, so sorting region-index rows puts
 * the newest time first.
 */
package com.samsung.android.ipsgeofence;

import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;

import java.util.Comparator;

public final class TimeComparator implements Comparator<RegionIndexInfo> {
    @Override
    public final int compare(RegionIndexInfo regionIndexInfo, RegionIndexInfo regionIndexInfo2) {
        return IpsGeofenceDevApiBinder.compareByTime(regionIndexInfo, regionIndexInfo2);
    }
}
