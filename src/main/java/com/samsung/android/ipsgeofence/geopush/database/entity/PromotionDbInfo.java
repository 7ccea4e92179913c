/*
 * Room entity keyed by guIdPromotionId that holds the per-promotion state: whether coupon issuance
 * was checked and whether it succeeded, a cancel flag, three log flags, coupon details and two
 * expiry times. The fields are public and mutable and are read and written directly. Room builds
 * rows through the no-argument constructor, because the full constructor is marked @Ignore.
 */
package com.samsung.android.ipsgeofence.geopush.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * This index covers the primary-key column under an explicit name.
 */
@Entity(indices = {@Index(value = "guIdPromotionId", name = "guIdPromotionId_index")})
public class PromotionDbInfo {

    @NonNull @PrimaryKey
    public String guIdPromotionId = "";
    public boolean isCouponIssueChecked = false;
    public boolean isCouponIssued = false;
    public boolean isCanceled;
    public boolean impressionLog;
    public boolean clickLog;
    public boolean actionLog;
    public String couponId;
    public String couponSerial;
    public String couponTitle;
    public long promotionExpTime = 0;
    public long couponExpTime = 0;

    // Room is told to skip this constructor. couponSerial and couponExpTime are not parameters, so
    // they stay null and 0 here.
    @Ignore
    public PromotionDbInfo(@NonNull String guIdPromotionId, boolean isCouponIssueChecked, boolean isCouponIssued, long promotionExpTime,
                           String couponId, String couponTitle, boolean isCanceled, boolean impressionLog, boolean clickLog,
                           boolean actionLog) {
        this.guIdPromotionId = guIdPromotionId;
        this.isCouponIssueChecked = isCouponIssueChecked;
        this.isCouponIssued = isCouponIssued;
        this.promotionExpTime = promotionExpTime;
        this.couponId = couponId;
        this.couponTitle = couponTitle;
        this.isCanceled = isCanceled;
        this.impressionLog = impressionLog;
        this.clickLog = clickLog;
        this.actionLog = actionLog;
    }


    // Room uses this constructor and then fills the public fields directly.
    public PromotionDbInfo() {
    }

    @NonNull
    @Override
    public String toString() {
        // couponSerial and the impression, click and action log flags are left out of this string.
        return "[PromotionDbInfo] id=" + guIdPromotionId + ", isCouponIssueChecked=" + isCouponIssueChecked +
                ", isCouponIssued=" + isCouponIssued + ", promotionExpTime=" + promotionExpTime +
                ", couponId=" + couponId + ", couponTitle=" + couponTitle +
                ", couponExpTime=" + couponExpTime + ", isCanceled=" + isCanceled;
    }
}
