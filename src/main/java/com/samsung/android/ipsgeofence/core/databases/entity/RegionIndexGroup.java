/*
 * Pairs a regionIndex with a count; it has no @Entity, so Room creates no table for it.
 */
package com.samsung.android.ipsgeofence.core.databases.entity;

import androidx.annotation.NonNull;

public class RegionIndexGroup {
    public long regionIndex;
    public int count;

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "regionIndex=" + regionIndex +
                ", count=" + count +
                '}';
    }
}
