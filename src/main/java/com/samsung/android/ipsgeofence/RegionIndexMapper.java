/*
 * Adapts IpsGeofenceDevApiBinder.formatRegionIndex to a Function, so a region-index stream can be
 * mapped to "regionIndex,time" strings.
 */
package com.samsung.android.ipsgeofence;

import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;

import java.util.function.Function;

public final class RegionIndexMapper implements Function<RegionIndexInfo, String> {
    @Override
    public final String apply(RegionIndexInfo regionIndexInfo) {
        return IpsGeofenceDevApiBinder.formatRegionIndex(regionIndexInfo);
    }
}
