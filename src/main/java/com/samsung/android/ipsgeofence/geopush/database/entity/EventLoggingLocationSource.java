/*
 * Room entity that stores, for one promotion-and-branch key, where a location fix came from, its
 * coordinates, a distance, a store id and scanned Wi-Fi text. Every field is set once through the
 * constructor and afterwards only read through getters.
 */
package com.samsung.android.ipsgeofence.geopush.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * This index covers the primary-key column under an explicit name.
 */
@Entity(indices = {@Index(value = "promotionAndBranchId", name = "promotionAndBranchId_index")})
public class EventLoggingLocationSource {

    // The primary key is non-null, so the table holds at most one row per promotionAndBranchId.
    @PrimaryKey @NonNull
    private String promotionAndBranchId;

    private int locationSource;

    private double latitude;
    private double longitude;
    private double dist;
    private String storeId;
    private String scannedWifiInfo;

    // The fields are private and have no setters, so Room builds rows through this constructor.
    // For that to work, the parameter names must match the field names.
    public EventLoggingLocationSource(@NonNull String promotionAndBranchId, int locationSource, double latitude, double longitude,
                                      double dist, String storeId, String scannedWifiInfo) {
        this.promotionAndBranchId = promotionAndBranchId;
        this.locationSource = locationSource;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dist = dist;
        this.storeId = storeId;
        this.scannedWifiInfo = scannedWifiInfo;
    }


    public double getDist() {
        return dist;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getLocationSource() {
        return locationSource;
    }

    public double getLongitude() {
        return longitude;
    }

    @NonNull
    public String getPromotionAndBranchId() {
        return promotionAndBranchId;
    }

    public String getScannedWifiInfo() {
        return scannedWifiInfo;
    }

    public String getStoreId() {
        return storeId;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the key and locationSource are printed, so coordinates, store id and Wi-Fi info
        // stay out of log output.
        return "EventLoggingLocationSource{" +
                "promotionAndBranchId='" + promotionAndBranchId + '\'' +
                ", locationSource=" + locationSource +
                '}';
    }
}
