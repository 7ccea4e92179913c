/*
 * Holds a single Wi-Fi scan count as an int in a private preference file, reached through a lazily
 * created singleton with synchronized access.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * WifiScan 횟수를 저장하는 클래스이다.
 */
public class WifiScanNumberPrefs {
    private final SharedPreferences preferences;

    @NonNull
    public static WifiScanNumberPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final WifiScanNumberPrefs instance = new WifiScanNumberPrefs();

        private SingletonHolder() {
        }

        public static WifiScanNumberPrefs getInstance() {
            return instance;
        }
    }

    private WifiScanNumberPrefs() {
        synchronized (WifiScanNumberPrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            // The file opened here and its key are both named wakeup_number_preferences.
            preferences = context.getSharedPreferences("wakeup_number_preferences", Context.MODE_PRIVATE);
        }
    }

    public synchronized int getPrefs() {
        // Returns 0 when no count has been stored.
        return preferences.getInt("wakeup_number_preferences", 0);
    }

    /**
     * Replaces the stored count with the given number rather than adding to it, so an increment
     * needs a getPrefs read first.
     */
    public synchronized void changePrefs(int numOfWifiScan) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("wakeup_number_preferences", numOfWifiScan);
        editor.apply();
    }
}
