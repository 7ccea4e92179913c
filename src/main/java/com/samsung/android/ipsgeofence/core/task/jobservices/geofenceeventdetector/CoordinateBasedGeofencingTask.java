/*
 * Handles one location fix per work item. It loads every stored geofence, measures the distance
 * from the fix to each one, and splits them by level. A geofence with level 50 or more is judged
 * inside or outside by comparing the distance with its level. For geofences below 50, only the
 * nearest distance is kept. The inside and outside lists run through status transitions that
 * update the geofences in memory, may queue enter or exit events in a CoordinateGeofenceInfoData,
 * and are then written back to the DB. The queued events go to GeofenceEventHandlerTask. The task
 * then either enqueues WifiBasedGeofencingTask or asks the CP to suspend wakeups, and the
 * needWiFiGeofenceOutboundCheck flag steers that choice.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.SuspensionSupportPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.GeofenceEventHandlerTask;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;
import com.samsung.android.ipsgeofence.core.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class CoordinateBasedGeofencingTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] " + CoordinateBasedGeofencingTask.class.getSimpleName();
    /**
     * Score attached to every event queued by this task, sent as geofenceScoreList.
     */
    private static final double MAX_DIST_SCORE = 1.0;

    /**
     * Stays null unless both DB handles are obtained. onHandleWork checks only the handles, and
     * both being non-null implies this DAO was set.
     */
    private GeofenceInfoDao geofenceInfoDao;
    private IpsGeofenceMainDb mainDb;
    private IpsGeofenceGeofenceDb geofenceDb;
    /**
     * Cleared at the start of each piece of work and set to true when any geofence needs it, so it
     * only reflects the work being handled.
     */
    private boolean needWiFiGeofenceOutboundCheck = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(TAG, "onCreate");

        // A failure here only logs, leaving the fields null, so each later onHandleWork stops at
        // its DB check.
        try {
            mainDb = IpsGeofenceMainDb.getMainDb();
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            if (mainDb != null && geofenceDb != null) {
                geofenceInfoDao = geofenceDb.geofenceInfoDao();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Fatal - " + e.getMessage());
        }
    }

    /**
     * Sets the flag when a Wi-Fi-level geofence has a non-zero status and subscribes to exit
     * events (bit 2). It never clears the flag; onHandleWork resets it before each scan.
     */
    private void updateWifiGeofenceOutboundCheck(GeofenceInfo info) {
        if (!needWiFiGeofenceOutboundCheck
                && isWifiGeofenceLevel(info)
                && info.statusType != 0
                && (info.geofenceEventType & 2) > 0) {
            LogUtil.i(TAG, "There exists a geofence that requires WiFI-based outbound check.");
            needWiFiGeofenceOutboundCheck = true;
        }
    }

    /**
     * Five parallel FIFO queues, one entry per event in each. The apply methods add to all five
     * together, and reportDetectionSuccess polls them together, so the i-th element of each queue
     * describes the same event.
     */
    public static class CoordinateGeofenceInfoData {
        final LinkedBlockingQueue<Long> eventOccurred = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<Integer> eventTypes = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<Double> lats = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<Double> longs = new LinkedBlockingQueue<>();
        final LinkedBlockingQueue<Double> scores = new LinkedBlockingQueue<>();

        @NonNull
        public LinkedBlockingQueue<Long> getEventOccurred() {
            return eventOccurred;
        }
        @NonNull
        public  LinkedBlockingQueue<Integer> getEventTypes() {
            return eventTypes;
        }
        @NonNull
        public  LinkedBlockingQueue<Double> getLats() {
            return lats;
        }
        @NonNull
        public  LinkedBlockingQueue<Double> getLongs() {
            return longs;
        }

        @NonNull
        public  LinkedBlockingQueue<Double> getScores() {
            return scores;
        }
    }

    /**
     * Applies the inbound transition to each geofence in memory first, then writes the whole list
     * back. A DB failure is logged and swallowed, so the queued events are still reported even
     * though the new statuses were not saved.
     */
    private void updateInboundGeofenceInfo(@NonNull ArrayList<GeofenceInfo> inboundGeofenceInfos,
                                                  @NonNull CoordinateGeofenceInfoData coordinateGeofenceInfoData) {

        //0: inbound update 1: outbound update
        inboundGeofenceInfos.forEach(new GeofenceInfoConsumer(coordinateGeofenceInfoData, 0));

        // With an empty list, no DB write is attempted.
        if (!inboundGeofenceInfos.isEmpty()) {
            try {
                geofenceInfoDao.updateGeofenceInfoDb(inboundGeofenceInfos);
            } catch (Throwable e) {
                LogUtil.w(TAG, "updateGeofenceInfo has exception : " + e.getMessage());
            }
        }
    }

    /**
     * Same flow as the inbound case, using the outbound transition (consumer kind 1).
     */
    private void updateOutboundGeofenceInfo(@NonNull ArrayList<GeofenceInfo> outboundGeofenceInfos,
                                                   @NonNull CoordinateGeofenceInfoData coordinateGeofenceInfoData) {
        outboundGeofenceInfos.forEach(new GeofenceInfoConsumer(coordinateGeofenceInfoData, 1));

        if (!outboundGeofenceInfos.isEmpty()) {
            try {
                geofenceInfoDao.updateGeofenceInfoDb(outboundGeofenceInfos);
            } catch (Throwable e) {
                //Nothing can be done in this case.
                LogUtil.w(TAG, "updateGeofenceInfo has exception : " + e.getMessage());
            }
        }
    }

    // Marks an inbounded geofence as entered and queues an inbound event if it subscribes to one
    public static void applyInboundUpdate(CoordinateGeofenceInfoData coordinateGeofenceInfoData,
                                          GeofenceInfo geofenceInfo) {
        // Status 0 moves to 1. It queues an enter event (type 1) only if bit 1 of
        // geofenceEventType is set, using the geofence's own coordinates rather than the fix.
        // Example: status 0 and eventType 3 queue (manageIndex, 1, lat, lng, 1.0), then the status
        // becomes 1.
        int statusType = geofenceInfo.statusType;
        if (statusType == 0) {
            if ((geofenceInfo.geofenceEventType & 1) > 0) {
                coordinateGeofenceInfoData.getEventOccurred().add(geofenceInfo.manageIndex);
                coordinateGeofenceInfoData.getEventTypes().add(1);
                coordinateGeofenceInfoData.getLats().add(geofenceInfo.latitude);
                coordinateGeofenceInfoData.getLongs().add(geofenceInfo.longitude);
                coordinateGeofenceInfoData.getScores().add(MAX_DIST_SCORE);
            }
            geofenceInfo.statusType = 1;
        } else if ((statusType & 4) > 0) {
            geofenceInfo.statusType = 1;
        }
    }

    // Moves an outbounded geofence towards exit and queues an outbound event if it subscribes to one
    public static void applyOutboundUpdate(CoordinateGeofenceInfoData coordinateGeofenceInfoData,
                                           GeofenceInfo geofenceInfo) {
        // Exit takes two outside sightings in a row. The first moves status 1 to 4 with no event.
        // The second, while at 4, queues an exit event (type 2) if bit 2 is subscribed and resets
        // the status to 0. An inside sighting in between returns the status to 1. Status 0 is left
        // as is.
        int statusType = geofenceInfo.statusType;
        // Bit 1 is tested before bit 4, so a status with both bits set takes the first branch.
        if ((statusType & 1) > 0) {
            geofenceInfo.statusType = 4;
        } else if ((statusType & 4) > 0) {
            if ((geofenceInfo.geofenceEventType & 2) > 0) {
                coordinateGeofenceInfoData.getEventOccurred().add(geofenceInfo.manageIndex);
                coordinateGeofenceInfoData.getEventTypes().add(2);
                coordinateGeofenceInfoData.getLats().add(geofenceInfo.latitude);
                coordinateGeofenceInfoData.getLongs().add(geofenceInfo.longitude);
                coordinateGeofenceInfoData.getScores().add(MAX_DIST_SCORE);
            }
            geofenceInfo.statusType = 0;
        }
    }

    /**
     * The two level checks are exact complements at 50, so each geofence falls into exactly one
     * kind.
     */
    private boolean isCoordinateGeofenceLevel(GeofenceInfo geofenceInfo) {
        return geofenceInfo.geofenceLevel >= 50;
    }

    private boolean isWifiGeofenceLevel(GeofenceInfo geofenceInfo) {
        return geofenceInfo.geofenceLevel < 50;
    }

    private void addInboundOutboundGeofence(ArrayList<GeofenceInfo> inbounds,
                                            ArrayList<GeofenceInfo> outbounds,
                                            GeofenceInfo geofenceInfo,
                                            double dist) {
        if (!isCoordinateGeofenceLevel(geofenceInfo)) {
            return;
        }

        // The distance is truncated to an int before the comparison. With level 100, a distance of
        // 99.9 becomes 99 and counts as inbound, while 100.0 counts as outbound.
        boolean isInbound = (int) dist < geofenceInfo.geofenceLevel;
        LogUtil.iv(TAG, "Coarsely " + (isInbound ? "inbounded" : "outbounded")
                        + ", Dist: " + dist + ", geofenceId=" + geofenceInfo.geofenceId
                        + ", geofenceLevel=" + geofenceInfo.geofenceLevel,
                "groupId=" + geofenceInfo.groupId + ", storeName=" + geofenceInfo.storeName);

        if (isInbound) {
            inbounds.add(geofenceInfo);
        } else {
            outbounds.add(geofenceInfo);
        }
    }

    /**
     * Only Wi-Fi-level geofences can lower the minimum. Coordinate-level distances never affect
     * it.
     */
    private void setMinimumDistForWifiGeofence(AtomicReference<Double> minDistAtomicRef,
                                           GeofenceInfo geofenceInfo,
                                           double dist) {
        if (isWifiGeofenceLevel(geofenceInfo) && dist < minDistAtomicRef.get()) {
            minDistAtomicRef.set(dist);
        }
    }

    private double findCoordinatelyInboundOutboundGeofences(double lat,
                                                            double lng,
                                                            List<GeofenceInfo> geofenceInfos,
                                                            ArrayList<GeofenceInfo> inbounds,
                                                            ArrayList<GeofenceInfo> outbounds) {
        // The AtomicReference lets the lambda update a local value. If no Wi-Fi-level geofence
        // exists, the starting value 1e11 is returned unchanged. That is well above 3000, so the
        // Wi-Fi step then runs only if the flag is set.
        AtomicReference<Double> minDistAtomicRef = new AtomicReference<>(100000000000.0);
        geofenceInfos.forEach(geofenceInfo -> {
            // The distance is measured from each geofence's stored center to the current fix.
            double dist = DbManagerUtils.calculateEuclideanDistanceBetweenTwoPoints(
                    geofenceInfo.latitude,
                    geofenceInfo.longitude,
                    lat, lng);

            addInboundOutboundGeofence(inbounds, outbounds, geofenceInfo, dist);
            setMinimumDistForWifiGeofence(minDistAtomicRef, geofenceInfo, dist);
            // This is called for every geofence, but its condition only passes for Wi-Fi-level
            // ones.
            updateWifiGeofenceOutboundCheck(geofenceInfo);
        });
        return minDistAtomicRef.get();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            // The handles are null when onCreate failed to obtain them.
            if (mainDb == null || geofenceDb == null) {
                LogUtil.e(TAG, "Fail to access DB. Stop.");
                return;
            }

            //0 : Extract the current lat/lng from the intent
            double latitude = intent.getDoubleExtra("latitude", 50000000);
            double longitude = intent.getDoubleExtra("longitude", 50000000);
            // A missing extra yields the 50000000 default. A real latitude or longitude cannot
            // equal it, so a match means there is no usable fix.
            if (latitude == 50000000 || longitude == 50000000) {
                LogUtil.w(TAG, "Fail to get valid location information. Stop");
                return;
            }

            //1: Find inbounded and outbounded geofences
            List<GeofenceInfo> allGeofenceInfos = geofenceInfoDao.getAll();
            // With no geofences stored, there is nothing to compare, so only the CP suspension
            // request is sent.
            if (allGeofenceInfos.isEmpty()) {
                suspendCpWakeupDueToZeroNearbyPoIs();
                return;
            }
            // Reset before the scan, because the same service instance can handle several work
            // items and the flag would otherwise carry over from an earlier one.
            needWiFiGeofenceOutboundCheck = false;
            ArrayList<GeofenceInfo> inboundGeofenceInfos = new ArrayList<>();
            ArrayList<GeofenceInfo> outboundGeofenceInfos = new ArrayList<>();

            double minDist = findCoordinatelyInboundOutboundGeofences(
                    latitude,
                    longitude,
                    allGeofenceInfos,
                    inboundGeofenceInfos,
                    outboundGeofenceInfos);

            LogUtil.i(TAG, "Coordinately inbounded : " + inboundGeofenceInfos.size()
                    + " outbounded : " + outboundGeofenceInfos.size() + ". Min dist : " + minDist);

            // Statuses are updated and events delivered before the Wi-Fi decision, and that
            // decision is independent of whether any event was queued.
            deliverGeofenceInfoSatisfyingInboundOutboundConditions(inboundGeofenceInfos, outboundGeofenceInfos, intent);

            // Example: with the nearest Wi-Fi geofence 2500 away, Wi-Fi geofencing is scheduled.
            // At 5000 with the flag clear, the CP suspension is requested instead.
            if (minDist < 3000.0 || needWiFiGeofenceOutboundCheck) {
                LogUtil.i(TAG, "Perform WiFi-based geofencing. Min Dist: " + minDist + " needOutboundCheck: " + needWiFiGeofenceOutboundCheck);
                // A missing locType is forwarded as 0 here.
                scheduleWifiBasedGeofencingIfNeeded(latitude, longitude, intent.getIntExtra("locType", 0));
            } else {
                LogUtil.i(TAG, "Skip WiFi based geofencing. To far from the closest WiFi-geofence. Min Dist: " + minDist);
                suspendCpWakeupDueToZeroNearbyPoIs();
            }
        } catch (Throwable th) {
            LogUtil.e(TAG, "Fatal - " + th.toString());
        }
    }

    private void suspendCpWakeupDueToZeroNearbyPoIs() {
        // The suspension request is sent only on devices whose prefs report support for it.
        boolean isCpWakeupSuspensionSupport = SuspensionSupportPrefs.getInstance().getPrefs();
        if (isCpWakeupSuspensionSupport) {
            //Ask the CP to suspend walk-based wakeups for 3 min.
            int CP_SUSPENSION_INTERVAL = 180;
            LogUtil.i(TAG, "Suspend walk-based wakeup for " + CP_SUSPENSION_INTERVAL + " seconds due to 0 number of nearby geofences.");
            long prefMinRegIntervalMillis = WakeUpPolicyPrefs.getInstance().getWakeupIntervalFromPrefs();
            // 180 seconds becomes 180000 ms. Both this and the wakeup interval from the prefs are
            // cast to int for the extras.
            long cpSuspensionMillis = (long) CP_SUSPENSION_INTERVAL * 1000;

            Intent dataIntent = new Intent()
                    .setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                    .putExtra("minInterWakeUpInterval", (int) prefMinRegIntervalMillis)
                    .putExtra("wakeupSuspensionInterval", (int) cpSuspensionMillis);

            SendToCpTask.INSTANCE.sendByteArrayToCp(this, 18, dataIntent);
        } else {
            LogUtil.i(TAG, "This model does not support CP wake-up suspension.");
        }
    }

    private void deliverGeofenceInfoSatisfyingInboundOutboundConditions(@NonNull ArrayList<GeofenceInfo> inboundGeofenceInfos,
                                                                        @NonNull ArrayList<GeofenceInfo> outboundGeofenceInfos,
                                                                        @NonNull Intent intent) {
        // One data holder is used per work item. The inbound transitions run before the outbound
        // ones, and because each geofence is in only one of the lists, no geofence is updated
        // twice.
        CoordinateGeofenceInfoData coordinateGeofenceInfoData = new CoordinateGeofenceInfoData();
        updateInboundGeofenceInfo(inboundGeofenceInfos, coordinateGeofenceInfoData);
        updateOutboundGeofenceInfo(outboundGeofenceInfos, coordinateGeofenceInfoData);
        reportDetectionSuccess(intent, coordinateGeofenceInfoData);
    }

    private void reportDetectionSuccess(@NonNull Intent intent,
                                        @NonNull CoordinateGeofenceInfoData coordinateGeofenceInfoData) {
        // When no event was queued, nothing is enqueued for the event handler.
        if(coordinateGeofenceInfoData.getEventOccurred().isEmpty()) {
            LogUtil.d(TAG, "reportDetectionSuccess eventOccurred is empty");
            return;
        }
        // The size is taken from one queue. All five queues have the same length because they are
        // always filled together.
        int size = coordinateGeofenceInfoData.getEventOccurred().size();
        long[] geofenceIdArray = new long[size];
        int[] geofenceEventTypeArray = new int[size];
        double[] latitudeArray = new double[size];
        double[] longitudeArray = new double[size];
        double[] permilageArray = new double[size];

        LogUtil.i(TAG, "Report detection events to DB manager : "
                + coordinateGeofenceInfoData.getEventOccurred().toString()
                + " Types: " + coordinateGeofenceInfoData.getEventTypes().toString());
        for (int i=0 ; i < size ; i++) {
            // Queues are drained in FIFO order. If any poll returns null, the whole report is
            // dropped, including events already copied into the arrays.
            Long eventOccurred = coordinateGeofenceInfoData.getEventOccurred().poll();
            Integer eventType = coordinateGeofenceInfoData.getEventTypes().poll();
            Double lat = coordinateGeofenceInfoData.getLats().poll();
            Double lng = coordinateGeofenceInfoData.getLongs().poll();
            Double score = coordinateGeofenceInfoData.getScores().poll();

            if (eventOccurred == null
                    || eventType == null
                    || lat == null
                    || lng == null
                    || score == null) {
                LogUtil.w(TAG, "report detection has failed. some of geofence info data is null");
                return;
            }
            geofenceIdArray[i] = eventOccurred;
            geofenceEventTypeArray[i] = eventType;
            latitudeArray[i] = lat;
            longitudeArray[i] = lng;
            permilageArray[i] = score;
        }


        // Index i in every array describes the same event. If the incoming intent has no locType,
        // 1 is sent.
        Intent outboundBundle = new Intent();
        outboundBundle.putExtra("EVENT", "GEOFENCE_EVENT_DETECTION");
        outboundBundle.putExtra("geofenceIdList", geofenceIdArray);
        outboundBundle.putExtra("geofenceEventTypeList", geofenceEventTypeArray);
        outboundBundle.putExtra("longitudeValues", longitudeArray);
        outboundBundle.putExtra("latitudeValues", latitudeArray);
        outboundBundle.putExtra("geofenceScoreList", permilageArray);
        outboundBundle.putExtra("locType",
                intent.getIntExtra("locType", 1));

        JobIntentService.enqueueWork(this, GeofenceEventHandlerTask.class, Constants.JobId.EVENT_HANDLER_JOB_ID, outboundBundle);
    }

    private void scheduleWifiBasedGeofencingIfNeeded(double latitude, double longitude, int locType) {
        // Enqueues the job whenever it is called; the caller decides whether it is needed. The job
        // receives the same fix and locType.
        Intent wifiGeofenceBundle = new Intent();
        wifiGeofenceBundle.putExtra("latitude", latitude);
        wifiGeofenceBundle.putExtra("longitude", longitude);
        wifiGeofenceBundle.putExtra("locType", locType);
        JobIntentService.enqueueWork(this, WifiBasedGeofencingTask.class, Constants.JobId.FINE_GEOFENCING_JOB_ID, wifiGeofenceBundle);
    }
}
