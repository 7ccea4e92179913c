/*
 * Stateless singleton that stores two ints, each in its own SharedPreferences file under a key
 * equal to that file's name. It keeps no prefs field, so every call fetches the file from the
 * application context again. The tracker type defaults to 0 and the CP version to 9999 when unset,
 * and setters write with apply().
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

public class IpsInfoPrefs {
    public static class SingletonHolder {
        private static final IpsInfoPrefs instance = new IpsInfoPrefs();

        private SingletonHolder() {
        }

        public static IpsInfoPrefs get() {
            return instance;
        }
    }

    @NonNull
    public static IpsInfoPrefs getInstance() {
        return SingletonHolder.get();
    }

    public synchronized void setActTrackerType(int type) {
        SharedPreferences.Editor edit = CommonUtil.getApplicationContext().getSharedPreferences("act_tracket_type_preferences", 0).edit();
        edit.putInt("act_tracket_type_preferences", type);
        edit.apply();
    }

    /**
     * Returns 0 when no type has been stored.
     */
    public synchronized int getActTrackerType() {
        return CommonUtil.getApplicationContext().getSharedPreferences("act_tracket_type_preferences", 0).getInt("act_tracket_type_preferences", 0);
    }

    public synchronized void setIpsCpVersion(int version) {
        SharedPreferences.Editor edit = CommonUtil.getApplicationContext().getSharedPreferences("ips_cp_version_preferences", 0).edit();
        edit.putInt("ips_cp_version_preferences", version);
        edit.apply();
    }

    public synchronized int getIpsCpVersion() {
        // Returns 9999 when nothing has been stored; a stored 9999 looks the same to the caller.
        return CommonUtil.getApplicationContext().getSharedPreferences("ips_cp_version_preferences", 0).getInt("ips_cp_version_preferences", 9999);
    }
}
