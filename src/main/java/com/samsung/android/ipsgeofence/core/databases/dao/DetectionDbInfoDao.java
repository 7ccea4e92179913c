/*
 * Declares Room queries over the DetectionDbInfo table: bulk insert, full read, row count, and
 * lookup or delete by manageIndex or bssid lists.
 */
package com.samsung.android.ipsgeofence.core.databases.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;

import java.util.List;

@Dao
public interface DetectionDbInfoDao {

	/**
	 * Uses Room's default ABORT conflict strategy, so one conflicting entry fails the whole list.
	 */
	@Insert
	void insertDetectionDbInfo(List<DetectionDbInfo> detectionList) throws Throwable;

	@Query("SELECT * FROM DetectionDbInfo")
	List<DetectionDbInfo> getAllDetectionDbEntry() throws Throwable;

	@Query("SELECT COUNT(*) FROM DetectionDbInfo")
	int getDetectionDbEntryNumber() throws Throwable;

	@Query("SELECT * FROM DetectionDbInfo WHERE manageIndex = :manageIndex")
	DetectionDbInfo[] getDetectionDbEntriesByManageId(long manageIndex) throws Throwable;

	@Query("SELECT * FROM DetectionDbInfo WHERE bssid IN (:bssids)")
	List<DetectionDbInfo> getDetectionDbEntriesByBssids(List<Long> bssids) throws Throwable;

	/**
	 * Returns the number of deleted rows; each list element becomes one bound IN placeholder.
	 */
	@Query("DELETE FROM DetectionDbInfo WHERE manageIndex IN (:manageIndexes)")
	int deleteAllDetectionDbInfoByManageIndexes(List<Long> manageIndexes) throws Throwable;
}
