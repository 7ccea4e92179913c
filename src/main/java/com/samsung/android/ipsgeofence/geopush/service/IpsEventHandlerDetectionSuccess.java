/*
 * Handles one detection-success intent entirely inside the constructor. The intent's parallel
 * per-geofence arrays are split by event type into IN and OUT groups and repacked as extras of a
 * second intent, and each IN entry also stores a location-source record keyed by promotion ID plus
 * branch ID. OUT entries are handled first: matching coupon notifications are cancelled, depth-2
 * exits are reported as exit-store and coupon-vanish events, and the stored location sources are
 * then deleted. IN entries go on only if the owning service approves them, feeding branches to its
 * geo-push request and then enter-store reports. Shared preferences link the steps: the geo level
 * and enter-store timestamp written on IN are read back by later reports.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.model.TagObjectClass;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.api.CoreDatabaseModifiers;
import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants;
import com.samsung.android.ipsgeofence.geopush.database.EventLoggingRepository;
import com.samsung.android.ipsgeofence.geopush.database.IEventLoggingRepository;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Branch;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.EventLoggingPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The IpsEventHandlerDetectionSuccess is helper class to IpsEventHandlerJobIntentService
 * that handles detection success events.
 */
class IpsEventHandlerDetectionSuccess {
    private static final String TAG = "[IPSA] IpsEventHandlerDetectionSuccess";

    /**
     * Extra keys whose presence marks each group in the repacked intent; handleDetectionSuccess,
     * both tag handlers and both report methods test them to decide whether a group exists at all.
     */
    private static final String OUT_TAGS = "outTags";
    private static final String IN_TAGS = "inTags";
    /**
     * Owning service; supplies the approval check, geofence geo-push requests, self check-in
     * handling and the base context used for debug toasts.
     */
    private final IpsEventHandlerJobIntentService ipsEventHandlerJobIntentService;
    /**
     * Used for inserting and deleting location sources; lookups in getEventLoggingLocationSource
     * call the repository's getInstance directly instead.
     */
    private final IEventLoggingRepository eventLoggingRepository = EventLoggingRepository.getInstance();

    /**
     * Creating the helper performs the whole handling; the calling thread waits through every
     * blocking location-source lookup made by the reports, up to ten seconds each.
     */
    public IpsEventHandlerDetectionSuccess(@NonNull IpsEventHandlerJobIntentService service, @NonNull Intent intent) {
        this.ipsEventHandlerJobIntentService = service;
        // Must follow the field assignment, since the IN handler and the debug toast read the
        // service.
        handleDetectionSuccess(intent);
    }

    /**
     * Runs the lookup on an io thread and blocks the caller for its result. An error or a wait
     * longer than ten seconds yields the repository's dummy record instead, so the reports still
     * send, carrying the dummy's store ID and distance.
     */
    private EventLoggingLocationSource getEventLoggingLocationSource(String locationSourceId) {
        return EventLoggingRepository.getInstance().getEventLoggingLocationSource(locationSourceId)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(EventLoggingRepository.getDummyEventLoggingLocationSource())
                .blockingGet();
    }

    /**
     * Derives a store ID by splitting the geofence ID on underscores. With more than two parts the
     * next-to-last part is used, so 7_8_9 gives 8; with one or two parts the first is used, so an
     * ID with no underscore comes back whole. An empty ID gives Unknown; a null ID is not
     * accepted.
     */
    private String getStoreIdFrom(String geofenceId) {
        if (geofenceId.isEmpty()) {
            return "Unknown";
        }
        String storeId;
        List<String> geofenceIdSplitList = Arrays.asList(geofenceId.split("_"));
        if (geofenceIdSplitList.size() > 2) {
            // e.g. 101112_4_1234_67890_1_store -> 뒤에서 두 번째 값(1)이 storeId 이다
            storeId = geofenceIdSplitList.get(geofenceIdSplitList.size() - 2);
        } else {
            // e.g. 12345_store -> 12345 이 storeId 이다
            storeId = geofenceIdSplitList.get(0);
        }

        LogUtil.v(TAG, "geofenceId=" + geofenceId + " storeId=" + storeId);
        return storeId;
    }

    /**
     * Returns a new intent holding the IN and OUT groups as extras; on invalid input it returns an
     * intent with no extras, which the caller treats as nothing to do. Every array is read at the
     * same index i as the event type array, so each must be at least that long.
     */
    @NonNull
    private Intent handleDetectionIntent(@NonNull Intent intent) {
        Intent eventIntent = new Intent();

        // Entry i of every array describes the same geofence event.
        int[] geofenceEventTypeList = intent.getIntArrayExtra("geofenceEventTypeList");
        String[] geofenceIdsList = intent.getStringArrayExtra("geofenceIdList");
        String[] groupIdsList = intent.getStringArrayExtra("groupIdList");
        String[] tagList = intent.getStringArrayExtra("tagList");
        double[] latitudeList = intent.getDoubleArrayExtra("latitudeValues");
        double[] longitudeList = intent.getDoubleArrayExtra("longitudeValues");
        double[] geofenceScoreList = intent.getDoubleArrayExtra("geofenceScoreList");
        int[] geofenceGeoLevelList = intent.getIntArrayExtra("geoLevelList");
        String scannedWifiInfoStr = intent.getStringExtra("scannedWifiInfo");

        // verify the event values
        if (hasInvalidData(geofenceEventTypeList, geofenceIdsList, tagList,
                latitudeList, longitudeList, groupIdsList, geofenceScoreList, geofenceGeoLevelList)) {
            return eventIntent;
        }

        // preparing intent
        ArrayList<String> inGeofenceIds = new ArrayList<>();
        ArrayList<String> outGeofenceIds = new ArrayList<>();
        ArrayList<String> inGroupIds = new ArrayList<>();
        ArrayList<String> outGroupIds = new ArrayList<>();

        ArrayList<String> inTags = new ArrayList<>();
        ArrayList<String> outTags = new ArrayList<>();

        // Group arrays are sized to the full input because the split is unknown beforehand; only
        // the first inIndex or outIndex slots are filled and the rest stay zero, while the ID and
        // tag lists hold exactly the group's entries. For types 1,2,1, inLats has two filled slots
        // then a zero and outLats one filled slot then two zeros.
        double[] inLats = new double[latitudeList.length];
        double[] outLats = new double[latitudeList.length];
        double[] inLongs = new double[longitudeList.length];
        double[] outLongs = new double[longitudeList.length];

        double[] inScores = new double[geofenceScoreList.length];
        double[] outScores = new double[geofenceScoreList.length];
        // OUT entries carry no geo level, so only the IN side keeps one.
        int[] inGeoLevel = new int[geofenceGeoLevelList.length];

        // Separate write cursors keep each group's arrays aligned with its ID and tag lists, so
        // position k in inTags matches slot k in inLats, inLongs, inScores and inGeoLevel.
        int inIndex = 0;
        int outIndex = 0;

        for (int i = 0; i < geofenceEventTypeList.length; i++) {
            // event type 1: IN, 2: OUT
            if (geofenceEventTypeList[i] == 1) {
                inGeofenceIds.add(geofenceIdsList[i]);
                inTags.add(tagList[i]);
                inGroupIds.add(groupIdsList[i]);
                inLats[inIndex] = latitudeList[i];
                inLongs[inIndex] = longitudeList[i];
                inScores[inIndex] = geofenceScoreList[i];
                inGeoLevel[inIndex] = geofenceGeoLevelList[i];
                inIndex++;

                // Each IN entry stores its location source immediately, keyed from the tag; the
                // geofence score is saved as the distance, and the store ID comes from the
                // geofence ID rather than the tag.
                insertEventLoggingLocationSource(intent, tagList[i],
                        latitudeList[i], longitudeList[i], geofenceScoreList[i], getStoreIdFrom(geofenceIdsList[i]), scannedWifiInfoStr);

            } else if (geofenceEventTypeList[i] == 2) {
                outGeofenceIds.add(geofenceIdsList[i]);
                outTags.add(tagList[i]);
                outGroupIds.add(groupIdsList[i]);
                outLats[outIndex] = latitudeList[i];
                outLongs[outIndex] = longitudeList[i];
                outScores[outIndex] = geofenceScoreList[i];
                outIndex++;
            } else {
                // not defined TYPE - do nothing
                LogUtil.w(TAG, "Not defined event");
            }
        }

        // A group's extras are added only when it has entries, so the presence of OUT_TAGS or
        // IN_TAGS is what later methods use to detect that group.
        if (!outGeofenceIds.isEmpty()) {
            eventIntent.putExtra("outGfIds", outGeofenceIds);
            eventIntent.putExtra("outGroupIds", outGroupIds);
            eventIntent.putExtra(OUT_TAGS, outTags);
            eventIntent.putExtra("outLats", outLats);
            eventIntent.putExtra("outLongs", outLongs);
            eventIntent.putExtra("outScores", outScores);
            LogUtil.iv(TAG, "OUT event exists", "eventIntent=" + (eventIntent.getExtras() == null ? "null" : eventIntent.getExtras().toString()));
            // Put after the log call, so the OUT log omits the Wi-Fi scan string; the IN block
            // writes the same value again, which leaves it unchanged.
            eventIntent.putExtra("scannedWifiInfo", scannedWifiInfoStr);
        }
        if (!inGeofenceIds.isEmpty()) {
            eventIntent.putExtra("inGfIds", inGeofenceIds);
            eventIntent.putExtra("inGroupIds", inGroupIds);
            eventIntent.putExtra(IN_TAGS, inTags);
            eventIntent.putExtra("inLats", inLats);
            eventIntent.putExtra("inLongs", inLongs);
            eventIntent.putExtra("inScores", inScores);
            eventIntent.putExtra("inGeoLevel", inGeoLevel);
            LogUtil.iv(TAG, "IN event exists", "eventIntent=" + (eventIntent.getExtras() == null ? "null" : eventIntent.getExtras().toString()));
            eventIntent.putExtra("scannedWifiInfo", scannedWifiInfoStr);
        }

        return eventIntent;
    }

    /**
     * OUT handling runs before IN, so exit reports and location-source deletion for this batch
     * come first. Any exception in either step, such as a malformed frequency capping string, is
     * printed and ends all remaining work for this intent, including the IN step if OUT throws.
     */
    private void handleDetectionSuccess(@NonNull Intent intent) {
        LogUtil.i(TAG, "handleDetectionSuccess");
        Intent eventIntent = handleDetectionIntent(intent);
        if (!eventIntent.hasExtra(OUT_TAGS) && !eventIntent.hasExtra(IN_TAGS)) {
            LogUtil.w(TAG, "handleDetectionSuccess : Intent does not have any of outTags and inTags");
            return;
        }

        try {
            handleOutTagDetection(eventIntent);

            handleInTagDetection(intent, eventIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests geo-push content for approved IN tags and then reports enter-store events; the
     * original intent is passed through to the service's request, while the tags come from the
     * repacked one.
     */
    private void handleInTagDetection(@NonNull Intent intent, Intent eventIntent) throws IOException {
        if (!eventIntent.hasExtra(IN_TAGS)) {
            return;
        }

        // Approval uses type code 4; when refused, the IN geofences' statuses are reset under the
        // Samsung Visit In name and nothing is requested or reported.
        if (!ipsEventHandlerJobIntentService.isApproved(4)) {

            // reset the status of the detected in geofences when the detection event is not approved
            ArrayList<String> inGeofencedList = eventIntent.getStringArrayListExtra("inGfIds");
            if (inGeofencedList != null) {
                LogUtil.w(TAG, "handleInTagDetection : TYPE_DETECTION_SUCCESS - not approved. Reset event counts for in detected geofences : " + inGeofencedList);
                CoreDatabaseModifiers.resetStatusOfGeofences("Samsung Visit In", inGeofencedList);
            }

            return;
        }
        LogUtil.i(TAG, "handleInTagDetection : [STEP 1] Event type: DETECTION_SUCCESS - IN");

        ArrayList<String> inTags = eventIntent.getStringArrayListExtra(IN_TAGS);
        ArrayList<Branch> geoPushReqBranches = new ArrayList<>();
        ArrayList<String> promotionIdsForPagination = new ArrayList<>();
        int[] inGeoLevel = eventIntent.getIntArrayExtra("inGeoLevel");
        // inGeoLevel shares indices with inTags because both were filled with the same IN cursor.
        if (inTags == null || inGeoLevel == null) {
            LogUtil.e(TAG, "handleInTagDetection : has invalid value. inTags=" + inTags + ", geoLevel=" + Arrays.toString(inGeoLevel));
            return;
        }
        LogUtil.i(TAG, "handleInTagDetection : [STEP 2] Make GeoPushReqModel with " + inTags.size());
        for (int i = 0; i < inTags.size(); i++) {
            final Gson gson = new Gson();
            TagObjectClass tagInfo = gson.fromJson(inTags.get(i), TagObjectClass.class);
            final String promotionID = tagInfo.promotionID;
            final String storeId = tagInfo.branchID;
            int depth = tagInfo.depth;

            GeoPushUtilityFunction.showDebugToast(ipsEventHandlerJobIntentService.getBaseContext(), "geofenceID: " + storeId + ", depth: " + depth);
            // frequencyCapping must have at least two pipe-separated parts with an integer second
            // part, e.g. DAY|3 gives type DAY and number 3; otherwise an exception escapes to
            // handleDetectionSuccess and later tags are skipped. Both values are only logged here.
            String type = tagInfo.frequencyCapping.split("\\|")[0];
            int number = Integer.parseInt(tagInfo.frequencyCapping.split("\\|")[1]);
            LogUtil.i(TAG, "handleInTagDetection : tagInfo=" + tagInfo + ", type=" + type + ", number=" + number);
            // Geo level is stored under promotion ID, underscore, depth, e.g. P1_2; the enter,
            // exit and vanish reports read it back with the same key.
            EventLoggingPrefs.getInstance().setStoreGeoLevel(promotionID + "_" + depth, inGeoLevel[i]);
            String couponId = SaTokenUtil.getDbId(promotionID);

            // Depth 2 triggers a self check-in for the branch; any other depth adds the promotion
            // ID to the pagination list once, however many tags share it.
            if (depth == 2) {
                ipsEventHandlerJobIntentService.handleIpsSelfCheckInResult("AUTO_DETECTED_POI", storeId, couponId);
            } else {
                if (!promotionIdsForPagination.contains(promotionID)) {
                    LogUtil.i(TAG, "handleInTagDetection : depth 1 && promotionId: " + promotionID);
                    promotionIdsForPagination.add(promotionID);
                }
            }

            // Every tag, whatever its depth, is offered to the service, which fills the branch
            // list; the list may still end up empty.
            ipsEventHandlerJobIntentService.addBranchForGeoPushRequest("AutoDetected", tagInfo.locationID, promotionID, storeId, depth, couponId, geoPushReqBranches);

            updateCurrentBranchIdForEventLogging(tagInfo);
        }

        // The geo-push request is made only when at least one branch was added; enter-store
        // reporting below runs either way.
        if (!geoPushReqBranches.isEmpty()) {
            ipsEventHandlerJobIntentService.doGeoPushRequest("AutoDetection", intent, geoPushReqBranches, promotionIdsForPagination);
        } else {
            LogUtil.w(TAG, "handleInTagDetection : Detected but no added branches");
        }

        reportEnterStoreEventLogging(eventIntent);
    }

    /**
     * Cancels the reward coupon notification for each OUT tag of depth 1 or 2 whose promotion ID
     * maps to a non-empty coupon ID in the stored store POIs; other depths, unknown promotions and
     * empty coupon IDs are skipped, the last with a warning.
     */
    private void handleOutEvent(@NonNull ArrayList<String> outTags) {
        for (int i = 0; i < outTags.size(); i++) {
            final Gson gson = new Gson();
            TagObjectClass tagInfo = gson.fromJson(outTags.get(i), TagObjectClass.class);
            LogUtil.i(TAG, "handleOutEvent : i=" + i + ", tagInfo=" + tagInfo.toString());
            int depth = tagInfo.depth;
            if(depth == 1 || depth == 2) {
                HashMap<String, String> storePoisSetFromSharedPrefs = PoiPrefs.getInstance().getStorePois();
                if (storePoisSetFromSharedPrefs != null
                        && storePoisSetFromSharedPrefs.containsKey(tagInfo.promotionID)) {
                    String couponId = storePoisSetFromSharedPrefs.get(tagInfo.promotionID);
                    if (!TextUtils.isEmpty(couponId)) {
                        LogUtil.i(TAG, "handleOutEvent : cancel notification for " + couponId);
                        NotificationUtilKt.cancelNotification("Rewards", couponId);
                    } else {
                        LogUtil.w(TAG, "handleOutEvent : couponId=" + couponId);
                    }
                }
            }
        }
    }

    /**
     * Handles the OUT group with no approval step: notifications are cancelled first, then exit
     * events are reported.
     */
    private void handleOutTagDetection(Intent eventIntent) {
        if (!eventIntent.hasExtra(OUT_TAGS)) {
            return;
        }
        LogUtil.i(TAG, "handleOutTagDetection : OUT occurs - do not check with GeoPush server for approval");

        ArrayList<String> outTags = eventIntent.getStringArrayListExtra(OUT_TAGS);
        if (outTags == null) {
            LogUtil.e(TAG, "handleOutTagDetection : outTags is null");
        } else {
            handleOutEvent(outTags);
        }

        // Called even when outTags is null; it re-reads the same extra and returns early in that
        // case.
        reportExitEventLogging(eventIntent);

        // The OUT event removes the location source stored by the matching IN event under
        // the same promotionID and branchID key, once the exit reports have read it.
        if (outTags != null) {
            for (String outTag : outTags) {
                removeEventLoggingLocationSource(outTag);
            }
        }
    }

    /**
     * Returns true, after logging the first offending array, when any array is null or empty;
     * checking stops at the first failure. Only null and emptiness are checked, so equal lengths
     * are left to the caller.
     */
    private boolean hasInvalidData(int[] geofenceEventTypeList, String[] geofenceIdsList, String[] tagList, double[] latitudeList, double[] longitudeList, String[] groupIdsList, double[] geofenceScoreList, int[] geofenceGeoLevelList) {
        if (geofenceEventTypeList == null || geofenceEventTypeList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : evtValues=" + Arrays.toString(geofenceEventTypeList));
        } else if (geofenceIdsList == null || geofenceIdsList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : geofenceIds=" + Arrays.toString(geofenceIdsList));
        } else if (tagList == null || tagList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : tags=" + Arrays.toString(tagList));
        } else if (latitudeList == null || latitudeList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : lats=" + Arrays.toString(latitudeList));
        } else if (longitudeList == null || longitudeList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : longs=" + Arrays.toString(longitudeList));
        } else if (groupIdsList == null || groupIdsList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : groupIds=" + Arrays.toString(groupIdsList));
        } else if (geofenceScoreList == null || geofenceScoreList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : scores=" + Arrays.toString(geofenceScoreList));
        } else if (geofenceGeoLevelList == null || geofenceGeoLevelList.length <= 0) {
            LogUtil.w(TAG, "hasInvalidData : geoLevel=" + Arrays.toString(geofenceGeoLevelList));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Builds a record keyed by promotion ID joined to branch ID with no separator, so P1 and B23
     * give P1B23; locType defaults to 1 when the intent lacks it. The insert runs on an io thread
     * and is not awaited, so this returns before the write finishes.
     */
    private void insertEventLoggingLocationSource(@NonNull Intent intent, String tagJson, double lat, double lng, double dist, String storeId, String scannedWifiInfoStr) {
        final Gson gson = new Gson();
        TagObjectClass tagInfo = gson.fromJson(tagJson, TagObjectClass.class);
        // A null or empty tag string parses to null and is skipped without storing anything.
        if (tagInfo == null) return;

        eventLoggingRepository.insert(new EventLoggingLocationSource(tagInfo.promotionID + tagInfo.branchID, intent.getIntExtra("locType", 1), lat, lng, dist, storeId, scannedWifiInfoStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        LogUtil.v(TAG, "insert eventLoggingRepo : ID:" + tagInfo.promotionID + tagInfo.branchID + " locType:" + intent.getIntExtra("locType", 1) + " lat,lng:" + lat + "," + lng + " dist:" + dist + " wifiInfo:" + scannedWifiInfoStr);
    }

    /**
     * True means skip: only depth-2 tags whose promotion is still present in the promotion
     * database, with its expiry checked there, go on to be reported.
     */
    private boolean isNotEligibleForDepth2EnterStore(TagObjectClass tagInfo) {
        if (tagInfo.depth != 2) {
            return true;
        }

        if (!PromotionDbUtil.isExistInPromotionDbWithExpirationCheck(SaTokenUtil.getDbId(tagInfo.promotionID))) {
            // do not sent logging if expired already
            LogUtil.d(TAG, tagInfo.promotionID + " is expired promotion.");
            return true;
        }
        return false;
    }

    /**
     * Deletes the record under the same joined key used on insert; the delete runs on an io thread
     * and is not awaited.
     */
    private void removeEventLoggingLocationSource(@NonNull String tagJson) {
        final Gson gson = new Gson();
        TagObjectClass tagInfo = gson.fromJson(tagJson, TagObjectClass.class);
        if (tagInfo == null) return;

        eventLoggingRepository.delete(tagInfo.promotionID + tagInfo.branchID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        LogUtil.v(TAG, "delete eventLoggingRepo promotionKeys : " + tagInfo.promotionID + tagInfo.branchID);
    }

    /**
     * Reports a coupon-notification-vanish event only when the promotion maps to a non-empty
     * coupon ID. Inter-event time counts from the stored coupon-notification display time, e.g.
     * shown at 1,000 ms and now 61,000 ms gives 60,000; store ID and distance come from the saved
     * location source.
     */
    private void reportCouponNotificationVanish(double lat, double lng, String scannedWifiInfoStr, TagObjectClass tagInfo) {
        HashMap<String, String> storePoisSetFromSharedPrefs = PoiPrefs.getInstance().getStorePois();
        if (storePoisSetFromSharedPrefs != null
                && storePoisSetFromSharedPrefs.containsKey(tagInfo.promotionID)) {
            String couponId = storePoisSetFromSharedPrefs.get(tagInfo.promotionID);
            if (!TextUtils.isEmpty(couponId)) {
                String promotionKeys = tagInfo.promotionID + tagInfo.branchID;
                long interEventTimeFromLastUsage = System.currentTimeMillis() - EventLoggingPrefs.getInstance().getShowCouponNotiTimestamp(promotionKeys);
                int geoLevel = EventLoggingPrefs.getInstance().getStoreGeoLevel(tagInfo.promotionID + "_" + tagInfo.depth);

                // Read before handleOutTagDetection deletes this key later in the same OUT pass.
                EventLoggingLocationSource eventLoggingLocationSource = getEventLoggingLocationSource(promotionKeys);

                EventLoggingApi.getInstance().reportPromotionEvent(new EventLoggingData.Builder()
                        .setCategory(EventLoggingConstants.Category.PROMOTION)
                        .setType(EventLoggingConstants.Type.PROMOTION_COUPON_NOTI_VANISH)
                        .setTimeEpoch(System.currentTimeMillis())
                        .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                        .setPromotionId(tagInfo.promotionID)
                        .setPlaceId(eventLoggingLocationSource.getStoreId())
                        .setCouponId(couponId)
                        .setInterEventTime(interEventTimeFromLastUsage)
                        .setLocSource(1)
                        .setLatitude(lat)
                        .setLongitude(lng)
                        .setDist(eventLoggingLocationSource.getDist())
                        .setScanResult(scannedWifiInfoStr)
                        .setGeoLevel(geoLevel)
                        .build());
            }
        }
    }

    /**
     * Sends one enter-store event per eligible IN tag, reading position i of inLats and inLongs,
     * which match inTags through the shared IN cursor.
     */
    private void reportEnterStoreEventLogging(@NonNull Intent eventIntent) {
        if (!eventIntent.hasExtra(IN_TAGS)) {
            return;
        }

        ArrayList<String> inTags = eventIntent.getStringArrayListExtra(IN_TAGS);
        double[] inLats = eventIntent.getDoubleArrayExtra("inLats");
        double[] inLongs = eventIntent.getDoubleArrayExtra("inLongs");
        String scannedWifiInfoStr = eventIntent.getStringExtra("scannedWifiInfo");

        if (inTags == null || inLats == null || inLongs == null) return;

        for (int i = 0; i < inTags.size(); i++) {
            final Gson gson = new Gson();
            TagObjectClass tagInfo = gson.fromJson(inTags.get(i), TagObjectClass.class);
            LogUtil.v(TAG, "promotionId= " + tagInfo.promotionID + " depth=" + tagInfo.depth + " report enter event if depth is 2 level");

            if (isNotEligibleForDepth2EnterStore(tagInfo)) {
                continue;
            }
            LogUtil.d(TAG, "report enter the store event!");

            String promotionKeys = tagInfo.promotionID + tagInfo.branchID;
            EventLoggingLocationSource eventLoggingLocationSource = getEventLoggingLocationSource(promotionKeys);
            // Inter-event time counts from the last marketing-notification click saved under this
            // key.
            long interEventTimeFromLastUsage = System.currentTimeMillis() - EventLoggingPrefs.getInstance().getClickMarketingNotiTimestamp(promotionKeys);
            int geoLevel = EventLoggingPrefs.getInstance().getStoreGeoLevel(tagInfo.promotionID + "_" + tagInfo.depth);
            // The click state is read before it is cleared, so this event carries 1 when a click
            // was pending and later enters report 0.
            int isClickedMktNoti = EventLoggingPrefs.getInstance().getClickMarketingState(tagInfo.promotionID);
            if (1 == isClickedMktNoti) {
                EventLoggingPrefs.getInstance().setClickMarketingState(tagInfo.promotionID, 0);
            }

            EventLoggingApi.getInstance().reportPromotionEvent(new EventLoggingData.Builder()
                    .setCategory(EventLoggingConstants.Category.PROMOTION)
                    .setType(EventLoggingConstants.Type.PROMOTION_ENTER_STORE)
                    .setTimeEpoch(System.currentTimeMillis())
                    .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                    .setPromotionId(tagInfo.promotionID)
                    .setPlaceId(eventLoggingLocationSource.getStoreId())
                    .setInterEventTime(interEventTimeFromLastUsage)
                    .setLocSource(1)
                    .setLatitude(inLats[i])
                    .setLongitude(inLongs[i])
                    .setDist(eventLoggingLocationSource.getDist())
                    .setScanResult(scannedWifiInfoStr)
                    .setGeoLevel(geoLevel)
                    .setIsClickedMktNoti(isClickedMktNoti)
                    .build());

            // This saved enter time is what reportExitStore subtracts from the current time for
            // the exit event.
            EventLoggingPrefs.getInstance().setEnterTheStoreTimestamp(promotionKeys);
        }
    }

    /**
     * Only depth-2 OUT tags are reported, each as an exit-store event followed by a coupon-vanish
     * event; position i matches outLats and outLongs through the shared OUT cursor.
     */
    private void reportExitEventLogging(@NonNull Intent eventIntent) {
        if (!eventIntent.hasExtra(OUT_TAGS)) {
            return;
        }

        ArrayList<String> outTags = eventIntent.getStringArrayListExtra(OUT_TAGS);
        double[] outLats = eventIntent.getDoubleArrayExtra("outLats");
        double[] outLongs = eventIntent.getDoubleArrayExtra("outLongs");
        String scannedWifiInfoStr = eventIntent.getStringExtra("scannedWifiInfo");

        if (outTags == null || outLats == null || outLongs == null) return;

        for (int i = 0; i < outTags.size(); i++) {
            final Gson gson = new Gson();
            TagObjectClass tagInfo = gson.fromJson(outTags.get(i), TagObjectClass.class);
            if (tagInfo.depth == 2) {
                reportExitStore(outLats[i], outLongs[i], scannedWifiInfoStr, tagInfo);
                reportCouponNotificationVanish(outLats[i], outLongs[i], scannedWifiInfoStr, tagInfo);
            } else {
                // report the ExitStoreEvent&CpnNotiVanishEvent only when user leaving depth2
                LogUtil.i(TAG, "Report the ExitStoreEvent & CpnNotiVanishEvent only when user leaving depth2");
            }
        }
    }

    /**
     * Skips tags that are not depth 2 and promotions missing or expired in the promotion database,
     * the same tests the enter report applies.
     */
    private void reportExitStore(double lat, double lng, String scannedWifiInfoStr, TagObjectClass tagInfo) {
        if (tagInfo.depth != 2) return;

        if (!PromotionDbUtil.isExistInPromotionDbWithExpirationCheck(SaTokenUtil.getDbId(tagInfo.promotionID))) {
            // do not sent logging if expired already
            LogUtil.d(TAG, tagInfo.promotionID + " is expired promotion.");
            return;
        }
        LogUtil.d(TAG, "report exit the store event!");

        // Holds the stored enter timestamp, not an interval; the difference is taken in the
        // builder, e.g. entered at 5,000 ms and now 65,000 ms gives 60,000.
        long interEventTimeFromLastUsage = EventLoggingPrefs.getInstance().getEnterTheStoreTimestamp(tagInfo.promotionID + tagInfo.branchID);

        EventLoggingLocationSource eventLoggingLocationSource = getEventLoggingLocationSource(tagInfo.promotionID + tagInfo.branchID);
        int geoLevel = EventLoggingPrefs.getInstance().getStoreGeoLevel(tagInfo.promotionID + "_" + tagInfo.depth);

        EventLoggingApi.getInstance().reportPromotionEvent(new EventLoggingData.Builder()
                .setCategory(EventLoggingConstants.Category.PROMOTION)
                .setType(EventLoggingConstants.Type.PROMOTION_EXIT_STORE)
                .setTimeEpoch(System.currentTimeMillis())
                .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                .setPromotionId(tagInfo.promotionID)
                .setPlaceId(eventLoggingLocationSource.getStoreId())
                .setInterEventTime(System.currentTimeMillis() - interEventTimeFromLastUsage)
                .setLocSource(1)
                .setLatitude(lat)
                .setLongitude(lng)
                .setDist(eventLoggingLocationSource.getDist())
                .setScanResult(scannedWifiInfoStr)
                .setGeoLevel(geoLevel)
                .build());

        // Records the exit time under the same joined key as the enter time.
        EventLoggingPrefs.getInstance().setExitTheStoreTimestamp(tagInfo.promotionID + tagInfo.branchID);
    }

    /**
     * Remembers the current branch for a promotion: always for depth 2, and for depth 1 only when
     * a coupon reminder is possible for that promotion; other depths change nothing.
     */
    private void updateCurrentBranchIdForEventLogging(TagObjectClass tagInfo) {
        if (tagInfo.depth == 1) {
            if (PromotionDbUtil.isCouponReminderPossible(SaTokenUtil.getDbId(tagInfo.promotionID))) {
                LogUtil.d(TAG, "isCouponReminderPossible. So keep branchId for promotionId");
                EventLoggingPrefs.getInstance().setCurrentBranchId(tagInfo.promotionID, tagInfo.branchID);
            }
        } else if (tagInfo.depth == 2) {
            EventLoggingPrefs.getInstance().setCurrentBranchId(tagInfo.promotionID, tagInfo.branchID);
        }
    }
}
