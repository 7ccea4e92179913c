/*
 * Room entity with one row per Wi-Fi access point. Each row copies the access point's values from
 * a WifiApInfo and repeats the group-level values passed alongside it (manageIndex, numAps,
 * refPoint, geofenceLevel). The indexes on manageIndex and bssid support lookups by either group
 * or access point.
 */
package com.samsung.android.ipsgeofence.core.databases.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index(value = "manageIndex", name = "manage_index"), @Index(value = "bssid", name = "bssid_index")})
public class DetectionDbInfo {
    // With autoGenerate, Room treats a key of 0 as unset on insert and lets SQLite assign the next
    // id. Rows are never told apart by their content.
    @PrimaryKey(autoGenerate = true)
    public int defaultKey;
    public long manageIndex;
    public double refPoint;
    public int numAps;
    public int geofenceLevel;

    public long bssid;
    public double point;
    public double avgRssi;
    public int freq;

    public DetectionDbInfo() {
    }

    // Copies bssid, point, avgRssi and freq from the access point; varRssi is not stored.
    @Ignore
    public DetectionDbInfo(@NonNull WifiApInfo wifiApInfo, long manageIndex, int numAps, double refPoint, int geofenceLevel) {
        this.bssid = wifiApInfo.bssid;
        this.point = wifiApInfo.point;
        this.avgRssi = wifiApInfo.avgRssi;
        this.freq = wifiApInfo.freq;

        this.manageIndex = manageIndex;
        this.refPoint = refPoint;
        this.numAps = numAps;
        this.geofenceLevel = geofenceLevel;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out defaultKey and bssid.
        return "DetectionDbInfo {" +
                "manageIndex:" + manageIndex + ", " +
                "refPoint:" + refPoint + ", " +
                "numAps:" + numAps + ", " +
                "geofenceLevel:" + geofenceLevel + ", " +

                "point:" + point + ", " +
                "avgRssi:" + avgRssi + ", " +
                "freq:" + freq + "},";

    }
}
