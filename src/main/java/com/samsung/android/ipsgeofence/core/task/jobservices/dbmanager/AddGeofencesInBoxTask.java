/*
 * Adds a client's geofences inside a latitude/longitude box to the geofence and detection
 * databases as a queued background job. onHandleWork resolves the client, maps the box to region
 * indexes and parses the client's cached region history into a queue.
 * updateGeofenceDBUpdateHistory then applies a 5000-geofence limit by evicting whole regions,
 * records the box regions as the newest history, and returns how many bundles to process.
 * populateGeofenceDBAndDetectionDB inserts those geofences together with weighted Wi-Fi AP entries
 * built by fillRefApInfosWith. After that, a position request is enqueued and a wake-up policy
 * with zero suspension is sent to the CP.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.WifiApInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.util.DaoWrapperForManyArguments;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class AddGeofencesInBoxTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] AddGeofencesInBoxTask";
    /**
     * The database handles and their DAOs are set together in onCreate. They stay null if any
     * database is missing or if opening one throws.
     */
    ClientInfoDao clientInfoDao;
    IpsGeofenceDetectionDb detectionDb;
    DetectionDbInfoDao detectionDbInfoDao;
    IpsGeofenceGeofenceDb geofenceDb;
    GeofenceInfoDao geofenceInfoDao;
    IpsGeofenceMainDb mainDb;

    private void clearCPWakeUpSuspension() {
        // Sends request code 18 to the CP. The Intent carries the stored minimum wake-up interval
        // and a suspension interval of 0, using the same extra keys that
        // SipcProximityUpdatePolicyEvent reads.
        SendToCpTask.INSTANCE.sendByteArrayToCp(this, 18,
                new Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                        .putExtra("minInterWakeUpInterval", WakeUpPolicyPrefs.getInstance().getWakeupIntervalFromPrefs())
                        .putExtra("wakeupSuspensionInterval", 0));
    }

    /**
     * Parses wifiInfo into AP entries and appends one DetectionDbInfo per accepted AP. All of them
     * share manageId, the count of accepted APs and the summed weight. A geoLevel of 50 or more
     * adds nothing.
     */
    private void fillRefApInfosWith(@NonNull String wifiInfo, @NonNull ArrayList<DetectionDbInfo> detectionDbInfoList,
            int geoLevel, int poiRegisters, long manageId) {
        double totalWeight = 0.0;
        LogUtil.i(TAG, "fillRefApInfosWith : geoLevel=" + geoLevel);
        if (geoLevel >= 50) {
            return;
        }
        ArrayList wifiApInfoList = new ArrayList();
        // AP entries are separated by '|', fields of one entry by ','
        String[] apEntries = wifiInfo.split("\\|");
        int length = apEntries.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                break;
            }
            try {
                // In each entry, field 0 is parsed as a long id, fields 1 and 2 feed the weight,
                // and fields 3 and 4 are stored as they are. Field 1 must parse as an int, and an
                // entry whose field 1 or field 2 is zero is skipped.
                String[] apFields = apEntries[index].split(",");
                if (Double.parseDouble(apFields[2]) != 0.0) {
                    if (Integer.parseInt(apFields[1]) != 0) {
                        double squaredValue = Double.parseDouble(apFields[1]) * Double.parseDouble(apFields[1]);
                        double scaleFactor = -50.0d / Double.parseDouble(apFields[2]);
                        // Weight is field1² × min(1.5, -50/field2)² / poiRegisters. For example,
                        // field1=3 and field2=-40 give a scale of 1.25 and a weight of
                        // 9×1.5625=14.0625 when poiRegisters is 1. With field2=-20 the scale is
                        // 2.5, which is capped at 1.5, so the weight is 20.25.
                        double weight = ((squaredValue * Math.min(1.5d, scaleFactor)) * Math.min(1.5d, scaleFactor))
                                / ((double) poiRegisters);
                        totalWeight += weight;
                        wifiApInfoList.add(new WifiApInfo(Long.parseLong(apFields[0]), weight,
                                Double.parseDouble(apFields[2]), Double.parseDouble(apFields[3]),
                                Integer.parseInt(apFields[4])));
                    }
                }
            } catch (Exception e) {
                // A malformed or short entry only logs the whole wifiInfo string and is skipped,
                // while later entries still parse. An empty wifiInfo yields one empty entry, so it
                // logs once and adds nothing.
                LogUtil.w(TAG, "Invalid ap information: " + wifiInfo);
            }
            index++;
        }
        // The accepted count and totalWeight are known only after every entry is parsed, so the
        // DetectionDbInfo objects are built in this second pass.
        int size = wifiApInfoList.size();
        Iterator it = wifiApInfoList.iterator();
        while (it.hasNext()) {
            WifiApInfo wifiApInfo = (WifiApInfo) it.next();
            // A geoLevel of 0 is stored as detection level 1.
            int detectionLevel = geoLevel == 0 ? 1 : geoLevel;
            detectionDbInfoList.add(new DetectionDbInfo(wifiApInfo, manageId, size, totalWeight, detectionLevel));
        }
    }

    @NonNull
    private String getStringFromCharSequence(@NonNull Bundle bundle, String key) {
        // A missing key yields an empty string, so the stored tag, groupId and wifiInfo are never
        // null.
        CharSequence charSequence = bundle.getCharSequence(key);
        return charSequence != null ? charSequence.toString() : "";
    }

    // Converts "HH:mm:ss" into HHmmss as an int
    private int getTimeIntFromTimeString(@Nullable String timeString) {
        // Example: "08:30:15" becomes 83015, and null gives 0. A string without three numeric
        // parts separated by colons throws, which aborts the whole job through the catch in
        // onHandleWork.
        if (timeString == null) {
            return 0;
        }
        String[] timeParts = timeString.split(":");
        return (Integer.parseInt(timeParts[0]) * 10000) + (Integer.parseInt(timeParts[1]) * 100)
                + Integer.parseInt(timeParts[2]);
    }

    /**
     * Handles only the first count bundles, as limited by updateGeofenceDBUpdateHistory. Both
     * lists are inserted in one DAO call each after the loop.
     */
    private void populateGeofenceDBAndDetectionDB(int count, @NonNull ArrayList<Bundle> geofenceBundles,
            @NonNull HashSet<Long> registeredRegionIndexes, @NonNull List<Long> regionIndexesWithinBox,
            @NonNull String clientPackageName) throws Throwable {
        ArrayList geofenceInfoList = new ArrayList();
        ArrayList detectionDbInfoList = new ArrayList();
        for (int index = 0; index < count; index++) {
            Bundle bundle = (Bundle) geofenceBundles.get(index);
            CharSequence charSequence = bundle.getCharSequence("geofenceId");
            // Bundles with no geofenceId, or an empty one, are skipped with a warning.
            if (TextUtils.isEmpty(charSequence)) {
                LogUtil.w(TAG, "populateGeofenceDBAndDetectionDB : invalid geofenceIdCharSequence. " + charSequence);
            } else {
                String geofenceId = charSequence.toString();
                double latitude = bundle.getDouble("latitude");
                double longitude = bundle.getDouble("longitude");
                long calculateRegionIndex = DbManagerUtils.calculateRegionIndex(latitude, longitude);
                // A geofence is dropped when its region was already in the client's history
                // (registeredRegionIndexes) or when it lies outside the requested box.
                if (registeredRegionIndexes.contains(Long.valueOf(calculateRegionIndex))
                        || !regionIndexesWithinBox.contains(calculateRegionIndex)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("populateGeofenceDBAndDetectionDB : Duplicate or Out-of-bound geofence register. ");
                    sb.append("geofenceId=");
                    sb.append(geofenceId);
                    LogUtil.w(TAG, sb.toString());
                } else {
                    // The hash of the package name and geofence id is the geofence key and also
                    // the manageId of its detection entries. That shared value is how eviction
                    // later finds the detection entries to delete.
                    long hashCode = DbManagerUtils.getHashCode(clientPackageName, geofenceId);
                    String tag = getStringFromCharSequence(bundle, "tag");
                    String groupId = getStringFromCharSequence(bundle, "groupId");
                    String wifiInfo = getStringFromCharSequence(bundle, "wifiInfo");
                    int dailyStartTime = getTimeIntFromTimeString(bundle.getString("dailyStartTime"));
                    int dailyEndTime = getTimeIntFromTimeString(bundle.getString("dailyEndTime"));
                    long geofencingStartDate = bundle.getLong("geofencingStartDate");
                    long expirationDate = bundle.getLong("expirationDate");
                    long manageId = hashCode;
                    int poiRegisters = bundle.getInt("poiRegisters");
                    int geoLevel = bundle.getInt("geoLevel");
                    GeofenceInfo geofenceInfo = new GeofenceInfo(hashCode, clientPackageName, groupId, geofenceId,
                            tag, latitude, longitude, poiRegisters, bundle.getInt("nearbyApNumbers"),
                            bundle.getInt("geoType"), geoLevel, bundle.getInt("interEnterInterval"),
                            bundle.getInt("interExitInterval"), bundle.getInt("maxEnterNotiCnt"),
                            bundle.getInt("maxExitNotiCnt"), dailyStartTime, dailyEndTime, geofencingStartDate,
                            expirationDate, "", calculateRegionIndex);
                    geofenceInfoList.add(geofenceInfo);
                    StringBuilder sb = new StringBuilder();
                    sb.append("populateGeofenceDBAndDetectionDB : geofenceInfoToRegister=");
                    sb.append(geofenceInfo.toString());
                    sb.append(", wifiInfo=");
                    sb.append(wifiInfo);
                    LogUtil.v(TAG, sb.toString());
                    fillRefApInfosWith(wifiInfo, detectionDbInfoList, geoLevel, poiRegisters, manageId);
                }
            }
        }
        this.geofenceInfoDao.insertGeofenceInfo(geofenceInfoList);
        // The New figure logged here is count, which includes any bundles skipped above.
        LogUtil.i(TAG,
                "Geofence DB add completed. New=" + count + ", Total=" + this.geofenceInfoDao.getCountGeofenceInfo());
        this.detectionDbInfoDao.insertDetectionDbInfo(detectionDbInfoList);
        LogUtil.i(TAG, "Detection DB add completed. New=" + detectionDbInfoList.size() + ", Total="
                + this.detectionDbInfoDao.getDetectionDbEntryNumber());
    }

    /**
     * For each box region, takes the first history item with that region and marks the region as
     * already registered. The collected items are removed only after all matching, so
     * updateRegistrationHistory can re-append those regions as newest. A region with no history
     * stays unmarked and will accept geofences.
     */
    private void removeHistoryItemsFromRegistrationHistory(@NonNull List<Long> regionIndexes,
            @NonNull LinkedBlockingQueue<DbManagerUtils.HistoryItem> registrationHistory,
            @NonNull HashSet<Long> registeredRegionIndexes) {
        ArrayList itemsToRemove = new ArrayList();
        for (Long regionIndex : regionIndexes) {
            long regionIndexValue = regionIndex.longValue();
            Iterator it = registrationHistory.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                DbManagerUtils.HistoryItem historyItem = (DbManagerUtils.HistoryItem) it.next();
                if (regionIndexValue == historyItem.regionIndex) {
                    itemsToRemove.add(historyItem);
                    registeredRegionIndexes.add(historyItem.regionIndex);
                    break;
                }
            }
        }
        for (int i = 0; i < itemsToRemove.size(); i++) {
            registrationHistory.remove(itemsToRemove.get(i));
        }
    }

    /**
     * Returns how many bundles to add: the full size, size capped at 5000, or the room left when
     * eviction cannot help. Evicted geofences and their detection entries are deleted here before
     * anything is inserted, so a later failure leaves those deletions in place.
     */
    private int updateGeofenceDBUpdateHistory(@NonNull List<Long> regionIndexes,
            @Nullable LinkedBlockingQueue<DbManagerUtils.HistoryItem> registrationHistory,
            @NonNull ClientInfo clientInfo, int geofenceCount, @NonNull HashSet<Long> registeredRegionIndexes)
            throws Throwable {
        int allowedCount = 0;
        // A batch of more than 5000 is cut to 5000 with no eviction and no history matching. As a
        // result, no region is treated as already registered.
        if (geofenceCount > 5000) {
            String tag = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("updateGeofenceDBUpdateHistory : Densely deployed geofences. Do best effort.");
            sb.append(registrationHistory == null ? " registrationHistory is null" : "");
            LogUtil.w(tag, sb.toString());
            if (registrationHistory == null) {
                registrationHistory = new LinkedBlockingQueue<>();
            }
            geofenceCount = 5000;
        } else if (registrationHistory != null) {
            // The current per-client count plus the new batch is compared against 5000.
            int countGeofencesByClient = this.geofenceInfoDao.getCountGeofencesByClient(clientInfo.clientPackageName);
            LogUtil.i(TAG,
                    "updateGeofenceDBUpdateHistory : Number condition :(" + countGeofencesByClient + " + "
                            + geofenceCount + ") vs " + 5000);
            boolean keepCurrentGeofences = false;
            // Evict the regions farthest from the latest registered one until the new geofences fit
            while (countGeofencesByClient + geofenceCount > 5000) {
                // The latest region is read from registrationUpdateHistory, while the eviction
                // candidates come from the queue parsed from cacheUpdateHistory.
                long latestRegisteredRegionIndex =
                        DbManagerUtils.getLatestRegisteredRegionIndex(clientInfo.registrationUpdateHistory);
                DbManagerUtils.HistoryItem farthestHistoryItem =
                        DbManagerUtils.getFarthestHistoryItem(latestRegisteredRegionIndex, registrationHistory);
                // Once no history item is left, the loop stops even if the total still exceeds
                // 5000.
                if (farthestHistoryItem == null) {
                    LogUtil.w(TAG, "updateGeofenceDBUpdateHistory : farthest is null");
                    break;
                } else {
                    String tag = TAG;
                    LogUtil.i(tag, "updateGeofenceDBUpdateHistory : The farthest region from the latest registered "
                            + "region " + latestRegisteredRegionIndex + "=" + farthestHistoryItem.regionIndex);
                    // Example: 4800 stored plus 500 new. If the farthest region is the latest one
                    // itself, nothing is evicted and only 5000-4800=200 bundles are allowed.
                    if (farthestHistoryItem.regionIndex == latestRegisteredRegionIndex) {
                        LogUtil.w(tag, "updateGeofenceDBUpdateHistory : So many new geofences. Keep current "
                                + "geofences.");
                        allowedCount = 5000 - countGeofencesByClient;
                        keepCurrentGeofences = true;
                        geofenceCount = 0;
                        break;
                    }
                    List<Long> manageIdListByRegionIndex =
                            this.geofenceInfoDao.getManageIdListByRegionIndex(clientInfo.clientPackageName,
                                    farthestHistoryItem.regionIndex);
                    int deleteGeofencesByRegionIndex = this.geofenceInfoDao.deleteGeofencesByRegionIndex(
                            clientInfo.clientPackageName, farthestHistoryItem.regionIndex);
                    // The manage ids must be read before the geofences are deleted, because they
                    // are the only link to the region's detection entries.
                    int deleteAllDetectionDbInfoByManageIndexes = DaoWrapperForManyArguments.deleteAllDetectionDbInfoByManageIndexes(this.detectionDbInfoDao, manageIdListByRegionIndex);
                    LogUtil.i(tag,
                            "updateGeofenceDBUpdateHistory : Removed regionIndex due to size limitation=" + farthestHistoryItem.regionIndex + ", " + "Removed geofences=" + deleteGeofencesByRegionIndex + ", Removed det " + "Refs=" + deleteAllDetectionDbInfoByManageIndexes);
                    registrationHistory.remove(farthestHistoryItem);
                    // Each eviction lowers the stored count by the number of geofences deleted.
                    // For example, removing a 200-geofence region from 4800 leaves 4600, and
                    // 4600+500 still needs another pass.
                    countGeofencesByClient -= deleteGeofencesByRegionIndex;
                }
            }
            if (!keepCurrentGeofences) {
                // Box regions are matched against history only when the current geofences were not
                // kept. After the keep decision, no region counts as registered.
                removeHistoryItemsFromRegistrationHistory(regionIndexes, registrationHistory, registeredRegionIndexes);
            } else {
                geofenceCount = allowedCount;
            }
        } else {
            // With no cached history and at most 5000 new geofences, nothing is checked or
            // evicted.
            registrationHistory = new LinkedBlockingQueue<>();
        }
        updateRegistrationHistory(regionIndexes, registrationHistory, clientInfo);
        return geofenceCount;
    }

    private void updateRegistrationHistory(@NonNull List<Long> regionIndexes,
            @NonNull LinkedBlockingQueue<DbManagerUtils.HistoryItem> registrationHistory,
            @NonNull ClientInfo clientInfo) throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        for (Long regionIndex : regionIndexes) {
            registrationHistory.put(new DbManagerUtils.HistoryItem(regionIndex.longValue(), currentTimeMillis));
        }
        int size = registrationHistory.size();
        DbManagerUtils.HistoryItem[] historyItems = new DbManagerUtils.HistoryItem[size];
        for (int i = 0; i < size; i++) {
            historyItems[i] = (DbManagerUtils.HistoryItem) registrationHistory.poll();
        }
        // Because poll removes items, the saved string holds the surviving older items followed by
        // the regions just added.
        clientInfo.cacheUpdateHistory = DbManagerUtils.historyToString(historyItems);
        clientInfo.geofenceRequestFailedNumber = 0;
        this.clientInfoDao.updateClientInfo(clientInfo);
        StringBuilder sb = new StringBuilder();
        sb.append("updateRegistrationHistory : Next history items=");
        sb.append(clientInfo.cacheUpdateHistory);
        LogUtil.v(TAG, sb.toString());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Exceptions here are only logged. onHandleWork then sees null databases and stops.
            this.mainDb = IpsGeofenceMainDb.getMainDb();
            this.geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            this.detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
            if (!(this.mainDb == null || this.geofenceDb == null || this.detectionDb == null)) {
                this.geofenceInfoDao = this.geofenceDb.geofenceInfoDao();
                this.clientInfoDao = this.mainDb.clientInfoDao();
                this.detectionDbInfoDao = this.detectionDb.detectionDbInfoDao();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onCreate : e=" + e.toString());
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            if (this.mainDb == null || this.detectionDb == null || this.geofenceDb == null) {
                LogUtil.e(TAG, "onHandleWork : Fail to access DB. Stop.");
                return;
            }
            String clientPackageName = intent.getStringExtra("clientPackageName");
            if (clientPackageName == null) {
                LogUtil.e(TAG, "onHandleWork : clientPackageName is null");
                return;
            }
            ClientInfo clientInfo = this.clientInfoDao.getClientInfoByName(clientPackageName);
            if (clientInfo == null) {
                LogUtil.e(TAG, "onHandleWork : clientInfo is null, so return. clientPackageName=" + clientPackageName);
                return;
            }
            ArrayList geofenceBundles = intent.getParcelableArrayListExtra("geofenceInfoList");
            if (geofenceBundles == null) {
                LogUtil.e(TAG, "onHandleWork : Null geofence information.");
                return;
            }
            int size = geofenceBundles.size();
            LogUtil.i(TAG, "onHandleWork : Add geofences in box from " + clientPackageName + ", " + size);
            // Any missing corner defaults to -1.0.
            double lowerLeftLatitude = intent.getDoubleExtra("lowerLeftLatitude", -1.0d);
            double lowerLeftLongitude = intent.getDoubleExtra("lowerLeftLongitude", -1.0d);
            double upperRightLatitude = intent.getDoubleExtra("upperRightLatitude", -1.0d);
            double upperRightLongitude = intent.getDoubleExtra("upperRightLongitude", -1.0d);
            List regionIndexesWithinBox = DbManagerUtils.getRegionIndexesWithinBox(lowerLeftLatitude,
                    lowerLeftLongitude, upperRightLatitude, upperRightLongitude);
            LogUtil.v(TAG,
                    "onHandleWork : " + clientPackageName + ":Update geofences in Box :(" + lowerLeftLatitude + "," + lowerLeftLongitude + "),(" + upperRightLatitude + "," + upperRightLongitude + "), Number=" + size + ", RegionIndexes=" + regionIndexesWithinBox.toString());
            LogUtil.v(TAG,
                    "onHandleWork : Cached history before processing: " + clientInfo.cacheUpdateHistory);
            // The parsed history may be null; updateGeofenceDBUpdateHistory replaces it with an
            // empty queue.
            LinkedBlockingQueue<DbManagerUtils.HistoryItem> registrationHistory =
                    DbManagerUtils.parseHistoryStringToHistoryItemArrayList(clientInfo.cacheUpdateHistory);
            // Filled only by history matching, then read by populateGeofenceDBAndDetectionDB to
            // skip regions already stored.
            HashSet registeredRegionIndexes = new HashSet();
            int geofenceCount =
                    updateGeofenceDBUpdateHistory(regionIndexesWithinBox, registrationHistory,
                            clientInfo, size, registeredRegionIndexes);
            // A count of zero or less, for example when no room is left, skips insertion, the
            // position request and the CP update. The history has already been saved by this
            // point.
            if (geofenceCount > 0) {
                populateGeofenceDBAndDetectionDB(geofenceCount, geofenceBundles, registeredRegionIndexes,
                        regionIndexesWithinBox, clientInfo.clientPackageName);
                CurrentPositionRequestWorker.Companion.enqueue();
                clearCPWakeUpSuspension();
            }
        } catch (Throwable e) {
            // Any failure, including a malformed time string in a bundle, is logged and ends the
            // job. Database changes already made stay in place.
            LogUtil.e(TAG, "onHandleWork : Throwable");
            e.printStackTrace();
        }
    }
}
