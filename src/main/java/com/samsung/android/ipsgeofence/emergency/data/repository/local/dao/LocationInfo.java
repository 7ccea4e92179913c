/*
 * Stores one location tied to one emergency as a Room row, holding a latitude, a longitude and an
 * integer radius.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * The key is the pair of IDs, so one locationId can appear once for each emergency. emergencyId is
 * indexed for the per-emergency queries and is a foreign key to EmergencyInfo with ON DELETE
 * CASCADE.
 */
@Entity(primaryKeys = {"locationId", "emergencyId"},
        indices = {@Index(value = {"emergencyId"})},
        foreignKeys = @ForeignKey(entity = EmergencyInfo.class,
                parentColumns = "emergencyId",
                childColumns = "emergencyId",
                onDelete = ForeignKey.CASCADE))
public class LocationInfo {
    @NonNull
    public String locationId;
    @NonNull
    public String emergencyId;
    public double lat;
    public double lng;
    public int radius;

    // Used when rows are read back and their fields are assigned one by one.
    public LocationInfo(){

    }
    public LocationInfo(@NonNull String locationId,
                        @NonNull String emergencyId,
                        double lat,
                        double lng,
                        int radius) {
        this.locationId = locationId;
        this.emergencyId = emergencyId;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }
}
