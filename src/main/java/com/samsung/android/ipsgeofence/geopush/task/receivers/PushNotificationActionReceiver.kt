/*
 * Handles the close and update buttons on geo-push notifications. Each intent must carry a DB_ID
 * extra, and its action picks a handler. Both close handlers cancel the matching notification at
 * once, then do follow-up work on an IO thread: one reports a coupon-close event to the
 * event-logging API, the other marks the stored promotion as canceled. Both kinds of background
 * work are held in the shared compositeDisposable. The unsupported-version action starts an app
 * update instead.
 */
package com.samsung.android.ipsgeofence.geopush.task.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb
import com.samsung.android.ipsgeofence.geopush.notification.cancelNotification
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData
import com.samsung.android.ipsgeofence.geopush.sharedprefs.EventLoggingPrefs
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class PushNotificationActionReceiver : BroadcastReceiver() {

    /**
     * Holds the background work started by the two close handlers; each subscription's completion
     * callback disposes this whole container.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onReceive(context: Context?, intent: Intent?) {

        if (context == null) {
            LogUtil.w(TAG, "context is null")
            return
        }

        if (intent == null) {
            LogUtil.w(TAG, "intent is null")
            return
        }

        // The DB_ID extra is the key every close branch relies on, so a missing extra ends
        // handling before the action is even read.
        val extra_promotionId = intent.getStringExtra("DB_ID")
        if (extra_promotionId == null) {
            LogUtil.w(TAG, "onReceive : promotionId doesn't exist in intent data, do nothing")
            return
        }

        LogUtil.d(TAG, "onReceive : action=${intent.action}, extra_promotionId=$extra_promotionId")

        // An empty id is rejected for every action except the unsupported-version one, whose
        // branch never uses the id.
        if (intent.action != "com.samsung.intent.action.VISIT_IN_UNSUPPORTED_APP_VERSION" && extra_promotionId.isEmpty()) {
            LogUtil.w(TAG, "onReceive : invalid input value, so do nothing")
            return
        }

        // check which push button is clicked
        when (intent.action?.ifBlank { null }) {
            "com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_PUSH" -> {
                handleCloseCouponPush(extra_promotionId)
            }
            "com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_REMINDER" -> {
                handleCloseCouponReminderPush(extra_promotionId)
            }
            "com.samsung.intent.action.VISIT_IN_UNSUPPORTED_APP_VERSION" -> {
                // Requests an update of this package through GeoPushUtilityFunction; the id plays
                // no part here.
                GeoPushUtilityFunction.updateFromGalaxyApps(context, "com.samsung.android.ipsgeofence")
            }
            // Because of ifBlank, an empty or whitespace-only action lands here along with a
            // missing one.
            null -> {
                LogUtil.w(TAG, "onReceive : action is null or blank")
            }
            else -> {
                LogUtil.w(TAG, "onReceive : it shouldn't be here")
            }
        }
    }

    private fun handleCloseCouponPush(dbId: String) {
        // The notification is removed on the receiving thread first, so it disappears even if the
        // later report fails; the report runs on Schedulers.io() because it reads the database and
        // calls the event API.
        cancelNotification("Rewards", dbId)

        // report the closed coupon notification
        compositeDisposable.add(
            Completable.fromAction {
                reportCouponNotificationClosed(dbId)
            }.subscribeOn(Schedulers.io())
                .subscribe(compositeDisposable::dispose, ::logSubscribeError)
        )
    }

    private fun handleCloseCouponReminderPush(dbId: String) {
        // Follows the same pattern as handleCloseCouponPush, but the background step flags the
        // stored promotion instead of reporting.
        cancelNotification("Coupon reminder", dbId)

        // update isCanceled
        compositeDisposable.add(
            Completable.fromAction {
                updateIsCanceledTrue(dbId)
            }.subscribeOn(Schedulers.io())
                .subscribe(compositeDisposable::dispose, ::logSubscribeError)
        )
    }

    /**
     * Loads the promotion row by DB id, sets isCanceled and writes the row back. A missing row is
     * logged and skipped, and any Throwable from the DAO is logged rather than rethrown.
     */
    fun updateIsCanceledTrue(dbId: String) {
        val promotionDbInfoDao = VisitInPromotionDb.getInstance()
            .promotionDbInfoDao()

        try {
            val promotionDbInfo = promotionDbInfoDao.getPromotionInfoByDbId(dbId)
            if (promotionDbInfo == null) {
                LogUtil.w(TAG, "updateIsCanceledTrue : promotionDbInfo is null. doesn't update")
                return
            }
            promotionDbInfo.isCanceled = true
            LogUtil.i(TAG, "updateIsCanceledTrue : update isCanceled as true")
            promotionDbInfoDao.updatePromotionInfo(promotionDbInfo)
        } catch (e: Throwable) {
            LogUtil.e(TAG, "updateIsCanceledTrue : $e")
        }
    }

    private fun logSubscribeError(e: Throwable) {
        LogUtil.e(TAG, "onError : $e")
    }

    /**
     * Looks up the promotion by coupon id and returns the second comma-separated field of
     * guIdPromotionId, so "g1,p7" gives "p7" and "a,b,c" gives "b"; a value without a comma is
     * returned whole. Returns "" when the row or field is missing or the lookup throws an
     * Exception.
     */
    private fun getPromotionIdFrom(couponId: String): String {
        LogUtil.i(TAG, "getPromotionIdFrom : couponId=$couponId")

        try {
            val promotionDbInfoDao = VisitInPromotionDb.getInstance()
                .promotionDbInfoDao()
            val promotionDbInfo = promotionDbInfoDao.getPromotionInfoByCouponId(couponId)
            if (promotionDbInfo != null) {
                promotionDbInfo.guIdPromotionId?.let { guIdPromotionId ->
                    val promotionId =
                        if (guIdPromotionId.contains(",")) guIdPromotionId.split(",")[1] else guIdPromotionId
                    return promotionId
                }
            }
            LogUtil.w(TAG, "getPromotionIdFrom : this coupon ID DB is not generated yet")
        } catch (e: Exception) {
            LogUtil.e(TAG, "getPromotionIdFrom : get PromotionDbInfo error. e=$e")
        }
        return ""
    }

    /**
     * The DB_ID extra arrives here as couponId. The show timestamp is stored under promotionId
     * followed by branchId, so promotionId "p7" with branchId "b2" reads key "p7b2", and the
     * interval is now minus that time. An empty promotionId from the lookup still produces a
     * report.
     */
    fun reportCouponNotificationClosed(couponId: String) {
        val promotionId = getPromotionIdFrom(couponId)
        val branchId = EventLoggingPrefs.getInstance().getCurrentBranchId(promotionId)

        // calculate time between couponNoti show and close
        val timeAfterShow = System.currentTimeMillis() - EventLoggingPrefs.getInstance()
            .getShowCouponNotiTimestamp(promotionId + branchId)

        EventLoggingApi.getInstance().reportPromotionEvent(
            EventLoggingData.Builder()
                .setCategory(EventLoggingConstants.Category.PROMOTION)
                .setType(EventLoggingConstants.Type.PROMOTION_COUPON_NOTI_CLOSE)
                .setTimeEpoch(System.currentTimeMillis())
                .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toLong())
                .setPromotionId(promotionId)
                .setPlaceId("")
                .setInterEventTime(timeAfterShow)
                .setCouponId(couponId)
                .build()
        )
    }

    companion object {
        private const val TAG = "[IPSA] PushNotificationActionReceiver"
    }
}
