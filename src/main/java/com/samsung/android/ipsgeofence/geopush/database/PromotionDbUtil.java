/*
 * Wraps the Room DAO for promotion rows in static helpers keyed by dbId or couponId, each of which
 * catches DAO errors and logs them instead of throwing. The string lookups run the query on the
 * RxJava io scheduler and block the caller for up to five seconds, turning a missing row, an error
 * or a timeout into an empty string. The boolean checks read a row, then combine its flags with
 * the coupon reminder preference or the clock. The expiry check also deletes a row it finds
 * expired.
 */
package com.samsung.android.ipsgeofence.geopush.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PromotionDbUtil {
    private static final String TAG = "[IPSA] PromotionDbUtil";

    /**
     * Set when the class is initialised, so the first use of any method opens the database
     * singleton; if no application context exists at that moment, class initialisation fails.
     */
    private static final PromotionDbInfoDao mPromotionDbInfoDao = VisitInPromotionDb.getInstance().promotionDbInfoDao();

    private PromotionDbUtil() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Emits the row's couponId, or an empty string when no row has this dbId, and passes any DAO
     * error to the emitter so the caller's fallback handles it.
     */
    private static void emitCouponIdFromDbIdBody(String dbId, SingleEmitter<String> emitter) {
        try {
            final PromotionDbInfo promotionDbInfo = mPromotionDbInfoDao.getPromotionInfoByDbId(dbId);
            LogUtil.i(TAG, "getCouponIdFromDbId_Blocking : promotionDbInfo for dbId(" + dbId + ")=" +
                    (promotionDbInfo == null? "null" : promotionDbInfo.toString()));
            emitter.onSuccess(promotionDbInfo == null? "" : promotionDbInfo.couponId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            emitter.onError(throwable);
        }
    }

    public static void deletePromotionDb() {
        try {
            mPromotionDbInfoDao.deleteAllPromotionDbInfo();
        } catch (Throwable t) {
            LogUtil.w(TAG, "deletePromotionDb : t=" + t);
        }
        LogUtil.i(TAG, "deletePromotionDb : done");
    }

    /**
     * If the lookup fails or takes longer than 5 seconds the result is "", so a caller cannot tell
     * a missing row from an error. A found row whose couponId is null also gives "", because
     * RxJava 2 turns a null success value into an error.
     */
    @NonNull
    public static String getCouponIdFromDbId_Blocking(String dbId) {
        return Single.create((SingleOnSubscribe<String>)
                emitter -> emitCouponIdFromDbIdBody(dbId, emitter))
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorReturnItem("")
                .blockingGet();
    }

    /**
     * Same pattern as emitCouponIdFromDbIdBody, but looks up by couponId and emits
     * guIdPromotionId; the logged text differs from the emitted value.
     */
    private static void emitGuidPromotionIdBody(String couponId, SingleEmitter<String> emitter) {
        String res;
        try {
            PromotionDbInfo promotionDbInfo = mPromotionDbInfoDao.getPromotionInfoByCouponId(couponId);
            res = (promotionDbInfo == null ? "this coupon ID DB is not generated yet" : "guIdPromotionId=" + promotionDbInfo.guIdPromotionId);
            LogUtil.i(TAG, "getGuidPromotionId : " + res);
            emitter.onSuccess(promotionDbInfo == null? "" : promotionDbInfo.guIdPromotionId);
        } catch (Throwable t) {
            LogUtil.e(TAG, "getGuidPromotionId : getPromotionInfoByCouponId error. throwable=" + t);
            emitter.onError(t);
        }
    }

    /** this method CANNOT BE CALLED IN Main (UI) Thread due to blocking mode */
    @NonNull
    public static String getGuidPromotionId(@NonNull String couponId) {
        // Errors and the 5 second timeout map to "" exactly as in getCouponIdFromDbId_Blocking.
        return Single.create((SingleOnSubscribe<String>)
                emitter -> emitGuidPromotionIdBody(couponId, emitter))
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorReturnItem("")
                .blockingGet();
    }

    /**
     * Runs on the calling thread with no timeout; a DAO error is logged and reported as null, the
     * same as a missing row.
     */
    @Nullable
    public static PromotionDbInfo getPromotionInfoByDbId(String dbId) {
        PromotionDbInfo promotionDbInfo = null;
        try {
            promotionDbInfo = mPromotionDbInfoDao.getPromotionInfoByDbId(dbId);
        } catch (Throwable t) {
            LogUtil.w(TAG, "getPromotionInfoByDbId : t=" + t);
        }
        LogUtil.i(TAG, "getPromotionInfoByDbId : dbId=" + dbId + ", " +
                (promotionDbInfo == null? "promotionDbInfo is null" : promotionDbInfo.toString()));
        return promotionDbInfo;
    }

    /**
     * True only when the row exists, isCouponIssueChecked and isCouponIssued are set, the global
     * reminder preference is on and isCanceled is false. For example checked, issued, preference
     * on and not canceled gives true; turning the preference off gives false.
     */
    public static boolean isCouponReminderPossible(String dbId) {
        LogUtil.i(TAG, "isCouponReminderPossible : dbId=" + dbId);
        PromotionDbInfo promotionDbInfo = getPromotionInfoByDbId(dbId);
        if (promotionDbInfo == null) {
            return false;
        }

        boolean isCouponReminderEnabled = GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled();
        boolean ret = false;
        if (!promotionDbInfo.isCouponIssueChecked) {
            LogUtil.i(TAG, "isCouponReminderPossible : coupon issue check is not performed");
        } else {
            LogUtil.i(TAG, "isCouponReminderPossible : coupon issue check is done");
            if (!promotionDbInfo.isCouponIssued) {
                LogUtil.i(TAG, "isCouponReminderPossible : coupon is not issued -> do normal operation");
            } else {
                //coupon is issued
                LogUtil.i(TAG, "isCouponReminderPossible : isCouponReminderEnabled=" + isCouponReminderEnabled
                    + ", isThisPromotionReminderCanceled():" + promotionDbInfo.isCanceled);
                if (isCouponReminderEnabled && !promotionDbInfo.isCanceled) {
                    //coupon is issued & coupon reminder on & this promotion reminder not canceled yet -> let's show the coupon reminder
                    LogUtil.i(TAG, "isCouponReminderPossible : coupon is issued & coupon reminder on -> let's show the coupon reminder");
                    ret = true;
                } else {
                    //do normal handling
                    LogUtil.i(TAG, "isCouponReminderPossible : coupon is issued but coupon reminder off -> do normal operation");
                }
            }
        }
        return ret;
    }

    /**
     * Present only while the current time in milliseconds is before promotionExpTime; once now >=
     * promotionExpTime the row is deleted and false is returned, so a promotionExpTime of 0 always
     * counts as expired.
     */
    public static boolean isExistInPromotionDbWithExpirationCheck(String dbId) {
        LogUtil.i(TAG, "isExistInPromotionDbWithExpirationCheck : " + dbId);
        PromotionDbInfo promotionDbInfo = getPromotionInfoByDbId(dbId);
        if (promotionDbInfo == null) {
            return false;
        } else {
            try {
                if (System.currentTimeMillis() >= promotionDbInfo.promotionExpTime) {
                    LogUtil.i(TAG, "isExistInPromotionDbWithExpirationCheck : expired! remove it");
                    mPromotionDbInfoDao.deletePromotionInfoByDbId(dbId);
                    return false;
                } else {
                    LogUtil.i(TAG, "isExistInPromotionDbWithExpirationCheck : exist and not expired! ");
                    return true;
                }
            } catch (Throwable t) {
                LogUtil.e(TAG, "isExistInPromotionDbWithExpirationCheck : Promotion DB exception");
                t.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Queries the DAO directly; a missing row and a DAO error both give false.
     */
    public static boolean isPromotionClicked(String dbId) {
        boolean res = false;
        try {
            PromotionDbInfo promotionDbInfo = mPromotionDbInfoDao.getPromotionInfoByDbId(dbId);
            if (promotionDbInfo != null) {
                res = promotionDbInfo.clickLog;
            } else {
                LogUtil.i(TAG, "isPromotionClicked : this promotion does not exist yet");
            }
        } catch (Throwable t) {
            LogUtil.i(TAG, "isPromotionClicked : error occurred. t=" + t);
        }
        LogUtil.i(TAG, "isPromotionClicked : dbid=" + dbId + ", result=" + res);
        return res;
    }

    /**
     * The argument must be non-null. All three logs must be set; for example impression and click
     * without action gives false.
     */
    public static boolean isWinningConditionSatisfied(PromotionDbInfo promotionDbInfo) {
        boolean res = promotionDbInfo.impressionLog && promotionDbInfo.clickLog && promotionDbInfo.actionLog;
        LogUtil.i(TAG, "isWinningConditionSatisfied : " + res);
        return res;
    }

    /**
     * The flags are cleared on the caller's object before the write, so they stay cleared in
     * memory even when the update fails.
     */
    public static void resetPromotionLogInfoAndUpdatePromotionDb(@NonNull PromotionDbInfo promotionDbInfo) {
        promotionDbInfo.impressionLog = false;
        promotionDbInfo.clickLog = false;
        promotionDbInfo.actionLog = false;
        try {
            mPromotionDbInfoDao.updatePromotionInfo(promotionDbInfo);
        } catch (Throwable t) {
            LogUtil.w(TAG, "resetPromotionLogInfoAndUpdatePromotionDb : t=" + t);
            return;
        }
        LogUtil.i(TAG, "resetPromotionLogInfoAndUpdatePromotionDb : done. " + promotionDbInfo);
    }

    /**
     * A failed update is only logged as a warning; the caller is not told.
     */
    public static void updatePromotionDb(@NonNull PromotionDbInfo promotionDbInfo) {
        try {
            mPromotionDbInfoDao.updatePromotionInfo(promotionDbInfo);
        } catch (Throwable t) {
            LogUtil.w(TAG, "updatePromotionDb : t=" + t);
            return;
        }
        LogUtil.i(TAG, "updatePromotionDb : done. " + promotionDbInfo);
    }
}
