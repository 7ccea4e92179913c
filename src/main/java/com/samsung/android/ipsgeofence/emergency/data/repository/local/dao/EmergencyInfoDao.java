/*
 * Declares the SQL operations on the EmergencyInfo table: reading all rows or one country's rows,
 * updating the counter, inserting or replacing a batch by emergencyId, and deleting by a list of
 * IDs. Each operation may throw any Throwable.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface EmergencyInfoDao {

    @Query("SELECT * FROM EmergencyInfo")
    List<EmergencyInfo> getAll() throws Throwable;

    @Query("SELECT * FROM EmergencyInfo WHERE countryCode = :countryCode")
    List<EmergencyInfo> getEmergencyInCountry(String countryCode) throws Throwable;

    @Query("UPDATE EmergencyInfo SET notiNumber = notiNumber+1 WHERE emergencyId = :emergencyId")
    void increaseNotiNumber(String emergencyId) throws Throwable;

    @Query("UPDATE EmergencyInfo SET notiNumber = 0")
    void initNotiNumber() throws Throwable;

    /**
     * REPLACE overwrites the whole stored row, notiNumber included, with the values of the given
     * object.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertEmergencyInfo(List<EmergencyInfo> emergencyInfo) throws Throwable;

    /**
     * The list expands into one placeholder per ID.
     */
    @Query("DELETE FROM EmergencyInfo WHERE emergencyId in (:emergencyIdList)")
    void removeEmergencyList(List<String> emergencyIdList) throws Throwable;

}
