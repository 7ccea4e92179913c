/*
 * Declares the operations on the CollectedWiFiFootprint table: insert or replace a row, delete by
 * store and timestamp, count rows per store, fetch all rows, fetch a store's row with the largest
 * dist, and delete everything.
 */
package com.samsung.android.ipsgeofence.geopush.database.dao;

import com.samsung.android.ipsgeofence.geopush.database.entity.CollectedWiFiFootprint;
import com.samsung.android.ipsgeofence.geopush.database.entity.MaxDistWiFiFootprintInfo;

import java.util.List;

public interface CollectedWiFiFootprintDao {
    void insertCollectedWiFiFootprint(CollectedWiFiFootprint footprint);

    int deleteItemByStoreIdAndTimestamp(String storeId, long timestamp);

    int getCountCollectedWiFiFootprintbyStoreId(String storeId);

    List<CollectedWiFiFootprint> getAll() throws Throwable;

    MaxDistWiFiFootprintInfo getFootprintWithMaximumDistByStoreId(String storeId);

    void deleteAll() throws Throwable;
}
