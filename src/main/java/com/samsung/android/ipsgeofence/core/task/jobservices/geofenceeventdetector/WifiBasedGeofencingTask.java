/*
 * Runs one Wi-Fi geofencing pass per work item. It takes a scan from the intent or a fresh
 * blocking scan, scores each geofence that has a stored AP among the scanned BSSIDs, and decides
 * which ones are fine-in. Those decisions drive the wake-up interval sent through SendToCpTask, IN
 * and EXIT events drained from ReportParameters into a GeofenceEventHandlerTask job, and the
 * closest IN candidate, also sent through SendToCpTask. GeofenceInfo.statusType carries state
 * across scans: 0 becomes 1 on an IN, 1 becomes 4 on a first miss, and 4 returns to 1 or becomes 0
 * on a second miss.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.ClientInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfoMinimal;
import com.samsung.android.ipsgeofence.core.sharedprefs.ForceWakeupCountPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WifiScanNumberPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.ForceWakeup;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.GeofenceEventHandlerTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.GeofenceWithStatusReportTask;
import com.samsung.android.ipsgeofence.core.task.observables.IpsWifiProvider;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.core.util.Constants;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The DB handles and DAOs are filled once in onCreate and reused by every onHandleWork call, and
 * mContext is the service itself.
 */
public class WifiBasedGeofencingTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] WifiBasedGeofencingTask";
    /**
     * Starting value for both minimum slots in calculateUndetectedAPRefPoint. A second slot that
     * still holds it afterwards is treated as 0.
     */
    private static final double INIT_MAX_SCORE = 1E06;

    /**
     * Set in onCreate. onHandleWork drops a work item while any of the three is null.
     */
    IpsGeofenceMainDb mainDb;
    IpsGeofenceDetectionDb detectionDb;
    IpsGeofenceGeofenceDb geofenceDb;
    /**
     * The DAOs are assigned only when all three databases are non-null, so their use in
     * onHandleWork rests on the database null check passing.
     */
    ClientInfoDao clientInfoDao;
    DetectionDbInfoDao detectionDbInfoDao;
    GeofenceInfoDao geofenceInfoDao;
    /**
     * Used for the Wi-Fi and location checks, live scans, broadcasts and job enqueues.
     */
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets mContext to this service while logging. On null it returns before any database is
        // opened, which leaves the databases null, so onHandleWork stops at its first check.
        LogUtil.i(TAG, "onCreate" + ((mContext = new WeakReference<>(this).get()) == null ? " : mContext is null, so return": ""));
        if (mContext == null) {
            return;
        }
        // A failure while opening the databases is only logged. The fields stay null, and every
        // later work item is dropped by the null check in onHandleWork.
        try {
            this.mainDb = IpsGeofenceMainDb.getMainDb();
            this.detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();
            this.geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            if (this.mainDb != null && this.detectionDb != null && this.geofenceDb != null) {
                this.geofenceInfoDao = this.geofenceDb.geofenceInfoDao();
                this.clientInfoDao = this.mainDb.clientInfoDao();
                this.detectionDbInfoDao = this.detectionDb.detectionDbInfoDao();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onCreate : Fatal - " + e.toString());
        }
    }

    @SuppressLint("UseSparseArrays")
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Guards all DAO use below. The work item is dropped, not retried, when a database is
        // missing.
        if (this.mainDb == null || detectionDb == null || this.geofenceDb == null) {
            LogUtil.w(TAG, "onHandleWork : Unable to open database. Stop. db null check result="
                    + (this.mainDb == null) + ", " + (detectionDb == null) + ", "
                    + (this.geofenceDb == null));
            return;
        }
        // Both Wi-Fi scanning and location service must be enabled before any scan is taken or
        // counted.
        if (!isWifiScanAvailableCondition()) {
            return;
        }
        // Null only when the scanResult extra holds no list. A live scan that fails or times out
        // yields an empty list, which still counts as a scan and still reaches the status report.
        List<ScanResult> scanResults = this.getScanResult(intent);
        LogUtil.i(TAG, "onHandleWork : " + (scanResults == null ?
                "Fail to get valid WiFi scan result, Stop." : "Scan success. size=" + scanResults.size()));
        if (scanResults == null) {
            return;
        }
        // Counts every usable scan, including an empty one, before any matching happens.
        this.incrementPerformedWiFiScanCount();

        String scannedWifiInfo = "";
        // Stays empty for an empty scan and is then passed on unchanged to the status report.
        HashMap<Long, PoiDist> currentDistPerPoi = new HashMap<>();
        try {
            if (!scanResults.isEmpty()) {
                HashMap<Long, ScanResult> resultPerAP = new HashMap<>();
                ArrayList<Long> scannedBssids = new ArrayList<>();
                HashSet<Long> scannedBssidsSet = new HashSet<>();
                // Each BSSID is turned into a long once. For duplicates, resultPerAP keeps the
                // last ScanResult, the list keeps every copy (its size is the scanned AP count for
                // levels 21 to 39), and the set collapses them for the undetected-AP lookup.
                for (int i = 0; i < scanResults.size(); i++) {
                    long longApBssid = IpsUtilityFunction.stringToLong(scanResults.get(i).BSSID);
                    resultPerAP.put(longApBssid, scanResults.get(i));
                    scannedBssids.add(longApBssid);
                    scannedBssidsSet.add(longApBssid);
                }
                // The result's keys are the manage indexes of geofences with at least one scanned
                // AP in the detection DB. Only those geofences are fetched, judged and reported as
                // detected.
                currentDistPerPoi = this.calculateDistancePerPoI(scannedBssids, resultPerAP);
                ArrayList<Long> manageIndexes = new ArrayList<>(currentDistPerPoi.keySet());
                List<GeofenceInfo> detectedGeofences = geofenceInfoDao.getGeofenceByManageIdList(manageIndexes);
                // Must run before the reporting steps. It rewrites each judged PoiDist.totalPoint
                // from a raw sum into the 1 - sum / refPoint distance that the later steps compare
                // and report.
                ArrayList<Long> fineInGeofencesIds =
                        this.sortOutFineInGeofences(currentDistPerPoi, detectedGeofences,
                                scannedBssidsSet, detectionDbInfoDao);
                // Picks the wake-up interval from how many of the detected geofences came out
                // fine-in.
                this.updateWakeUpPolicy(fineInGeofencesIds, detectedGeofences);
                this.reportWifiMatchingResultToIpsGeofenceTesterApp(scannedBssids, manageIndexes,
                        currentDistPerPoi, geofenceInfoDao);
                // The inbound step inside this call sets isFineDetected, and the outbound step in
                // the same call reads and clears it.
                this.deliverGeofencingEventsSatisfyingReportConditions(manageIndexes, fineInGeofencesIds,
                        currentDistPerPoi, scannedWifiInfo, intent);
            }
            // an empty map is reported as well when the scan result is empty
            if (clientInfoDao.getCountGeofenceWithStatusRequested() > 0) {
                this.triggerGeofenceWithStatusReportTask(currentDistPerPoi, scannedWifiInfo);
            }
            LogUtil.i(TAG, "End of Wifi-Based Geofencing.");
        } catch (Throwable e) {
            // Catches Throwable, so a DB or messaging failure ends only this work item and the
            // service keeps running.
            LogUtil.e(TAG, "Fatal - " + e.toString());
        }
    }

    /**
     * Returns true only when the provider reports Wi-Fi scanning available and location service is
     * on. Both values are logged when either check fails.
     */
    private boolean isWifiScanAvailableCondition() {
        IpsWifiProvider ipsWifiProvider = IpsWifiProvider.getInstance();
        boolean isWiFiEnable = ipsWifiProvider.isWifiScanAvailable(mContext);
        boolean isLocationModeOn = IpsUtilityFunction.checkLocationServiceEnabled(mContext);
        if (!isWiFiEnable || !isLocationModeOn) {
            LogUtil.w(TAG, "Geofencing pre-conditions are not met. "
                    + "WiFi availability=" + isWiFiEnable
                    + ", Location availability=" + isLocationModeOn);
            return false;
        }
        return true;
    }

    /**
     * Prefers a scan list passed in the scanResult extra. Otherwise it blocks up to 10 seconds on
     * a fresh scan from IpsWifiProvider, turns a timeout or error into an empty list, and stops
     * the provider's receiver in doFinally on every outcome.
     */
    @Nullable
    private List<ScanResult> getScanResult(@NonNull Intent intent) {
        List<ScanResult> scanResults;
        if (intent.hasExtra("scanResult")) {
            scanResults = intent.getParcelableArrayListExtra("scanResult");
        } else {
            IpsWifiProvider ipsWifiProvider = IpsWifiProvider.getInstance();
            scanResults = ipsWifiProvider.getWifiScanResult(mContext)
                    .timeout(10L, TimeUnit.SECONDS)
                    .onErrorResumeNext(Single.just(new ArrayList<>()))
                    .doFinally(() -> stopReceiverOf(ipsWifiProvider)).blockingGet();
        }
        return scanResults;
    }

    /**
     * Method target for doFinally, whose Action type allows the checked Exception declared here.
     */
    private void stopReceiverOf(IpsWifiProvider ipsWifiProvider) throws Exception {
        ipsWifiProvider.stopReceiver(mContext);
    }

    /**
     * Adds one to the stored scan count by reading the preference and writing it back.
     */
    private void incrementPerformedWiFiScanCount() {
        WifiScanNumberPrefs.getInstance().changePrefs(WifiScanNumberPrefs.getInstance().getPrefs() + 1);
    }

    /**
     * Builds one PoiDist per manage index from every detection-DB entry whose BSSID was scanned.
     * Entries are folded in query order: the first entry of a geofence creates its PoiDist, and
     * each further entry adds to its counts and sums. When no scanned BSSID is stored, both tables
     * are dumped to the log and an empty map is returned.
     */
    private HashMap<Long, PoiDist> calculateDistancePerPoI(ArrayList<Long> scannedBssids,
                                                           HashMap<Long, ScanResult> resultPerAP)
            throws Throwable {
        HashMap<Long, PoiDist> currentDistPerPoi = new HashMap<>();
        List<DetectionDbInfo> toCheckList =
                detectionDbInfoDao.getDetectionDbEntriesByBssids(scannedBssids);
        if (toCheckList.isEmpty()) {
            LogUtil.w(TAG, "calculateDistancePerPoI : toCheckList.size="
                    + toCheckList.size() + ", scannedBssids=" + scannedBssids.toString());
            DbManagerUtils.printGeofenceInfoAndDetectionDbInfoForDebugging(geofenceInfoDao,
                    detectionDbInfoDao, TAG);
            return currentDistPerPoi;
        }
        toCheckList.forEach(currentDetectionEntry ->
                handleDetectionEntry(resultPerAP, currentDistPerPoi, scannedBssids,
                        currentDetectionEntry)
        );
        return currentDistPerPoi;
    }

    /**
     * Adds one matched AP to its geofence's PoiDist, creating the PoiDist on first sight. An entry
     * whose BSSID has no ScanResult is logged and skipped, so it adds neither a found AP nor
     * points.
     */
    void handleDetectionEntry(HashMap<Long, ScanResult> resultPerAP, HashMap<Long,
            PoiDist> currentDistPerPoi, ArrayList<Long> scannedBssids,
                                              DetectionDbInfo currentDetectionEntry) {
        ScanResult scanResult = resultPerAP.get(currentDetectionEntry.bssid);
        if(scanResult == null) {
            LogUtil.w(TAG, " scanResult is null. bssid="+currentDetectionEntry.bssid);
            return;
        }
        if (currentDistPerPoi.containsKey(currentDetectionEntry.manageIndex)) {
            calculateExistPoiDist(currentDistPerPoi, currentDetectionEntry, scanResult);
        } else {
            calculateNewPoiDist(currentDistPerPoi, currentDetectionEntry, scanResult, scannedBssids);
        }
    }

    /**
     * Adds a further matched AP with contribution = point * (1 - min(1, |current - rated| /
     * max(35, |rated + 90|))). Example: rated -60 dBm and current -70 dBm give 10 / max(35, 30) =
     * 0.286, so a point of 2 adds 1.43 to totalPoint, while the full 2 goes to foundApsRefPoint.
     */
    private void calculateExistPoiDist(HashMap<Long, PoiDist> currentDistPerPoi,
                                       DetectionDbInfo currentDetectionEntry,
                                       ScanResult scanResult) {
        PoiDist currentDist = currentDistPerPoi.get(currentDetectionEntry.manageIndex);
        if (currentDist != null) {
            int ratedRssi = (int) currentDetectionEntry.avgRssi;
            int currentRssi = scanResult.level;
            // The divisor is at least 35, so a rating near -90 dBm still tolerates a 35 dB spread.
            // A deviation at or above the divisor clamps the ratio to 1 and the AP adds 0.
            // Example: rated -40 and current -100 give 60 / 50 = 1.2, which clamps to 1.
            double rssiPenaltyRatio = Math.abs(currentRssi - ratedRssi) /
                    Math.max(35.0, Math.abs(ratedRssi + 90));
            double distDiffSquare = currentDetectionEntry.point
                    * (1 - Math.min(1.0, rssiPenaltyRatio));
            // All three running values are written together, from sums computed beforehand.
            this.updatePoiDistWith(currentDist, currentDist.nFoundAp + 1,
                    currentDist.totalPoint + distDiffSquare,
                    currentDist.foundApsRefPoint + currentDetectionEntry.point);
        } else {
            LogUtil.e(TAG, "Dist is null. Shouldn't occur.");
        }
    }

    /**
     * Creates a geofence's PoiDist from its first matched entry. Level and refPoint come from that
     * entry only, nFoundAp starts at 1, and the score uses the same RSSI penalty formula as
     * calculateExistPoiDist.
     */
    private void calculateNewPoiDist(HashMap<Long, PoiDist> currentDistPerPoi,
                                     DetectionDbInfo currentDetectionEntry,
                                     ScanResult scanResult,
                                     ArrayList<Long> scannedBssids) {
        PoiDist distEntry = new PoiDist();
        distEntry.detectLevel = currentDetectionEntry.geofenceLevel;
        // Levels strictly between 20 and 40 take the scanned AP count as the expected count, so
        // their found ratio compares matched APs against everything scanned. Levels 20, 40 and
        // above, and below 20 use the stored numAps.
        if (currentDetectionEntry.geofenceLevel > 20 && currentDetectionEntry.geofenceLevel < 40) {
            distEntry.nPoiAp = scannedBssids.size(); // number of scanned APs
        } else {
            distEntry.nPoiAp = currentDetectionEntry.numAps;
        }
        distEntry.refPoint = currentDetectionEntry.refPoint;
        int ratedRssi = (int) currentDetectionEntry.avgRssi;
        int currentRssi = scanResult.level;
        double rssiPenaltyRatio =
                Math.abs(currentRssi - ratedRssi) /
                        Math.max(35.0,
                                Math.abs(ratedRssi + 90));
        double distDiffSquare = currentDetectionEntry.point
                * (1 - Math.min(1.0, rssiPenaltyRatio));
        this.updatePoiDistWith(distEntry, 1, distDiffSquare,
                currentDetectionEntry.point);
        currentDistPerPoi.put(currentDetectionEntry.manageIndex, distEntry);
    }

    /**
     * Overwrites the three running values of a PoiDist. Callers pass values that are already
     * summed.
     */
    private void updatePoiDistWith(@NonNull PoiDist poiDist,
                                   int nFoundAp,
                                   double totalPoint,
                                   double foundApPoint) {
        poiDist.nFoundAp = nFoundAp;
        poiDist.totalPoint = totalPoint;
        poiDist.foundApsRefPoint = foundApPoint;
    }

    /**
     * Judges each DB-returned geofence that has a PoiDist, mutating that PoiDist in place. Returns
     * the fine-in manage indexes in the order the DB returned the geofences.
     */
    private ArrayList<Long> sortOutFineInGeofences(HashMap<Long, PoiDist> currentDistPerPoi,
                                                   List<GeofenceInfo> detectedGeofences,
                                                   HashSet<Long> scannedBssidsSet,
                                                   DetectionDbInfoDao detectionDbInfoDao) {
        ArrayList<Long> fineInGeofencesIds = new ArrayList<>();
        detectedGeofences.stream()
                .filter(currentGeofenceInfo ->
                        hasPoiDist(currentDistPerPoi, currentGeofenceInfo))
                .forEach(geofenceInfo ->
                        sortOutFineInGeofencesImpl(currentDistPerPoi, scannedBssidsSet,
                                detectionDbInfoDao, fineInGeofencesIds, geofenceInfo)
                );
        return fineInGeofencesIds;
    }

    /**
     * Filter that keeps geofences whose manage index has a score entry in this scan.
     */
    static boolean hasPoiDist(HashMap<Long, PoiDist> currentDistPerPoi,
                                      GeofenceInfo currentGeofenceInfo) {
        return currentDistPerPoi.get(currentGeofenceInfo.manageIndex) != null;
    }

    /**
     * Normalizes one geofence's score and decides whether it is fine-in. thresholdIndex is the
     * last digit of the level minus one, floored at 0: level 13 gives 2, levels 10 and 11 give 0,
     * and level 25 gives 4. The same index selects the entry in every threshold table.
     */
    private void sortOutFineInGeofencesImpl(HashMap<Long, PoiDist> currentDistPerPoi,
                                            HashSet<Long> scannedBssidsSet,
                                            DetectionDbInfoDao detectionDbInfoDao,
                                            ArrayList<Long> fineInGeofencesIds,
                                            GeofenceInfo currentGeofenceInfo) {
        int statType = currentGeofenceInfo.statusType;
        PoiDist distanceEntry = currentDistPerPoi.get(currentGeofenceInfo.manageIndex);
        // The hasPoiDist filter upstream means a PoiDist exists for every geofence that reaches
        // this point.
        Objects.requireNonNull(distanceEntry);
        int thresholdIndex = Math.max(distanceEntry.getLevel() % 10 - 1, 0);
        // Runs only when fewer APs were found than expected and more than three are expected.
        // Example: nPoiAp 5 with nFoundAp 3 qualifies, while nPoiAp 3 never does.
        if (distanceEntry.nPoiAp > distanceEntry.nFoundAp && distanceEntry.nPoiAp > 3
        ) { // lower the reference point by the weakest undetected APs
            calculateUndetectedAPRefPoint(
                    scannedBssidsSet,
                    detectionDbInfoDao,
                    currentGeofenceInfo,
                    distanceEntry
            );
        }
        // Turns the raw sum into a distance. With refPoint 10 and sum 7.5 it becomes 1 - 0.75 =
        // 0.25. A value of 0 means the matched points equal refPoint, and a refPoint lowered by
        // the undetected-AP step gives a smaller distance.
        distanceEntry.totalPoint = 1 - distanceEntry.totalPoint / distanceEntry.refPoint;
        updateFineInGeofencesIds(distanceEntry, statType,
                currentGeofenceInfo.manageIndex, thresholdIndex, fineInGeofencesIds);
        LogUtil.iv(TAG, "ManageID: " + currentGeofenceInfo.manageIndex + ", distanceEntry: " +
                        distanceEntry.toString() + ", st type: " + statType + ", Fine in: " +
                        (fineInGeofencesIds.contains(currentGeofenceInfo.manageIndex)) +
                        ", groupId: " + currentGeofenceInfo.groupId +
                        ", Threshold: " + Constants.ThresholdTable.findEnterDistSumThres[thresholdIndex] +
                        ", " + Constants.ThresholdTable.findExitDistSumThres[thresholdIndex], "storeName: " +
                        currentGeofenceInfo.storeName);
    }

    /**
     * For level 20 and above, fine-in depends only on nFoundAp / nPoiAp, cast to double to avoid
     * integer division. The enter table applies when the previous status is 0, and the exit table
     * otherwise. Example: 4 of 5 APs gives 0.8, which must strictly exceed the table entry.
     */
    private boolean hasFineInConditionOverGeoLevel20(int statusType, PoiDist distanceEntry, int thresholdIndex) {
        if (distanceEntry.getLevel() >= 20 ) {
            if (statusType == 0) {
                if ((double)distanceEntry.nFoundAp/distanceEntry.nPoiAp >
                        Constants.ThresholdTable.fineEnterThresForOnlyRatio[thresholdIndex]) {
                    return true;
                }
            } else {
                if ((double)distanceEntry.nFoundAp/distanceEntry.nPoiAp >
                        Constants.ThresholdTable.fineExitThresForOnlyRatio[thresholdIndex]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For levels below 20, fine-in requires the normalized distance to be at or below a threshold.
     * Status 0 uses the enter table. Any other status uses the tight exit table when the PoiDist
     * level is below 10, and the exit table otherwise.
     */
    private boolean hasFineInConditionUnderGeoLevel20(int statusType, PoiDist distanceEntry, int thresholdIndex) {
        if (distanceEntry.getLevel() < 20 ) {
            if (statusType == 0) { // previous status: out
                if (distanceEntry.totalPoint <=
                        Constants.ThresholdTable.findEnterDistSumThres[thresholdIndex]) {
                    return true;
                }
            } else { // previous status: in
                if (distanceEntry.detectLevel < 10) {
                    if (distanceEntry.totalPoint <=
                            Constants.ThresholdTable.findTightExitDistSumThres[thresholdIndex]) {
                        return true;
                    }
                } else {
                    if (distanceEntry.totalPoint <=
                            Constants.ThresholdTable.findExitDistSumThres[thresholdIndex]) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The two level ranges are disjoint, so at most one check passes and each manage index is
     * added at most once per geofence judged.
     */
    private void updateFineInGeofencesIds(PoiDist distanceEntry,
                                          int previousStatusType,
                                          long manageIndex,
                                          int thresholdIndex,
                                          ArrayList<Long> fineInGeofencesIds) {
        if (hasFineInConditionUnderGeoLevel20(previousStatusType, distanceEntry, thresholdIndex)
            || hasFineInConditionOverGeoLevel20(previousStatusType, distanceEntry, thresholdIndex)) {
            fineInGeofencesIds.add(manageIndex);
        }
    }

    /**
     * Chooses the initial interval when no geofence was detected or every detected one is fine-in.
     * Chooses getInnerPoiWakeupInterval when at least one detected geofence is not fine-in; for
     * example, 3 detected with 2 fine-in selects it. Only a change from the stored interval is
     * persisted and sent.
     */
    private void updateWakeUpPolicy(ArrayList<Long> fineInGeofencesIds, List<GeofenceInfo> detectedGeofences) {
        WakeUpPolicyPrefs wakeUpPolicyPrefs = WakeUpPolicyPrefs.getInstance();
        int currentWakeupInterval = wakeUpPolicyPrefs.getWakeupIntervalFromPrefs();
        int wakeupInterval = wakeUpPolicyPrefs.getInitialWakeupInterval();
        if (detectedGeofences.isEmpty()) {
            LogUtil.i(TAG, "Reset wake-up interval as initial value when "
                    + "there are no nearby WiFi geofences.");
        } else {
            int fineMatchedCount = (int) detectedGeofences.stream()
                    .filter(geofenceInfo ->
                            fineInGeofencesIds.contains(geofenceInfo.manageIndex))
                    .count();
            if (fineMatchedCount < detectedGeofences.size()) {
                LogUtil.i(TAG, "Shorten wake-up interval to detect IN better");
                wakeupInterval = wakeUpPolicyPrefs.getInnerPoiWakeupInterval();
            }
            else {
                LogUtil.i(TAG, "Reset wake-up interval as initial value after IN detection.");
            }
            LogUtil.i(TAG, "updateWakeUpPolicy : fineMatched=" + fineMatchedCount +
                    ", detectedGeofences.size=" + detectedGeofences.size() +
                    ", wakeUpInterval=" + wakeupInterval +
                    ", currentWakeUpInterval=" + currentWakeupInterval);
        }
        if (currentWakeupInterval != wakeupInterval) {
            this.updatePolicyViaSendToCpTask(wakeUpPolicyPrefs, wakeupInterval);
        }
    }

    /**
     * Stores the new interval before sending it to SendToCpTask with code 18 and
     * wakeupSuspensionInterval 0. The next updateWakeUpPolicy compares against this stored value.
     */
    private void updatePolicyViaSendToCpTask(WakeUpPolicyPrefs wakeUpPolicyPrefs,
                                             int wakeupInterval) {
        wakeUpPolicyPrefs.addWakeupIntervalToPref(wakeupInterval);
        SendToCpTask.INSTANCE.sendByteArrayToCp(this,
                18,
                new Intent().setAction( "com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                        .putExtra("minInterWakeUpInterval", wakeupInterval)
                        .putExtra("wakeupSuspensionInterval", 0));
    }

    /**
     * Collects events in a fresh ReportParameters. The inbound step runs before the outbound step,
     * because the outbound step relies on the isFineDetected marks the inbound step wrote. Then a
     * forced wake-up is scheduled if either step requested one, the queued events are enqueued,
     * and the closest IN candidate is sent.
     */
    private void deliverGeofencingEventsSatisfyingReportConditions(ArrayList<Long> manageIndexes,
                                                                   ArrayList<Long> fineInGeofencesIds,
                                                                   HashMap<Long, PoiDist> currentDistPerPoi,
                                                                   String scannedWifiInfo,
                                                                   @NonNull Intent intent) throws Throwable {
        ReportParameters reportParameters = new ReportParameters();
        this.handleFineInboundGeofencesToReport(reportParameters, manageIndexes, fineInGeofencesIds, currentDistPerPoi);
        this.handleOutboundGeofencesToReport(reportParameters, currentDistPerPoi);

        if (reportParameters.isForceWakeupRequired) {
            ForceWakeupCountPrefs sharedPrefs = ForceWakeupCountPrefs.getInstance();
            // Stores 3 in the force-wakeup count before scheduling the ForceWakeup job.
            sharedPrefs.changePrefs(3);
            ForceWakeup.scheduleNextJob();
        }
        // report the result to the DB manager
        reportParameters.reportTheResultToTheDbManagerIfNeeded(scannedWifiInfo, mContext, intent);

        // report the result to CP
        reportParameters.reportInResultToTheCpIfNeeded(mContext);
    }

    /**
     * Walks the fine-in geofences as read back from the DB. It tracks the closest one for code 17,
     * collects status-0 geofences with the IN bit as first-IN candidates, and lets status-4
     * geofences return to 1 when under the enter threshold. Every walked geofence is marked
     * isFineDetected. Candidates are then pruned per group and reported, and every walked geofence
     * is written back.
     */
    private void handleFineInboundGeofencesToReport(ReportParameters reportParameters,
                                                    ArrayList<Long> manageIndexes,
                                                    ArrayList<Long> fineInGeofencesIds,
                                                    HashMap<Long, PoiDist> currentDistPerPoi)
            throws Throwable {
        if (fineInGeofencesIds.isEmpty()) {
            return;
        }
        List<GeofenceInfo> fineInGeofences =
                geofenceInfoDao.getGeofenceByManageIdList(fineInGeofencesIds);
        ArrayList<Long> firstInsToCheck = new ArrayList<>();
        HashMap<Long, Integer> savedIndexes = new HashMap<>();
        // i is the position in fineInGeofences. It is saved per candidate so that later steps can
        // reach the same object by manage index.
        for (int i = 0; i < fineInGeofences.size(); i++) {
            GeofenceInfo currentGeofenceInfo = fineInGeofences.get(i);
            PoiDist distEntry = currentDistPerPoi.get(currentGeofenceInfo.manageIndex);
            if (distEntry == null) {
                LogUtil.w(TAG, "poiDist is null for " + currentGeofenceInfo.manageIndex);
            }
            // A geofence without a PoiDist is still processed; only its score-based steps are
            // skipped.
            updateCurrentDistForInEvent(reportParameters, currentGeofenceInfo, distEntry);
            int statusType = currentGeofenceInfo.statusType;
            if (statusType == 0) {
                handleFirstInEvent(firstInsToCheck, savedIndexes, i, currentGeofenceInfo);
            } else if (statusType == 4) {
                handleReboundInEvent(currentGeofenceInfo, distEntry);
            } else {
                LogUtil.v(TAG, "handleFineInboundGeofencesToReport : not inbounded."
                        + " groupId="+currentGeofenceInfo.groupId
                        + ", statusType="+currentGeofenceInfo.statusType
                        + ", storeName="+currentGeofenceInfo.storeName
                        + ", tag="+currentGeofenceInfo.tag
                );
            }
            // Marks the geofence so the outbound pass in this same work item skips it instead of
            // counting a miss.
            currentGeofenceInfo.isFineDetected = true;
        } // End of i loop
        // Pruning runs before reporting, so dropped candidates keep status 0 and produce no IN
        // event.
        this.removeSmallerGeofenceEventIfExists(fineInGeofences, firstInsToCheck);
        this.updateFineInboundGeofenceEventToReportIfExists(
                reportParameters, manageIndexes, currentDistPerPoi, fineInGeofences,
                firstInsToCheck, savedIndexes);
        // save the updated status to DB
        geofenceInfoDao.updateGeofenceInfoDb(fineInGeofences);
    }

    /**
     * Feeds the geofence's distance into the running minimum for code 17. A missing PoiDist leaves
     * that minimum unchanged.
     */
    private void updateCurrentDistForInEvent(ReportParameters reportParameters,
                                             GeofenceInfo currentGeofenceInfo,
                                             @Nullable PoiDist distEntry) {
        if (distEntry != null) {
            reportParameters.updateResultValueForCpUpdate(currentGeofenceInfo, distEntry.totalPoint);
        }
    }

    /**
     * A status-0 geofence becomes a first-IN candidate only when bit 1 of geofenceEventType is
     * set. Otherwise it stays at status 0 even though it is fine-in; for example, event type 2
     * alone never yields an IN.
     */
    private void handleFirstInEvent(ArrayList<Long> firstInsToCheck,
                                    HashMap<Long, Integer> savedIndexes,
                                    int i,
                                    GeofenceInfo currentGeofenceInfo) {
        if ((currentGeofenceInfo.geofenceEventType & 1) > 0) {
            // collect first IN events to check
            firstInsToCheck.add(currentGeofenceInfo.manageIndex);
            savedIndexes.put(currentGeofenceInfo.manageIndex, i);
        }
    }

    /**
     * A geofence in status 4 returns to 1 without any event when its distance is strictly below
     * the enter threshold for its geofenceLevel. Otherwise it stays at 4 for this scan, and the
     * outbound pass skips it.
     */
    private void handleReboundInEvent(GeofenceInfo currentGeofenceInfo,
                                      @Nullable PoiDist distEntry) {
        if (distEntry != null) {
            if (distEntry.totalPoint <
                    Constants.ThresholdTable.findEnterDistSumThres[
                            Math.max(currentGeofenceInfo.geofenceLevel % 10 - 1, 0)]) {
                currentGeofenceInfo.statusType = 1;
            }
        }
    }

    /**
     * Loads Wi-Fi geofences through getAllWifiGeofences(50) and advances each one not
     * fine-detected in this scan: bit 4 means a second miss and leads to 0, and bit 1 means a
     * first miss and leads to 4. Other statuses are left alone. All loaded rows are written back,
     * which also persists the cleared isFineDetected flags.
     */
    private void handleOutboundGeofencesToReport(ReportParameters reportParameters,
                                                 HashMap<Long, PoiDist> currentDistPerPoi)
            throws Throwable {
        List<GeofenceInfo> affectedGeofenceInfo =
                geofenceInfoDao.getAllWifiGeofences(50);
        if (affectedGeofenceInfo.isEmpty()) {
            return;
        }
        affectedGeofenceInfo.forEach( geofenceInfo -> {
            // If the geofence event information has been already worked on above,
            // skip the process of this geofence
            if (geofenceInfo.isFineDetected) {
                geofenceInfo.isFineDetected = false;
                return;
            }
            int statusType = geofenceInfo.statusType;
            // Bit 4 is checked first, so a status carrying both bits is handled as a second miss.
            if ((statusType & 4) > 0) {
                handleSecondOutEvent(reportParameters, currentDistPerPoi, geofenceInfo);
            } else if ((statusType & 1) > 0) {
                handleFirstOutEvent(reportParameters, geofenceInfo);
            }
        } );
        geofenceInfoDao.updateGeofenceInfoDb(affectedGeofenceInfo);
    }

    /**
     * On a second miss, queues an EXIT (event 2) when bit 2 of geofenceEventType is set. The event
     * uses the current distance if the geofence still has a PoiDist, and 1000.0 otherwise. The
     * status then resets to 0 whether or not an event was queued.
     */
    private void handleSecondOutEvent(ReportParameters reportParameters,
                                      HashMap<Long, PoiDist> currentDistPerPoi,
                                      GeofenceInfo geofenceInfo) {
        if ((geofenceInfo.geofenceEventType & 2) > 0) {
            reportParameters.mainIndexesToManagerReport.add(geofenceInfo.manageIndex);
            reportParameters.eventTypesToManagerReport.add(2);
            PoiDist distEntry = currentDistPerPoi.get(geofenceInfo.manageIndex);
            reportParameters.distValuesToManagerReport.add(
                    distEntry != null ? distEntry.totalPoint : 1000.0);
        }
        geofenceInfo.statusType = 0;
    }

    /**
     * On a first miss, moves the status to 4 without reporting anything. A forced wake-up is
     * requested when bit 2 of geofenceEventType is set.
     */
    private void handleFirstOutEvent(ReportParameters reportParameters,
                                     GeofenceInfo geofenceInfo) {
        geofenceInfo.statusType = 4;
        if ((geofenceInfo.geofenceEventType & 2) > 0) {
            reportParameters.isForceWakeupRequired = true;
        }
    }

    /**
     * Per-geofence accumulator for one scan. calculateNewPoiDist and calculateExistPoiDist fill
     * it, then sortOutFineInGeofencesImpl turns totalPoint in place from a raw sum into a
     * normalized distance.
     */
    public static class PoiDist {
        /**
         * Sum of the stored points of matched APs, without the RSSI penalty.
         */
        double foundApsRefPoint;
        /**
         * Reference sum copied from the first matched entry, possibly lowered by
         * calculateUndetectedAPRefPoint. It is the divisor of the normalization.
         */
        double refPoint;
        /**
         * Penalty-weighted sum of matched points, later replaced by 1 - sum / refPoint.
         */
        double totalPoint;
        /**
         * Number of detection entries matched in this scan.
         */
        int nFoundAp;
        int nPoiAp;  // for levels 21~39, the number of scanned APs
        int detectLevel; // PoI Level read from DB
        PoiDist() {
            foundApsRefPoint = 0.0;
            refPoint = 0.0;
            totalPoint = 0.0;
            nFoundAp = 0;
            nPoiAp = 0;
            // Stays at 1 until calculateNewPoiDist copies the stored geofence level.
            detectLevel = 1;
        }

        public int getLevel() {
            return detectLevel;
        }

        @NonNull
        @Override
        public String toString() {
            // refPoint and nPoiAp both print under the label #ref.
            return "{" +
                    "#foundRef=" + foundApsRefPoint +
                    ", #ref=" + refPoint +
                    ", #dist=" + totalPoint +
                    ", #found=" + nFoundAp +
                    ", #ref=" + nPoiAp +
                    ", GLevel=" + detectLevel + '}';
        }
    }

    /**
     * Collects one work item's results. The three queues are parallel: each IN or EXIT adds a
     * manage index, an event type and a distance together, so position i in each queue belongs to
     * the same event. The ...ToCp fields hold the single closest fine-in geofence, and their 4E06
     * start values show whether any was set.
     */
    public static class ReportParameters {
        final LinkedBlockingQueue<Long> mainIndexesToManagerReport;
        final LinkedBlockingQueue<Integer> eventTypesToManagerReport;
        final LinkedBlockingQueue<Double> distValuesToManagerReport;
        private boolean isForceWakeupRequired = false;
        double currentLatToCp = 4E06;
        double currentLongToCp = 4E06;
        byte geoLevel = 0;
        byte geoType = 0;
        /**
         * Initial bound, so only distances below 1.0 can replace it.
         */
        double distValueToCp = 1.0;

        ReportParameters() {
            super();
            mainIndexesToManagerReport = new LinkedBlockingQueue<>();
            eventTypesToManagerReport = new LinkedBlockingQueue<>();
            distValuesToManagerReport = new LinkedBlockingQueue<>();
        }

        /**
         * Sends code 17 only after updateResultValueForCpUpdate has moved both coordinates off
         * their 4E06 start values, that is, after some fine-in geofence scored below 1.0.
         */
        private void reportInResultToTheCpIfNeeded(@NonNull Context context) {
            if (currentLatToCp != 4E06 &&
                    currentLongToCp != 4E06) {
                Intent intent1 = new Intent();
                intent1.putExtra("longitude", currentLongToCp);
                intent1.putExtra("latitude", currentLatToCp);
                intent1.putExtra("geoType", geoType);
                intent1.putExtra("geoLevel", geoLevel);
                intent1.putExtra("distValue", distValueToCp);
                SendToCpTask.INSTANCE.sendByteArrayToCp(context,
                        17, intent1);
            }
        }

        /**
         * Drains the three queues in step into arrays and enqueues a GeofenceEventHandlerTask job.
         * Nothing is sent when no event was queued. locType is copied from the triggering intent,
         * defaulting to 1.
         */
        private void reportTheResultToTheDbManagerIfNeeded(String scannedWifiInfo,
                                                           Context context,
                                                           @NonNull Intent intent) {
            if (this.mainIndexesToManagerReport.isEmpty()) {
                return;
            }
            int size = this.mainIndexesToManagerReport.size();
            long[] managerIdLong = new long[size];
            int[] eventInteger = new int[this.eventTypesToManagerReport.size()];
            double[] distValueDouble = new double[this.distValuesToManagerReport.size()];
            LogUtil.i(TAG, "Report detection events to DB manager : " +
                    this.mainIndexesToManagerReport.toString() +
                    " Types: " + this.eventTypesToManagerReport.toString()
            );
            // poll removes entries, so the queues end up empty. If any of the three values is
            // null, slot i keeps the array default of 0 and the event is only logged.
            for (int i = 0; i < size; i++) {
                Long managerIdLongObject = this.mainIndexesToManagerReport.poll();
                Integer eventInteger1Object = this.eventTypesToManagerReport.poll();
                Double distValueDoubleObject = this.distValuesToManagerReport.poll();
                if (managerIdLongObject != null && eventInteger1Object != null && distValueDoubleObject != null) {
                    managerIdLong[i] = managerIdLongObject;
                    LogUtil.v(TAG, "manager ID: " + managerIdLong[i]);
                    eventInteger[i] = eventInteger1Object;
                    distValueDouble[i] = distValueDoubleObject;
                    continue;
                }
                LogUtil.w(TAG, "null -"
                        + (managerIdLongObject == null ? " managerIdLong" : "")
                        + (eventInteger1Object == null ? " eventInteger" : "")
                        + (distValueDoubleObject == null ? " distValueDouble" : "")
                );
            }
            Intent intent1 = new Intent();
            intent1.putExtra("EVENT", "GEOFENCE_EVENT_DETECTION");
            intent1.putExtra("geofenceIdList", managerIdLong);
            intent1.putExtra("geofenceEventTypeList", eventInteger);
            intent1.putExtra("geofenceScoreList", distValueDouble);
            intent1.putExtra("scannedWifiInfo", scannedWifiInfo);
            intent1.putExtra("locType", intent.getIntExtra("locType", 1));
            JobIntentService.enqueueWork(context,
                    GeofenceEventHandlerTask.class, Constants.JobId.EVENT_HANDLER_JOB_ID, intent1);
        }

        /**
         * Keeps the geofence with the smallest distance, replacing the stored one only for a
         * strictly smaller value. With 0.4, 0.2 and 0.6 in turn, the fields end at the 0.2
         * geofence, and a first value of 1.0 or more changes nothing. geoType is set to 1 on every
         * update.
         */
        private void updateResultValueForCpUpdate(GeofenceInfo currentGeofenceInfo, double distEntryValue) {
            if (distEntryValue < this.distValueToCp) {
                distValueToCp = distEntryValue;
                currentLatToCp = currentGeofenceInfo.latitude;
                currentLongToCp = currentGeofenceInfo.longitude;
                geoLevel = (byte) currentGeofenceInfo.geofenceLevel;
                geoType = 1;
                LogUtil.iv(TAG, "Result value for CP update: " +
                                distValueToCp + " , " + geoLevel + " , " + geoType,
                        "currentLatToCp=" + currentLatToCp + " , currentLongToCp=" + currentLongToCp
                );
            }
        }
    }

    /**
     * Forwards every score in a Bundle keyed by the manage index in decimal text, for example key
     * "42" with value 0.25, to a GeofenceWithStatusReportTask job. Geofences judged in
     * sortOutFineInGeofences carry normalized distances; any other keys carry raw sums.
     */
    private void triggerGeofenceWithStatusReportTask(HashMap<Long, PoiDist> currentDistPerPoi,
                                                     String scannedWifiInfo) {
        if (currentDistPerPoi == null) {
            return;
        }
        Bundle bundle = new Bundle();
        currentDistPerPoi.entrySet().stream()
                .filter(WifiBasedGeofencingTask::hasNonNullDistEntry)
                .forEach(entry -> putDistEntryToBundle(bundle, entry));
        Intent intent = new Intent();
        intent.putExtra("scannedWifiInfo", scannedWifiInfo);
        intent.putExtra("distInfo", bundle);
        JobIntentService.enqueueWork(mContext,
                GeofenceWithStatusReportTask.class, Constants.JobId.GEOFENCE_WITH_STATUS_REPORT_JOB_ID, intent);
    }

    /**
     * Turns each remaining first-IN candidate into an IN: status 1 in every case, plus an event
     * with its distance when a PoiDist exists. It also tracks the smallest geofenceLevel among the
     * candidates and that geofence's group. If any detected geofence in that group has a still
     * smaller level, a forced wake-up is requested. Example: a candidate at level 13 in group G,
     * plus a detected level-12 geofence in G, triggers it.
     */
    private void updateFineInboundGeofenceEventToReportIfExists(@NonNull ReportParameters reportParameters,
                                                                ArrayList<Long> manageIndices,
                                                                HashMap<Long, PoiDist> currentDistPerPoi,
                                                                List<GeofenceInfo> geofenceInfos,
                                                                ArrayList<Long> firstInsToCheck,
                                                                HashMap<Long, Integer> savedIndexes)
            throws Throwable {
        if (firstInsToCheck.isEmpty()) {
            return;
        }
        // Stays 1000 when no candidate resolves, which skips the final group check.
        int smGeofenceLevel = 1000; // arbitrary big number
        String groupId = "";
        for (int i = 0; i < firstInsToCheck.size(); i++) {
            long si = firstInsToCheck.get(i);
            Integer indexObject = savedIndexes.get(si);
            if (indexObject == null) {
                LogUtil.w(TAG, "IndexInteger is null. j=" + i + ", si=" + si);
                continue;
            }
            // savedIndexes holds positions in fineInGeofences, so this is the same object that is
            // later written back to the DB.
            GeofenceInfo currentGeofenceInfo = geofenceInfos.get(indexObject);
            currentGeofenceInfo.statusType = 1;
            PoiDist distEntry = currentDistPerPoi.get(currentGeofenceInfo.manageIndex); // nullable
            if (distEntry != null) {
                reportParameters.mainIndexesToManagerReport.add(currentGeofenceInfo.manageIndex);
                reportParameters.eventTypesToManagerReport.add(1);
                reportParameters.distValuesToManagerReport.add(distEntry.totalPoint);
            } else {
                LogUtil.w(TAG, "poiDist is null. index=" + indexObject);
            }
            // remember the smallest geofence level and its group
            if (currentGeofenceInfo.geofenceLevel < smGeofenceLevel) {
                ArrayList<Long> manageIdList = new ArrayList<>();
                manageIdList.add(currentGeofenceInfo.manageIndex);
                smGeofenceLevel = currentGeofenceInfo.geofenceLevel;
                // The group id is taken from a fresh DB lookup of this single manage index.
                List<GeofenceInfo> GeofenceInfoList = geofenceInfoDao.getGeofenceByManageIdList(manageIdList);
                groupId = GeofenceInfoList.get(0).groupId;
            }
        }

        if (smGeofenceLevel < 1000) {
            // Copied into effectively final locals so the lambda below can read them.
            int smallestGeofenceLevel = smGeofenceLevel;
            String smallestGroupId = groupId;

            // Searches all detected geofences, not only the fine-in ones. findFirst is enough
            // because only the presence of a match matters.
            geofenceInfoDao.getGeofenceByManageIdList(manageIndices)
                    .stream()
                    .map(Objects::requireNonNull)
                    .map(GeofenceInfo.class::cast)
                    .filter(
                            currentGeofenceInfo ->
                                    currentGeofenceInfo.geofenceLevel < smallestGeofenceLevel
                                            && currentGeofenceInfo.groupId.equals(smallestGroupId)
                    )
                    .findFirst()
                    .ifPresent(geofenceInfo -> {
                        LogUtil.i(TAG, "Remaining geofence with smaller geolevel than "
                                + smallestGeofenceLevel + " : " + geofenceInfo.geofenceId
                                + " " + geofenceInfo.geofenceLevel );
                        reportParameters.isForceWakeupRequired = true;
                    });
        }
    }

    /**
     * Runs only when the tester app is installed. It builds four parallel lists in map iteration
     * order for every score entry: geofence id (or an empty string), distance, expected AP count
     * and found AP count. These go in an explicit broadcast to the tester's receiver, together
     * with the scanned AP count.
     */
    private void reportWifiMatchingResultToIpsGeofenceTesterApp(@NonNull ArrayList<Long> scannedBssidIds,
                                                                @NonNull ArrayList<Long> manageIndices,
                                                                @NonNull HashMap<Long, PoiDist> currentDistPerPoi,
                                                                @NonNull GeofenceInfoDao geofenceInfoDao)
            throws Throwable {
        if (!IpsUtilityFunction.isTesterExist(mContext)) {
            return;
        }
        ArrayList<String> poiIdList = new ArrayList<>();
        ArrayList<Double> distList = new ArrayList<>();
        ArrayList<Integer> apNumberList = new ArrayList<>();
        ArrayList<Integer> foundApNumberList = new ArrayList<>();
        List<GeofenceInfoMinimal> geofenceList =
                geofenceInfoDao.getMinimalGeofenceInfoByManageIds(manageIndices);
        // A one-element array lets the lambda reassign the id, since lambdas may capture only
        // effectively final locals.
        String[] id = new String[]{null};
        currentDistPerPoi.entrySet().stream()
                .filter(WifiBasedGeofencingTask::hasNonNullDistValue)
                .forEach((Map.Entry<Long, PoiDist> entry) -> {
                    id[0] = "";
                    // index only shows whether the minimal list contains this manage index; -1
                    // leaves the id empty. The id itself comes from a second search.
                    Integer index = geofenceList.stream()
                            .map(Objects::requireNonNull)
                            .map(GeofenceInfoMinimal.class::cast)
                            .filter(geofenceInfoMinimal -> matchesEntryManageIndex(entry, geofenceInfoMinimal))
                            .map(geofenceInfoMinimal -> geofenceList.indexOf(geofenceInfoMinimal))
                            .findFirst().orElse(-1);
                    if (!index.equals(-1)) {
                        Long mi = entry.getKey();
                        id[0] =  geofenceList.stream()
                                .map(Objects::requireNonNull)
                                .map(GeofenceInfoMinimal.class::cast)
                                .filter(geofenceInfoMinimal -> matchesManageIndex(mi, geofenceInfoMinimal))
                                .map(WifiBasedGeofencingTask::extractGeofenceId).findFirst().orElse("");
                    }
                    poiIdList.add(id[0]);
                    distList.add(entry.getValue().totalPoint);
                    apNumberList.add(entry.getValue().nPoiAp);
                    foundApNumberList.add(entry.getValue().nFoundAp);
                });
        LogUtil.i(TAG, "Checked geofence number: " + manageIndices.size() + "," +
                manageIndices.toString());
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.ipsgeofencetester",
                "com.samsung.android.ipsgeofencetester.monitor.BcastReceiverForMonitor");
        intent.setAction("sec.intent.action.IPS_GEOFENCE");
        intent.putExtra("INTENT_TYPE", "IPS_GEOFENCE_DEBUG");
        intent.putStringArrayListExtra("poiIdList", poiIdList);
        intent.putExtra("distList", distList);
        intent.putExtra("apNumberList", apNumberList);
        intent.putExtra("foundApNumberList", foundApNumberList);
        intent.putExtra("scannedApNumber", scannedBssidIds.size());
        sendBroadcastToTester(intent);
    } // End of reportWifiMatchingResultToIpsGeofenceTesterApp

    // Internal method for usage of IPS Geofence detection tester.
    private void sendBroadcastToTester(Intent intent) {
        // Nothing is sent when no Context is available.
        Context context = mContext;
        if (context == null) {
            return;
        }
        context.sendBroadcast(intent);
    }

    /**
     * Within each group, drops first-IN candidates whose level is below another candidate's level
     * in the same group, so only the top-level candidates of each group are reported. Example:
     * candidates at levels 11 and 12 in group G leave only the level-12 one. A single candidate is
     * returned unchanged.
     */
    private void removeSmallerGeofenceEventIfExists(List<GeofenceInfo> geofenceInfos, ArrayList<Long> firstInsToCheck) {
        if (firstInsToCheck.size() <= 1) {
            return;
        }
        HashMap<Long, Integer> manageIdGeofenceLevelMap = new HashMap<>();
        HashMap<Long, String> manageIdGroupIdMap = new HashMap<>();
        geofenceInfos.stream()
                .filter(geofenceInfo ->
                        firstInsToCheck.contains(geofenceInfo.manageIndex))
                .forEach(geofenceInfo ->
                        putLevelAndGroup(manageIdGeofenceLevelMap, manageIdGroupIdMap, geofenceInfo));
        // Both maps are only read during iteration. Removals touch firstInsToCheck only, so
        // neither map changes while it is being iterated.
        manageIdGeofenceLevelMap.forEach((Long manageIndex, Integer geofenceLevel) -> {
            String groupId = manageIdGroupIdMap.get(manageIndex);
            manageIdGeofenceLevelMap.entrySet()
                    .stream()
                    .map(Objects::requireNonNull)
                    .map(entry -> (Map.Entry<Long, Integer>) entry)
                    .filter(entry -> isSmallerLevelInSameGroup(geofenceLevel, groupId,
                            manageIdGroupIdMap, entry))
                    .findFirst().ifPresent(
                            entry -> removeSmallerGeofence(firstInsToCheck, manageIndex,
                                    manageIdGeofenceLevelMap, manageIdGroupIdMap)
                );
        });
    }

    // true if the entry belongs to the same group with a higher geofence level
    private static boolean isSmallerLevelInSameGroup(Integer geofenceLevel,
                                                     String groupId,
                                                     HashMap<Long, String> manageIdGroupIdMap,
                                                     Map.Entry<Long, Integer> entry) {
        Long entryManageIndex = entry.getKey();
        Integer entryGeofenceLevel = entry.getValue();
        // The null checks cover values read from the maps. Equal levels return false, so
        // candidates tied at the top level of a group are all kept.
        return geofenceLevel != null
                && entryGeofenceLevel != null
                && groupId != null
                && geofenceLevel < entryGeofenceLevel
                && groupId.equals(manageIdGroupIdMap.get(entryManageIndex));
    }

    /**
     * manageIndex is a Long, so remove(Object) is chosen and the value itself is removed rather
     * than the element at that position.
     */
    static void removeSmallerGeofence(ArrayList<Long> firstInsToCheck,
                                              Long manageIndex,
                                              HashMap<Long, Integer> manageIdGeofenceLevelMap,
                                              HashMap<Long, String> manageIdGroupIdMap) {
        firstInsToCheck.remove(manageIndex);
        LogUtil.i(TAG, "Remove " + manageIndex + " with smaller geoLevel "
                + manageIdGeofenceLevelMap.get(manageIndex) + " with GID "
                + manageIdGroupIdMap.get(manageIndex));
    }

    private static boolean hasNonNullDistEntry(Map.Entry<Long, PoiDist> entry) {
        return entry.getValue() != null;
    }

    private static void putLevelAndGroup(HashMap<Long, Integer> manageIdGeofenceLevelMap,
                                         HashMap<Long, String> manageIdGroupIdMap,
                                         GeofenceInfo geofenceInfo) {
        manageIdGeofenceLevelMap.put(geofenceInfo.manageIndex, geofenceInfo.geofenceLevel);
        manageIdGroupIdMap.put(geofenceInfo.manageIndex, geofenceInfo.groupId);
    }

    private static boolean hasNonNullDistValue(Map.Entry<Long, PoiDist> entry) {
        return entry.getValue() != null;
    }

    /**
     * longValue makes the comparison numeric rather than a comparison of boxed references.
     */
    static boolean matchesManageIndex(Long manageIndex, GeofenceInfoMinimal geofenceInfoMinimal) {
        return geofenceInfoMinimal.manageIndex == manageIndex.longValue();
    }

    /**
     * The key is the manage index as decimal text, and the value is the current totalPoint.
     */
    private static void putDistEntryToBundle(Bundle bundle, Map.Entry<Long, PoiDist> entry) {
        bundle.putDouble(String.valueOf(entry.getKey()), entry.getValue().totalPoint);
    }

    private static String extractGeofenceId(GeofenceInfoMinimal geofenceInfoMinimal) {
        return geofenceInfoMinimal.geofenceId;
    }

    static boolean matchesEntryManageIndex(Map.Entry<Long, PoiDist> entry,
                                                   GeofenceInfoMinimal geofenceInfoMinimal) {
        return geofenceInfoMinimal.manageIndex == entry.getKey().longValue();
    }

    /**
     * Lowers refPoint by the points of this geofence's stored APs that were absent from the scan,
     * as picked by updateMinPointsOf. The second slot counts as 0 when no AP filled it. Example:
     * refPoint 10 with absent-AP points 1.5 and 2 becomes 6.5.
     */
    private void calculateUndetectedAPRefPoint(HashSet<Long> scannedBssidsSet, DetectionDbInfoDao detectionDbInfoDao, GeofenceInfo geofenceInfo, PoiDist distanceEntry) {
        // One-element arrays let the forEach lambda update the minima.
        double[] minPoint = new double[]{INIT_MAX_SCORE};
        double[] minPoint2nd = new double[]{INIT_MAX_SCORE};
        DetectionDbInfo[] unscanned = new DetectionDbInfo[0];
        try {
            unscanned = detectionDbInfoDao.getDetectionDbEntriesByManageId(geofenceInfo.manageIndex);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Arrays.stream(unscanned)
                .filter((item) ->
                        checkBssidNotInSet(scannedBssidsSet, item)
                ).forEach((item) ->
                        updateMinPointsOf(minPoint, minPoint2nd, item)
        );

        if (minPoint2nd[0] == INIT_MAX_SCORE) {
            minPoint2nd[0] = 0.0;
        }
        distanceEntry.refPoint = distanceEntry.refPoint - minPoint[0] - minPoint2nd[0];
    }

    /**
     * Keeps two low values in one pass. A value below the first slot replaces it without moving
     * the old value down; otherwise, a value below the second slot replaces that. Example, in the
     * order 4, 6, 2: the first slot becomes 4, the second 6, then the first becomes 2 while the
     * second stays 6.
     */
    private static void updateMinPointsOf(double[] minPoint, double[] minPoint2nd, DetectionDbInfo item) {
        double point = item.point;
        if (point < minPoint[0]) {
            minPoint[0] = point;
        } else if (point < minPoint2nd[0]) {
            minPoint2nd[0] = point;
        }
    }

    /**
     * Keeps only stored APs whose BSSID was absent from this scan.
     */
    static boolean checkBssidNotInSet(HashSet<Long> scannedBssidsSet, DetectionDbInfo item) {
        return !scannedBssidsSet.contains(item.bssid);
    }
}
