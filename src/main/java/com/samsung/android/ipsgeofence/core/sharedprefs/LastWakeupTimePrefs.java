/*
 * Stores one last wakeup time as a long in a private preference file, reached through a lazily
 * created singleton whose getter and setter share the instance lock.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * 마지막 WakeUp 시간을 long 타입으로 저장하는 클래스이다.
 */
public class LastWakeupTimePrefs {
    private final SharedPreferences preferences;

    @NonNull
    public static LastWakeupTimePrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final LastWakeupTimePrefs instance = new LastWakeupTimePrefs();

        private SingletonHolder() {
        }

        public static LastWakeupTimePrefs getInstance() {
            return instance;
        }
    }

    private LastWakeupTimePrefs() {
        synchronized (LastWakeupTimePrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            // Opened once, when the holder class first creates the instance; the file and its
            // single key share the same name.
            preferences = context.getSharedPreferences("last_wakeup_time_preferences", Context.MODE_PRIVATE);
        }
    }

    public synchronized long getPrefs() {
        // Returns 0 when no wakeup time has been stored yet.
        return preferences.getLong("last_wakeup_time_preferences", 0);
    }

    public synchronized void changePrefs(long lastWakeupTime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_wakeup_time_preferences", lastWakeupTime);
        // apply writes to disk asynchronously but makes the value readable through getPrefs
        // immediately.
        editor.apply();
    }
}
