/*
 * Carries a store id together with a timestamp and a distance for that store.
 */
package com.samsung.android.ipsgeofence.geopush.database.entity;

public class MaxDistWiFiFootprintInfo
{
    public  String storeId;

    public long timestamp;

    public double dist;
}
