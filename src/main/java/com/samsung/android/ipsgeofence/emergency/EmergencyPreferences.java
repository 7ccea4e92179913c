/*
 * A single process-wide instance wraps one private SharedPreferences file. Each getter reads one
 * key with a fixed default, and each setter writes it with apply(), which updates memory at once
 * and saves to disk later. Values kept per emergency, per location and per MCC share the file
 * through a key prefix joined with the id. EmergencyStateReset writes the alert switch, the last
 * MCC, the country-change time, the type-2 flag and the geofence-active flag through this class.
 */
package com.samsung.android.ipsgeofence.emergency;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.ipsgeofence.common.util.CommonConstants;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * The emergency alert's state: the user's switch, the server's schedule, the active window after a
 * country change, and the popup history per emergency and per location.
 */
public class EmergencyPreferences {
    /**
     * Name of the preferences file; renaming it returns every value to its default, because the
     * old file is no longer read.
     */
    private static final String PREFS_NAME = "emergency_prefs";
    private static final String KEY_ALERT_ENABLED = "alert_enabled";
    private static final String KEY_SCHEDULER_DEFERRED = "scheduler_deferred";
    private static final String KEY_LAST_REQUEST_TIME = "last_request_time";
    private static final String KEY_UPDATE_PERIOD_DAYS = "update_period_days";
    private static final String KEY_RETRY_COUNT = "retry_count";
    private static final String KEY_LAST_MCC = "last_mcc";
    private static final String KEY_ACTIVE_DURATION = "active_duration";
    private static final String KEY_BLOCKED_MCC_MNC = "blocked_mcc_mnc";
    /**
     * This prefix and the two popup-time prefixes below are joined with an id, so each id gets its
     * own key: getMccCountry(123) reads "mcc_country_123".
     */
    private static final String KEY_MCC_COUNTRY = "mcc_country_";
    private static final String KEY_EMERGENCY_POPUP_TIME = "emergency_popup_time_";
    private static final String KEY_LOCATION_POPUP_TIME = "location_popup_time_";
    private static final String KEY_LAST_POPUP_EMERGENCY_ID = "last_popup_emergency_id";
    private static final String KEY_LAST_POPUP_LOCATION_ID = "last_popup_location_id";
    private static final String KEY_LAST_POPUP_TIME = "last_popup_time";
    private static final String KEY_GEOFENCE_ACTIVE = "geofence_active";
    private static final String KEY_TYPE2_REQUESTED = "type2_requested";
    private static final String KEY_LAST_COUNTRY_CHANGE_TIME = "last_country_change_time";
    private static final String KEY_LAST_GEOFENCE_TIME = "last_geofence_time";
    private static final String KEY_LAST_LAT = "last_lat";
    private static final String KEY_LAST_LNG = "last_lng";
    private static final String KEY_SAME_LOCATION_COUNT = "same_location_count";

    /**
     * volatile makes a fully built instance visible to a thread that skips the lock in
     * getInstance.
     */
    private static volatile EmergencyPreferences instance;
    private final SharedPreferences prefs;

    /**
     * Needs CommonUtil to supply the application context, so the first getInstance call must come
     * after that context is available.
     */
    private EmergencyPreferences() {
        prefs = CommonUtil.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The outer test avoids the lock once the instance exists; the inner test stops two threads
     * that both saw null from building two instances.
     */
    public static EmergencyPreferences getInstance() {
        if (instance == null) {
            synchronized (EmergencyPreferences.class) {
                if (instance == null) {
                    instance = new EmergencyPreferences();
                }
            }
        }
        return instance;
    }

    /** The user's alert switch; the service, its jobs and its popups run only while it is on. */
    public boolean isEmergencyAlertEnabled() {
        return prefs.getBoolean(KEY_ALERT_ENABLED, false);
    }

    public void setEmergencyAlertEnabled(boolean enabled) {
        // apply() changes the in-memory value at once, so an isEmergencyAlertEnabled call right
        // after sees the new value even before the disk write finishes.
        prefs.edit().putBoolean(KEY_ALERT_ENABLED, enabled).apply();
    }

    /** Whether the last emergency list showed a live emergency (FeatureConfig). */
    public boolean isFeatureSupported() {
        return FeatureConfig.enabled;
    }

    public void markSchedulerDeferred() {
        prefs.edit().putBoolean(KEY_SCHEDULER_DEFERRED, true).apply();
    }

    public void setLastRequestTime(long time) {
        prefs.edit().putLong(KEY_LAST_REQUEST_TIME, time).apply();
    }

    /**
     * Reads the value written by setLastRequestTime, and returns 0 until the first request is
     * recorded.
     */
    public long getLastUpdateTime() {
        return prefs.getLong(KEY_LAST_REQUEST_TIME, 0);
    }

    public int getUpdatePeriodDays() {
        // Falls back to CommonConstants.ASK_TO_SERVER_FOR_ENABLING_EMERGENCY_SERVICE_INTERVAL
        // until setUpdatePeriod saves a value.
        return prefs.getInt(KEY_UPDATE_PERIOD_DAYS, CommonConstants.ASK_TO_SERVER_FOR_ENABLING_EMERGENCY_SERVICE_INTERVAL);
    }

    public void setUpdatePeriod(int days) {
        prefs.edit().putInt(KEY_UPDATE_PERIOD_DAYS, days).apply();
    }

    public int getRetryCount() {
        return prefs.getInt(KEY_RETRY_COUNT, 0);
    }

    public void resetRetryCount() {
        prefs.edit().putInt(KEY_RETRY_COUNT, 0).apply();
    }

    public void markRetryPending() {
        // Adds one to the stored count: starting from 0, two calls leave 2, and resetRetryCount
        // sets it back to 0.
        prefs.edit().putInt(KEY_RETRY_COUNT, getRetryCount() + 1).apply();
    }

    public int getLastMcc() {
        // 0 means no country was ever stored; EmergencyStateReset.restartWindow never writes 0, so
        // a failed MCC lookup keeps the last known value.
        return prefs.getInt(KEY_LAST_MCC, 0);
    }

    public void setLastMcc(int mcc) {
        prefs.edit().putInt(KEY_LAST_MCC, mcc).apply();
    }

    public int getActiveDuration() {
        // Falls back to CommonConstants.ACTIVE_DURATION until a value is saved.
        return prefs.getInt(KEY_ACTIVE_DURATION, CommonConstants.ACTIVE_DURATION);
    }

    public void setActiveDuration(int durationMillis) {
        // Stored as an int number of milliseconds, so it cannot go above 2,147,483,647, about 24.8
        // days.
        prefs.edit().putInt(KEY_ACTIVE_DURATION, durationMillis).apply();
    }

    public void setBlockedMccMnc(String blockedMccMnc) {
        prefs.edit().putString(KEY_BLOCKED_MCC_MNC, blockedMccMnc).apply();
    }

    public String getMccCountry(int mcc) {
        // Returns an empty string when no country was saved for that MCC.
        return prefs.getString(KEY_MCC_COUNTRY + mcc, "");
    }

    public void saveMccCountry(int mcc, String country) {
        prefs.edit().putString(KEY_MCC_COUNTRY + mcc, country).apply();
    }

    public long getEmergencyPopupTime(String emergencyId) {
        // Returns 0 when no popup was recorded for this emergency id; getLocationPopupTime below
        // does the same for location ids.
        return prefs.getLong(KEY_EMERGENCY_POPUP_TIME + emergencyId, 0);
    }

    public void setEmergencyPopupTime(String emergencyId, long time) {
        prefs.edit().putLong(KEY_EMERGENCY_POPUP_TIME + emergencyId, time).apply();
    }

    public long getLocationPopupTime(String locationId) {
        return prefs.getLong(KEY_LOCATION_POPUP_TIME + locationId, 0);
    }

    public void setLocationPopupTime(String locationId, long time) {
        prefs.edit().putLong(KEY_LOCATION_POPUP_TIME + locationId, time).apply();
    }

    public String getLastPopupEmergencyId() {
        // Returns an empty string until the first popup is recorded; the location id below works
        // the same way.
        return prefs.getString(KEY_LAST_POPUP_EMERGENCY_ID, "");
    }

    public void setLastPopupEmergencyId(String emergencyId) {
        prefs.edit().putString(KEY_LAST_POPUP_EMERGENCY_ID, emergencyId).apply();
    }

    public String getLastPopupLocationId() {
        return prefs.getString(KEY_LAST_POPUP_LOCATION_ID, "");
    }

    public void setLastPopupLocationId(String locationId) {
        prefs.edit().putString(KEY_LAST_POPUP_LOCATION_ID, locationId).apply();
    }

    public long getLastPopupTime() {
        // Returns 0 until setLastPopupTime is first called.
        return prefs.getLong(KEY_LAST_POPUP_TIME, 0);
    }

    public void setLastPopupTime(long time) {
        prefs.edit().putLong(KEY_LAST_POPUP_TIME, time).apply();
    }

    /** Set while the window after a country change is open, cleared when it ends. */
    public void setGeoFenceActive(boolean active) {
        prefs.edit().putBoolean(KEY_GEOFENCE_ACTIVE, active).apply();
    }

    public boolean isType2Requested() {
        return prefs.getBoolean(KEY_TYPE2_REQUESTED, false);
    }

    public void setType2Requested(boolean requested) {
        prefs.edit().putBoolean(KEY_TYPE2_REQUESTED, requested).apply();
    }

    public long getLastCountryChangeTime() {
        return prefs.getLong(KEY_LAST_COUNTRY_CHANGE_TIME, 0);
    }

    public void setLastCountryChangeTime(long time) {
        prefs.edit().putLong(KEY_LAST_COUNTRY_CHANGE_TIME, time).apply();
    }

    public long getLastGeoFenceTime() {
        return prefs.getLong(KEY_LAST_GEOFENCE_TIME, 0);
    }

    public void setLastGeoFenceTime(long time) {
        prefs.edit().putLong(KEY_LAST_GEOFENCE_TIME, time).apply();
    }

    public String getLastLat() {
        // Kept as a string, with "0" when nothing was stored, so a reader that parses it gets 0
        // rather than a failure.
        return prefs.getString(KEY_LAST_LAT, "0");
    }

    public void setLastLat(String lat) {
        prefs.edit().putString(KEY_LAST_LAT, lat).apply();
    }

    public String getLastLng() {
        return prefs.getString(KEY_LAST_LNG, "0");
    }

    public void setLastLng(String lng) {
        prefs.edit().putString(KEY_LAST_LNG, lng).apply();
    }

    public int getSameLocationCount() {
        // Written only through setSameLocationCount; unlike markRetryPending, this class never
        // adds to it itself.
        return prefs.getInt(KEY_SAME_LOCATION_COUNT, 0);
    }

    public void setSameLocationCount(int count) {
        prefs.edit().putInt(KEY_SAME_LOCATION_COUNT, count).apply();
    }
}
