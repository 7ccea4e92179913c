/*
 * Keeps a local geofence cache and its Wi-Fi detection table in step with the MCS server for
 * clients registered in mode 1, driven by each location update handed to run. run turns the
 * position into a region index, finds for every auto client which region indexes in the
 * surrounding box are uncached or were cached before today, and merges them into one common missed
 * set. A request goes out only when that set is large enough and both the request interval and the
 * back-off allow it; it covers the box around the missed regions for all those clients and is
 * retried once on failure. Each per-package answer first evicts the farthest saved regions when
 * the per-promotion cap would be exceeded, refreshes that client's region-index history, then
 * deletes, merges and inserts geofence and detection rows. Back-off state, last request time and
 * box width persist in shared preferences between runs.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.ServerCommUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.RegionIndexInfoDao;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexGroup;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.WifiApInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastMCSGeofenceRequestBackoffMngPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.McsReqBoxWidthPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.SuspensionSupportPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.AccessUtil;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.GeofenceUpdateRequestInterface;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.GeofenceUpdateRequestModel;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.GeofenceUpdateResponseModel;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSGeofenceInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSPromotionInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.PerPackageGeofenceInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.PromotionReqInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.WifiAp;
import com.samsung.android.ipsgeofence.core.task.util.DaoWrapperForManyArguments;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds no mutable state of its own; every value that must survive between runs lives in the DAOs
 * or in the preference singletons, so one instance can be built per location update.
 */
class GeofenceDBUpdateMcsAutoClientHandler {
    private static final String TAG = "[IPSA-C] GeofenceDBUpdateMcsAutoClientHandler";

    /**
     * Used only to pick the MCS request URL in getGeofenceFromMCS.
     */
    private final String countryCode;
    /**
     * Read to find mode-1 clients in run and to map a server package name back to a registered
     * client in addGeofencesInBox.
     */
    private final ClientInfoDao clientInfoDao;
    /**
     * Holds, per client, which region indexes were fetched and when; it decides what counts as
     * missed and whether a request must ask for all data.
     */
    private final RegionIndexInfoDao regionIndexInfoDao;
    /**
     * Geofence rows; read to compare old data against the response and written by eviction,
     * deletion and insertion.
     */
    private final GeofenceInfoDao geofenceInfoDao;
    /**
     * Detection rows keyed by geofence manage index; always changed together with geofenceInfoDao
     * so no detection row outlives its geofence.
     */
    private final DetectionDbInfoDao detectionDbInfoDao;


    /**
     * Manages geofence data for auto clients.
     *
     * @param countryCode mcc
     */
    public GeofenceDBUpdateMcsAutoClientHandler(@NonNull String countryCode,
                                                @NonNull ClientInfoDao clientInfoDao,
                                                @NonNull RegionIndexInfoDao regionIndexInfoDao,
                                                @NonNull GeofenceInfoDao geofenceInfoDao,
                                                @NonNull DetectionDbInfoDao detectionDbInfoDao) {
        // The constructor only stores references; no DAO is called until run.
        this.countryCode = countryCode;
        this.clientInfoDao = clientInfoDao;
        this.regionIndexInfoDao = regionIndexInfoDao;
        this.geofenceInfoDao = geofenceInfoDao;
        this.detectionDbInfoDao = detectionDbInfoDao;
    }

    /**
     * Handle geofence DB management for clients registered with mode 1 (auto).
     *
     * @param context   required to resume CP
     * @param currLat   latitude value after location update.
     * @param currLon   longitude value after location update.
     */
    public void run(@NonNull Context context, double currLat, double currLon) throws Throwable {
        // Taken once so the interval check and the back-off check compare against the same
        // instant.
        final long currTime = System.currentTimeMillis();
        final long currRegionIndex = DbManagerUtils.calculateRegionIndex(currLat, currLon);
        LogUtil.iv(TAG, "run : currRegionIndex=" + currRegionIndex, "currLat=" + currLat + ", currLon=" + currLon);

        // Mode 1 marks auto clients; clients in any other mode are never touched here.
        final List<ClientInfo> clientInfoListForAuto = clientInfoDao.getClientInfoListByMode(1);
        DbManagerUtils.printClientInfoListForDebugging(clientInfoListForAuto, TAG);

        // The returned pair is built in collect from fresh lists, so both parts are non-null in
        // practice; the null check below is a guard only.
        final Pair<List<String>, Set<Long>> clientListToGetGeofencesAndCommonMissedRegionIndexes =
                getClientListToGetGeofencesAndCommonMissedRegionIndexes(currRegionIndex, clientInfoListForAuto);
        final List<String> clientListToGetGeofencesOf = clientListToGetGeofencesAndCommonMissedRegionIndexes.first;
        final Set<Long> commonMissedRegionIndexSet = clientListToGetGeofencesAndCommonMissedRegionIndexes.second;
        if (clientListToGetGeofencesOf != null && commonMissedRegionIndexSet != null) {
            // An empty set means every client already has every box region cached today, so no
            // request is made and the current DB is only printed.
            if (commonMissedRegionIndexSet.isEmpty()) {
                LogUtil.i(TAG, "run : No missed regions. Skip geofence request.");
                DbManagerUtils.printGeofenceInfoAndDetectionDbInfoForDebugging(geofenceInfoDao, detectionDbInfoDao, TAG);
                return;
            } else if (commonMissedRegionIndexSet.size() < DbManagerUtils.getMinimumNumberOfRegionIndexesForRequest(
                    McsReqBoxWidthPrefs.getInstance().getMcsBoxWidth())) {
                LogUtil.i(TAG, "run : Request area is too small to send a request. Wait another displacement.");
                return;
            }

            // Compares now with the last request time kept in preferences; this check runs before
            // the back-off, which is evaluated inside requestAddGeofenceInBox.
            if (!GeofenceDBUpdateTask.isEligibleRequestTime(currTime,
                    LastMCSGeofenceRequestBackoffMngPrefs.getInstance().getLastGetTime())) {
                LogUtil.i(TAG, "run : Geofence request interval is too short. Min request interval=300000");
                return;
            }

            // The union of all clients' missed regions is sent in one request rather than one
            // request per client.
            requestAddGeofenceInBox(context, currTime, currRegionIndex, clientListToGetGeofencesOf,
                    commonMissedRegionIndexSet);
        }
    }

    /**
     * Return the clients that have missed region indexes around the current region
     * and the union of those missed region indexes (CMRI: Common Missed Region Index).
     *
     * @param currRegionIndex regionIndex after location update
     * @param clientInfoListForAuto clientInfoListForAuto
     * @return pair of clientListToGetGeofences and commonMissedRegionIndexes
     */
    @NonNull
    private Pair<List<String>, Set<Long>> getClientListToGetGeofencesAndCommonMissedRegionIndexes(
            long currRegionIndex,
            @NonNull List<ClientInfo> clientInfoListForAuto) {
        // The box is centred on the current region and sized by the stored box width; every region
        // index in it is checked for each client.
        final List<Long> regionIndexesWithinBoxArea = DbManagerUtils.getRegionIndexesWithinBoxArea(
                DbManagerUtils.calculateBoxAreaForGeofenceRequest(currRegionIndex,
                        McsReqBoxWidthPrefs.getInstance().getMcsBoxWidth()));
        // Cached regions with a time at or after the start of today count as fresh; older ones are
        // fetched again, so each region is refreshed at most about once a day.
        long currentTimestamp = DateTimeUtil.getStartOfTodayTimestamp();
        // Each client becomes a pair of package name and its missed set, or a pair of nulls when
        // it misses nothing.
        Pair<List<String>, Set<Long>> pair = clientInfoListForAuto.stream()
                .map(clientInfo -> getClientMissedRegions(regionIndexesWithinBoxArea,
                        currentTimestamp, currRegionIndex, clientInfo))
                .collect(() -> new Pair<>(new ArrayList<>(), new HashSet<>()),
                        (mergedPair, newPair) -> {
                            // Skips clients that returned the null pair, so only clients with
                            // missed regions are listed and the union holds only their regions.
                            if (newPair.first != null && newPair.second != null
                                    && mergedPair.first != null && mergedPair.second != null) {
                                mergedPair.first.add(newPair.first);
                                // A set, so a region missed by several clients is counted once;
                                // e.g. client A missing {1,2} and B missing {2,3} gives {1,2,3}.
                                mergedPair.second.addAll(newPair.second);
                            }
                        },
                        (mergedPair1, mergedPair2) -> LogUtil.i(TAG, "getClientListAndCMRI : combiner"));

        String logMsg;
        if (pair.first == null || pair.second == null) {
            logMsg = "invalid pair. pair=" + pair.toString();
        } else {
            logMsg = "CMRI of " + pair.first.toString() + " : " + pair.second.size() + ", " + pair.second.toString();
        }
        LogUtil.i(TAG, logMsg);

        return pair;
    }

    /**
     * Return the client information for CMRI
     *
     * @param regionIndexesWithinBoxArea regionIndexes within box area
     * @param currentTimestamp           start of today; regions cached before it count as missed
     * @param currRegionIndex            regionIndex after location update
     * @param info                       ClientInfo
     * @return Pair of package name for CMRI and missed regionIndex
     */
    private Pair<String, Set<Long>> getClientMissedRegions(final List<Long> regionIndexesWithinBoxArea,
                                                           long currentTimestamp,
                                                           long currRegionIndex,
                                                           ClientInfo info) {
        // On a read failure this map is empty, so every box region counts as missed for that
        // client.
        final Map<Long, Long> cachedRegionIndexInfoMap = getCachedRegionIndexInfoMap(info.clientPackageName);
        final Set<Long> missedRegionIndexes = new HashSet<>();
        regionIndexesWithinBoxArea.forEach(currRegionIndex1 -> {
            // A region is fresh only when it is cached and its time is non-null and at or after
            // the start of today; e.g. a region cached yesterday falls through and is added as
            // missed.
            if (cachedRegionIndexInfoMap.containsKey(currRegionIndex1)) {
                Long cachedUpdateTime = cachedRegionIndexInfoMap.get(currRegionIndex1);
                if (cachedUpdateTime != null && cachedUpdateTime >= currentTimestamp) {
                    // Returns from the lambda only, skipping this region and moving on to the
                    // next.
                    return;
                }
            }
            missedRegionIndexes.add(currRegionIndex1);
        });
        LogUtil.iv(TAG, "getClientListAndCMRI : package=" + info.clientPackageName
                        + ", cachedRegionIndexInfoMap=" + cachedRegionIndexInfoMap.size()
                        + ", currRegionIndex=" + currRegionIndex
                        + ", commonMissedRegionIndexes=" + missedRegionIndexes.size(),
                "cachedRegionIndexInfoMap=" + cachedRegionIndexInfoMap.keySet().toString());
        // A client with nothing missed yields a pair of nulls, which the accumulator in the caller
        // drops.
        return missedRegionIndexes.isEmpty() ?
                new Pair<>(null, null) : new Pair<>(info.clientPackageName, missedRegionIndexes);
    }

    /**
     * getCachedRegionIndexInfoMap
     *
     * @param clientPackageName clientPackageName of ClientInfo
     * @return Map of RegionIndex and update timestamp
     */
    @NonNull
    private Map<Long, Long> getCachedRegionIndexInfoMap(@NonNull String clientPackageName) {
        Map<Long, Long> cachedRegionIndexInfoMap = new HashMap<>();
        try {
            List<RegionIndexInfo> cachedRegionIndexInfoList =
                    regionIndexInfoDao.getRegionIndexInfoListByClientName(clientPackageName);
            // Maps region index to the time it was last fetched; a duplicate region index in the
            // list makes toMap throw, which is caught below and leaves the map empty.
            cachedRegionIndexInfoMap = cachedRegionIndexInfoList.stream()
                    .collect(Collectors.toMap(regionIndexInfo -> regionIndexInfo.regionIndex,
                            regionIndexInfo -> regionIndexInfo.time));
        } catch (Throwable t) {
            LogUtil.e(TAG, "getCachedRegionIndexInfoMap : t=" + t.toString());
        }
        return cachedRegionIndexInfoMap;
    }

    /**
     * Request geofences to MCS and update local DB with return data.
     *
     * @param context                  application context
     * @param currTime                 current time in millis
     * @param currRegionIndex          current regionIndex
     * @param clientListToGetGeofences client list to get geofences from MCS
     * @param newRegionIndexes         newRegionIndexes regionIndexes to get geofences
     */
    private void requestAddGeofenceInBox(@NonNull Context context, long currTime, long currRegionIndex,
                                         @NonNull List<String> clientListToGetGeofences,
                                         @NonNull Set<Long> newRegionIndexes) {
        // The back-off check also records the request time and region when it allows the request,
        // so it must run only once per attempt.
        if (!isPossibleToRequestGeofence(currTime, currRegionIndex)) {
            LogUtil.i(TAG,
                    "requestAddGeofenceInBox : Geofence request is in back-off stage. Wait next opportunity.");
            return;
        }

        // The request box is the box covering the missed regions, which can be larger than the
        // missed set itself.
        final double[] missedBoxArea = DbManagerUtils.calculateBoxAreaCoveringRegionIndexes(
                new ArrayList<>(newRegionIndexes));
        // Joins box elements 1, 0, 3 and 2 in that order with commas, the order the request body
        // expects.
        final String boxAreaString = missedBoxArea[1] + "," + missedBoxArea[0] + "," + missedBoxArea[3] + ","
                + missedBoxArea[2];
        // Every region inside the covering box, including ones that were not missed, is treated as
        // fetched by this request and later stamped as fresh.
        final List<Long> newRegionIndexList = DbManagerUtils.getRegionIndexesWithinBoxArea(missedBoxArea);
        LogUtil.iv(TAG, "requestAddGeofenceInBox : newRegionIndexList=" + newRegionIndexList.size() + ", "
                + newRegionIndexList.toString(), "missedBoxArea=(" + Arrays.toString(missedBoxArea) + ")");
        // Local geofences of all requested clients inside the box, read before the request so they
        // can be compared with the response.
        final List<GeofenceInfo> geofenceInfoInMissedBoxAreaPerClient =
                getGeofenceListInMissedBoxAreaForClients(clientListToGetGeofences, newRegionIndexList);
        // Empty when some box region was never fetched by these clients, which makes the server
        // return full data instead of only changes.
        final Map<String, Long> promotionIdAndUpdateDateMap = getPromotionIdAndUpdateDateMap(clientListToGetGeofences,
                newRegionIndexList, geofenceInfoInMissedBoxAreaPerClient);
        final List<PromotionReqInfo> mcsPromotionInfoList = makePromotionReqInfoList(promotionIdAndUpdateDateMap);
        // May be null when the client could not be built, the header hash failed or both attempts
        // failed.
        Response<GeofenceUpdateResponseModel> response = getGeofenceFromMCS(boxAreaString,
                getPackagesString(clientListToGetGeofences), mcsPromotionInfoList);

        // A null or failed response leaves the DB and the back-off count as they are.
        handleResponseFromMCSServer(context, response, currRegionIndex, newRegionIndexList,
                geofenceInfoInMissedBoxAreaPerClient);
    }

    /**
     * Check if it is possible to request geofences at this time.
     * Geofence request uses back-off algorithm to promise the invalid request is not sent repeatedly.
     *
     * @param currentTimeMillis taken time for request from MCS server.
     * @param currRegionIndex   current regionIndex to check.
     * @return true if Geofence request is allowed.
     */
    private boolean isPossibleToRequestGeofence(long currentTimeMillis, long currRegionIndex) {
        boolean isAllowed;
        // A one-shot debug switch: it is cleared as soon as it is used, so only the next request
        // skips the back-off.
        if (DebugUtil.isSkipCheckingLogicsInCore()) {
            DebugUtil.setSkipCheckingLogicsInCore(false);
            return true;
        }
        LastMCSGeofenceRequestBackoffMngPrefs mngPrefs = LastMCSGeofenceRequestBackoffMngPrefs.getInstance();
        // Back-off applies only to repeated requests for the same region; moving to another region
        // resets it and allows the request.
        if (mngPrefs.getRegionIndexOfLastRequest() == currRegionIndex) {
            // The wait grows as 300000 ms times 4 to the back-off count: 300000 at count 0,
            // 1200000 at 1, 4800000 at 2 and 19200000 at 3.
            if (currentTimeMillis - mngPrefs.getLastGetTime() < Math.pow(4, mngPrefs.getBackoffCount())
                    * 300000.0) {
                isAllowed = false;
                LogUtil.i(TAG, "isPossibleToRequestGeofence : Skip request. Next period="
                        + Math.pow(4, mngPrefs.getBackoffCount()) * 300000.0);
            } else if (mngPrefs.getBackoffCount() != 3) {
                isAllowed = true;
                mngPrefs.incrementBackoffCount();
            } else {
                // At count 3 a request for the same region is refused even after the wait; only a
                // new region or a successful response resets the count.
                isAllowed = false;
            }
        } else {
            isAllowed = true;
            mngPrefs.initBackoffCount();
        }
        if (isAllowed) {
            LogUtil.i(TAG, "isPossibleToRequestGeofence : it can request geofences to MCS. trial="
                    + mngPrefs.getBackoffCount());
            // Stored only when allowed, so a refused attempt does not push the next window
            // forward.
            mngPrefs.setLastGetTime(currentTimeMillis);
            mngPrefs.setRegionIndexOfLastRequest(currRegionIndex);
        }
        return isAllowed;
    }

    /**
     * Send the geofence request to MCS server and retry once if the first attempt fails.
     *
     * @param boxAreaString        box area of the request
     * @param packagesString       packages to get geofences for
     * @param promotionReqInfoList promotions with their update dates
     * @return the response, or null if the request could not be made or failed twice
     */
    @Nullable
    private Response<GeofenceUpdateResponseModel> getGeofenceFromMCS(String boxAreaString, String packagesString,
                                                                     @Nullable List<PromotionReqInfo> promotionReqInfoList) {
        LogUtil.i(TAG, "getGeofenceFromMCS : Send Geofence request to MCS server");
        final String mcsUrlForGeofenceRequest = AccessUtil.getMcsUrlForGeofenceRequest(countryCode);
        final OkHttpClient.Builder okHttpClientBuilder;
        try {
            okHttpClientBuilder = ServerCommUtil.getInstance().getOkHttpClientBuilder(mcsUrlForGeofenceRequest);
        } catch (Exception e) {
            LogUtil.e(TAG, "getGeofenceFromMCS : Exception during geofence request. ex=" + e.toString());
            return null;
        }
        // Seconds since the epoch; the same timestamp and hash are reused for the retry.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // The header hash is SHA-256 over a key constant followed by the timestamp, so the server
        // can check it against the timestamp header.
        final String sha256 = DbManagerUtils.getSHA256(IdValues.MCS_SECRET_KEY + timestamp);
        if (sha256 == null) {
            LogUtil.e(TAG, "getGeofenceFromMCS : Fail to prepare header elements. Return null.");
            return null;
        }
        LogUtil.iv(TAG, "getGeofenceFromMCS : Try geofence request with new object.", "timestamp=" + timestamp);
        final Retrofit.Builder retrofitBuilder = ServerCommUtil.getInstance().getRetrofitBuilder(mcsUrlForGeofenceRequest);
        final GeofenceUpdateRequestModel requestModel =
                new GeofenceUpdateRequestModel(packagesString, boxAreaString, promotionReqInfoList);
        // Returned on error; comparing against it tells whether the request failed
        final Response<GeofenceUpdateResponseModel> errorResponse = Response.success(new GeofenceUpdateResponseModel());
        Response<GeofenceUpdateResponseModel> response = sendGeofenceUpdateRequest(retrofitBuilder,
                okHttpClientBuilder, timestamp, sha256, requestModel, errorResponse);
        // Only a failed first attempt triggers the single retry; a non-200 reply is not retried
        // here and is handled by the caller.
        if (response.equals(errorResponse)) {
            LogUtil.i(TAG, "getGeofenceFromMCS : Retry geofence request with new object.");
            response = sendGeofenceUpdateRequest(retrofitBuilder, okHttpClientBuilder, timestamp, sha256,
                    requestModel, errorResponse);
        }
        // Maps the sentinel to null so callers need check only for null and the status code.
        return !response.equals(errorResponse) ? response : null;
    }

    private Response<GeofenceUpdateResponseModel> sendGeofenceUpdateRequest(Retrofit.Builder retrofitBuilder,
                                                                            OkHttpClient.Builder okHttpClientBuilder,
                                                                            String timestamp, String sha256,
                                                                            @NonNull GeofenceUpdateRequestModel requestModel,
                                                                            Response<GeofenceUpdateResponseModel> errorResponse) {
        // A new client and Retrofit instance are built for each attempt; blockingFirst blocks the
        // calling thread for up to the 15-second timeout.
        return retrofitBuilder.client(okHttpClientBuilder.build()).build()
                .create(GeofenceUpdateRequestInterface.class)
                .sendRequest(timestamp, IdValues.COMMON_APP_ID, sha256, requestModel)
                .timeout(15L, TimeUnit.SECONDS)
                .doOnError(t -> LogUtil.e(TAG, "sendGeofenceUpdateRequest : Fail to get response from Server. Msg: "
                        + t.toString()))
                .onErrorReturnItem(errorResponse)
                .blockingFirst();
    }

    /**
     * Return the geofences saved in local DB for the given clients within the given region indexes.
     *
     * @param clientListToGetGeofences the destinationPackageName list is inserted in the packageList of the geofence server request
     * @param newRegionIndexList       the accumulated missed regionIndexes
     */
    @NonNull
    private List<GeofenceInfo> getGeofenceListInMissedBoxAreaForClients(@NonNull List<String> clientListToGetGeofences,
                                                                        @NonNull List<Long> newRegionIndexList) {
        List<GeofenceInfo> geofenceList;
        try {
            // Matches on both client names and region indexes, so the list can hold geofences of
            // several clients.
            geofenceList = geofenceInfoDao.getGeofenceInfoListByClientNameListAndRegionIndexList(
                    clientListToGetGeofences, newRegionIndexList);
        } catch (Throwable t) {
            LogUtil.w(TAG, "getGeofenceListInMissedBoxAreaForClients : exception in "
                    + "getGeofenceInfoListByClientNameListAndRegionIndexList(). t=" + t.toString());
            // On a read failure an empty list is returned, so the response is merged as if nothing
            // were stored locally.
            return new ArrayList<>();
        }
        LogUtil.iv(TAG, "getGeofenceListInMissedBoxAreaForClients : geofenceList size="
                + geofenceList.size(), "list=]");

        return geofenceList;
    }

    /**
     * Reset the wake-up suspension of CP if suspension is supported.
     *
     * @param context application context
     */
    private void updatePolicyViaSendToCpTask(@NonNull Context context) {
        // When suspension is not supported nothing is sent.
        if (!SuspensionSupportPrefs.getInstance().getPrefs()) {
            return;
        }
        // Sends the stored minimum wake-up interval with a suspension interval of 0, which clears
        // any wake-up suspension after fresh geofences are stored.
        SendToCpTask.INSTANCE.sendByteArrayToCp(context, 18,
                new Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                        .putExtra(
                                "minInterWakeUpInterval",
                                WakeUpPolicyPrefs.getInstance().getWakeupIntervalFromPrefs())
                        .putExtra("wakeupSuspensionInterval", 0));
        LogUtil.i(TAG, "updatePolicyViaSendToCpTask : Reset wake-up suspension. Now, CP awakes AP.");
    }

    /**
     * makePromotionReqInfoList
     *
     * @param promotionIdAndUpdateDateMap promotion and update date Map
     * @return PromotionReqInfo List
     */
    @NonNull
    private List<PromotionReqInfo> makePromotionReqInfoList(@NonNull Map<String, Long> promotionIdAndUpdateDateMap) {
        List<PromotionReqInfo> promotionReqInfoList = new ArrayList<>();
        // Update dates go out as decimal strings; e.g. entry ("A", 90) becomes
        // PromotionReqInfo("A", "90").
        promotionIdAndUpdateDateMap.forEach((promotionId, updateDate) ->
                promotionReqInfoList.add(new PromotionReqInfo(promotionId, String.valueOf(updateDate))));
        LogUtil.iw(TAG, "requestAddGeofenceInBox : makePromotionReqInfoList=" + promotionReqInfoList.toString());
        return promotionReqInfoList;
    }

    /**
     * getPromotionIdAndUpdateDateMap
     * builds the map of promotionId and the oldest updateDate only when the geofences data is already saved
     * for the client; an empty map requests all geofence data.
     *
     * @param clientListToGetGeofences       clientListToGetGeofences
     * @param newRegionIndexList             newRegionIndexList
     * @param oldGeofenceInfoListInBoxPerApp oldGeofenceInfoListInBoxPerApp
     * @return Map of promotionId and updateDate
     */
    @NonNull
    private Map<String, Long> getPromotionIdAndUpdateDateMap(@NonNull List<String> clientListToGetGeofences,
                                                             @NonNull List<Long> newRegionIndexList,
                                                             @NonNull List<GeofenceInfo> oldGeofenceInfoListInBoxPerApp) {
        // When a region is new to these clients, no dates are sent so the server returns every
        // geofence instead of only newer ones.
        if (isNeedToRequestAllGeofenceData(clientListToGetGeofences, newRegionIndexList)) {
            return new HashMap<>();
        }
        // Geofences without a group id are left out; for duplicates the smallest date is kept,
        // e.g. group "A" with dates 100 and 90 maps to 90, so nothing newer than the oldest copy
        // is missed.
        Map<String, Long> promotionIdAndUpdateDateMap = oldGeofenceInfoListInBoxPerApp.stream()
                .filter(geofenceInfo -> !TextUtils.isEmpty(geofenceInfo.groupId))
                .collect(Collectors.toMap(geofenceInfo -> geofenceInfo.groupId,
                        geofenceInfo -> geofenceInfo.updateDate, Math::min));
        LogUtil.i(TAG, "getPromotionIdAndUpdateDateMap : promotionIdAndUpdateDateMap="
                + promotionIdAndUpdateDateMap.toString());
        return promotionIdAndUpdateDateMap;
    }

    /**
     * Will request all geofence data without updateDate when there is unvisited regionIndex by any client.
     *
     * @param clientListToGetGeofences clientListToGetGeofences
     * @param newRegionIndexList       newRegionIndexList
     * @return true when there is unvisited regionIndex by any client
     */
    private boolean isNeedToRequestAllGeofenceData(@NonNull List<String> clientListToGetGeofences,
                                                   @NonNull List<Long> newRegionIndexList) {
        List<Long> allRegionIndexListByClientNameList;
        try {
            // Region indexes ever fetched by any of these clients; a read failure is treated as
            // needing full data.
            allRegionIndexListByClientNameList = new ArrayList<>(regionIndexInfoDao
                    .getAllRegionIndexSetByClientNameList(clientListToGetGeofences));
        } catch (Throwable t) {
            LogUtil.w(TAG, "isNeedToRequestAllGeofenceData : t=" + t.toString());
            return true;
        }
        // Copied into a set so each contains check below is a hash lookup.
        Set<Long> allRegionIndexSetByClientNameList = new HashSet<>(allRegionIndexListByClientNameList);
        // One unvisited region is enough to ask for full data; e.g. fetched {1,2} and box {1,2,3}
        // gives true.
        if (newRegionIndexList.stream().anyMatch(regionIndex -> !allRegionIndexSetByClientNameList
                .contains(regionIndex))) {
            LogUtil.i(TAG, "isNeedToRequestAllGeofenceData : has regionIndex not visited before");
            return true;
        }
        return false;
    }

    /**
     * getPackagesString
     * get the string of destinationPackageName which is inserted in the packageList of the geofence server request.
     * "Samsung Visit In" is sent as "com.samsung.android.ipsgeofence".
     *
     * @param clientListToGetGeofences clientListToGetGeofences
     * @return String of destinationPackageName
     */
    private String getPackagesString(@NonNull List<String> clientListToGetGeofences) {
        // The special client name is sent as the app's own package name, and all names are joined
        // with commas; e.g. ["a", "b"] gives "a,b".
        String ret = clientListToGetGeofences.stream()
                .map(clientName -> clientName.equals("Samsung Visit In")
                        ? "com.samsung.android.ipsgeofence" : clientName)
                .collect(Collectors.joining(","));
        LogUtil.iw(TAG, "getPackagesString : ret=" + ret);
        return ret;
    }

    /**
     * handleResponseFromMCSServer.
     * Update geofence DB and detection DB if response is OK.
     *
     * @param context       context
     * @param response      data from MCS server
     * @param currRegionIndex the regionIndex after location update.
     * @param newRegionIndexList the accumulated regionIndex list after previous request
     * @param geofenceInfoInMissedBoxAreaPerClient geofences data saved in local DB within the missed box area
     */
    private void handleResponseFromMCSServer(@NonNull Context context,
                                             @Nullable Response<GeofenceUpdateResponseModel> response,
                                             long currRegionIndex,
                                             @NonNull List<Long> newRegionIndexList,
                                             @NonNull List<GeofenceInfo> geofenceInfoInMissedBoxAreaPerClient) {
        // A null or non-200 response leaves the back-off count as it was, so the next attempt for
        // this region waits longer.
        if (response == null || response.code() != 200) {
            LogUtil.w(TAG, "handleResponseFromMCSServer : "
                    + ((response == null) ? "response is null" : "code=" + response.code()));
            return;
        }
        // Any 200 reply resets the back-off, even one with an empty body.
        LastMCSGeofenceRequestBackoffMngPrefs.getInstance().initBackoffCount();
        if (response.body() == null) {
            LogUtil.w(TAG, "handleResponseFromMCSServer : response.body is null");
            return;
        }
        // The returned boundary level becomes the box width for the next run's box area and
        // minimum region count.
        McsReqBoxWidthPrefs.getInstance().setMcsBoxWidth(response.body().getBoundaryLevel());

        // Each package is handled on its own; a failure for one package is caught inside
        // addGeofencesInBox and does not stop the others.
        response.body().getPackageList().forEach(perPackageGeofenceInfo ->
                addGeofencesInBox(perPackageGeofenceInfo, currRegionIndex, newRegionIndexList,
                        geofenceInfoInMissedBoxAreaPerClient));
        // Called once after all packages, whether or not any rows changed.
        updatePolicyViaSendToCpTask(context);
    }

    /**
     * Add geofence entries within a missed Box area.
     *
     * The package name "com.samsung.android.ipsgeofence" returned by the server is looked up
     * as the registered client "Samsung Visit In".
     *
     * @param info geofenceInfo
     * @param currRegionIndex the regionIndex after location update.
     * @param newRegionIndexList the accumulated regionIndex list
     * @param geofenceInfoInMissedBoxAreaPerClient geofences data saved in local DB within the missed box area
     */
    private void addGeofencesInBox(@NonNull PerPackageGeofenceInfo info, long currRegionIndex,
                                   @NonNull List<Long> newRegionIndexList,
                                   @NonNull List<GeofenceInfo> geofenceInfoInMissedBoxAreaPerClient) {
        // Reverses the mapping done in getPackagesString so the server's package name finds the
        // stored client.
        final String registeredPackageName = info.getPackageName().equals("com.samsung.android.ipsgeofence") ?
                    "Samsung Visit In" : info.getPackageName();
        ClientInfo clientInfo = null;
        try {
            clientInfo = clientInfoDao.getClientInfoByName(registeredPackageName);
        } catch (Throwable t) {
            LogUtil.e(TAG, "addGeofencesInBox : t=" + t.toString());
        }
        // A package in the response with no registered client is skipped; its data is not stored.
        if (clientInfo == null) {
            LogUtil.e(TAG, "addGeofencesInBox : clientInfo is null, so return. registeredPackageName="
                    + registeredPackageName);
            return;
        }

        final List<MCSPromotionInfo> mcsPromotionInfoList = info.getPromotionList();
        LogUtil.i(TAG, "addGeofencesInBox : mcsPromotionInfoList=" + mcsPromotionInfoList.toString()
                + ", package=" + clientInfo.clientPackageName);

        // Evicts farthest regions and refreshes the region history first; the geofence rows are
        // merged only when that step did not fail and something was received.
        if (!isLocalDbUpdateNecessaryAfterHandlingFarthestGeofences(clientInfo, mcsPromotionInfoList,
                currRegionIndex, newRegionIndexList)) {
            return;
        }

        try {
            // The merge can throw from any DAO call; it is caught here so other packages in the
            // response still get stored.
            updateGeofenceDbAndDetectionDbWithReceivedData(mcsPromotionInfoList, clientInfo.clientPackageName,
                    newRegionIndexList, geofenceInfoInMissedBoxAreaPerClient);
        } catch (Throwable tr) {
            LogUtil.w(TAG, "addGeofencesInBox : exception in updateGeofenceDbAndDetectionDbWithReceivedData.");
            tr.printStackTrace();
        }
    }

    /**
     * handle geofence and detection data to remove items as many as received size due to disk size limitation.
     * Geofences will be removed from the farthest region regardless of geofence type.
     *
     * @param clientInfo clientInfo
     * @param mcsPromotionInfoList Geofences list received from MCS server
     * @param currRegionIndex the regionIndex after location update.
     * @param newRegionIndexList the accumulated regionIndex list
     * @return true if geofence DB must be updated.
     */
    private boolean isLocalDbUpdateNecessaryAfterHandlingFarthestGeofences(@NonNull ClientInfo clientInfo,
                                                                           @NonNull List<MCSPromotionInfo> mcsPromotionInfoList,
                                                                           long currRegionIndex,
                                                                           @NonNull List<Long> newRegionIndexList) {
        // Null means nothing was received or eviction failed; an empty list means nothing had to
        // be evicted.
        List<Long> farthestRegionIndexHistoryList = handleFarthestGeofencesAndReturnFarthestRegionIndexList(
                clientInfo, mcsPromotionInfoList, currRegionIndex, newRegionIndexList);
        // Runs even when the result is null, so the requested regions are stamped as fetched today
        // and are not requested again until tomorrow, even if no geofences came back.
        updateCachedRegionIndexHistoryInMainDb(clientInfo.clientPackageName, farthestRegionIndexHistoryList,
                newRegionIndexList);
        return farthestRegionIndexHistoryList != null;
    }

    /**
     * Replace the cached regionIndex history of the client with the new regionIndexes,
     * also dropping the removed farthest regionIndexes.
     *
     * @param clientPackageName       clientPackageName
     * @param farthestRegionIndexList removed farthest regionIndexes, may be null
     * @param newRegionIndexList      the accumulated regionIndex list
     */
    private void updateCachedRegionIndexHistoryInMainDb(@NonNull String clientPackageName,
                                                        @Nullable List<Long> farthestRegionIndexList,
                                                        @NonNull List<Long> newRegionIndexList) {
        // The new regions are deleted as well as inserted, so each ends with a single fresh row
        // instead of an older one plus a new one.
        final List<Long> regionIndexInfoListToDelete = new ArrayList<>(newRegionIndexList);
        // Evicted regions lose their history row too, so they count as missed and can be fetched
        // again later.
        if (farthestRegionIndexList != null && !farthestRegionIndexList.isEmpty()) {
            regionIndexInfoListToDelete.addAll(farthestRegionIndexList);
        }
        LogUtil.i(TAG, "updateCachedRegionIndexHistoryInMainDb : newRegionIndexList=" + newRegionIndexList.size()
                + ", regionIndexInfoListToDelete=" + regionIndexInfoListToDelete.size());
        final long currentTimeMillis = System.currentTimeMillis();
        // All new rows share one timestamp taken just before the write.
        final List<RegionIndexInfo> regionIndexInfoListToInsert = newRegionIndexList.stream()
                .map(regionIndex -> new RegionIndexInfo(regionIndex, currentTimeMillis, clientPackageName))
                .collect(Collectors.toList());
        // The counts start at -1 so the log shows which steps did not finish if a DAO call throws.
        int countRegionIndexBeforeUpdate = -1;
        int deletedCount = -1;
        int countRegionIndexAfterUpdate = -1;
        try {
            countRegionIndexBeforeUpdate = regionIndexInfoDao.getCountByClientName(clientPackageName);
            // Delete must come before insert; the reverse would remove the rows just written.
            deletedCount = regionIndexInfoDao.deleteRegionIndexInfoListByClientNameAndRegionIndexList(
                    clientPackageName, regionIndexInfoListToDelete);
            regionIndexInfoDao.insertRegionIndexInfoList(regionIndexInfoListToInsert);
            countRegionIndexAfterUpdate = regionIndexInfoDao.getCountByClientName(clientPackageName);
        } catch (Throwable t) {
            LogUtil.i(TAG, "updateCachedRegionIndexHistoryInMainDb : t=" + t.toString());
        }
        LogUtil.i(TAG, "updateCachedRegionIndexHistoryInMainDb : countRegionIndexBeforeUpdate="
                + countRegionIndexBeforeUpdate + ", deleted=" + deletedCount
                + ", countRegionIndexAfterUpdate=" + countRegionIndexAfterUpdate);
    }

    /**
     * handleFarthestGeofencesAndReturnFarthestRegionIndexList
     * handle geofence and detection data to remove items as many as received size due to disk size limitation.
     *
     * @param clientInfo             clientInfo
     * @param mcsPromotionInfoList   mcsPromotionInfoList
     * @param currRegionIndex        currRegionIndex
     * @param newRegionIndexList     newRegionIndexList
     * @return The removed farthest region index list, or null if nothing was received or removal failed
     */
    @Nullable
    private List<Long> handleFarthestGeofencesAndReturnFarthestRegionIndexList(@NonNull ClientInfo clientInfo,
                                                                               @NonNull List<MCSPromotionInfo> mcsPromotionInfoList,
                                                                               long currRegionIndex,
                                                                               @NonNull List<Long> newRegionIndexList) {
        final int numOfGeofencesToAdd = getGeofencesCountFrom(mcsPromotionInfoList);
        // Nothing received means nothing to make room for and no merge needed, so null is
        // returned.
        if (numOfGeofencesToAdd == 0) {
            LogUtil.w(TAG, "handleFarthestGeofencesAndReturnFarthestRegionIndexList : no geofences received to update, so return.");
            return null;
        }

        List<RegionIndexGroup> registeredRegionIndexMapList;
        try {
            registeredRegionIndexMapList = geofenceInfoDao.getAllRegionIndexGroupByClient(clientInfo.clientPackageName);
        } catch (Throwable t) {
            LogUtil.i(TAG, "handleFarthestGeofencesAndReturnFarthestRegionIndexList : "
                    + "exception in using geofenceInfoDao. t=" + t.toString());
            return null;
        }
        // With no saved geofences there is nothing to evict, but the empty list still lets the
        // merge go ahead.
        if (registeredRegionIndexMapList.isEmpty()) {
            LogUtil.i(TAG, "handleFarthestGeofencesAndReturnFarthestRegionIndexList : no saved geofences, "
                    + "so handling farthest regionIndexList is not necessary");
            return new ArrayList<>();
        }

        // The cap counts promotions both stored and received, so a new promotion raises the limit.
        final int maxDbEntryCountForAllCachedAndReceivedPromotions =
                getMaxDbEntryCountForAllCachedAndReceivedPromotions(clientInfo.clientPackageName,
                        mcsPromotionInfoList);
        // Regions are picked by distance from the current region until the overflow is covered.
        List<Long> farthestRegionIndexListToRemoveFromDb = getFarthestRegionItemListIfExceedsMaxGeofenceCount(
                registeredRegionIndexMapList, numOfGeofencesToAdd,
                maxDbEntryCountForAllCachedAndReceivedPromotions, currRegionIndex, newRegionIndexList);
        if (farthestRegionIndexListToRemoveFromDb.isEmpty()) {
            LogUtil.i(TAG, "handleFarthestGeofencesAndReturnFarthestRegionIndexList : no regionIndex to remove");
            return farthestRegionIndexListToRemoveFromDb;
        } else {
            LogUtil.iv(TAG, "handleFarthestGeofencesAndReturnFarthestRegionIndexList : "
                            + "farthestRegionIndexListToRemoveFromDb=" + farthestRegionIndexListToRemoveFromDb.size(),
                    farthestRegionIndexListToRemoveFromDb.toString());
        }
        // Eviction failure returns null, which stops the merge for this client; the region history
        // is still refreshed by the caller.
        return removeFarthestItemsFromDb(clientInfo.clientPackageName,
                farthestRegionIndexListToRemoveFromDb) ? farthestRegionIndexListToRemoveFromDb : null;
    }

    /**
     * Get the count of all geofence received from MCS server.
     * Doesn't consider the duplicated geofence in different promotion category.
     *
     * @param mcsPromotionInfoList mcsPromotionInfoList
     * @return The count of geofences
     */
    private int getGeofencesCountFrom(@NonNull List<MCSPromotionInfo> mcsPromotionInfoList) {
        // Sums list sizes over all promotions; a geofence listed under two promotions is counted
        // twice, and the sum includes geofences that may be dropped later for lying outside the
        // box.
        return mcsPromotionInfoList.stream()
                .peek(mcsPromotionInfo -> LogUtil.iw(TAG, "getGeofencesCountFrom : promotionId="
                        + mcsPromotionInfo.getPromotionId() + ", count="
                        + mcsPromotionInfo.getMcsGeofenceInfoList().size()))
                .mapToInt(mcsPromotionInfo -> mcsPromotionInfo.getMcsGeofenceInfoList().size()).sum();
    }

    /**
     * Returns the total count of geofence that could be saved for one client,
     * allowing 5000 geofences per unique promotion id.
     *
     * @param clientPackageName clientPackageName
     * @param mcsPromotionInfoList mcsPromotionInfoList
     * @return The count of all geofences
     */
    private int getMaxDbEntryCountForAllCachedAndReceivedPromotions(@NonNull String clientPackageName,
                                                                    @NonNull List<MCSPromotionInfo> mcsPromotionInfoList) {
        // The union of stored and received promotion ids; each id allows 5000 geofences.
        Set<String> allPromotionIdSet = new HashSet<>();
        final Set<String> receivedPromotionIdSet = mcsPromotionInfoList.stream()
                .map(MCSPromotionInfo::getPromotionId).collect(Collectors.toSet());
        Set<String> cachedPromotionIdSet;
        try {
            cachedPromotionIdSet = new HashSet<>(geofenceInfoDao.getAllPromotionSetByClient(clientPackageName));
        } catch (Throwable t) {
            LogUtil.w(TAG, "getMaxDbEntryCountForAllCachedAndReceivedPromotions : t=" + t.toString());
            // If stored promotions cannot be read, the cap falls back to received promotions only.
            return receivedPromotionIdSet.size() * 5000;
        }
        allPromotionIdSet.addAll(cachedPromotionIdSet);
        allPromotionIdSet.addAll(receivedPromotionIdSet);
        LogUtil.i(TAG, "getMaxDbEntryCountForAllCachedAndReceivedPromotions : "
                + " cachedPromotionIdSet=" + cachedPromotionIdSet.size() + ", " + cachedPromotionIdSet.toString()
                + ", receivedPromotionIdSet=" + receivedPromotionIdSet.size() + ", " + receivedPromotionIdSet.toString()
                + ", allPromotionIdSet=" + allPromotionIdSet.size() + ", " + allPromotionIdSet.toString());

        // E.g. stored {A, B} and received {B, C} give {A, B, C}, so the cap is 3 * 5000 = 15000.
        return allPromotionIdSet.size() * 5000;
    }

    /**
     * getFarthestRegionItemListIfExceedsMaxGeofenceCount
     * Calculate how many regionIndexes are needed to be removed if the total number of saved geofences is more than the max number.
     *
     * @param registeredRegionIndexMapList              registeredRegionIndexMapList
     * @param numOfGeofencesToAdd                       numOfGeofencesToAdd
     * @param maxDbEntryCountForAllCachedAndReceivedPromotions maxDbEntryCountForAllCachedAndReceivedPromotions
     * @param currRegionIndex                           currRegionIndex
     * @param newRegionIndexList                        newRegionIndexList
     * @return FarthestRegionItem list to make room for new regionIndexes
     */
    @NonNull
    private List<Long> getFarthestRegionItemListIfExceedsMaxGeofenceCount(
            @NonNull List<RegionIndexGroup> registeredRegionIndexMapList, int numOfGeofencesToAdd,
            int maxDbEntryCountForAllCachedAndReceivedPromotions, long currRegionIndex,
            @NonNull List<Long> newRegionIndexList) {
        // Total saved geofences for the client, summed over its region groups.
        final int geofencesCountSaved = registeredRegionIndexMapList.stream().mapToInt(
                regionIndexGroup -> regionIndexGroup.count).sum();
        // Region index to geofence count, used to pick and remove the farthest region one step at
        // a time.
        Map<Long, Integer> savedRegionIndexMap = registeredRegionIndexMapList.stream()
                .collect(Collectors.toMap(regionIndexGroup -> regionIndexGroup.regionIndex,
                        regionIndexGroup -> regionIndexGroup.count));
        LogUtil.i(TAG, "getFarthestRegionItemListIfExceedsMaxGeofenceCount : saved geofences="
                + geofencesCountSaved + ", received geofences=" + numOfGeofencesToAdd
                + ", maxDbEntryCount=" + maxDbEntryCountForAllCachedAndReceivedPromotions
                + ", savedRegionIndexMap=" + savedRegionIndexMap.size() + ", " + savedRegionIndexMap.toString());

        // Overflow if everything received were added; e.g. 14000 saved + 3000 received - 15000 cap
        // = 2000 to remove, while a zero or negative value removes nothing.
        int countOfGeofencesNeedToRemoveFromDb =
                geofencesCountSaved + numOfGeofencesToAdd - maxDbEntryCountForAllCachedAndReceivedPromotions;
        List<Long> farthestRegionIndexListToRemoveFromDb = new ArrayList<>();
        while (countOfGeofencesNeedToRemoveFromDb > 0) {
            // Only regions still in the map are candidates, since each picked region is removed
            // from it below.
            long farthestRegionIndex = DbManagerUtils.getFarthestRegionIndex(currRegionIndex,
                    savedRegionIndexMap.keySet());
            Integer geofencesCount = savedRegionIndexMap.get(farthestRegionIndex);
            LogUtil.i(TAG, "getFarthestRegionItemListIfExceedsMaxGeofenceCount :"
                    + " countOfGeofencesNeedToRemoveFromDb="
                    + countOfGeofencesNeedToRemoveFromDb + ", farthestRegionIndex="
                    + farthestRegionIndex + ", geofencesCount=" + geofencesCount);
            // Stops when the farthest region has no count or is one of the regions being fetched
            // now, so fresh data is never evicted even if the overflow is not fully covered.
            if (geofencesCount == null || geofencesCount == 0
                    || newRegionIndexList.contains(farthestRegionIndex)) {
                break;
            }

            farthestRegionIndexListToRemoveFromDb.add(farthestRegionIndex);
            savedRegionIndexMap.remove(farthestRegionIndex);
            // Whole regions are removed; e.g. needing 2000, removing 1200 leaves 800 and the next
            // region of 900 brings it to -100, ending the loop after two regions.
            countOfGeofencesNeedToRemoveFromDb -= geofencesCount;
        }
        return farthestRegionIndexListToRemoveFromDb;
    }

    /**
     * Remove farthest geofences by regionIndex from DB
     *
     * @param clientPackageName                        clientPackageName
     * @param farthestRegionIndexListToRemoveFromDb    farthestRegionIndexListToRemoveFromDb
     * @return result of deletion
     */
    private boolean removeFarthestItemsFromDb(String clientPackageName,
                                              @NonNull List<Long> farthestRegionIndexListToRemoveFromDb) {
        try {
            // Manage ids must be read before the geofence rows are deleted, otherwise the matching
            // detection rows could no longer be found.
            List<Long> manageIdListToRemove = geofenceInfoDao.getManageIdListByRegionIndexList(clientPackageName,
                    farthestRegionIndexListToRemoveFromDb);
            int deletedGeofenceCount = geofenceInfoDao.deleteGeofencesByRegionIndexList(clientPackageName,
                    farthestRegionIndexListToRemoveFromDb);

            // Detection rows are deleted through a helper that takes the possibly long id list.
            int deletedDetectionRefCount = DaoWrapperForManyArguments
                    .deleteAllDetectionDbInfoByManageIndexes(detectionDbInfoDao, manageIdListToRemove);
            LogUtil.i(TAG, "removeFarthestItemsFromDb : removed geofences=" + deletedGeofenceCount
                    + ", removed detection Refs=" + deletedDetectionRefCount
                    + ", removed regionIndex due to size limit=" + farthestRegionIndexListToRemoveFromDb.toString());
            // Any exception from the three DAO calls returns false; rows deleted before the
            // failure stay deleted.
            return true;
        } catch (Throwable t) {
            LogUtil.w(TAG, "removeFarthestItemsFromDb : exception");
            t.printStackTrace();
            return false;
        }
    }

    /**
     * Check the received geofences and delete invalid items.
     * Some geofences will be removed from local DB when the server has the updated geofences data.
     *
     * @param geofenceListInMissedBoxAreaForClients geofences data saved in local DB.
     * @param geofenceListToAdd newly received geofence data.
     */
    private void handleItemsNeedToDelete(@NonNull List<GeofenceInfo> geofenceListInMissedBoxAreaForClients,
                                         @NonNull List<GeofenceInfo> geofenceListToAdd) throws Throwable {
        // Promotions present in this client's converted data; only local geofences of these
        // promotions are compared.
        final Set<String> receivedPromotionIdListPerClient = geofenceListToAdd.stream()
                .map(geofenceInfo -> geofenceInfo.groupId).collect(Collectors.toSet());
        final List<Long> receivedManageIndexListPerClient = geofenceListToAdd.stream()
                .map(geofenceInfo -> geofenceInfo.manageIndex).collect(Collectors.toList());
        LogUtil.vw(TAG, "handleItemsNeedToDelete : receivedPromotionIdListPerClient="
                + receivedPromotionIdListPerClient.toString()
                + ", receivedManageIndexListPerClient="
                + receivedManageIndexListPerClient.size() + ", " + receivedManageIndexListPerClient.toString());
        // A local geofence whose promotion was received but whose manage index was not is stale;
        // e.g. local A has ids 1, 2, 3 and received A has 1, 3, so 2 is deleted.
        final List<Long> manageIndexListToRemove = geofenceListInMissedBoxAreaForClients
                .stream().filter(geofenceInfo -> receivedPromotionIdListPerClient.contains(geofenceInfo.groupId)
                        && !receivedManageIndexListPerClient.contains(geofenceInfo.manageIndex))
                .map(geofenceInfo -> geofenceInfo.manageIndex).collect(Collectors.toList());
        LogUtil.vw(TAG, "handleItemsNeedToDelete : manageIndexListToRemove=" + manageIndexListToRemove.size()
                + "," + manageIndexListToRemove.toString());
        // The geofence and its detection rows go in the same step so no detection row is left
        // without a geofence.
        geofenceInfoDao.deleteGeofencesByManageIdList(manageIndexListToRemove);
        detectionDbInfoDao.deleteAllDetectionDbInfoByManageIndexes(manageIndexListToRemove);
    }

    /**
     * Check the received geofences and update invalid items.
     * Some geofences will be updated when the server has the updated geofences data.
     *
     * @param geofenceListInMissedBoxAreaForClient geofences data saved in local DB.
     * @param geofenceListToAdd newly received geofence data.
     */
    private void handleItemsNeedToUpdate(@NonNull List<GeofenceInfo> geofenceListInMissedBoxAreaForClient,
                                         @NonNull List<GeofenceInfo> geofenceListToAdd) throws Throwable {
        // Local geofences by manage index; the same geofence received again has the same manage
        // index because it is hashed from client and tag.
        Map<Long, GeofenceInfo> geofenceInfoInMissedBoxAreaPerClientMap = geofenceListInMissedBoxAreaForClient.stream()
                .collect(Collectors.toMap(geofenceInfo -> geofenceInfo.manageIndex, geofenceInfo -> geofenceInfo));
        List<Long> manageIndexListToDeleteRelatedDetectionRow = new ArrayList<>();
        geofenceListToAdd.forEach(receivedGeofenceInfo -> {
            if (geofenceInfoInMissedBoxAreaPerClientMap.containsKey(receivedGeofenceInfo.manageIndex)) {
                // The received row keeps what copyMutableValuesFrom copies from the stored row, so
                // that local state carries over when the insert replaces it.
                receivedGeofenceInfo.copyMutableValuesFrom(
                        geofenceInfoInMissedBoxAreaPerClientMap.get(receivedGeofenceInfo.manageIndex));
                // The old detection rows of updated geofences are removed because new ones built
                // from the response are inserted afterwards.
                manageIndexListToDeleteRelatedDetectionRow.add(receivedGeofenceInfo.manageIndex);
                LogUtil.v(TAG, "handleItemsNeedToUpdate : mutable values are copied"
                        + " to receivedGeofenceInfo. " + receivedGeofenceInfo.toString());
            }
        });
        int deletedDetectionRowCount = detectionDbInfoDao.deleteAllDetectionDbInfoByManageIndexes(
                manageIndexListToDeleteRelatedDetectionRow);
        LogUtil.iw(TAG, "handleItemsNeedToUpdate : updated geofence item="
                + manageIndexListToDeleteRelatedDetectionRow.size() + ", removed detection item="
                + deletedDetectionRowCount + ", geofenceInfoInMissedBoxAreaPerClientMap.size="
                + geofenceInfoInMissedBoxAreaPerClientMap.size() + ", keySet="
                + geofenceInfoInMissedBoxAreaPerClientMap.keySet());
    }

    /**
     * Updating geofence DB and detection DB.
     *
     * @param mcsPromotionInfoList promotion info that received from MCS server.
     * @param clientPackageName clientPackageName
     * @param newRegionIndexList the accumulated regionIndex list
     * @param geofenceListInMissedBoxAreaForClients geofences data saved in local DB.
     */
    private void updateGeofenceDbAndDetectionDbWithReceivedData(@NonNull List<MCSPromotionInfo> mcsPromotionInfoList,
            @NonNull String clientPackageName, @NonNull List<Long> newRegionIndexList,
            @NonNull List<GeofenceInfo> geofenceListInMissedBoxAreaForClients) throws Throwable {
        LogUtil.i(TAG, "updateGeofenceDbAndDetectionDbWithReceivedData :"
                        + " geofenceListInMissedBoxAreaForClients.size="
                        + geofenceListInMissedBoxAreaForClients.size());

        final List<GeofenceInfo> geofenceListToAdd = new ArrayList<>();
        final List<DetectionDbInfo> detectionListToAdd = new ArrayList<>();
        // Promotions without an id or with a non-numeric update date are skipped before
        // conversion.
        mcsPromotionInfoList.stream().filter(GeofenceDBUpdateMcsAutoClientHandler::isValidPromotion)
                .forEach(mcsPromotionInfo -> convertPromotionInfo(clientPackageName, newRegionIndexList,
                        geofenceListToAdd, detectionListToAdd, mcsPromotionInfo));
        // Delete must precede update and both must precede insert: stale rows go first, and the
        // update step edits the objects that insertDb writes.
        if (!geofenceListInMissedBoxAreaForClients.isEmpty()) {
            handleItemsNeedToDelete(geofenceListInMissedBoxAreaForClients, geofenceListToAdd);
            handleItemsNeedToUpdate(geofenceListInMissedBoxAreaForClients, geofenceListToAdd);
        }
        // Writes the merged list; with no local data in the box this is a plain insert of
        // everything converted.
        insertDb(geofenceListToAdd, detectionListToAdd);
        DbManagerUtils.printGeofenceInfoListForDebugging(geofenceListToAdd, TAG);
        DbManagerUtils.printDetectionDbInfoListForDebugging(detectionListToAdd, TAG);
    }


    // A promotion is valid when it has a promotionId and a numeric updateDate.
    private static boolean isValidPromotion(MCSPromotionInfo mcsPromotionInfo) {
        boolean isNumberFormatException = false;
        try {
            // Long.parseLong also throws NumberFormatException for null, so a missing date marks
            // the promotion invalid.
            Long.parseLong(mcsPromotionInfo.getUpdateDate());
        } catch (NumberFormatException e) {
            isNumberFormatException = true;
        }
        return (!TextUtils.isEmpty(mcsPromotionInfo.getPromotionId()) && !isNumberFormatException);
    }

    /**
     * Add geofence and detection data to DB.
     *
     * @param geofenceListToAdd geofence list to save in local DB.
     * @param detectionListToAdd detection data list to save in local DB.
     */
    private void insertDb(@NonNull List<GeofenceInfo> geofenceListToAdd,
                          @NonNull List<DetectionDbInfo> detectionListToAdd) throws Throwable {
        // Geofences are written before detection rows, which refer to them by manage index.
        geofenceInfoDao.insertGeofenceInfo(geofenceListToAdd);
        LogUtil.iw(TAG, "insertDb : Geofence DB add completed. "
                + "New or Updated=" + geofenceListToAdd.size() + ", Total="
                + geofenceInfoDao.getCountGeofenceInfo());

        detectionDbInfoDao.insertDetectionDbInfo(detectionListToAdd);
        LogUtil.iw(TAG, "insertDb : Detection DB add completed. "
                + "New or Replaced=" + detectionListToAdd.size() + ", Total="
                + detectionDbInfoDao.getDetectionDbEntryNumber());
    }

    //------------------ Convert data ---- For Geofence -------------
    private void convertPromotionInfo(String clientPackageName, List<Long> newRegionIndexList,
                                      List<GeofenceInfo> geofenceListToAdd,
                                      List<DetectionDbInfo> detectionListToAdd,
                                      MCSPromotionInfo mcsPromotionInfo) {
        // Both output lists are filled in place and shared across all promotions of the client.
        convertMcsInfoToLocalDbInfo(mcsPromotionInfo, clientPackageName, newRegionIndexList, geofenceListToAdd,
                detectionListToAdd);
    }

    private void convertMcsInfoToLocalDbInfo(@NonNull MCSPromotionInfo mcsPromotionInfo,
                                             @NonNull String clientPackageName,
                                             @NonNull List<Long> newRegionIndexList,
                                             @NonNull List<GeofenceInfo> geofenceListToAdd,
                                             @NonNull List<DetectionDbInfo> detectionListToAdd) {
        try {
            String promotionId = mcsPromotionInfo.getPromotionId();
            // A parse failure anywhere in these promotion fields skips the whole promotion but not
            // the others.
            long geofenceUpdateDate = Long.parseLong(mcsPromotionInfo.getUpdateDate());
            int geofenceType = mcsPromotionInfo.getGeoType();
            String frequencyCapping = mcsPromotionInfo.getFrequencyCapping();
            // Takes the part after the first '|' as the count; e.g. "d|3" gives 3.
            int frequencyCappingCount = Integer.parseInt(frequencyCapping.split("\\|")[1]);
            // Times like "09:30" become 930 by dropping the colon; the result is compared as HHmm.
            int detectableDailyStartTime =
                    Integer.parseInt(mcsPromotionInfo.getDailyStartTime().replace(":", ""));
            int detectableDailyEndTime =
                    Integer.parseInt(mcsPromotionInfo.getDailyEndTime().replace(":", ""));
            // Start and expiry come in seconds and are stored in milliseconds.
            long detectableTermStartTime =
                    Long.parseLong(mcsPromotionInfo.getGeofencingStartDate()) * 1000L;
            long detectableTermEndTime =
                    Long.parseLong(mcsPromotionInfo.getExpirationDate()) * 1000L;
            String detectableDailyActiveTimeJsonString = getDailyActiveTimeJsonStringFrom(mcsPromotionInfo);
            // At most 5000 geofences per promotion are converted, matching the 5000-per-promotion
            // cap used for eviction.
            mcsPromotionInfo.getMcsGeofenceInfoList().stream().limit(5000L).forEach(mcsGeofenceInfo ->
                    addGeofenceFromMcsInfo(clientPackageName, newRegionIndexList, geofenceListToAdd, promotionId,
                            geofenceUpdateDate, frequencyCapping, geofenceType, frequencyCappingCount,
                            detectableDailyStartTime, detectableDailyEndTime, detectableTermStartTime,
                            detectableTermEndTime, detectableDailyActiveTimeJsonString, detectionListToAdd,
                            mcsGeofenceInfo)
            );
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "convertMcsInfoToLocalDbInfo : NumberFormatException. mcsPromotionInfo="
                    + mcsPromotionInfo.toString());
        }
    }

    private void addGeofenceFromMcsInfo(String clientPackageName, List<Long> newRegionIndexList, List<GeofenceInfo> geofenceListToAdd, String promotionId, long geofenceUpdateDate, String frequencyCapping, int geofenceType, int frequencyCappingCount, int detectableDailyStartTime, int detectableDailyEndTime, long detectableTermStartTime, long detectableTermEndTime, String detectableDailyActiveTimeJsonString, List<DetectionDbInfo> detectListToAdd, MCSGeofenceInfo mcsGeofenceInfo) {
        // The tag and the client name are hashed into the manage index, so the same store under
        // the same client always maps to the same row.
        String geofenceTag = makeGeofenceIdFrom(mcsGeofenceInfo);
        long manageIndex = DbManagerUtils.getHashCode(clientPackageName, geofenceTag);
        double lat;
        double lon;
        int numAps;
        int accuracy;
        // A geofence with a non-numeric position, AP count or accuracy is skipped alone; the rest
        // of the promotion goes on.
        try {
            lat = Double.parseDouble(mcsGeofenceInfo.getLatitude());
            lon = Double.parseDouble(mcsGeofenceInfo.getLongitude());
            numAps = Integer.parseInt(mcsGeofenceInfo.getPoiRegisters());
            accuracy = Integer.parseInt(mcsGeofenceInfo.getAccuracy());
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "convertMcsInfoToLocalDbInfo : NumberFormatException. mcsGeofenceInfo="
                    + mcsGeofenceInfo.toString());
            return;
        }
        final long regionIndex = DbManagerUtils.calculateRegionIndex(lat, lon);

        // Geofences outside the requested regions are dropped, so rows are stored only for regions
        // whose history was just refreshed.
        if (!newRegionIndexList.contains(regionIndex)) {
            LogUtil.w(TAG, "convertMcsInfoToLocalDbInfo : regionIndex(" + regionIndex
                    + ") of this geofence does not exist in newRegionIndexList"
                    + mcsGeofenceInfo.toString());
            return;
        }
        geofenceListToAdd.add(new GeofenceInfo(manageIndex, clientPackageName, promotionId, geofenceUpdateDate, geofenceTag,
                mcsGeofenceInfo.getStoreName(), DbManagerUtils.buildTagJsonString(promotionId,
                frequencyCapping, mcsGeofenceInfo), lat, lon, numAps, 0, geofenceType, accuracy,
                mcsGeofenceInfo.getInterEnterInterval(), mcsGeofenceInfo.getInterExitInterval(), frequencyCappingCount,
                frequencyCappingCount, detectableDailyStartTime, detectableDailyEndTime, detectableTermStartTime,
                detectableTermEndTime, detectableDailyActiveTimeJsonString, regionIndex));

        // A geofence with accuracy 50 or more is stored but gets no detection rows.
        if (accuracy >= 50) {
            LogUtil.w(TAG, "convertMcsInfoToLocalDbInfo : skip adding detection db for "
                    + geofenceTag + ". accuracy=" + accuracy);
            return;
        }
        detectListToAdd.addAll(convertMcsWifiApListToDetectionDbInfoList(mcsGeofenceInfo, manageIndex, accuracy));
    }

    @NonNull
    private String makeGeofenceIdFrom(@NonNull MCSGeofenceInfo mcsGeofenceInfo) {
        // Joins branch, location, store and depth with underscores, e.g. "b1_l2_s3_0".
        return mcsGeofenceInfo.getBranchId()
                .concat("_")
                .concat(mcsGeofenceInfo.getLocationId())
                .concat("_")
                .concat(mcsGeofenceInfo.getStoreId())
                .concat("_")
                .concat(mcsGeofenceInfo.getDepth().toString());
    }

    @NonNull
    private String getDailyActiveTimeJsonStringFrom(@NonNull MCSPromotionInfo mcsPromotionInfo) {
        // Each entry becomes an object like {"start":900,"end":1200}; the result is the array as a
        // string, "[]" when none are usable.
        return mcsPromotionInfo.getDailyActiveTimeList().stream()
                .map(dailyActiveTime -> {
                    try {
                        return new JSONObject().put("start",
                                Integer.parseInt(dailyActiveTime.getStart().replace(":", ""))).
                                put("end",
                                        Integer.parseInt(dailyActiveTime.getEnd().replace(":", "")));
                    } catch (JSONException | NumberFormatException e) {
                        LogUtil.w(TAG, "getDailyActiveTimeJsonStringFrom : e=" + e.toString()
                                + ", dailyActiveTime=" + dailyActiveTime.toString());
                        // An empty object marks a failed entry so the accumulator below can drop
                        // it.
                        return new JSONObject();
                    }
                })
                .collect(() -> new JSONArray(),
                        (jsonArray, dailyActiveTimeJObj) -> {
                            // Keeps only objects that received values, so one bad entry does not
                            // break the whole array.
                            if (dailyActiveTimeJObj.length() > 0) {
                                jsonArray.put(dailyActiveTimeJObj);
                            }
                        },
                        (jsonArray, jsonArray2) -> LogUtil.i(TAG, "getDailyActiveTimeJsonStringFrom : combiner")).toString();
    }

    //------------------ Convert data ---- For Detection and wifiApItem -------------
    @NonNull
    private List<DetectionDbInfo> convertMcsWifiApListToDetectionDbInfoList(@NonNull MCSGeofenceInfo mcsGeofenceInfo,
                                                                            long manageIndex,
                                                                            int accuracy) {
        final List<WifiApInfo> wifiApInfoList = new ArrayList<>();
        double partialDetectionScoreSum = 0;
        for (WifiAp wifiAp : mcsGeofenceInfo.getWifiAps()) {
            try {
                // score = reportCnt^2 * min(1.5, -50 / avgRssi)^2 / poiRegisters
                double partialDetectionScore = Double.parseDouble(wifiAp.getReportCnt()) *
                        Double.parseDouble(wifiAp.getReportCnt());
                double rssiAvg = Double.parseDouble(wifiAp.getAvgRssi());
                // For weak signals the ratio drops below 1; e.g. avgRssi -100 gives 0.5, so the
                // squared factor is 0.25.
                double upperCut = Math.min(1.5, -50.0 / rssiAvg);
                partialDetectionScore = partialDetectionScore * upperCut * upperCut;
                partialDetectionScore /= Double.parseDouble(mcsGeofenceInfo.getPoiRegisters());
                // The sum covers only APs parsed without error; an AP that throws after this line
                // is not added to the list but its score stays in the sum.
                partialDetectionScoreSum += partialDetectionScore;

                wifiApInfoList.add(new WifiApInfo(Long.parseLong(wifiAp.getBssid()),
                        partialDetectionScore, rssiAvg, 0, Integer.parseInt(wifiAp.getFreqCh())));
            } catch (NumberFormatException e) {
                LogUtil.w(TAG, "convertMcsWifiApListToDetectionDbInfoList : Invalid ap info. wifiAp="
                        + wifiAp.toString());
            }
        }

        // Count and sum are copied into locals so the lambda below can use them; every row of this
        // geofence shares the same count and sum.
        int wifiApCount = wifiApInfoList.size();
        double finalPartialDetectionScoreSum = partialDetectionScoreSum;
        return wifiApInfoList.stream().map(wifiApInfo -> new DetectionDbInfo(wifiApInfo, manageIndex,
                wifiApCount, finalPartialDetectionScoreSum, accuracy)).collect(Collectors.toList());
    }
}
