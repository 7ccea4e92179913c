/*
 * Declares the Room data access operations on the PromotionDbInfo table. Rows can be read all at
 * once, singly by promotion key or coupon id, or counted. They can be deleted by key, coupon id,
 * key list or all together. The cancel flag can be set on every row, and whole entities can be
 * inserted or updated.
 */
package com.samsung.android.ipsgeofence.geopush.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;

import java.util.List;

@Dao
public interface PromotionDbInfoDao {

    @Query("SELECT * FROM PromotionDbInfo")
    List<PromotionDbInfo> getAll() throws Throwable;

    @Query("SELECT * FROM PromotionDbInfo WHERE guIdPromotionId = :guIdPromotionId")
    PromotionDbInfo getPromotionInfoByDbId(String guIdPromotionId) throws Throwable;

    /**
     * If several rows share a coupon id, only the first row returned is used; no match gives null.
     */
    @Query("SELECT * FROM PromotionDbInfo WHERE couponId = :couponId")
    PromotionDbInfo getPromotionInfoByCouponId(String couponId) throws Throwable;

    @Query("SELECT COUNT(*) FROM PromotionDbInfo")
    int getCountPromotions() throws Throwable;

    @Query("DELETE FROM PromotionDbInfo")
    void deleteAllPromotionDbInfo() throws Throwable;

    @Query("DELETE FROM PromotionDbInfo WHERE couponId = :couponId")
    void deletePromotionInfoByCouponId(String couponId) throws Throwable;

    @Query("DELETE FROM PromotionDbInfo WHERE guIdPromotionId = :guIdPromotionId")
    void deletePromotionInfoByDbId(String guIdPromotionId) throws Throwable;

    @Query("DELETE FROM PromotionDbInfo WHERE guIdPromotionId IN (:guIdPromotionIdList)")
    void deletePromotionInfosByDbIdList(List<String> guIdPromotionIdList) throws Throwable;

    /**
     * Sets the same value on every row, because there is no WHERE clause.
     */
    @Query("UPDATE PromotionDbInfo SET isCanceled = :value")
    void setIsCanceledForAll(boolean value) throws Throwable;

    @Update
    void updatePromotionInfo(PromotionDbInfo... promotionInfo) throws Throwable;

    /**
     * REPLACE means a row whose key clashes is replaced rather than making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPromotionInfo(PromotionDbInfo... promotionInfo) throws Throwable;
}
