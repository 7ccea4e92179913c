/*
 * Tracks SNLP request backoff in a private preference file: a count held between 0 and 5, and the
 * time of the last request. Callers reach one lazily created instance, and its synchronized
 * methods share that instance's monitor.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * SNLP 요청 백오프 정책에 필요한 정보를 저장한다.
 */
public class SnlpBackoffMngPrefs {
    private final SharedPreferences preferences;

    @NonNull
    public static SnlpBackoffMngPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final SnlpBackoffMngPrefs instance = new SnlpBackoffMngPrefs();

        private SingletonHolder() {
        }

        public static SnlpBackoffMngPrefs getInstance() {
            return instance;
        }
    }

    private SnlpBackoffMngPrefs() {
        synchronized (SnlpBackoffMngPrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            preferences = context.getSharedPreferences("snlp_backoff_mng_preferences", Context.MODE_PRIVATE);
        }
    }

    public synchronized int getBackoffCount() {
        // Returns 0 until the count is incremented; initBackoffCount also sets it back to 0.
        return preferences.getInt("backoffCount", 0);
    }

    public synchronized void incrementBackoffCount() {
        // Re-entering the same monitor through getBackoffCount is allowed, and the value written
        // by apply is visible to this read at once.
        int increasedBackoffCount = getBackoffCount() + 1;
        if (increasedBackoffCount > 5) {
            // A count at 5 goes to 6 here and is clamped back to 5, so further increments leave it
            // unchanged.
            increasedBackoffCount = 5; //최대 5가 되도록 한다
        }
        preferences.edit().putInt("backoffCount", increasedBackoffCount).apply();
    }

    public synchronized void initBackoffCount() {
        preferences.edit().putInt("backoffCount", 0).apply();
    }

    /**
     * @return 마지막 SNLP 요청 시간
     */
    public synchronized long getLastGetTime() {
        return preferences.getLong("lastGetTime", 0L);
    }

    /**
     * 마지막 SNLP 요청 시간을 저장한다.
     *
     * @param time 마지막 SNLP 요청 시간
     */
    public synchronized void setLastGetTime(long time) {
        preferences.edit().putLong("lastGetTime", time).apply();
    }
}
