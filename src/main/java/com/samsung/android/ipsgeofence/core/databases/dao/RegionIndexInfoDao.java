/*
 * Declares the Room queries over RegionIndexInfo, keyed by clientPackageName. They count, list and
 * insert a client's rows, collect the distinct regionIndex values for several clients, and delete
 * by client, by regionIndex list or by oldest time.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;

import java.util.List;

@Dao
public interface RegionIndexInfoDao {
    @Query("SELECT COUNT(*) FROM RegionIndexInfo WHERE clientPackageName = :cName")
    int getCountByClientName(String cName) throws Throwable;

    @Query("SELECT * FROM RegionIndexInfo WHERE clientPackageName = :cName")
    List<RegionIndexInfo> getRegionIndexInfoListByClientName(String cName) throws Throwable;

    @Query("SELECT DISTINCT regionIndex FROM RegionIndexInfo WHERE clientPackageName IN (:cNameList)")
    List<Long> getAllRegionIndexSetByClientNameList(List<String> cNameList) throws Throwable;

    @Query("DELETE FROM RegionIndexInfo WHERE clientPackageName = :cName AND regionIndex IN (:regionIndexList)")
    int deleteRegionIndexInfoListByClientNameAndRegionIndexList(String cName, List<Long> regionIndexList) throws Throwable;

    @Query("DELETE FROM RegionIndexInfo WHERE clientPackageName = :cName")
    void deleteRegionIndexInfoByClientName(String cName) throws Throwable;

    /**
     * The subquery picks the client's countToDelete rows with the smallest time, and the outer
     * delete removes them by defaultKey. For example, with 10 rows and a count of 3, the 3 oldest
     * go. A count above the row count removes all of them.
     */
    @Query("DELETE FROM RegionIndexInfo WHERE defaultKey IN (SELECT defaultKey FROM RegionIndexInfo WHERE clientPackageName = :cName ORDER BY time ASC LIMIT :countToDelete)")
    void deleteOldRegionIndexInfosByClientNameWithCount(String cName, int countToDelete) throws Throwable;

    /**
     * Strategy 1 is REPLACE, so a row whose key already exists is overwritten.
     */
    @Insert(onConflict = 1)
    void insertRegionIndexInfoList(List<RegionIndexInfo> regionIndexInfos) throws Throwable;
}
