/*
 * Singleton over the "force_wakeup_count_preferences" file. It holds a count, stored under a key
 * equal to the file name, and the time of the last forced wakeup under "lastScheduleTime". Both
 * read 0 when never written. Each setter opens its own Editor and applies the change
 * asynchronously.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

public class ForceWakeupCountPrefs {
    /**
     * Runs when SingletonHolder first builds the instance, so the application context must already
     * be available by then.
     */
    private final SharedPreferences prefs = CommonUtil.getApplicationContext().getSharedPreferences("force_wakeup_count_preferences", 0);

    public static class SingletonHolder {
        private static final ForceWakeupCountPrefs instance = new ForceWakeupCountPrefs();

        private SingletonHolder() {
        }

        public static ForceWakeupCountPrefs get() {
            return instance;
        }
    }

    @NonNull
    public static ForceWakeupCountPrefs getInstance() {
        return SingletonHolder.get();
    }

    private ForceWakeupCountPrefs() {
    }

    /**
     * Overwrites the stored count; any incrementing is left to the caller.
     */
    public synchronized void changePrefs(int count) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("force_wakeup_count_preferences", count);
        edit.apply();
    }

    public synchronized int getPrefs() {
        return this.prefs.getInt("force_wakeup_count_preferences", 0);
    }

    public synchronized void setLastForcedWakeupTime(long time) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putLong("lastScheduleTime", time);
        edit.apply();
    }

    /**
     * Returns 0 when no time has been stored.
     */
    public synchronized long getLastForcedWakeupTime() {
        return this.prefs.getLong("lastScheduleTime", 0);
    }
}
