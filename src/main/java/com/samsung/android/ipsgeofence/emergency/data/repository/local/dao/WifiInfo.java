package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A reference access point (BSSID as a number) of an emergency location.
 */
@Entity
public class WifiInfo {
    @PrimaryKey
    public long bssid;
    public String locationId;

    public WifiInfo() {
    }

    public WifiInfo(long bssid, String locationId) {
        this.bssid = bssid;
        this.locationId = locationId;
    }
}
