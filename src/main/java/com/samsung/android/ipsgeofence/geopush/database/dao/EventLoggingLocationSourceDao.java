/*
 * Declares Room access to EventLoggingLocationSource rows through the promotionAndBranchId column.
 * A caller can delete one row, delete all rows, read one row, insert a row or update a row. Every
 * call returns an RxJava Completable or Single, so the table is not touched until something
 * subscribes.
 */
package com.samsung.android.ipsgeofence.geopush.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Each call runs when its Completable or Single is subscribed.
 */
@Dao
public interface EventLoggingLocationSourceDao {
    @Query("DELETE FROM EventLoggingLocationSource WHERE promotionAndBranchId = :promotionAndBranchId")
    Completable delete(String promotionAndBranchId);

    @Query("DELETE FROM EventLoggingLocationSource")
    Completable deleteAll();

    /**
     * Fails with NoSuchElementException when no row has the id.
     */
    @Query("SELECT * FROM EventLoggingLocationSource WHERE promotionAndBranchId = :promotionAndBranchId")
    Single<EventLoggingLocationSource> get(String promotionAndBranchId);

    /**
     * On a constraint conflict the stored row is replaced, so the insert does not fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(EventLoggingLocationSource eventLoggingLocationSource);

    /**
     * Room matches the stored row by the entity's primary key.
     */
    @Update
    Completable update(EventLoggingLocationSource eventLoggingLocationSource);
}
