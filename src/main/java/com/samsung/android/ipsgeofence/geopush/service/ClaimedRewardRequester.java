/*
 * Queries the MCS server for the rewards claimed under one promotion and folds the answer into a
 * PromotionDbInfo, an optional coupon-extra-info buffer and the store POI preferences.
 * doClaimedRewardRequest is the entry point: it refreshes the sign-in token when it has expired,
 * sends the request, and routes HTTP 200 to the success handler and any other code to the error
 * handler. The success path picks the promotion's branch rewards. It then either matches an
 * already known coupon ID or looks up an issued coupon by branch ID, and copies that coupon's
 * fields into the PromotionDbInfo. The PromotionDbInfo is changed in place and is not saved here.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector.TaskDispatchConsumer;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.BranchReward;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewardRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewards;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.ServerComFailurePrefs;

import io.reactivex.functions.Action;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Triple;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class ClaimedRewardRequester {
    private static final String TAG = "[IPSA] ClaimedRewardRequester";
    private final McsServerAPIsImpl mcsServerAPIs = McsServerAPIsImpl.getInstance();

    // The public static helpers below are used as stream callbacks by the predicate and consumer classes.
    public static boolean isIssuedCouponWithId(String str, BranchReward branchReward) {
        // True only for an issued COUPON whose item detail ID equals str; a null issued flag
        // counts as not issued because Boolean.TRUE.equals is used.
        return Boolean.TRUE.equals(branchReward.getIssued()) && "COUPON".equals(branchReward.getItemType()) && str.equals(branchReward.getItemDetailId());
    }

    /**
     * Stores the reward under the key str, so a later reward with the same key replaces an earlier
     * one; non-coupon items are logged and dropped, and coupons with a null or empty item detail
     * ID are dropped silently.
     */
    public static void putIssuedCoupon(HashMap hashMap, String str, BranchReward branchReward) {
        if (!"COUPON".equals(branchReward.getItemType())) {
            LogUtil.w(TAG, "findIssuedCouponFromBranchRewardsUsingBranchId : Not supported item. Currently, only coupon type is supported for reward item. received=" + branchReward);
        } else if (!TextUtils.isEmpty(branchReward.getItemDetailId())) {
            hashMap.put(str, branchReward);
        }
    }

    /**
     * Used coupons are never buffered; instead, their Rewards notification, keyed by item detail
     * ID, is cancelled. Otherwise a Triple of serial, expiry time in epoch milliseconds and
     * aggregator is appended, and because getExpiryDate() is dereferenced directly, an unused
     * reward needs an expiry date.
     */
    public static void addCouponExtraInfo(List list, BranchReward branchReward) {
        if (Boolean.TRUE.equals(branchReward.getUsed())) {
            LogUtil.i(TAG, "saveCouponExtraInfoToBuffer : this coupon has been used, so cancel noti. if exist. branchReward=" + branchReward);
            NotificationUtilKt.cancelNotification("Rewards", branchReward.getItemDetailId());
            return;
        }
        LogUtil.i(TAG, "saveCouponExtraInfoToBuffer : branchReward to save into out buffer=" + branchReward);
        list.add(new Triple(branchReward.getSerial(), Long.valueOf(branchReward.getExpiryDate().getTime()), branchReward.getAggregator()));
    }

    /**
     * Requires a matching item detail ID plus a non-null serial and expiry date, two of the values
     * addCouponExtraInfo reads.
     */
    public static boolean hasCouponExtraInfo(String str, BranchReward branchReward) {
        return str.equals(branchReward.getItemDetailId()) && branchReward.getSerial() != null && branchReward.getExpiryDate() != null;
    }

    public static boolean isRewardOfPromotion(String str, ClaimedRewards claimedRewards) {
        return str.equals(claimedRewards.getPromotionId());
    }

    /**
     * Matches on the reward ID rather than the item detail ID, and needs the issued flag plus an
     * expiry strictly after now; with an expiry of 5000 and a now of 5000, the reward is excluded.
     */
    private static boolean isUnexpiredIssuedReward(String str, long now, BranchReward branchReward) {
        return str.equals(branchReward.getId()) && Boolean.TRUE.equals(branchReward.getIssued()) && branchReward.getExpiryDate() != null && now < branchReward.getExpiryDate().getTime();
    }

    /**
     * Maps the promotion key str to the coupon item ID str2, overwriting any earlier mapping, and
     * writes the whole map back; if the prefs return a null map, nothing is stored.
     */
    private void addOrUpdateStorePois(String str, String str2) {
        PoiPrefs instance = PoiPrefs.getInstance();
        HashMap<String, String> storePois = instance.getStorePois();
        if (storePois != null) {
            if (storePois.containsKey(str)) {
                LogUtil.i(TAG, "addOrUpdateStorePois : update mapping between promotion ID and item ID: " + str + " from " + storePois.get(str) + " to " + str2);
            } else {
                LogUtil.i(TAG, "addOrUpdateStorePois : add mapping between promotion ID and item ID: " + str + " with " + str2);
            }
            storePois.put(str, str2);
            instance.setStorePois(storePois);
        }
    }

    // Runs the action only for the two result codes below; other result codes are just logged.
    private void errorHandling(@NonNull String str, @Nullable Action action) {
        if (action == null) {
            return;
        }
        // A body that does not parse as JSON, or lacks a resultCode or resultMessage field, lands
        // in the catch and is only logged; an Exception thrown by the action is caught the same
        // way.
        try {
            JSONObject jSONObject = new JSONObject(str);
            String string = jSONObject.getString("resultCode");
            if (!string.equals("CSIF1N1017") && !string.equals("CMN2N2001")) {
                LogUtil.w(TAG, "errorHandling : resultCode=" + string + ", resultMessage=" + jSONObject.getString("resultMessage"));
            } else {
                action.run();
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "errorHandling : HTTP success but error occurs or JSON error. err=" + e);
        }
    }

    /**
     * Hands each unexpired issued reward whose reward ID equals the branch ID str, together with a
     * map and str, to TaskDispatchConsumer, then reads the map entry under str. When there is no
     * entry, it returns false and leaves promotionDbInfo untouched; otherwise it copies the coupon
     * fields and returns true.
     */
    private boolean findIssuedCouponFromBranchRewardsUsingBranchId(@NonNull List<BranchReward> list, @NonNull String str, @NonNull PromotionDbInfo promotionDbInfo) {
        HashMap hashMap = new HashMap();
        long currentTimeMillis = System.currentTimeMillis();
        list.stream().filter(reward -> isUnexpiredIssuedReward(str, currentTimeMillis, reward)).forEach(new TaskDispatchConsumer(2, hashMap, str));
        LogUtil.i(TAG, "findIssuedCouponFromBranchRewardsUsingBranchId : latestIssuedCoupon=" + hashMap);
        BranchReward branchReward = (BranchReward) hashMap.get(str);
        if (branchReward == null) {
            return false;
        }
        LogUtil.v(TAG, "findIssuedCouponFromBranchRewardsUsingBranchId : ***** add coupon ID " + branchReward.getItemDetailId());
        updatePromotionDbInfoFromBranchReward(promotionDbInfo, branchReward);
        return true;
    }

    /**
     * Returns the stored isCouponIssued flag unchanged when the known coupon ID differs from the
     * stored couponId or when no reward passes the SwitchPredicate filter. For example, a stored
     * couponId of C2 with str C1 keeps the old flag. Only on a match are the coupon fields
     * refreshed and true returned.
     */
    private boolean findMatchedCouponFromBranchRewardsUsingExistingCouponId(@NonNull List<BranchReward> list, @NonNull String str, @NonNull PromotionDbInfo promotionDbInfo) {
        boolean z = promotionDbInfo.isCouponIssued;
        if (!str.equals(promotionDbInfo.couponId)) {
            LogUtil.i(TAG, "findMatchedCouponFromBranchRewardsUsingExistingCouponId : no matched promotion db(" + promotionDbInfo.couponId + ") for couponId(" + str + ")");
            return z;
        }
        BranchReward branchReward = (BranchReward) list.stream().filter(new SwitchPredicate(str, 0)).findFirst().orElse(null);
        if (branchReward == null) {
            return z;
        }
        LogUtil.i(TAG, "findMatchedCouponFromBranchRewardsUsingExistingCouponId : ***** update coupon. " + branchReward);
        updatePromotionDbInfoFromBranchReward(promotionDbInfo, branchReward);
        return true;
    }

    /**
     * errorBody().string() may throw IOException, which propagates to doClaimedRewardRequest and
     * makes it return false.
     */
    private void handleClaimedRewardErrorResponse(String str, @Nullable PromotionDbInfo promotionDbInfo, @NonNull Response<ClaimedRewardRespModel> response, @Nullable Action action) throws IOException {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            LogUtil.w(TAG, "handleClaimedRewardErrorResponse : errorBody() is null");
            return;
        }
        String string = errorBody.string();
        // GPP2N4000 in the error body means the promotion was not found, so the promotion is
        // marked as checked and not issued; any other error body leaves both flags alone, and both
        // cases still go on to errorHandling.
        if (string.contains("GPP2N4000")) {
            LogUtil.w(TAG, "handleClaimedRewardErrorResponse : Promotion not found");
            if (promotionDbInfo != null) {
                if (!promotionDbInfo.isCouponIssueChecked) {
                    com.google.android.datatransport.runtime.LogAndCollectionHelpers.logString("handleClaimedRewardErrorResponse : set isCouponIssueChecked true for ", str, TAG);
                    promotionDbInfo.isCouponIssueChecked = true;
                }
                if (promotionDbInfo.isCouponIssued) {
                    com.google.android.datatransport.runtime.LogAndCollectionHelpers.logString("handleClaimedRewardErrorResponse : set isCouponIssued false for ", str, TAG);
                    promotionDbInfo.isCouponIssued = false;
                }
            }
        }
        LogUtil.w(TAG, "handleClaimedRewardErrorResponse : errorBody=" + string + ", failure number=" + ServerComFailurePrefs.getInstance().getMcsServFailureNumber());
        errorHandling(string, action);
    }

    /**
     * str is the promotion ID sent to the server, str2 the branch ID, str3 the key used in logs
     * and in the store POI map, str4 an already known coupon ID and list the extra-info buffer;
     * extra info is gathered only when both str4 and list are non-null.
     */
    private void handleClaimedRewardSuccessResponse(@NonNull String str, @Nullable String str2, String str3, @Nullable PromotionDbInfo promotionDbInfo, @NonNull Response<ClaimedRewardRespModel> response, @Nullable String str4, @Nullable List<Triple<String, Long, String>> list) {
        boolean z = str4 != null && list != null;
        LogUtil.i(TAG, "handleClaimedRewardSuccessResponse : set isCouponIssueChecked true for " + str3 + ". previous isCouponIssueChecked=" + (promotionDbInfo == null ? "N/A" : Boolean.valueOf(promotionDbInfo.isCouponIssueChecked)) + ", isToGetCouponExtraInfo=" + z + ", branchID=" + str2);
        // isCouponIssueChecked is set before the body is inspected, so a null body or a non-zero
        // resultCode still counts as a completed check.
        if (promotionDbInfo != null) {
            promotionDbInfo.isCouponIssueChecked = true;
        }
        ClaimedRewardRespModel body = response.body();
        if (body == null || !body.getResultCode().equals("0")) {
            LogUtil.w(TAG, "handleClaimedRewardSuccessResponse : " + (body == null ? "body is null" : "undefined resultCode=" + body.getResultCode()));
            return;
        }
        // Only a resultCode of "0" gets this far, and only then is the MCS failure counter
        // cleared.
        if (ServerComFailurePrefs.getInstance().getMcsServFailureNumber() != 0) {
            LogUtil.i(TAG, "handleClaimedRewardSuccessResponse : reset failure number to 0");
            ServerComFailurePrefs.getInstance().setMcsServFailureNumber(0);
        }
        List<ClaimedRewards> rewards = body.getRewards();
        int size = rewards.size();
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(size, "handleClaimedRewardSuccessResponse : claimedRewardsSize=", TAG);
        // An empty rewards list returns before any coupon lookup, which leaves isCouponIssued as
        // it was.
        if (size <= 0) {
            com.google.android.datatransport.runtime.LogAndCollectionHelpers.warnString("handleClaimedRewardSuccessResponse : There is no COUPON of ", str, TAG);
            return;
        }
        // Takes the branches of the first ClaimedRewards that passes the SwitchPredicate filter on
        // the promotion ID, or a new empty list when none pass.
        List list2 = (List) rewards.stream().filter(new SwitchPredicate(str, 1)).map(rewardsOfPromotion -> ((ClaimedRewards) rewardsOfPromotion).getBranches()).findFirst().orElse(new ArrayList());
        LogUtil.i(TAG, "handleClaimedRewardSuccessResponse : branchRewards size=" + list2.size() + ", branchRewards=" + list2);
        if (z) {
            saveCouponExtraInfoToBuffer(str4, list2, list);
        }
        // A known coupon ID takes priority over the branch ID, and the lookup result overwrites
        // isCouponIssued. Only a found coupon updates the store POI map, using the coupon ID just
        // written; with neither ID given, the flags stay untouched.
        if (promotionDbInfo != null && (str2 != null || str4 != null)) {
            boolean findMatchedCouponFromBranchRewardsUsingExistingCouponId = str4 != null ? findMatchedCouponFromBranchRewardsUsingExistingCouponId(list2, str4, promotionDbInfo) : findIssuedCouponFromBranchRewardsUsingBranchId(list2, str2, promotionDbInfo);
            promotionDbInfo.isCouponIssued = findMatchedCouponFromBranchRewardsUsingExistingCouponId;
            if (!findMatchedCouponFromBranchRewardsUsingExistingCouponId) {
                com.google.android.datatransport.runtime.LogAndCollectionHelpers.logString("handleClaimedRewardSuccessResponse : Coupon is not issued of this promotion ", str, TAG);
            } else {
                addOrUpdateStorePois(str3, promotionDbInfo.couponId);
            }
        }
    }

    /**
     * Null reward fields become an empty string or 0L, so these four coupon fields are non-null
     * after this call.
     */
    private void updatePromotionDbInfoFromBranchReward(@NonNull PromotionDbInfo promotionDbInfo, @NonNull BranchReward branchReward) {
        promotionDbInfo.couponId = branchReward.getItemDetailId() == null ? "" : branchReward.getItemDetailId();
        promotionDbInfo.couponTitle = branchReward.getItemTitle() == null ? "" : branchReward.getItemTitle();
        promotionDbInfo.couponSerial = branchReward.getSerial() != null ? branchReward.getSerial() : "";
        promotionDbInfo.couponExpTime = branchReward.getExpiryDate() == null ? 0L : branchReward.getExpiryDate().getTime();
    }

    /**
     * Returns false only when no valid token can be obtained or error handling throws; a handled
     * response returns true, including a non-200 code or a 200 with a bad body. A new sign-in is
     * attempted only when the current JWT has expired.
     */
    public boolean doClaimedRewardRequest(@NonNull String str, @Nullable String str2, @NonNull String str3, @Nullable PromotionDbInfo promotionDbInfo, @Nullable String str4, @Nullable List<Triple<String, Long, String>> list, @Nullable Action action) {
        if (this.mcsServerAPIs.isJwtExpired() && !GeoPushInitUtil.getInstance().mcsSignIn()) {
            LogUtil.w(TAG, "doClaimedRewardRequest : could not get valid token, so cannot perform next job");
            return false;
        }
        Response<ClaimedRewardRespModel> claimedRewards = this.mcsServerAPIs.getClaimedRewards(str);
        LogUtil.i(TAG, "doClaimedRewardRequest : getClaimedRewards Response code=" + claimedRewards.code());
        if (claimedRewards.code() == 200) {
            handleClaimedRewardSuccessResponse(str, str2, str3, promotionDbInfo, claimedRewards, str4, list);
            return true;
        }
        try {
            handleClaimedRewardErrorResponse(str, promotionDbInfo, claimedRewards, action);
            return true;
        } catch (Exception e) {
            LogUtil.w(TAG, "doClaimedRewardRequest : e=" + e);
            return false;
        }
    }

    private void saveCouponExtraInfoToBuffer(@NonNull String str, @NonNull List<BranchReward> list, List<Triple<String, Long, String>> list2) {
        // Appends at most one entry: the first reward that passes the SwitchPredicate filter for
        // the coupon ID is handed to SwitchConsumer together with the buffer.
        list.stream().filter(new SwitchPredicate(str, 2)).findFirst().ifPresent(new SwitchConsumer(list2, 0));
    }
}
