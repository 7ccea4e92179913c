/*
 * Turns a batch of geofence Bundles from one client package into geofence rows and
 * per-access-point reference rows, then writes both to their databases and triggers follow-up
 * work. onCreate obtains the two database handles and their DAOs. onHandleWork validates the
 * intent and fills three parallel lists (indexes, GeofenceInfo, DetectionDbInfo) by passing each
 * Bundle to a DbUpdateConsumer. It then hands the lists to
 * updateDbAndPerformRelatedJobIntentServices. For each geofence, fillGeoInfoFromBundle derives the
 * index from package name and geofence id and builds the GeofenceInfo, and fillRefApInfosWith
 * parses the Wi-Fi string into weighted reference entries.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SafeJobIntentService;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.dao.DetectionDbInfoDao;
import com.samsung.android.ipsgeofence.core.databases.dao.GeofenceInfoDao;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceDetectionDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.WifiApInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.WakeUpPolicyPrefs;
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class AddGeofencesTask extends SafeJobIntentService {
    private static final String TAG = "[IPSA-C] AddGeofencesTask";
    /**
     * Set in onCreate; onHandleWork stops early when this or detectionDb is null.
     */
    IpsGeofenceGeofenceDb geofenceDb;
    IpsGeofenceDetectionDb detectionDb;
    /**
     * Assigned only when both database handles were obtained.
     */
    GeofenceInfoDao geofenceInfoDao;
    DetectionDbInfoDao detectionDbInfoDao;
    /**
     * Upper bound for the RSSI ratio factor, so a strong AP can multiply its weight by at most 1.5
     * squared, that is 2.25.
     */
    private static final double MAX_BOOST_COEFFICIENT = 1.5;
    /**
     * Reference RSSI in dBm: an AP at -50 gets a factor of 1.0, and weaker (more negative) ones
     * get less, e.g. -60 gives 0.833.
     */
    private static final double BOOST_MAX_AP_ENTRANCE_ENTER_EXIT = -50.0;

    //calculate boost coefficient of ref. ap when add a new geofence
    private void fillRefApInfosWith(@NonNull String wifiInfoString, @NonNull List<DetectionDbInfo> detectionDbInfoToAdd,
                                    int geoLevel, int poiRegister, long geofenceInfoIndex){
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(geoLevel, "fillRefApInfosWith : geoLevel=", TAG);
        // Levels of 50 and above produce no reference entries, so such a geofence is stored
        // without detection rows.
        if (geoLevel >= 50) {
            return;
        }

        List<WifiApInfo> wifiApInfoList = new ArrayList<>();
        double totalWeight = 0.0;

        // Entries are separated by '|'. Any entry that fails to parse or has fewer than five
        // fields is skipped with a warning, and the other entries are still used.
        for (String wifiInfo : wifiInfoString.split("\\|")) {
            try {
                String[] wifiInfoSplit = wifiInfo.split(",");

                //wifiInfo (String) :  Example "1234567890,255,-60,1.0,5|0987654321,123,-50,2.0,5|3214567890,255,-40,3.0,5"
                //BSSID,frequency,ave_signal,snr,pos_samplings

                //Skip if rssi or frequency is 0
                if (Double.parseDouble(wifiInfoSplit[2]) == 0.0 || Integer.parseInt(wifiInfoSplit[1]) == 0) {
                    continue;
                }

                // Weight is frequency squared times the capped RSSI ratio squared, divided by
                // poiRegister. E.g. frequency 255, RSSI -60 and poiRegister 5 give 65025 *
                // 0.8333^2 / 5 ≈ 9031.25, while RSSI -20 hits the cap: 65025 * 2.25 / 5 =
                // 29261.25.
                double boostCoefficient = Double.parseDouble(wifiInfoSplit[1]) * Double.parseDouble(wifiInfoSplit[1]) /// frequency ^ 2.0
                        * Math.min(MAX_BOOST_COEFFICIENT, BOOST_MAX_AP_ENTRANCE_ENTER_EXIT / Double.parseDouble(wifiInfoSplit[2])) /// boost coefficient for BOOST_MAX_AP_ENTRANCE_ENTER_EXIT (-50) dbm
                        * Math.min(MAX_BOOST_COEFFICIENT, BOOST_MAX_AP_ENTRANCE_ENTER_EXIT / Double.parseDouble(wifiInfoSplit[2])) /// boost coefficient for BOOST_MAX_AP_ENTRANCE_ENTER_EXIT (-50) dbm
                        / (double)poiRegister; /// registered POI weight power of total POI weight for our model

                //Key fields
                //wifiInfoSplit[0] : BSSID.
                //wifiInfoSplit[1] : last frequency.
                //wifiInfoSplit[2] : average RSSI.

                totalWeight += boostCoefficient;
                // The BSSID must parse as a decimal long; the frequency is not stored here, only
                // folded into the weight.
                wifiApInfoList.add(new WifiApInfo(Long.parseLong(wifiInfoSplit[0]),
                        boostCoefficient, //BSSID Boost Coefficient
                        Double.parseDouble(wifiInfoSplit[2]), //RSSI
                        Double.parseDouble(wifiInfoSplit[3]), //SNR
                        Integer.parseInt(wifiInfoSplit[4])));
            }
            catch (Exception e) {
                LogUtil.w(TAG, "fillRefApInfosWith : Invalid ap information. wifiInfo=" + wifiInfoString);
            }
        }

        // Rows are built only after the whole string is parsed, so each row carries the final AP
        // count and the summed weight from the loop. E.g. three valid APs all store 3 and the same
        // total.
        int totalReferenceApNumbers = wifiApInfoList.size();
        for (WifiApInfo wifiApInfo : wifiApInfoList) {

            // A level of 0 is stored as 1; other levels below 50 pass through unchanged.
            DetectionDbInfo refInfoDbInfo = new DetectionDbInfo(wifiApInfo,
                    geofenceInfoIndex, totalReferenceApNumbers, totalWeight,
                    (geoLevel == 0) ? 1 : geoLevel);
            detectionDbInfoToAdd.add(refInfoDbInfo);
        }
    }

    private @NonNull
    String getStringFromCharSequence(@NonNull Bundle bundle, String key) {
        // A missing key or null value yields an empty string, so callers never receive null.
        CharSequence charSequenceObj = bundle.getCharSequence(key);
        return (charSequenceObj != null) ?
                charSequenceObj.toString(): "";
    }

    /**
     * Packs "HH:MM:SS" into the int HHMMSS, e.g. "07:30:05" gives 73005. Null gives 0, and a
     * string without three colon-separated integers throws.
     */
    private int getTimeIntFromTimeString(@Nullable String timeString){
        if (timeString == null){
            return 0;
        }
        String[] timeStringArr = timeString.split(":");
        return Integer.parseInt(timeStringArr[0]) * 10000
                + Integer.parseInt(timeStringArr[1]) * 100
                + Integer.parseInt(timeStringArr[2]);
    }

    /**
     * Static bridge that lets code outside the class run the private per-Bundle fill on a given
     * task. The raw lists must hold Long, GeofenceInfo and DetectionDbInfo respectively.
     */
    public static void acceptGeofenceBundle(AddGeofencesTask task, String clientPackageName, List geofenceInfoIndexesToAdd,
                                            List geofenceInfoToAdd, List detectionDbInfoToAdd, Bundle geofenceInfoBundle) {
        task.fillGeoInfoFromBundle(clientPackageName, geofenceInfoIndexesToAdd, geofenceInfoToAdd, detectionDbInfoToAdd, geofenceInfoBundle);
    }
    
    /**
     * Appends to all three lists for one Bundle, or to none when geofenceId is missing or empty.
     */
    private void fillGeoInfoFromBundle(String clientPackageName, @NonNull List<Long> geofenceInfoIndexesToAdd, @NonNull List<GeofenceInfo> geofenceInfoToAdd, @NonNull List<DetectionDbInfo> detectionDbInfoToAdd, Bundle geofenceInfoBundle){
        CharSequence geofenceIdCharSequence = geofenceInfoBundle.getCharSequence("geofenceId");
        if (TextUtils.isEmpty(geofenceIdCharSequence)) {
            LogUtil.w(TAG, "fillGeoInfosAndRefApInfosWithReceivedGeofences : invalid geofenceIdCharSequence. " + geofenceIdCharSequence);
            return;
        }

        String geofenceIdString = geofenceIdCharSequence.toString();
        // The index is the key shared by the geofence row and its reference rows. It is also what
        // later deletes the old reference rows for the same geofence.
        long geofenceInfoIndex = DbManagerUtils.getHashCode(clientPackageName, geofenceIdString);
        geofenceInfoIndexesToAdd.add(geofenceInfoIndex);

        String geofenceTagString = getStringFromCharSequence(geofenceInfoBundle, "tag");
        String geofenceGroupIdString = getStringFromCharSequence(geofenceInfoBundle, "groupId");
        String wifiInfoString = getStringFromCharSequence(geofenceInfoBundle, "wifiInfo");

        //Date Information
        String dailyStartTimeString = geofenceInfoBundle.getString("dailyStartTime");
        // Times are read with getString, so a non-String value counts as absent and becomes 0.
        int dailyStartTime = getTimeIntFromTimeString(dailyStartTimeString);
        String dailyEndTimeString = geofenceInfoBundle.getString("dailyEndTime");
        int dailyEndTime = getTimeIntFromTimeString(dailyEndTimeString);
        LogUtil.i(TAG, "dailyStartTime: "+dailyStartTimeString+" , dailyEndTime: "+dailyEndTimeString);
        // Absent dates read as 0 through the Bundle defaults, as do the numeric fields below.
        long geofencingStartDate = geofenceInfoBundle.getLong("geofencingStartDate");
        long expirationDate = geofenceInfoBundle.getLong("expirationDate");

        //Format geofence info as general class for convenience
        double geofenceLatitude = geofenceInfoBundle.getDouble("latitude");
        double geofenceLongitude = geofenceInfoBundle.getDouble("longitude");
        int geofencePOIRegister = geofenceInfoBundle.getInt("poiRegisters");
        int geofenceReferenceLevel = geofenceInfoBundle.getInt("geoLevel");

        // The label starts empty, and the region index is computed from the coordinates.
        GeofenceInfo geofenceInfo =
                new GeofenceInfo(geofenceInfoIndex,
                        clientPackageName,
                        geofenceGroupIdString,
                        geofenceIdString,
                        geofenceTagString,
                        geofenceLatitude,
                        geofenceLongitude,
                        geofencePOIRegister,
                        geofenceInfoBundle.getInt("nearbyApNumbers"), // nearby ap numbers
                        geofenceInfoBundle.getInt("geoType"), //geofence type
                        geofenceReferenceLevel, //geofence sublevel
                        geofenceInfoBundle.getInt("interEnterInterval"), // interval between detections
                        geofenceInfoBundle.getInt("interExitInterval"), // interval between detections
                        geofenceInfoBundle.getInt("maxEnterNotiCnt"), //max enter noti cnt
                        geofenceInfoBundle.getInt("maxExitNotiCnt"), //max exit noti cnt
                        dailyStartTime, //Active time in day - start
                        dailyEndTime, //Active time in day : end
                        geofencingStartDate, //valid date - start
                        expirationDate, //valid date - end
                        "", //label
                        DbManagerUtils.calculateRegionIndex(geofenceLatitude, geofenceLongitude));

        // Reference rows are filled after the geofence is queued and reuse its index, sublevel and
        // poiRegister.
        geofenceInfoToAdd.add(geofenceInfo);
        LogUtil.v(TAG, "fillGeoInfosAndRefApInfosWithReceivedGeofences : geofenceInfoToAdd=" + geofenceInfo.toString());

        //setup ap info reference data
        fillRefApInfosWith(wifiInfoString, detectionDbInfoToAdd, geofenceReferenceLevel, geofencePOIRegister, geofenceInfoIndex);
    }
    
    private void fillGeoInfosAndRefApInfosWithReceivedGeofences(@NonNull String clientPackageName,
                                                                @NonNull List<Bundle> geofenceInfoList,
                                                                @NonNull List<Long> geofenceInfoIndexesToAdd,
                                                                @NonNull List<GeofenceInfo> geofenceInfoToAdd,
                                                                @NonNull List<DetectionDbInfo> detectionDbInfoToAdd) {

        // Each Bundle goes to a DbUpdateConsumer built with this task and the three shared lists.
        // Nothing is written to the database until every Bundle has been processed.
        geofenceInfoList.forEach(new DbUpdateConsumer(this, clientPackageName, geofenceInfoIndexesToAdd, geofenceInfoToAdd, detectionDbInfoToAdd, 1));
    }

    private void updateDbAndPerformRelatedJobIntentServices(@NonNull List<GeofenceInfo> geofenceInfoToAdd, @NonNull List<Long> geofenceInfoIndexesToAdd, @NonNull List<DetectionDbInfo> detectionDbInfoToAdd) {
        try {
            // Geofence rows go in first. Then the old reference rows for the same indexes are
            // deleted before the new ones are inserted, so re-adding a geofence replaces its AP
            // set instead of adding to it.
            geofenceInfoDao.insertGeofenceInfo(geofenceInfoToAdd);
            LogUtil.i(TAG, "Geofence DB add completed. New=" + geofenceInfoToAdd.size() + ", Total=" + geofenceInfoDao.getCountGeofenceInfo());

            detectionDbInfoDao.deleteAllDetectionDbInfoByManageIndexes(geofenceInfoIndexesToAdd);
            detectionDbInfoDao.insertDetectionDbInfo(detectionDbInfoToAdd);
            LogUtil.i(TAG, "Detection DB add completed. New=" + detectionDbInfoToAdd.size() + ", Total=" + detectionDbInfoDao.getDetectionDbEntryNumber());

            // After both writes, a position request is queued. The current wake-up interval from
            // preferences is then sent with message code 18 and a zero suspension interval.
            CurrentPositionRequestWorker.Companion.enqueue();

            int newWakeupInterval = WakeUpPolicyPrefs.getInstance().getWakeupIntervalFromPrefs();
            SendToCpTask.INSTANCE.sendByteArrayToCp(this, 18,
                    new Intent().setAction("com.samsung.android.intent.action.INTELLIGENT_PROXIMITY")
                            .putExtra("minInterWakeUpInterval", newWakeupInterval)
                            .putExtra("wakeupSuspensionInterval", 0));
        } catch (Throwable e) {
            // Any failure is logged and skips every step after it, including the queued request
            // and the message.
            LogUtil.e(TAG, "Fatal - " + e.toString());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.i(TAG, "onCreate");

        try {
            // get DB handle
            geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            detectionDb = IpsGeofenceDetectionDb.Companion.getInstance();

            if (geofenceDb !=null && detectionDb !=null) {
                geofenceInfoDao = geofenceDb.geofenceInfoDao();
                detectionDbInfoDao = detectionDb.detectionDbInfoDao();
            }
        } catch(Exception e) {
            LogUtil.e(TAG,"onCreate : e=" + e.toString());
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        // Checks the handles, not the DAOs, which onCreate assigns right after finding both
        // handles non-null.
        if (geofenceDb == null || detectionDb == null) {
            LogUtil.e(TAG, "onHandleWork : Fail to access DB. Stop.");
            return;
        }

        final String clientPackageName = intent.getStringExtra("clientPackageName");
        if (clientPackageName == null) {
            LogUtil.w(TAG, "onHandleWork : clientPackageName is null");
            return;
        }

        // A missing or empty list ends the job with nothing written.
        List<Bundle> geofenceInfoList = intent.getParcelableArrayListExtra("geofencesInfo");
        if (geofenceInfoList == null || geofenceInfoList.isEmpty()) {
            LogUtil.w(TAG, "onHandleWork : geofencesInfo=" + geofenceInfoList);
            return;
        }
        LogUtil.iw(TAG, "onHandleWork : Add geofences from " + clientPackageName + ". Number=" + geofenceInfoList.size());

        // These lists are only appended to during the fill, then written as one batch.
        final List<Long> geofenceInfoIndexesToAdd = new ArrayList<>();
        final List<GeofenceInfo> geofenceInfoToAdd = new ArrayList<>();
        final List<DetectionDbInfo> detectionDbInfoToAdd = new ArrayList<>();
        fillGeoInfosAndRefApInfosWithReceivedGeofences(clientPackageName, geofenceInfoList, geofenceInfoIndexesToAdd, geofenceInfoToAdd, detectionDbInfoToAdd);
        updateDbAndPerformRelatedJobIntentServices(geofenceInfoToAdd, geofenceInfoIndexesToAdd, detectionDbInfoToAdd);
    }

}
