/*
 * Plain holder for one access point's measurements, without Room annotations. DetectionDbInfo
 * copies every field of it except varRssi.
 */
package com.samsung.android.ipsgeofence.core.databases.entity;

public class WifiApInfo {
    public long bssid;
    public double point;
    public double avgRssi;
    public double varRssi;
    public int freq;

    public WifiApInfo(long bssid, double point, double avgRssi, double varRssi, int freq) {
        this.bssid = bssid;
        this.freq = freq;
        this.avgRssi = avgRssi;
        this.varRssi = varRssi;
        this.point = point;
    }
}
