/*
 * Room entity with one row per client package, keyed by clientPackageName. Room builds rows
 * through the empty constructor and fills the public fields. Code that registers a new client uses
 * the seven-argument constructor, which takes the configuration values and starts every counter,
 * flag and timestamp at zero. The getters only return fields. toString gives a brace-wrapped text
 * ending in a comma, so several records can be concatenated into one log line.
 */
package com.samsung.android.ipsgeofence.core.databases.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * No tableName is given, so Room names the table after the class, and each public field becomes a
 * column.
 */
@Entity
public class ClientInfo {
    /**
     * The package name is the primary key, so a table holds at most one row per client package. A
     * second insert with the same name collides with the stored row.
     */
    @NonNull
    @PrimaryKey
    public String clientPackageName;
    public String broadcastReceiverName;
    public int automaticUpdate;
    public int dbManagementPeriod;
    public int minimumNotificationInterval;
    public long lastManagementTime;
    public long lastBroadcastTime;
    public long lastGeofenceDataRequestTime;
    public String cacheUpdateHistory;
    public String registrationUpdateHistory;
    public int nearbyPlaceRequested;
    public int radiusSetting;
    public int geofenceWithStatusRequested;
    public int geofenceRequestFailedNumber;

    public ClientInfo() {
    }

    /**
     * For a new client record: nearbyPlaceRequested, radiusSetting, geofenceWithStatusRequested,
     * geofenceRequestFailedNumber and the three last-times all start at 0. A fresh client
     * therefore reads as never managed, never broadcast to and never asked for geofence data.
     */
    @Ignore
    public ClientInfo(@NonNull String clientPackageName, String broadcastReceiverName, int automaticUpdate, int dbManagementPeriod, int minimumNotificationInterval, String cacheUpdateHistory, String registrationUpdateHistory) {
        this.clientPackageName = clientPackageName;
        this.broadcastReceiverName = broadcastReceiverName;
        this.automaticUpdate = automaticUpdate;
        this.dbManagementPeriod = dbManagementPeriod;
        this.minimumNotificationInterval = minimumNotificationInterval;
        this.cacheUpdateHistory = cacheUpdateHistory;
        this.registrationUpdateHistory = registrationUpdateHistory;

        this.nearbyPlaceRequested = 0;
        this.radiusSetting = 0;

        this.lastManagementTime = 0;
        this.lastBroadcastTime = 0;
        this.lastGeofenceDataRequestTime = 0;
        this.geofenceWithStatusRequested = 0;
        this.geofenceRequestFailedNumber = 0;
    }

    public long getLastManagementTime() {
        return lastManagementTime;
    }

    @NonNull
    public String getClientPackageName() {
        return clientPackageName;
    }

    public long getLastBroadcastTime() {
        return lastBroadcastTime;
    }

    public String getCacheUpdateHistory() {
        return cacheUpdateHistory;
    }

    public int getGeofenceRequestFailedNumber() {
        return geofenceRequestFailedNumber;
    }

    public int getAutomaticUpdate() {
        return automaticUpdate;
    }

    public long getLastGeofenceDataRequestTime() {
        return lastGeofenceDataRequestTime;
    }

    public int getMinimumNotificationInterval() {
        return minimumNotificationInterval;
    }

    public String getBroadcastReceiverName() {
        return broadcastReceiverName;
    }

    public int getDbManagementPeriod() {
        return dbManagementPeriod;
    }

    public int getRadiusSetting() {
        return radiusSetting;
    }

    public int getNearbyPlaceRequested() {
        return nearbyPlaceRequested;
    }

    public int getGeofenceWithStatusRequested() {
        return geofenceWithStatusRequested;
    }

    public String getRegistrationUpdateHistory() {
        return registrationUpdateHistory;
    }

    /**
     * The output ends in "}," and labels minimumNotificationInterval as minimumNotiInterval, so
     * log parsing must match that shorter key. geofenceRequestFailedNumber does not appear in the
     * text.
     */
    @NonNull
    @Override
    public String toString() {
        return "ClientInfo {" +
                "clientPackageName:\"" + clientPackageName + '\"' +
                ", broadcastReceiverName:\"" + broadcastReceiverName + '\"' +
                ", automaticUpdate:" + automaticUpdate +
                ", dbManagementPeriod:" + dbManagementPeriod +
                ", minimumNotiInterval:" + minimumNotificationInterval +
                ", cacheUpdateHistory:\"" + cacheUpdateHistory + '\"' +
                ", registrationUpdateHistory:\"" + registrationUpdateHistory + '\"' +
                ", nearbyPlaceRequested:" + nearbyPlaceRequested +
                ", radiusSetting:" + radiusSetting +
                ", lastManagementTime:" + lastManagementTime +
                ", lastBroadcastTime:" + lastBroadcastTime +
                ", lastGeofenceDataRequestTime:" + lastGeofenceDataRequestTime +
                ", geofenceWithStatusRequested:" + geofenceWithStatusRequested + "},";
    }
}
