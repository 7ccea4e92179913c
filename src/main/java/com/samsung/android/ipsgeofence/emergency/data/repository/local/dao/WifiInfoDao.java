/*
 * Room DAO for WifiInfo rows: it finds or deletes the rows whose locationId is in a given list,
 * and it inserts rows; WifiInfoDao_Impl carries out each query.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface WifiInfoDao {

    @Query("SELECT * FROM WifiInfo WHERE locationId in (:locationIdList)")
    List<WifiInfo> getWifiListInLocationList(List<String> locationIdList) throws Throwable;

    @Query("DELETE FROM WifiInfo WHERE locationId in (:locationIdList)")
    void removeWifiListInLocation(List<String> locationIdList) throws Throwable;

    /**
     * A row whose bssid, the primary key, already exists is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertWifiInfo(List<WifiInfo> wifiInfo) throws Throwable;
}
