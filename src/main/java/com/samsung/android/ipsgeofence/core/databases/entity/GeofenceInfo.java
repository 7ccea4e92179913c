/*
 * Room entity describing one registered geofence per manageIndex. It holds the client-facing
 * definition (owner package, ids, position, report counts) and detection settings (event type,
 * level, intervals, daily limits, active hours and dates, region). Runtime state is kept in the
 * same row: event counts, last event times, statusType and isFineDetected. Both constructors start
 * that runtime state at zero. copyMutableValuesFrom moves it from one instance to another, so a
 * rebuilt definition can carry over a stored row's progress. Indexes allow lookup by manageIndex,
 * by regionIndex, and by client package plus geofenceId.
 */
package com.samsung.android.ipsgeofence.core.databases.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Only main_index is unique. identification_index is not, so the table itself does not reject two
 * rows sharing a clientPackageName and geofenceId.
 */
@Entity(indices = {@Index(value = "manageIndex", name = "main_index", unique = true), @Index(value = "regionIndex", name = "region_index"), @Index(value = {"clientPackageName", "geofenceId"}, name = "identification_index")})
public class GeofenceInfo {

    @PrimaryKey
    public long manageIndex;
    public long updateDate;

    //Column for Geofence Interface
    @NonNull
    public String clientPackageName = "";
    public String groupId = "";
    @NonNull
    public String geofenceId = "";
    @NonNull
    public String storeName = "";
    public String tag = "";
    public double latitude;
    public double longitude;
    public int totalReports;
    public int nearbyApNumbers;

    //Column for Detection
    public int geofenceEventType;
    public int geofenceLevel;
    public int interEnterEventInterval;
    public int interExitEventInterval;
    public int maxEnterEventPerDay;
    public int maxExitEventPerDay;
    public int geofencingStartTime;
    public int geofencingEndTime;
    public long geofenceStartDate;
    public long geofenceExpirationDate;
    public long regionIndex;

    // Stored as a single text column; its format is set by the code that writes it.
    public String dailyActiveTimeList;
    public int enterEventCnt;
    public int exitEventCnt;
    public long lastEnterEventTime;
    public long lastExitEventTime;

    // statusType and isFineDetected belong with the counters above. Both constructors reset them,
    // and copyMutableValuesFrom copies them.
    public int statusType;
    public boolean isFineDetected;

    public GeofenceInfo() {
    }

    // Delegates with updateDate 0 and storeName "". Note the different argument order: the longer
    // constructor inserts updateDate after groupId and storeName after geofenceId.
    @Ignore
    public GeofenceInfo(long manageIndex, @NonNull String clientPackageName, String groupId, @NonNull String geofenceId, String tag, double latitude, double longitude, int totalSightings, int nearbyApNumbers, int geofencingTransition, int geofenceLevel, int interEnterInterval, int interExitInterval, int maxEnterEventPerDay, int maxExitEventPerDay, int geofencingStartTime, int geofencingEndTime, long geofenceStartDate, long geofenceExpirationDate, String dailyActiveTimeList, long regionIndex) {
        this(manageIndex, clientPackageName, groupId, 0, geofenceId, "", tag, latitude, longitude, totalSightings, nearbyApNumbers, geofencingTransition, geofenceLevel, interEnterInterval, interExitInterval, maxEnterEventPerDay, maxExitEventPerDay, geofencingStartTime, geofencingEndTime, geofenceStartDate, geofenceExpirationDate, dailyActiveTimeList, regionIndex);
    }

    // Some parameter names differ from their fields. totalSightings goes to totalReports,
    // geofencingTransition to geofenceEventType, and interEnterInterval/interExitInterval go to
    // interEnterEventInterval/interExitEventInterval.
    @Ignore
    public GeofenceInfo(long manageIndex, @NonNull String clientPackageName, String groupId, long updateDate, @NonNull String geofenceId, @NonNull String storeName, String tag, double latitude, double longitude, int totalSightings, int nearbyApNumbers, int geofencingTransition, int geofenceLevel, int interEnterInterval, int interExitInterval, int maxEnterEventPerDay, int maxExitEventPerDay, int geofencingStartTime, int geofencingEndTime, long geofenceStartDate, long geofenceExpirationDate, String dailyActiveTimeList, long regionIndex) {
        this.manageIndex = manageIndex;
        this.clientPackageName = clientPackageName;
        this.groupId = groupId;
        this.updateDate = updateDate;
        this.geofenceId = geofenceId;
        this.storeName = storeName;
        this.tag = tag;
        this.latitude = latitude;
        this.longitude = longitude;
        this.totalReports = totalSightings;
        this.nearbyApNumbers = nearbyApNumbers;
        this.geofenceEventType = geofencingTransition;
        this.geofenceLevel = geofenceLevel;
        this.interEnterEventInterval = interEnterInterval;
        this.interExitEventInterval = interExitInterval;
        this.maxEnterEventPerDay = maxEnterEventPerDay;
        this.maxExitEventPerDay = maxExitEventPerDay;
        this.geofencingStartTime = geofencingStartTime;
        this.geofencingEndTime = geofencingEndTime;
        this.geofenceStartDate = geofenceStartDate;
        this.geofenceExpirationDate = geofenceExpirationDate;
        this.dailyActiveTimeList = dailyActiveTimeList;

        // Runtime detection state always starts empty, whatever the definition.
        this.enterEventCnt = 0;
        this.exitEventCnt = 0;
        this.lastEnterEventTime = 0;
        this.lastExitEventTime = 0;
        this.statusType = 0;
        this.isFineDetected = false;
        this.regionIndex = regionIndex;
    }

    // Copies only the six runtime fields and leaves this object's definition alone. For example,
    // if source has enterEventCnt 3 and statusType 2, this object gets 3 and 2 but keeps its own
    // latitude and geofenceLevel. A null source changes nothing.
    public void copyMutableValuesFrom(@Nullable GeofenceInfo source) {
        if (source == null) {
            return;
        }
        this.enterEventCnt = source.enterEventCnt;
        this.exitEventCnt = source.exitEventCnt;
        this.lastEnterEventTime = source.lastEnterEventTime;
        this.lastExitEventTime = source.lastExitEventTime;
        this.statusType = source.statusType;
        this.isFineDetected = source.isFineDetected;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out storeName, latitude and longitude, and ends in "}," like the other entities.
        return "GeofenceInfo {" +
                "manageIndex:" + manageIndex + ", " +
                "groupId:" + groupId + ", " +
                "updateDate:" + updateDate + ", " +
                "geofenceId:\"" + geofenceId + "\", " +
                "tag:" + tag + ", " +
                "clientPackageName:\"" + clientPackageName + "\", " +
                "totalReports:" + totalReports + ", " +
                "nearbyApNumbers:" + nearbyApNumbers + ", " +
                "geofenceEventType:" + geofenceEventType + ", " +
                "geofenceLevel:" + geofenceLevel + ", " +
                "interEnterEventInterval:" + interEnterEventInterval + ", " +
                "interExitEventInterval:" + interExitEventInterval + ", " +
                "maxEnterEventPerDay:" + maxEnterEventPerDay + ", " +
                "maxExitEventPerDay:" + maxExitEventPerDay + ", " +
                "geofencingStartTime:" + geofencingStartTime + ", " +
                "geofencingEndTime:" + geofencingEndTime + ", " +
                "geofenceStartDate:" + geofenceStartDate + ", " +
                "geofenceExpirationDate:" + geofenceExpirationDate + ", " +
                "regionIndex:" + regionIndex + ", " +
                "enterEventCnt:" + enterEventCnt + ", " +
                "exitEventCnt:" + exitEventCnt + ", " +
                "lastEnterEventTime:" + lastEnterEventTime + ", " +
                "lastExitEventTime:" + lastExitEventTime + ", " +
                "statusType:" + statusType + ", " +
                "isFineDetected:" + isFineDetected + ", " +
                "dailyActiveTimeList:" + dailyActiveTimeList + "},";
    }
}
