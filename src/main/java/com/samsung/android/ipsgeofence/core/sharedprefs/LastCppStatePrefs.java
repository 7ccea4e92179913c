/*
 * Persists two booleans in the "is_last_cpp_state_started_sp" file: whether CPP was last connected
 * and whether it was last started. The started flag's key equals the file name. Both read false
 * when never set. Setters log the new value and apply asynchronously.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class LastCppStatePrefs {
    private static final String TAG = "[IPSA-C] LastCppStatePrefs";
    private final SharedPreferences prefs;

    public static class SingletonHolder {
        private static final LastCppStatePrefs instance = new LastCppStatePrefs();

        private SingletonHolder() {
        }

        public static LastCppStatePrefs get() {
            return instance;
        }
    }

    @NonNull
    public static LastCppStatePrefs getInstance() {
        return SingletonHolder.get();
    }

    private LastCppStatePrefs() {
        // Built once when the holder class initializes; the application context must exist by
        // then.
        this.prefs = CommonUtil.getApplicationContext().getSharedPreferences("is_last_cpp_state_started_sp", 0);
    }

    public synchronized boolean getIsLastCppStateConnected() {
        return this.prefs.getBoolean("is_last_cpp_state_connected_sp", false);
    }

    public synchronized void setIsLastCppStateConnected(boolean connected) {
        LogUtil.i(TAG, "setIsLastCppStateConnected : " + connected);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("is_last_cpp_state_connected_sp", connected);
        edit.apply();
    }

    public synchronized boolean getIsLastCppStateStarted() {
        return this.prefs.getBoolean("is_last_cpp_state_started_sp", false);
    }

    public synchronized void setIsLastCppStateStarted(boolean started) {
        LogUtil.i(TAG, "setIsLastCppStateStarted : " + started);
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("is_last_cpp_state_started_sp", started);
        edit.apply();
    }

    /**
     * Both flags go into one Editor, so a single apply() writes them together rather than as two
     * separate edits.
     */
    public synchronized void initCppStateAsNotRequested() {
        LogUtil.i(TAG, "initCppStateAsNotRequested : set connected/started false");
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean("is_last_cpp_state_connected_sp", false);
        edit.putBoolean("is_last_cpp_state_started_sp", false);
        edit.apply();
    }
}
