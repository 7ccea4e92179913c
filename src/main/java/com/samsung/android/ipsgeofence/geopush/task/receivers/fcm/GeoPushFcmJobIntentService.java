/*
 * Turns an incoming push payload into promotion DB updates, results for a waiting event handler,
 * and depth-2 notifications. onHandleWork requires the "appData" extra and routes test messages to
 * a prefixed notification. Otherwise it parses the payload, strips the launch prefix from the link
 * and branches on whether the link is a coupon detail page. The coupon path acts differently
 * depending on whether IpsEventHandlerJobIntentService has a publisher waiting. With one, it
 * matches that service's target DB id, records the coupon in prefs and DB, and delivers the DB id.
 * Without one, it shows the coupon only if the device-side winning condition already holds. The
 * other path takes the promotion id from the URL path, marks the promotion issued, delivers
 * "OTHERS" or "ERROR" and shows a notification.
 */
package com.samsung.android.ipsgeofence.geopush.task.receivers.fcm;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.notification.LbsNotification;
import com.samsung.android.ipsgeofence.geopush.service.IpsEventHandlerJobIntentService;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoPushFcmJobIntentService extends SafeJobIntentService {
    private static final String TAG = "[IPSA] GeoPushFcmJobIntentService";

    private static final String PREFIX_TEST = "[TEST] ";
    private static final String MCS_TEST_NOTIFICATION = "GPP Notification";

    /**
     * Needs a "data" object holding title, description, link and ptType; any missing key or bad
     * JSON ends in null. The link is URL-decoded as UTF-8, and image URLs are filled only for
     * ptType PUSH_TI when present, otherwise they stay null.
     */
    @Nullable
    private GeoPushFcmJobIntentService.McsFcmData getMcsFcmData(@NonNull String fcmData) {
        GeoPushFcmJobIntentService.McsFcmData mcsFcmData = new GeoPushFcmJobIntentService.McsFcmData();
        try {
            JSONObject jsObject = new JSONObject(fcmData);
            JSONObject jsObjectData = jsObject.getJSONObject("data");
            mcsFcmData.title = jsObjectData.getString("title");
            mcsFcmData.description = jsObjectData.getString("description");
            mcsFcmData.linkUri = URLDecoder.decode(jsObjectData.getString("link"), String.valueOf(StandardCharsets.UTF_8));
            mcsFcmData.ptType = jsObjectData.getString("ptType");
            mcsFcmData.imgUrl = null;
            mcsFcmData.subImgUrl = null;
            if ("PUSH_TI".equals(mcsFcmData.ptType)) {
                if (jsObjectData.has("mainImageUrl")) {
                    mcsFcmData.imgUrl = jsObjectData.getString("mainImageUrl");
                }
                if (jsObjectData.has("subImageUrl")) {
                    mcsFcmData.subImgUrl = jsObjectData.getString("subImageUrl");
                }
            }
            return mcsFcmData;
        } catch (Exception e) {
            LogUtil.w(TAG, "getMcsFcmData : e=" + e);
            return null;
        }
    }

    @NonNull
    private String getTestNotificationTitle(McsFcmData mcsFcmData) {
        return PREFIX_TEST + mcsFcmData.title;
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Even test messages need appData, because showTestNotification builds its notification
        // from that same payload.
        String receivedData = intent.getStringExtra("appData");
        if (receivedData == null) {
            LogUtil.w(TAG, "onHandleWork : receivedData is null");
            return;
        }

        // The test check runs before normal parsing, so a test payload never touches the promotion
        // DB or the waiting publisher.
        if (isMCSTestNotification(intent)) {
            showTestNotification(intent);
            return;
        }

        McsFcmData mcsFcmData = getMcsFcmData(receivedData);
        if (mcsFcmData == null) {
            LogUtil.w(TAG, "onHandleWork : mcsFcmData is null");
            return;
        }

        LogUtil.dv(TAG, "onHandleWork : ptType=" + mcsFcmData.ptType,
                "Original Url: " + mcsFcmData.linkUri);
        mcsFcmData.linkUri = mcsFcmData.linkUri.replaceAll("(?i)geopush://launch\\?action=each_event&url=", "");

        // A substring match anywhere in the link, query included, selects the coupon path.
        if (mcsFcmData.linkUri.contains("coupondetail.html")) {
            handleCouponItemType(mcsFcmData);
        } else {
            handleOtherRewardItemTypes(mcsFcmData);
        }
    }

    /**
     * A test message has a "message" extra that is JSON whose "message" field equals
     * MCS_TEST_NOTIFICATION. Malformed JSON or a missing field is caught and counts as not a test.
     */
    private boolean isMCSTestNotification(@NonNull Intent intent) {
        String message = intent.getStringExtra("message");
        if (message == null) {
            return false;
        }

        try {
            JSONObject jsObject = new JSONObject(message);
            if (MCS_TEST_NOTIFICATION.equals(jsObject.getString("message"))) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showTestNotification(@NonNull Intent intent) {
        String receivedAppData = intent.getStringExtra("appData");
        if (receivedAppData == null) {
            return;
        }

        McsFcmData mcsFcmData = getMcsFcmData(receivedAppData);
        if (mcsFcmData == null)  {
            return;
        }

        LogUtil.i(TAG, "showTestNotification");
        // The test notification carries no link and uses type 1, unlike the type 2 used for real
        // promotions.
        new LbsNotification().showLbsNotification(this, 1, "", "",
                getTestNotificationTitle(mcsFcmData), mcsFcmData.description, mcsFcmData.imgUrl, mcsFcmData.subImgUrl,
                "", null, mcsFcmData.ptType);
    }

    private void handleCouponItemType(@NonNull McsFcmData mcsFcmData) {
        // The stored link is the fully decoded string with domainName appended. The query
        // parameters below are read from builtUri, which decodes each value itself.
        Uri builtUri = Uri.parse(mcsFcmData.linkUri).buildUpon().appendQueryParameter("domainName", "geopush.now.here").build();
        mcsFcmData.linkUri = Uri.decode(builtUri.toString());
        LogUtil.v(TAG, "handleCouponItemType : depth 2 built Url=" + mcsFcmData.linkUri);

        String promotionId = builtUri.getQueryParameter("promotionId");
        String promoId = builtUri.getQueryParameter("itemId");
        String promotionDbId = SaTokenUtil.getDbId(promotionId);
        LogUtil.i(TAG, "handleCouponItemType : promotionId=" + promotionId + ", " + "itemId=" + promoId);

        // A non-null publisher means an event is waiting for this push, so the push is matched
        // against it. With no publisher, the push may be a late one.
        if (!IpsEventHandlerJobIntentService.isPublisherNull()) {
            // All three must hold: a target id exists, it equals this promotion's DB id, and the
            // promotion is in the DB and passes the expiration check.
            if (IpsEventHandlerJobIntentService.getTargetDbId() != null
                    && IpsEventHandlerJobIntentService.getTargetDbId().equals(promotionDbId)
                    && PromotionDbUtil.isExistInPromotionDbWithExpirationCheck(promotionDbId)) {
                // coupon ID(promotion ID) mapping
                HashMap<String, String> couponIdMap = PoiPrefs.getInstance().getStorePois();
                // The map goes from promotionId to itemId, and put replaces any earlier item for
                // the same promotion. If the prefs return null, the mapping step is skipped but
                // the DB update still runs.
                if (couponIdMap != null) {
                    if (couponIdMap.containsKey(promotionId)) {
                        LogUtil.i(TAG, "handleCouponItemType : update mapping between promotion ID and item ID: " + promotionId + " from " + couponIdMap.get(promotionId) + " to " + promoId);
                    } else {
                        LogUtil.i(TAG, "handleCouponItemType : add mapping between promotion ID and item ID: " + promotionId + " with " + promoId);
                    }
                    couponIdMap.put(promotionId, promoId);
                    PoiPrefs.getInstance().setStorePois(couponIdMap);
                }

                // A DB failure returns before deliverFcmResult, so the waiting publisher gets no
                // result from this push.
                try {
                    PromotionDbInfoDao dao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
                    PromotionDbInfo promotionInfo = dao.getPromotionInfoByDbId(promotionDbId);

                    if (promotionInfo != null) {
                        LogUtil.i(TAG, "handleCouponItemType : update promotion DB with received coupon ID(" + promoId + ")"
                                + ". Current(saved) couponId=" + promotionInfo.couponId + ", so this is "
                                + (TextUtils.isEmpty(promotionInfo.couponId) ? "first" : "not first") + " coupon of this promotion");

                        promotionInfo.couponId = promoId;
                        promotionInfo.couponTitle = mcsFcmData.title;
                        dao.updatePromotionInfo(promotionInfo);

                        LogUtil.i(TAG, "handleCouponItemType : " + promotionInfo + ", reminder="
                                + GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled());
                    }
                } catch (Throwable e) {
                    LogUtil.w(TAG, "handleCouponItemType : db exception. t=" + e);
                    return;
                }

                IpsEventHandlerJobIntentService.deliverFcmResult(promotionDbId);

                // The coupon is recorded and the result delivered either way; only the
                // notification depends on the depth-2 check.
                if (IpsUtilityFunction.isInsideDepth2OfPromotion(promotionId)) {
                    new LbsNotification().showLbsNotification(this, 2, promoId, "",
                            mcsFcmData.title, mcsFcmData.description, mcsFcmData.imgUrl, null, mcsFcmData.linkUri, null,
                            mcsFcmData.ptType);
                }
            } else {
                LogUtil.w(TAG, "handleCouponItemType : no promotion DB entry or event waiting with this FCM with promotion ID " + promotionDbId);
            }
        } else {
            // With no publisher waiting, a DB read error drops the push.
            PromotionDbInfoDao dao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
            PromotionDbInfo promotionInfo;

            try {
                promotionInfo = dao.getPromotionInfoByDbId(promotionDbId);
            } catch (Throwable e) {
                LogUtil.w(TAG, "handleCouponItemType : db exception. t=" + e);
                return;
            }

            // Only a promotion already meeting the winning condition on the device is marked
            // issued and shown. A missing promotion or an unmet condition is treated as a delayed
            // push and ignored.
            if (promotionInfo != null && PromotionDbUtil.isWinningConditionSatisfied(promotionInfo)) {
                LogUtil.i(TAG, "handleCouponItemType : device side winning condition is satisfied -> maybe from self-check in");
                updateFlagsAndUpdatePromotionDb(dao, promotionInfo);

                if (IpsUtilityFunction.isInsideDepth2OfPromotion(promotionId)) {
                    new LbsNotification().showLbsNotification(this, 2, promoId,
                            "", mcsFcmData.title, mcsFcmData.description, mcsFcmData.imgUrl, null,
                            mcsFcmData.linkUri, null, mcsFcmData.ptType);
                }
            } else {
                LogUtil.d(TAG, "handleCouponItemType : Just delayed FCM push -> do not show FCM push");
            }
        }
    }

    private void handleOtherRewardItemTypes(@NonNull McsFcmData mcsFcmData) {
        LogUtil.i(TAG, "handleOtherRewardItemTypes : It is not coupon type. So it displays cancelable depth2 notification.");
        String promotionId = null;

        // promotion id is the path segment right before index.html
        String[] url = mcsFcmData.linkUri.replace("https://", "").split("/");
        for (int i = 0; i < url.length; ++i) {
            if (url[i].contains("index.html") && i > 1) {
                promotionId = url[i - 1];
                break;
            }
        }

        if (promotionId == null) {
            LogUtil.w(TAG, "handleOtherRewardItemTypes : should not be here. uri must have promotion id. linkUrl=" + mcsFcmData.linkUri);
            return;
        }

        String promotionDbId = SaTokenUtil.getDbId(promotionId);
        LogUtil.i(TAG, "handleOtherRewardItemTypes : parsedPromotionId=" + promotionId
                + ", dbId=" + promotionDbId);

        PromotionDbInfoDao dao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
        PromotionDbInfo promotionInfo = null;
        try {
            promotionInfo = dao.getPromotionInfoByDbId(promotionDbId);
        } catch (Throwable e) {
            LogUtil.w(TAG, "handleOtherRewardItemTypes : db error. t=" + e);
            return;
        }

        // An unknown promotion sends "ERROR" to a waiting publisher and shows nothing.
        if (promotionInfo == null) {
            LogUtil.w(TAG, "handleOtherRewardItemTypes : promotionDbInfo is null");
            if (!IpsEventHandlerJobIntentService.isPublisherNull()) {
                IpsEventHandlerJobIntentService.deliverFcmResult("ERROR");
            }
            return;
        }

        // Unlike the coupon path, this notification is shown without a depth-2 check once the
        // flags are updated.
        updateFlagsAndUpdatePromotionDb(dao, promotionInfo);

        if (!IpsEventHandlerJobIntentService.isPublisherNull()) {
            IpsEventHandlerJobIntentService.deliverFcmResult("OTHERS");
        }

        new LbsNotification().showLbsNotification(this, 2,
                "OTHERS", "", mcsFcmData.title, mcsFcmData.description, mcsFcmData.imgUrl, null,
                mcsFcmData.linkUri, null, mcsFcmData.ptType);
    }

    /**
     * Marks the coupon as checked and issued and resets the impression, click and action log flags
     * to false. A failed DB write is only logged, and callers still go on to show the
     * notification.
     */
    private void updateFlagsAndUpdatePromotionDb(@NonNull PromotionDbInfoDao dao, @NonNull PromotionDbInfo promotionInfo) {
        String message = "updateFlagsAndUpdatePromotionDb : before update=" + promotionInfo;
        LogUtil.i(TAG, message);

        promotionInfo.isCouponIssueChecked = true;
        promotionInfo.isCouponIssued = true;
        promotionInfo.impressionLog = false;
        promotionInfo.clickLog = false;
        promotionInfo.actionLog = false;

        try {
            dao.updatePromotionInfo(promotionInfo);
        } catch (Throwable th) {
            LogUtil.w(TAG, "updateFlagsAndUpdatePromotionDb : db exception. t=" + th);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");
    }

    /**
     * Filled only by getMcsFcmData. linkUri is rewritten in place as the link is processed, and
     * the two image URLs stay null unless ptType is PUSH_TI.
     */
    public static class McsFcmData {
        String ptType;
        String title;
        String description;
        String linkUri;
        String imgUrl;
        String subImgUrl;
    }
}
