/*
 * Declares the Room queries over the GeofenceInfo table. Most are scoped to one client by
 * clientPackageName and select, count or delete rows by geofenceId, groupId, regionIndex or
 * manageIndex. Several return only manageIndex values, and other DAOs, such as DetectionDbInfoDao,
 * accept those values as lists of keys. List parameters used with IN (:x) expand to one
 * placeholder per element. Delete methods that return int report the number of rows removed.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfoMinimal;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexGroup;

import java.util.List;

@Dao
public interface GeofenceInfoDao {
    @Query("SELECT DISTINCT groupId FROM GeofenceInfo WHERE clientPackageName = :cName")
    List<String> getAllPromotionSetByClient(String cName) throws Throwable;

    /**
     * Groups the client's rows by regionIndex and maps each group to a RegionIndexGroup with
     * regionIndex and its row count in a column named count.
     */
    @Query("SELECT regionIndex, COUNT(*) as count FROM GeofenceInfo WHERE clientPackageName = :cName GROUP BY regionIndex")
    List<RegionIndexGroup> getAllRegionIndexGroupByClient(String cName) throws Throwable;

    @Query("SELECT COUNT(*) FROM GeofenceInfo WHERE clientPackageName = :cName")
    int getCountGeofencesByClient(String cName) throws Throwable;

    @Query("SELECT COUNT(*) FROM GeofenceInfo")
    int getCountGeofenceInfo() throws Throwable;

    /**
     * Keeps only rows whose geofenceLevel is strictly below the argument. For example, passing 2
     * returns the levels 0 and 1 but not 2.
     */
    @Query("SELECT * FROM GeofenceInfo WHERE geofenceLevel < :geofenceLevel")
    List<GeofenceInfo> getAllWifiGeofences(int geofenceLevel) throws Throwable;

    /**
     * Both conditions must hold, so a geofenceId that belongs to another client is left in place.
     */
    @Query("DELETE FROM GeofenceInfo WHERE clientPackageName = :cName AND geofenceId IN (:geofenceIdList)")
    int deleteGeofencesByGeofenceIdList(String cName, List<String> geofenceIdList) throws Throwable;

    @Query("DELETE FROM GeofenceInfo WHERE clientPackageName = :cName AND regionIndex = :rIndex")
    int deleteGeofencesByRegionIndex(String cName, long rIndex) throws Throwable;

    @Query("DELETE FROM GeofenceInfo WHERE clientPackageName = :cName AND regionIndex IN (:rIndexList)")
    int deleteGeofencesByRegionIndexList(String cName, List<Long> rIndexList) throws Throwable;

    /**
     * This delete is not scoped to a client: it removes every row whose manageIndex is in the
     * list, whichever client owns it.
     */
    @Query("DELETE FROM GeofenceInfo WHERE manageIndex IN (:manageIdList)")
    int deleteGeofencesByManageIdList(List<Long> manageIdList) throws Throwable;

    @Query("DELETE FROM GeofenceInfo WHERE clientPackageName = :cName")
    void deleteGeofencesByClient(String cName) throws Throwable;

    @Query("SELECT * FROM GeofenceInfo")
    List<GeofenceInfo> getAll() throws Throwable;

    @Query("SELECT * FROM GeofenceInfo WHERE clientPackageName = :cName AND manageIndex IN (:manageIdList)")
    List<GeofenceInfo> getGeofenceByClientNameAndManageIds(String cName, List<Long> manageIdList) throws Throwable;

    @Query("SELECT * FROM GeofenceInfo WHERE clientPackageName = :cName AND geofenceId IN (:geofenceIdList)")
    List<GeofenceInfo> getGeofenceByClientNameAndGeofenceIds(String cName, List<String> geofenceIdList) throws Throwable;

    @Query("SELECT * FROM GeofenceInfo WHERE clientPackageName = :cName AND groupId = :groupId")
    List<GeofenceInfo> getGeofenceByClientNameAndGroupId(String cName, String groupId) throws Throwable;

    @Query("SELECT * FROM GeofenceInfo WHERE manageIndex IN (:manageIndex)")
    List<GeofenceInfo> getGeofenceByManageIdList(List<Long> manageIndex) throws Throwable;

    /**
     * The two IN lists are tested independently, so a row matches any listed client paired with
     * any listed regionIndex.
     */
    @Query("SELECT * FROM GeofenceInfo WHERE clientPackageName IN (:cNameList) AND regionIndex IN (:rIndexes)")
    List<GeofenceInfo> getGeofenceInfoListByClientNameListAndRegionIndexList(List<String> cNameList, List<Long> rIndexes) throws Throwable;

    /**
     * The parameter is a single String, so IN here acts as an equality test on clientPackageName.
     * The five selected columns are what GeofenceInfoMinimal is filled from.
     */
    @Query("SELECT geofenceId, manageIndex, latitude, longitude, geofenceLevel FROM GeofenceInfo WHERE clientPackageName IN (:clientPackageName)")
    List<GeofenceInfoMinimal> getMinimalGeofenceInfoByPackageName(String clientPackageName) throws Throwable;

    @Query("SELECT geofenceId, manageIndex, latitude, longitude, geofenceLevel FROM GeofenceInfo WHERE manageIndex IN (:manageIdList)")
    List<GeofenceInfoMinimal> getMinimalGeofenceInfoByManageIds(List<Long> manageIdList) throws Throwable;

    @Query("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = :cName")
    List<Long> getManageIdListByClient(String cName) throws Throwable;

    @Query("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = :cName AND geofenceId IN (:geofenceId)")
    List<Long> getManageIdListByGeofenceIds(String cName, List<String> geofenceId) throws Throwable;

    @Query("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = :cName AND groupId IN (:groupId)")
    List<Long> getManageIdListByGroupIds(String cName, List<String> groupId) throws Throwable;

    @Query("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = :cName AND regionIndex = :rIndex")
    List<Long> getManageIdListByRegionIndex(String cName, long rIndex) throws Throwable;

    @Query("SELECT manageIndex FROM GeofenceInfo WHERE clientPackageName = :cName AND regionIndex IN (:rIndexList)")
    List<Long> getManageIdListByRegionIndexList(String cName, List<Long> rIndexList) throws Throwable;

    /**
     * Uses a strict less-than, so a geofence whose expiration equals currentTime is not yet
     * counted as expired. Both values must use the same time unit.
     */
    @Query("SELECT manageIndex FROM GeofenceInfo WHERE geofenceExpirationDate < :currentTime AND clientPackageName = :cName")
    List<Long> getManageIdListOfExpiredGeofences(String cName, long currentTime) throws Throwable;

    /**
     * In Room, strategy 1 is REPLACE, so a row with an existing key overwrites the stored one. The
     * returned row ids follow the order of the input list.
     */
    @Insert(onConflict = 1)
    List<Long> insertGeofenceInfo(List<GeofenceInfo> geofenceInfoList) throws Throwable;

    /**
     * Room matches each entity to its stored row by primary key, and an entity with no matching
     * row changes nothing.
     */
    @Update
    void updateGeofenceInfoDb(List<GeofenceInfo> geofenceInfoData) throws Throwable;

    /**
     * Sets both counters on every row with the given statusType, regardless of client.
     */
    @Query("UPDATE GeofenceInfo SET enterEventCnt = :input1, exitEventCnt = :input2 WHERE statusType = :statusType")
    void resetEventCounters(int input1, int input2, int statusType) throws Throwable;
}
