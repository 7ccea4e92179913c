/*
 * Describes one Wi-Fi scan for upload: the store id, a timestamp, a position with its source code,
 * a distance and a single string of scanned access points. Its fields match
 * CollectedWiFiFootprint; they are set at construction or through setters, then written to JSON in
 * a fixed key order.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.wifiScanCollect;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Only storeId and scannedWiFiAPs can be omitted as null; timestamp, lat, lng, locSrc and dist are
 * primitives and always written, for example 0.0 for an unset distance.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "storeId", "timestamp", "lat", "lng", "locSrc", "dist", "scannedWiFiAPs" })
public class WiFiScanInfo
{
    @JsonProperty("storeId")
    private String storeId;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("lat")
    private double lat;

    @JsonProperty("lng")
    private double lng;

    @JsonProperty("locSrc")
    private int locSrc;

    @JsonProperty("dist")
    private double dist;

    @JsonProperty("scannedWiFiAPs")
    private String scannedWiFiAPs;

    public WiFiScanInfo(String storeId, long timestamp, double lat, double lng, int locSrc, double dist, String scannedWiFiAPs) {
        this.storeId = storeId;
        this.timestamp = timestamp;
        this.lat = lat;
        this.lng = lng;
        this.locSrc = locSrc;
        this.dist = dist;
        this.scannedWiFiAPs = scannedWiFiAPs;
    }

    @Override
    public String toString()
    {
        // Omits lat, lng and scannedWiFiAPs, so the logged text shows no position or access point
        // data.
        String s = "{storeId=" + storeId +
               ", timestamp=" + timestamp +
               ", locSrc=" + locSrc +
               ", dist=" + dist;
        s += "}";

        return s;
    }

    public double getDist()
    {
        return dist;
    }

    public double getLat()
    {
        return lat;
    }

    public double getLng()
    {
        return lng;
    }

    public int getLocSrc()
    {
        return locSrc;
    }

    public String getScannedWiFiAPs()
    {
        return scannedWiFiAPs;
    }

    public String getStoreId()
    {
        return storeId;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setDist(double dist)
    {
        this.dist = dist;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }

    public void setLocSrc(int locSrc)
    {
        this.locSrc = locSrc;
    }

    public void setScannedWiFiAPs(String scannedWiFiAPs)
    {
        this.scannedWiFiAPs = scannedWiFiAPs;
    }

    public void setStoreId(String storeId)
    {
        this.storeId = storeId;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
}
