/*
 * Background job service that handles IPS geofence events and turns detected branches into
 * geo-push requests to the MCS server. onHandleWork reads the "ipsEventType" extra and hands the
 * work to a handler class. For detections, branches are collected through
 * addBranchForGeoPushRequest, which raises exposure counts kept in PoiPrefs; doGeoPushRequest then
 * sends them and lowers the same counts again. Each depth 1 push message in the response shows a
 * marketing or coupon-reminder notification, and each depth 2 message sends an action log and then
 * blocks on a static PublishSubject that deliverFcmResult feeds from elsewhere. The static subject
 * and targetDbId are shared across instances and exist only while a depth 2 wait is in progress.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastKnownLocationPrefs;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.notification.LbsNotification;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Branch;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushRespResult;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.PushMsg;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.service.web.WebApiProvider;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.ServerComFailurePrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class IpsEventHandlerJobIntentService extends SafeJobIntentService {

    private static final String TAG = "[IPSA] IpsEventHandlerJobIntentService";
    /**
     * Set in onCreate; all server calls, including action and impression logs, go through this
     * instance.
     */
    private McsServerAPIsImpl mcsServerAPIs;
    /**
     * Set in onCreate from VisitInPromotionDb, so it is ready before onHandleWork runs.
     */
    private PromotionDbInfoDao promotionDbInfoDao;
    /**
     * The intent of the work being handled, kept so the coupon-request callback in
     * handleReceivedFcmPromotionId can enqueue the same work again.
     */
    private Intent mIntent;

    /**
     * Static so deliverFcmResult, which has no instance, can reach it. It is non-null only between
     * makeFcmResultPublisher and makeFcmResultPublisherNull.
     */
    public static PublishSubject<String> getFcmResult;
    /**
     * The dbId whose FCM result is awaited, readable through getTargetDbId; null when no wait is
     * active.
     */
    private static String targetDbId;

    /**
     * Expiry offset for counts that addBranchForGeoPushRequest creates before the server sends
     * real expiry dates. For example, with a current time of 1,000,000 ms the stored expiry
     * becomes 1,001,000.
     */
    public static final int LBS_COUNT_EXPIRED_TIME_IN_MILLIS_BY_CLIENT_POLICY = 1000; // 1 sec

    /**
     * Decides the outcome of a depth 2 action once the FCM wait is over; receivedPromotionId is
     * either the pushed id or "ERROR" on timeout. If the device-side winning condition does not
     * hold, the log info is reset and true is returned. A push matching dbId marks the coupon as
     * checked and issued. An earlier checked-and-issued result shows the reminder and returns
     * without a reset. An unchecked coupon is looked up on the server.
     */
    private boolean handleReceivedFcmPromotionId(@NonNull String receivedPromotionId,
                                                 @NonNull String dbId,
                                                 String promotionId,
                                                 String branchId) {
        boolean isSwitchAction = false;

        PromotionDbInfo promotionDbInfo = PromotionDbUtil.getPromotionInfoByDbId(dbId);
        // A missing row means there is no stored state to act on, so the caller treats the case as
        // failed.
        if (promotionDbInfo == null) {
            return false;
        }

        if (PromotionDbUtil.isWinningConditionSatisfied(promotionDbInfo)) {
            // A timeout arrives as "ERROR", which never matches a dbId, so it takes the else
            // branch. The matching branch only updates the in-memory row, which the reset below
            // then stores.
            if (receivedPromotionId.equals(dbId)) { // FCM push ON
                LogUtil.i(TAG, "handleReceivedFcmPromotionId : FCM push promotion equals action log promotion (FCM push ON)");
                promotionDbInfo.isCouponIssueChecked = true;
                promotionDbInfo.isCouponIssued = true;
            } else { // FCM push OFF or FCM push comes different promotion
                LogUtil.i(TAG, "handleReceivedFcmPromotionId : No FCM push until timeout");

                // Reuse stored coupon info of this promotion
                if (promotionDbInfo.isCouponIssueChecked) {
                    if (promotionDbInfo.isCouponIssued) { // make 'You've received a coupon' noti
                        LogUtil.i(TAG, "handleReceivedFcmPromotionId : REUSE stored coupon info -> make 'You've received a coupon' noti with title: " + promotionDbInfo.couponTitle);
                        new LbsNotification().showLbsNotification(this, 3,
                                dbId,
                                "",
                                getString(R.string.coupon_reminder_received_new_coupon),
                                promotionDbInfo.couponTitle,
                                null, null,
                                GeoPushUtilityFunction.getMcsServerAddress(1),
                                null, null);
                        // Returns before resetPromotionLogInfoAndUpdatePromotionDb, so the stored
                        // log info of this promotion stays in place on this path.
                        return true;
                    } else {
                        // Falls through to the log reset below and returns true without a
                        // notification.
                        LogUtil.w(TAG, "handleReceivedFcmPromotionId : coupon issuance checked but not issued");
                    }
                } else { // do COUPON request
                    LogUtil.w(TAG, "handleReceivedFcmPromotionId : No FCM push until timeout (or different promotion's push) -> Let's check COUPON at MCS server via COUPON API");
                    // Marks this path so the reminder notification after the reset is decided by
                    // the coupon state left on promotionDbInfo once the request is done.
                    isSwitchAction = true;
                    // No FCM or FCM delivery is not successful -> check COUPON result at MCS server
                    boolean doClaimedRewardRequestResult = new ClaimedRewardRequester().doClaimedRewardRequest(promotionId,
                            branchId,
                            dbId,
                            promotionDbInfo,
                            null,
                            null,
                            () -> {
                                // The callback re-enqueues mIntent under job id 572 only when
                                // updateSaInfo(true) reports success; otherwise nothing is
                                // retried.
                                LogUtil.i(TAG, "handleReceivedFcmPromotionId : Try to update SA info and re-enqueue the same work");
                                if (GeoPushInitUtil.getInstance().updateSaInfo(true)) {
                                    enqueueWork(this, IpsEventHandlerJobIntentService.class, 572, mIntent);
                                }
                            });
                    if (doClaimedRewardRequestResult == false) {
                        // A failed coupon request skips the log reset, so the promotion's log
                        // state remains as it was.
                        return false;
                    }
                }
            }
        }

        // Runs for every path that reaches here: condition not met, matching push,
        // checked-but-not-issued, or a successful coupon request.
        PromotionDbUtil.resetPromotionLogInfoAndUpdatePromotionDb(promotionDbInfo); // clear previous log info
        if (isSwitchAction) {
            if (promotionDbInfo.isCouponIssued) {
                LogUtil.i(TAG, "handleReceivedFcmPromotionId : make coupon reminder noti with title: " + promotionDbInfo.couponTitle);
                new LbsNotification().showLbsNotification(this, 3,
                        dbId,
                        "",
                        getString(R.string.coupon_reminder_received_new_coupon),
                        promotionDbInfo.couponTitle,
                        null, null,
                        GeoPushUtilityFunction.getMcsServerAddress(1),
                        null, null);
            }
        }
        return true;
    }

    /**
     * Returns true only when the action log was sent and the depth 2 flow should go on to wait for
     * an FCM push. It returns false when a coupon reminder is already possible (coupon checked,
     * issued, not canceled and reminders enabled), when the winning condition is not met, or when
     * any step throws. If no DB row exists, the log is still sent and true is returned.
     */
    private boolean sendActionLogAndUpdatePromotionDb(@NonNull PushMsg pushMsg, String dbId, String branchId) {
        boolean isActionLogSent = false;

        try {
            PromotionDbInfo promotionDbInfo = promotionDbInfoDao.getPromotionInfoByDbId(dbId);
            if (promotionDbInfo != null) {
                LogUtil.i(TAG, "sendActionLogAndUpdatePromotionDb : promotionDbInfo=" + promotionDbInfo);
                // In this case no action log is sent at all, because a reminder or an FCM
                // notification already covers the promotion.
                if (promotionDbInfo.isCouponIssueChecked &&
                        promotionDbInfo.isCouponIssued &&
                        !promotionDbInfo.isCanceled &&
                        GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled()) {
                    LogUtil.i(TAG, "sendActionLogAndUpdatePromotionDb : coupon reminder possible -> maybe reminder or FCM notification exists (do nothing)");
                    return false;
                }
            }

            String actionLogUrl = pushMsg.getActionLog();
            LogUtil.iv(TAG, "sendActionLogAndUpdatePromotionDb : let's do normal operation. title=" + pushMsg.getTitle() +
                    ", message=" + pushMsg.getMessage(), "mainImageUrl=" + pushMsg.getMainImageUrl() +
                    ", subImageUrl=" + pushMsg.getSubImageUrl() + ", linkUrl=" + pushMsg.getLink() +
                    ", actionLog: " + actionLogUrl);
            // The log is sent before the DB update, so a DB failure after this point still leaves
            // the log sent but yields false.
            mcsServerAPIs.sendLogUrl(actionLogUrl, 2, false);

            if (promotionDbInfo != null) {
                // The flag is written only once; later visits leave the row untouched here.
                if (!promotionDbInfo.actionLog) { // promotion db info can exist even though actionlog was not sent
                    LogUtil.i(TAG, "sendActionLogAndUpdatePromotionDb : set action log of this promotion as true and update DB");
                    promotionDbInfo.actionLog = true;
                    promotionDbInfoDao.updatePromotionInfo(promotionDbInfo);
                }
                if (!PromotionDbUtil.isWinningConditionSatisfied(promotionDbInfo)) {
                    return false;
                }
            }
            LogUtil.i(TAG, "sendActionLogAndUpdatePromotionDb : device side winning condition is satisfied -> Let's wait FCM push of "
                    + dbId + "  with branchID " + branchId);
            isActionLogSent = true;
        } catch (Throwable t) {
            LogUtil.e(TAG, "sendActionLogAndUpdatePromotionDb : Promotion DB error. " + t);
        }

        return isActionLogSent;
    }

    /**
     * Handling depth 1 geopush result
     * For promotions with a possible coupon reminder, show the reminder notification.
     * Otherwise update expiration dates and exposure counts, and show the marketing notification.
     * The promotion DB is inserted or updated in both cases.
     */
    private void handleDepth1GeoPushResponse(@NonNull List<String> depth1PromotionsWithoutPush,
                                             @NonNull PushMsg pushMsg,
                                             String promotionId,
                                             String branchId,
                                             String locationId,
                                             String expireDate,
                                             String bExpireDate) {

        boolean isDbExist = false;
        PromotionDbInfo promotionDbInfo = null;
        String linkUrl = pushMsg.getLink();

        String dbId = SaTokenUtil.getDbId(promotionId);
        // Removes the first occurrence so handleDepth1PromotionNotInPushList later handles only
        // the depth 1 promotions that got no push message.
        depth1PromotionsWithoutPush.remove(promotionId);

        // update promotion DB
        try {
            // An existing, unexpired row only gets impressionLog set; otherwise a new row is
            // inserted with the expiration time derived from promotionId and impressionLog true.
            isDbExist = PromotionDbUtil.isExistInPromotionDbWithExpirationCheck(dbId);
            if (isDbExist) {
                promotionDbInfo = promotionDbInfoDao.getPromotionInfoByDbId(dbId);
                // If the row cannot be read, the exception is caught below and handling still goes
                // on to the notification step.
                promotionDbInfo.impressionLog = true;
                promotionDbInfoDao.updatePromotionInfo(promotionDbInfo);
                LogUtil.i(TAG, "handleDepth1GeoPushResponse : Promotion ID info already exists (update impression log). promotionDbInfo="
                        + promotionDbInfo);
            } else {
                promotionDbInfo = new PromotionDbInfo(
                        dbId,
                        false,
                        false,
                        GeoPushUtilityFunction.getExpirationTime(promotionId),
                        "",
                        "",
                        false,
                        true,
                        false,
                        false);
                promotionDbInfoDao.insertPromotionInfo(promotionDbInfo);
                LogUtil.i(TAG, "handleDepth1GeoPushResponse : count after insert=" + promotionDbInfoDao.getCountPromotions()
                        + ", currentTime=" + System.currentTimeMillis()
                        + ", Info=" + promotionDbInfo);
            }
        } catch (Throwable t) {
            // DB failures are only logged, so a notification is still shown without the DB update.
            LogUtil.e(TAG, "handleDepth1GeoPushResponse : exception=" + t);
        }

        if (PromotionDbUtil.isCouponReminderPossible(dbId)) {
            LogUtil.i(TAG, "handleDepth1GeoPushResponse : Let's show coupon reminder noti of " + dbId);
            // This placeholder title is used when the stored row is missing or cannot be read.
            String couponTitle = getString(R.string.coupon_reminder_dummy_title);
            try {
                PromotionDbInfo promotionDbInfo1 = promotionDbInfoDao.getPromotionInfoByDbId(dbId);
                if (promotionDbInfo1 != null) {
                    couponTitle = promotionDbInfo1.couponTitle;
                }
            } catch (Throwable t) {
                LogUtil.e(TAG, "handleDepth1GeoPushResponse : getPromotionInfoByDbId error=" + t);
            }
            new LbsNotification().showLbsNotification(this, 3,
                    dbId,
                    "",
                    getString(R.string.coupon_reminder),
                    couponTitle,
                    null, null,
                    GeoPushUtilityFunction.getMcsServerAddress(1),
                    null, null);
        } else {
            // Only the marketing path updates exposure counts and expiry dates and sends the
            // impression log; the reminder path does neither.
            setCountPreference(promotionId, branchId, locationId, expireDate, bExpireDate);
            mcsServerAPIs.sendLogUrl(pushMsg.getImpressionLog(), 1, false);

            LogUtil.iv(TAG, "handleDepth1GeoPushResponse : Let's show marketing noti of " + dbId, "linkUrl=" + linkUrl);
            new LbsNotification().showLbsNotification(this, 1,
                    dbId,
                    branchId,
                    pushMsg.getTitle(), pushMsg.getMessage(),
                    pushMsg.getMainImageUrl(), pushMsg.getSubImageUrl(),
                    GeoPushUtilityFunction.convertDepth1Url(linkUrl, null), pushMsg.getClickLog(), null);
        }
    }

    /**
     * Handles the depth 1 promotions that were sent in the request but had no push message in the
     * response. Each one gets a coupon reminder if one is possible and is otherwise skipped, so no
     * marketing notification or count change happens here.
     */
    private void handleDepth1PromotionNotInPushList(@NonNull List<String> depth1PromotionsWithoutPush) {
        if (depth1PromotionsWithoutPush.isEmpty()) {
            return;
        }

        // Each entry is handled on its own, so a failed title lookup only falls back to the
        // placeholder title for that entry.
        for (int i = 0; i < depth1PromotionsWithoutPush.size(); i++) {
            String dbId = SaTokenUtil.getDbId(depth1PromotionsWithoutPush.get(i));
            if (PromotionDbUtil.isCouponReminderPossible(dbId)) {
                LogUtil.i(TAG, "handleDepth1PromotionNotInPushList : Let's show coupon reminder noti - " + dbId);
                String couponTitle = getString(R.string.coupon_reminder_dummy_title);
                try {
                    PromotionDbInfo promotionDbInfo = promotionDbInfoDao.getPromotionInfoByDbId(dbId);
                    if (promotionDbInfo != null) {
                        couponTitle = promotionDbInfo.couponTitle;
                    }
                } catch (Throwable t) {
                    LogUtil.e(TAG, "handleDepth1PromotionNotInPushList : Depth 1 promotion without push list handling error. t=" + t);
                }
                new LbsNotification().showLbsNotification(this, 3,
                        dbId, "",
                        getString(R.string.coupon_reminder),
                        couponTitle,
                        null, null,
                        GeoPushUtilityFunction.getMcsServerAddress(1),
                        null, null);
            } else {
                LogUtil.i(TAG, "handleDepth1PromotionNotInPushList : not exist in the push list or coupon reminder is not possible for "
                        + depth1PromotionsWithoutPush.get(i) + " -> do nothing");
            }
        }
    }

    /**
     * Returns false if the promotion is not in the promotion DB, the action log step does not succeed,
     * or handling of the received FCM result fails
     */
    private boolean handleDepth2GeoPushResponse(@NonNull PushMsg pushMsg, String promotionId, String branchId) {
        // The promotion id is turned into the same dbId key used by the promotion DB and by
        // deliverFcmResult callers.
        String dbId = SaTokenUtil.getDbId(promotionId);
        LogUtil.i(TAG, "handleDepth2GeoPushResponse : dbId=" + dbId);

        // Only promotions that are already in the DB with an unexpired entry can take a depth 2
        // action.
        if (PromotionDbUtil.isExistInPromotionDbWithExpirationCheck(dbId) == false) {
            LogUtil.w(TAG, "handleDepth2GeoPushResponse : promotionDbInfo does not exist with " + promotionId);
            return false;
        }

        if (sendActionLogAndUpdatePromotionDb(pushMsg, dbId, branchId) == false) {
            return false;
        }

        // The subject must exist before the wait starts so deliverFcmResult has somewhere to send.
        // This call blocks the job thread for up to 20 seconds.
        makeFcmResultPublisher(dbId);
        // A timeout or any error becomes "ERROR" through onErrorResumeNext, so blockingFirst
        // returns a string rather than throwing on timeout.
        String fcmPromotionId = getFcmResult.timeout(
                20L,
                TimeUnit.SECONDS).onErrorResumeNext(
                        Observable.just("ERROR")).blockingFirst();
        // Clears the static state right after the wait so later deliverFcmResult calls are dropped
        // and isPublisherNull reports true.
        makeFcmResultPublisherNull();

        LogUtil.i(TAG, "handleDepth2GeoPushResponse : fcmPromotionId=" + fcmPromotionId);
        // "OTHERS" ends handling as a success without touching the DB or showing a notification.
        if (fcmPromotionId.equals("OTHERS")) {
            return true;
        }

        return handleReceivedFcmPromotionId(fcmPromotionId, dbId, promotionId, branchId);
    }

    /**
     * Walks every push message of every result. Depth 1 messages are handled directly; depth 2
     * messages are skipped on failure. It finishes with the depth 1 promotions that got no
     * message. depth1Promotions is changed in place as it goes.
     */
    private void handleGeoPushRespResultList(List<GeoPushRespResult> geoPushResultList,
                                             @NonNull List<String> depth1Promotions) {

        LogUtil.i(TAG, "handleGeoPushRespResultList : result list size=" + geoPushResultList.size() + ", depth1Promotions=" + depth1Promotions.size());
        for (int i = 0; i < geoPushResultList.size(); i++) {
            GeoPushRespResult geoPushResult = geoPushResultList.get(i);
            LogUtil.i(TAG, "handleGeoPushRespResultList : domainName=" + geoPushResult.getDomainName()
                    + ", inventoryId=" + geoPushResult.getInventoryId());
            List<PushMsg> pushMsgList = geoPushResult.getPushMsgList();
            LogUtil.iw(TAG, "handleGeoPushRespResultList : push msg list size=" + pushMsgList.size());

            for (PushMsg pushMsg : pushMsgList) {
                // Checked before each message, so turning geo-push off while an earlier depth 2
                // message is blocked stops the rest of the handling.
                if (GeoPushInfoPrefs.getInstance().getGpAvailability() ==
                        GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED) {
                    LogUtil.i(TAG, "handleGeoPushRespResultList : geopush turned off, so don't need to handle remained PushMsgs");
                    // Returning here also skips handleDepth1PromotionNotInPushList, so no
                    // reminders are shown for the leftover promotions.
                    return;
                }

                int depth = pushMsg.getDepth();
                String promotionId = pushMsg.getPromotionId();
                String branchId = pushMsg.getBranchID();
                String locationId = pushMsg.getLocationID();

                String expireDate = pushMsg.getExpireDate();
                String bExpireDate = pushMsg.getbExpireDate();

                LogUtil.i(TAG, "handleGeoPushRespResultList : "
                        + "promotionID=" + promotionId
                        + ", branchID=" + branchId
                        + ", depth=" + depth
                        + ", id=" + locationId
                        + ", expireDate=" + expireDate
                        + ", bExpireDate=" + bExpireDate);

                if (depth == 1) {
                    handleDepth1GeoPushResponse(depth1Promotions, pushMsg, promotionId, branchId, locationId,
                            expireDate, bExpireDate);
                } else if (depth == 2) {
                    if (!handleDepth2GeoPushResponse(pushMsg, promotionId, branchId)) {
                        LogUtil.w(TAG, "handleGeoPushRespResultList : handleDepth2GeoPushResponse has failed. branchID=" + branchId);
                        // A failed depth 2 message gets no debug toast or detection log.
                        continue;
                    }
                }

                // Reached by depth 1, by successful depth 2, and by any other depth value, which
                // gets no handling beyond this toast and log.
                GeoPushUtilityFunction.showDebugToast(this, "Depth=" + depth
                        + ", detection : branch=" + branchId + ", promotion=" + promotionId);
                LogUtil.iw(TAG, "handleGeoPushRespResultList : Depth=" + depth + ", detection : branch="
                        + branchId + ", promotion=" + promotionId);
            }
        }

        LogUtil.i(TAG, "handleGeoPushRespResultList : depth1Promotions (depth 1) (after handling depth 1 POIs included in push list)=" + depth1Promotions.size());
        handleDepth1PromotionNotInPushList(depth1Promotions);
    }

    /**
     * Stores the server expiry dates first and then raises the counts, both under keys derived
     * from dbId.
     */
    private void setCountPreference(String promotionId,
                                    String branchId,
                                    String locationId,
                                    String expireDate,
                                    String bExpireDate) {
        String dbId = SaTokenUtil.getDbId(promotionId);

        updateLbsExpireDateCount(branchId, locationId, expireDate, bExpireDate, dbId);
        incrementLbsCount(branchId, locationId, dbId);
    }

    /**
     * Replaces any earlier subject and sets targetDbId for the code that reads getTargetDbId
     * before calling deliverFcmResult.
     */
    public void makeFcmResultPublisher(String dbId) {
        LogUtil.i(TAG, "makeFcmResultPublisher");
        getFcmResult = PublishSubject.create();
        targetDbId = dbId;
    }

    private void makeFcmResultPublisherNull() {
        LogUtil.i(TAG, "makeFcmResultPublisherNull");
        if (getFcmResult != null) {
            // Completes the old subject so any remaining subscriber ends before the reference is
            // dropped.
            getFcmResult.onComplete();
        }
        getFcmResult = null;
        targetDbId = null;
    }

    /**
     * Lets other components see which dbId the running depth 2 wait expects.
     */
    public static String getTargetDbId() {
        return targetDbId;
    }

    /**
     * True when no depth 2 wait is active, so an incoming FCM result has no listener.
     */
    public static boolean isPublisherNull() {
        if (getFcmResult == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when geo-push initialization succeeds and the user has agreed to VisitIn. When
     * initialization fails and MCS is not opened, geo-push is deregistered as a side effect.
     */
    public boolean isApproved(int serviceStartType) {
        boolean checkResult = false;
        boolean result = GeoPushInitUtil.getInstance().initializeGeoPush(serviceStartType);
        if (result && GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            checkResult = true;
        }
        LogUtil.i(TAG, "isApproved : gpCheckResult=" + result + ", result=" + checkResult);

        if (!result && !GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.i(TAG, "isApproved : MCS is closed for this country unexpectedly");
            GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
        }
        return checkResult;
    }


    /**
     * Reports a check-in result only when a marketing page is waiting for it, both stored POI dbId
     * and branch ID are non-empty, and both equal the given dbId and branchID. In every other case
     * nothing is delivered.
     */
    public void handleIpsSelfCheckInResult(String checkInType, String branchID, String dbId) {
        boolean isIpsCheckInPublisherNull = WebApiProvider.isIpsCheckInPublisherNull();
        LogUtil.i(TAG, "handleIpsSelfCheckInResult : "
                + (isIpsCheckInPublisherNull ? "isIpsCheckInPublisherNull is true. it doesn't wait"
                : "Marketing page waits IPS check in results"));

        if (isIpsCheckInPublisherNull) {
            return;
        }

        if (TextUtils.isEmpty(PoiPrefs.getInstance().getPOIDbID()) ||
                TextUtils.isEmpty(PoiPrefs.getInstance().getPOIBranchID())) {
            LogUtil.w(TAG, "handleIpsSelfCheckInResult : There are empty fields. " +
                    TextUtils.isEmpty(PoiPrefs.getInstance().getPOIDbID()) + ", " +
                    TextUtils.isEmpty(PoiPrefs.getInstance().getPOIBranchID()) + ", " +
                    TextUtils.isEmpty(PoiPrefs.getInstance().getPOILocationID()));
            return;
        }

        if (PoiPrefs.getInstance().getPOIDbID().equals(dbId) &&
                PoiPrefs.getInstance().getPOIBranchID().equals(branchID)) {
            LogUtil.i(TAG, "handleIpsSelfCheckInResult : (" + checkInType + ") Target waiting POI equals current depth 2 POI!!");
            WebApiProvider.deliverIpsSelfCheckInResult(true);
        }
    }

    /****************************************************************************************************************
     * Lbs Count updating
     ****************************************************************************************************************/

    private void incrementLbsCount(String branchId, String locationId, String dbId) {
        // Increments go through the shared updateLbsCount so all three key levels change together.
        updateLbsCount(branchId, locationId, dbId, true);
    }

    private void decrementLbsCount(String branchId, String locationId, String dbId) {
        updateLbsCount(branchId, locationId, dbId, false);
    }

    /**
     * The counts map is read whole, changed at three key levels and written back whole. For dbId
     * "P", branch "B" and location "L", the keys are "P", "PB" and "PBL".
     */
    private void updateLbsCount(String branchId, String locationId, String dbId, boolean isIncrease) {
        HashMap<String, Integer> defaultCNTID = PoiPrefs.getInstance().getLbsIDCount();
        updateLbsHashMap(defaultCNTID, dbId, "promotion", isIncrease);
        updateLbsHashMap(defaultCNTID, dbId + branchId, "branchKey", isIncrease);
        updateLbsHashMap(defaultCNTID, dbId + branchId + locationId, "locationKey", isIncrease);
        PoiPrefs.getInstance().setLbsIDCount(defaultCNTID);
    }

    /**
     * An existing key moves by one, and a stored null is treated as 0; for example, a count of 2
     * becomes 3 on increment or 1 on decrement. A key not yet in the map starts at 1.
     */
    private void updateLbsHashMap(HashMap<String, Integer> mapCNTID, String id,
                                  String description, boolean doIncrease) {
        int count;

        if (mapCNTID.containsKey(id)) {
            Integer valueInt = mapCNTID.get(id);
            if (valueInt == null) {
                LogUtil.w(TAG, "updateLbsHashMap : valueInt from " + id + " is null, so set 0");
                valueInt = 0;
            }
            count = doIncrease ? valueInt + 1 : valueInt - 1;
        } else {
            count = 1;
            LogUtil.i(TAG, "updateLbsHashMap : init count");
        }

        LogUtil.i(TAG, "updateLbsHashMap : desc=" + description + ", id=" + id + ", count=" + count);
        mapCNTID.put(id, count);
    }

    /**
     * Long.parseLong throws NumberFormatException on a null or non-numeric date, which then leaves
     * this method before anything is stored. The promotion key gets expireDate, while the branch
     * and location keys both get bExpireDate.
     */
    private void updateLbsExpireDateCount(String branchId, String locationId, String expireDate, String bExpireDate, String dbId) {

        long expireDateNum = Long.parseLong(expireDate);
        long bExpireDateNum = Long.parseLong(bExpireDate);

        HashMap<String, Long> mapExpireDate = PoiPrefs.getInstance().getLbsCntExpireDate();
        updateExpireHashMap(mapExpireDate, dbId, expireDateNum, "expireDate");
        updateExpireHashMap(mapExpireDate, dbId + branchId, bExpireDateNum, "bExpireDate");
        updateExpireHashMap(mapExpireDate, dbId + branchId + locationId, bExpireDateNum, "lExpireDate");
        PoiPrefs.getInstance().setLbsCntExpireDate(mapExpireDate);
    }

    private void updateExpireHashMap(HashMap<String, Long> mapExpireDate,
                                     String id, long dateNum, String description) {
        // The map is written only when the value changes or the key is new; a stored null is
        // treated as 0 for the comparison.
        if (mapExpireDate.containsKey(id)) {
            Long tmpNum = mapExpireDate.get(id);
            tmpNum = tmpNum != null ? tmpNum : 0;
            if (tmpNum != dateNum) {
                LogUtil.i(TAG, "updateExpireHashMap : update " + description);
                mapExpireDate.put(id, dateNum);
            }
        } else {
            LogUtil.i(TAG, "updateExpireHashMap : create " + description);
            mapExpireDate.put(id, dateNum);
        }
    }

    /****************************************************************************************************************
     * GEO_PUSH_REQUEST
     ****************************************************************************************************************/

    private void logAndDecrementLbsCount(Branch branch) {
        // Reverses one branch's earlier increment, using the same dbId key derivation as
        // incrementLbsCountByClientPolicy.
        LogUtil.d(TAG, "decrementLbsCountByClientPolicy promotionId=" + branch.getPromotionId() + " branchId=" + branch.getBranchId() + " locationId=" + branch.getLocationId());
        String dbId = SaTokenUtil.getDbId(branch.getPromotionId());
        decrementLbsCount(branch.getBranchId(), branch.getLocationId(), dbId);
    }

    /**
     * Called after every completed request, so each branch added through
     * addBranchesWithClientPolicy gets its three counts lowered by one again.
     */
    private void decrementLbsCountByClientPolicy(@NonNull ArrayList<Branch> geoPushBranchInfoList) {
        geoPushBranchInfoList.forEach(
                branch -> logAndDecrementLbsCount(branch)
        );
    }

    /**
     * If the promotion has no expiry entry yet, it creates expiry dates one second ahead for all
     * three keys and then increments; otherwise it only increments, keeping the server dates.
     */
    private void incrementLbsCountByClientPolicy(String promotionId, String branchId, String locationId) {
        LogUtil.d(TAG, "incrementLbsCountByClientPolicy promotionId=" + promotionId + " branchId=" + branchId + " locationId=" + locationId);
        String dbId = SaTokenUtil.getDbId(promotionId);

        HashMap<String, Long> lbsCntExpireDate = PoiPrefs.getInstance().getLbsCntExpireDate();
        if (!lbsCntExpireDate.containsKey(dbId)) {
            String expireDate = String.valueOf(System.currentTimeMillis() +
                    LBS_COUNT_EXPIRED_TIME_IN_MILLIS_BY_CLIENT_POLICY);
            String bExpireDate = expireDate;
            setCountPreference(promotionId, branchId, locationId, expireDate, bExpireDate);
        } else {
            incrementLbsCount(branchId, locationId, dbId);
        }
    }

    /**
     * Adding a branch and raising its counts happen together, so each list entry has a matching
     * increment for doGeoPushRequest to undo.
     */
    private void addBranchesWithClientPolicy(String promotionId, String branchId, String locationId,
                                             @NonNull ArrayList<Branch> geoPushBranchInfoList, Branch branch) {
        geoPushBranchInfoList.add(branch);
        incrementLbsCountByClientPolicy(promotionId, branchId, locationId);
    }

    public void addBranchForGeoPushRequest(String consolidatedTetraceId,
                                           String locationId,
                                           String promotionId,
                                           String branchId,
                                           int depth,
                                           String dbId,
                                           @NonNull ArrayList<Branch> geoPushBranchLists) {
        // The Branch carries the current counts for the promotion key, the location key
        // (dbId+branchId+locationId) and the branch key (dbId+branchId), in that order.
        Branch branch = new Branch(
                branchId,
                promotionId,
                locationId,
                depth,
                PoiPrefs.getInstance().getIdCount(dbId),
                PoiPrefs.getInstance().getIdCount(dbId + branchId + locationId),
                PoiPrefs.getInstance().getIdCount(dbId + branchId));
        LogUtil.i(TAG, consolidatedTetraceId + "_addBranchForGeoPushRequest : dbId=" + dbId + ", branch to add=" + branch);

        // Depth 1 branches are always added. Depth 2 branches are added only when the promotion is
        // in the DB and unexpired, no coupon reminder is possible, and the promotion was clicked.
        // Other depths are ignored.
        if (depth == 1) {
            addBranchesWithClientPolicy(promotionId, branchId, locationId, geoPushBranchLists, branch);
        } else if (depth == 2) {
            if (PromotionDbUtil.isExistInPromotionDbWithExpirationCheck(dbId) == false) {
                LogUtil.w(TAG, "Promotion DB of this promotion does not exist");
                return;
            }
            if (!PromotionDbUtil.isCouponReminderPossible(dbId)) {
                LogUtil.i(TAG, "coupon reminder is not possible");
                if (PromotionDbUtil.isPromotionClicked(dbId)) {
                    addBranchesWithClientPolicy(promotionId, branchId, locationId, geoPushBranchLists, branch);
                }
            } else {
                LogUtil.d(TAG, "coupon reminder possible (maybe reminder or FCM notification exist)");
            }
        }
    }

    /**
     * Sends the collected branches with the last known location and handles the reply. It returns
     * false only when the JWT is expired and sign-in fails; any reply, success or error, leads to
     * true. IOException from the call or from reading the error body is passed to the caller.
     */
    public boolean doGeoPushRequest(String consolidatedTetraceId, @NonNull Intent intent,
                                    @NonNull ArrayList<Branch> geoPushBranchInfoList,
                                    @NonNull ArrayList<String> depth1Promotions) throws IOException {
        if (mcsServerAPIs.isJwtExpired()) {
            boolean isMcsSignedIn = GeoPushInitUtil.getInstance().mcsSignIn();
            if (!isMcsSignedIn) {
                LogUtil.w(TAG, "doGeoPushRequest : could not get valid token, so cannot perform next job");
                return false;
            }
        }

        GeoPushReqModel reqModel = new GeoPushReqModel(
                "geopush.now.here",
                String.valueOf(LastKnownLocationPrefs.getInstance().getLatitude()),
                String.valueOf(LastKnownLocationPrefs.getInstance().getLongitude()),
                geoPushBranchInfoList);

        Response<GeoPushRespModel> response = mcsServerAPIs.getLocationPushInfo(reqModel);

        LogUtil.i(TAG, consolidatedTetraceId + "doGeoPushRequest : response code=" + response.code()
                + ", branches=" + geoPushBranchInfoList);

        if (response.code() == 200) {
            GeoPushRespModel respModel = response.body();
            if (respModel == null) {
                LogUtil.w(TAG, "doGeoPushRequest : response body is null");
            } else {
                LogUtil.i(TAG, "doGeoPushRequest : response string=" + respModel.getRespString());

                if (respModel.getResultCode().equals("0")) {
                    // Only a "0" result code clears the stored failure number; an error response
                    // leaves it unchanged.
                    if (ServerComFailurePrefs.getInstance().getMcsServFailureNumber() != 0) {
                        LogUtil.i(TAG, "doGeoPushRequest : reset failure number to 0");
                        ServerComFailurePrefs.getInstance().setMcsServFailureNumber(0);
                    }

                    // depth1Promotions is passed along so depth 1 promotions without a push
                    // message can get coupon reminders.
                    if (!respModel.getResultList().isEmpty()) {
                        handleGeoPushRespResultList(respModel.getResultList(), depth1Promotions);
                    } else {
                        LogUtil.w(TAG, "doGeoPushRequest : no result list of geoPushRes");
                    }
                } else {
                    LogUtil.e(TAG, "doGeoPushRequest : 200 OK but undefined resultCode: " + respModel.getResultCode());
                }
            }
        } else {
            ResponseBody responseBody = response.errorBody();
            if (responseBody == null) {
                LogUtil.w(TAG, "doGeoPushRequest : response errorBody is null");
            } else {
                String errorBody = responseBody.string();
                LogUtil.w(TAG, consolidatedTetraceId + "doGeoPushRequest : response errorBody=" + errorBody +
                        ", failure number=" + ServerComFailurePrefs.getInstance().getMcsServFailureNumber());
                // The original intent is passed on so some error codes can enqueue the same work
                // again.
                errorHandling(errorBody, intent);
            }
        }

        // Lowers the counts raised while the branches were added.
        decrementLbsCountByClientPolicy(geoPushBranchInfoList);
        return true;
    }

    /**
     * The two listed result codes lead to an SA info update and, if it succeeds, the work is
     * enqueued again under job id 572. Other codes are only logged. Bodies that are not JSON, or
     * that lack "resultCode" or "resultMessage", are caught and logged.
     */
    private void errorHandling(@NonNull String errorBody, @NonNull Intent intent) {
        try {
            JSONObject jsonObject = new JSONObject(errorBody);
            String resultCode = jsonObject.getString("resultCode");
            if (resultCode.equals("CSIF1N1017") || resultCode.equals("CMN2N2001")) {
                LogUtil.i(TAG, "errorHandling : Try to update SA info and re-enqueue the same work");
                if (GeoPushInitUtil.getInstance().updateSaInfo(true)) {
                    enqueueWork(this, IpsEventHandlerJobIntentService.class, 572, intent);
                }
            } else {
                String resultMessage = jsonObject.getString("resultMessage");
                LogUtil.w(TAG, "errorHandling : resultCode=" + resultCode + ", resultMessage=" + resultMessage);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "errorHandling : HTTP success but error occurs or JSON error. err=" + e);
        }
    }

    /****************************************************************************************************************
     * Service Client Life Cycle
     ****************************************************************************************************************/

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
        // Both dependencies are fetched here because every handling path below assumes they are
        // non-null.
        mcsServerAPIs = McsServerAPIsImpl.getInstance();
        promotionDbInfoDao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Stored before dispatch so a later coupon-request callback can enqueue the same intent
        // again.
        mIntent = intent;
        String ipsEventType = intent.getStringExtra("ipsEventType");
        LogUtil.i(TAG, "onHandleWork : ipsEventType=" + ipsEventType);
        // Work without an event type is dropped.
        if (ipsEventType == null) {
            return;
        }

        switch (ipsEventType) {
            case "GEOFENCE_DB_RESET":
                new IpsEventHandlerDbReset().handleGeofenceDbReset(this);
                break;
            case "GEOFENCES_WITH_STATUS":
                // The handler is constructed with this service and the intent; the constructor
                // call itself is the whole action here.
                new IpsEventHandlerGeofenceWithStatus(this, intent);
                break;
            case "GEOFENCE_REQUEST":
                LogUtil.w(TAG, "onHandleWork : shouldn't be here. ipsEventType is GEOFENCE_REQUEST");
                break;
            case "GEOFENCE_EVENT_DETECTION":
                new IpsEventHandlerDetectionSuccess(this, intent);
                break;
            default:
                LogUtil.w(TAG, "onHandleWork : check ipsEventType=" + ipsEventType);
                break;
        }
    }

    /**
     * The argument is passed as-is to the waiting handleDepth2GeoPushResponse, which compares it
     * with the dbId. The static field is copied to a local first so a concurrent
     * makeFcmResultPublisherNull cannot turn it null between the check and onNext. Results that
     * arrive while no wait is active are dropped.
     */
    public static void deliverFcmResult(String promotionId) {
        LogUtil.i(TAG, "deliverFcmResult : dbId=" + promotionId);
        PublishSubject<String> fcmResult = getFcmResult;
        if (fcmResult != null) {
            fcmResult.onNext(promotionId);
        }
    }
}
