/*
 * Handles a geofence database reset event. It schedules the first-call and first-registration date
 * update services, cancels all geo-push notifications, resets the POI counters and expiry date,
 * purges expired promotions and their related state, and finally refreshes the MCC/MNC.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import android.content.Context;
import android.text.TextUtils;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.EventLoggingPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.task.util.FirstCallDateUpdateService;
import com.samsung.android.ipsgeofence.geopush.task.util.FirstRegistrationDateUpdateService;

import java.util.ArrayList;
import java.util.List;

class IpsEventHandlerDbReset {
    private static final String TAG = "[IPSA] IpsEventHandlerForDbReset";

    public IpsEventHandlerDbReset() {}

    /**
     * Each promotion whose expiry time is now or earlier is collected by its guIdPromotionId. It
     * also has its Rewards notification cancelled when it has a coupon ID, and its event-logging
     * prefs cleared. All collected IDs are then deleted in a single call.
     */
    private void checkExpiredPromotions() {
        try {
            PromotionDbInfoDao promotionDbInfoDao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
            List<PromotionDbInfo> all = promotionDbInfoDao.getAll();
            LogUtil.i(TAG, "checkExpiredPromotions : promotionDb size (before) : " + all.size());
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < all.size(); i++) {
                if (System.currentTimeMillis() >= all.get(i).promotionExpTime) {
                    arrayList.add(all.get(i).guIdPromotionId);
                    if (!TextUtils.isEmpty(all.get(i).couponId)) {
                        NotificationUtilKt.cancelNotification("Rewards", all.get(i).couponId);
                    }
                    cleanUpEventLoggingPrefs(all.get(i).guIdPromotionId);
                }
            }
            promotionDbInfoDao.deletePromotionInfosByDbIdList(arrayList);
            LogUtil.i(TAG, "checkExpiredPromotions : dbIdsToRemove=" + arrayList + ", promotionDb size (after)=" + promotionDbInfoDao.getCountPromotions());
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void cleanUpEventLoggingPrefs(String str) {
        // For a combined ID such as g1,p7, only the second comma-separated part, p7, is used as
        // the prefs key.
        if (str.contains(",")) {
            str = str.split(",")[1];
        }
        if (str != null) {
            EventLoggingPrefs.getInstance().removeAll(str);
        }
    }

    public void handleGeofenceDbReset(Context context) {
        LogUtil.i(TAG, "handleGeofenceDbReset : [STEP 2] Event type: GEOFENCE_DB_RESET and cancel all notifications -> count expiration check and delete branch DB");
        FirstCallDateUpdateService.schedule(context);
        FirstRegistrationDateUpdateService.schedule(context);
        NotificationUtilKt.cancelAllGeoPushNotification();
        PoiPrefs.getInstance().resetCntAndExpDate();
        checkExpiredPromotions();
        NetworkUtil.updateMccMnc();
    }
}
