/*
 * Holds one record of a Wi-Fi scan taken near a store: when it was taken, the store id, a latitude
 * and longitude with an int source code, a distance, and the scanned access points packed into one
 * string. Its seven fields match those of WiFiScanInfo.
 */
package com.samsung.android.ipsgeofence.geopush.database.entity;

public class CollectedWiFiFootprint
{
    public long timestamp;

    public  String storeId;

    public double lat;

    public double lng;

    public int locSrc;

    public double dist;

    public String scannedWiFiAPs;

    /**
     * Leaves every number at zero and scannedWiFiAPs null, but gives storeId a non-null value.
     */
    public CollectedWiFiFootprint()
    {
        storeId = "";
    }

    public CollectedWiFiFootprint(
        long timestamp,
        String storeId,
        double lat,
        double lng,
        int locSrc,
        double dist,
        String scannedWiFiAPs)
    {
        this.timestamp        = timestamp;
        this.storeId          = storeId;
        this.lat              = lat;
        this.lng              = lng;
        this.locSrc           = locSrc;
        this.dist             = dist;
        this.scannedWiFiAPs   = scannedWiFiAPs;
    }

    @Override
    public String toString()
    {
        return "CollectedWiFiFootprint{" +
               "storeId='" + storeId + '\'' +
               ", timestamp=" + timestamp +
               ", lat=" + lat +
               ", lng=" + lng +
               ", locSrc=" + locSrc +
               ", dist=" + dist +
               ", scannedWiFiAPs='" + scannedWiFiAPs + '\'' +
               '}';
    }
}
