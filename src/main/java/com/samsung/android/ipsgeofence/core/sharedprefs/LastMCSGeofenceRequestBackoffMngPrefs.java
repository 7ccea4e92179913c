/*
 * Persists request backoff state in a private preference file: the last request time, the region
 * index of the last request, and a backoff count held between 0 and 3. A lazily created singleton
 * wraps the file. Its synchronized methods share one monitor, so the read-then-write in
 * incrementBackoffCount does not interleave with other calls on this instance.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * 마지막 지오펜스 리스트 요청 시간 등 요청 백오프 정책에 필요한 정보를 저장한다.
 */
public class LastMCSGeofenceRequestBackoffMngPrefs {
    private final SharedPreferences preferences;

    @NonNull
    public static LastMCSGeofenceRequestBackoffMngPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final LastMCSGeofenceRequestBackoffMngPrefs instance = new LastMCSGeofenceRequestBackoffMngPrefs();

        private SingletonHolder() {
        }

        public static LastMCSGeofenceRequestBackoffMngPrefs getInstance() {
            return instance;
        }
    }

    private LastMCSGeofenceRequestBackoffMngPrefs() {
        synchronized (LastMCSGeofenceRequestBackoffMngPrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            // Runs on the first getInstance call, so CommonUtil must supply the application
            // context by then.
            preferences = context.getSharedPreferences("last_mcs_geofence_request_backoff_mng_preferences", Context.MODE_PRIVATE);
        }
    }

    public synchronized long getLastGetTime() {
        // Returns 0 when no request time has been stored yet.
        return preferences.getLong("lastGetTime", 0L);
    }

    public synchronized void setLastGetTime(long time) {
        preferences.edit().putLong("lastGetTime", time).apply();
    }

    public synchronized long getRegionIndexOfLastRequest() {
        return preferences.getLong("regionIndexOfLastRequest", 0L);
    }

    public synchronized void setRegionIndexOfLastRequest(long index) {
        preferences.edit().putLong("regionIndexOfLastRequest", index).apply();
    }

    public synchronized int getBackoffCount() {
        return preferences.getInt("backoffCount", 0);
    }

    public synchronized void incrementBackoffCount() {
        // Reads the current value back through getBackoffCount; apply updates the in-memory value
        // at once, so the next read sees it.
        int increasedBackoffCount = getBackoffCount() + 1;
        if (increasedBackoffCount > 3) {
            // Caps the count at 3: a count already at 3 becomes 4 here and is set back to 3.
            increasedBackoffCount = 3; //최대 3이 되도록 한다
        }
        preferences.edit().putInt("backoffCount", increasedBackoffCount).apply();
    }

    public synchronized void initBackoffCount() {
        preferences.edit().putInt("backoffCount", 0).apply();
    }
}
