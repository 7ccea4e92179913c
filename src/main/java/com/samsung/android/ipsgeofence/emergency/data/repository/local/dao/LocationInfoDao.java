/*
 * Declares queries that select location rows, list their IDs or delete them for a set of emergency
 * IDs, plus a batch insert that replaces any row with the same key pair.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface LocationInfoDao {

    @Query("SELECT * from LocationInfo WHERE emergencyId in (:emergencyList)")
    List<LocationInfo> getLocationListInEmergencyList(List<String> emergencyList) throws Throwable;

    /**
     * Returns one ID per matching row, so a location shared by two of the listed emergencies
     * appears twice.
     */
    @Query("SELECT locationId from LocationInfo WHERE emergencyId in (:emergencyList)")
    List<String> getLocationIdListInEmergency(List<String> emergencyList) throws Throwable;

    @Query("DELETE from LocationInfo WHERE emergencyId in (:emergencyList)")
    void removeLocationListInEmergency(List<String> emergencyList) throws Throwable;

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLocationInfo(List<LocationInfo> locationInfo) throws Throwable;

}
