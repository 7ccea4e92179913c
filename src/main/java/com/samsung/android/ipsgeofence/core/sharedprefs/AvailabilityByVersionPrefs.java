/*
 * Keeps two app-wide boolean flags in the "version_availability_preferences" SharedPreferences
 * file, reached through a lazily created singleton. One flag is stored under a key equal to the
 * file name. The other records whether IPS was made unavailable by the user removing the location
 * permission. Both read false when never written, and writes are applied asynchronously through
 * one shared Editor.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class AvailabilityByVersionPrefs {
    private static final String IPS_NOT_AVAILABLE_SINCE_LOC_PERM_IS_REMOVED_BY_USER = "ips_not_available_since_loc_perm_is_removed_by_user";
    private static final String TAG = "[IPSA-C] AvailabilityByVersionPrefs";
    /**
     * Created once and reused for every write; the synchronized setters keep two callers from
     * interleaving put and apply on it.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    /**
     * The instance is built by class initialization on the first get(), which the JVM runs once
     * even if several threads call it at the same time.
     */
    public static class SingletonHolder {
        private static final AvailabilityByVersionPrefs instance = new AvailabilityByVersionPrefs();

        private SingletonHolder() {
        }

        public static AvailabilityByVersionPrefs get() {
            return instance;
        }
    }

    @NonNull
    public static AvailabilityByVersionPrefs getInstance() {
        return SingletonHolder.get();
    }

    private AvailabilityByVersionPrefs() {
        synchronized (AvailabilityByVersionPrefs.class) {
            // Mode 0 is MODE_PRIVATE, so the file is readable only by this app.
            this.prefs = CommonUtil.getApplicationContext().getSharedPreferences("version_availability_preferences", 0);
            this.editor = this.prefs.edit();
        }
    }

    public synchronized void changePrefs(boolean available) {
        LogUtil.i(TAG, "changePrefs : " + available);
        this.editor.putBoolean("version_availability_preferences", available);
        this.editor.apply();
    }

    public synchronized boolean getPrefs() {
        // Returns false when the key has never been written.
        return this.prefs.getBoolean("version_availability_preferences", false);
    }

    public synchronized boolean isIpsNotAvailableSinceLocationPermissionIsRemovedByUser() {
        boolean notAvailable;
        notAvailable = this.prefs.getBoolean(IPS_NOT_AVAILABLE_SINCE_LOC_PERM_IS_REMOVED_BY_USER, false);
        LogUtil.i(TAG, "isIpsNotAvailableSinceLocationPermissionIsRemovedByUser : " + notAvailable);
        return notAvailable;
    }

    public synchronized void setIpsNotAvailableSinceLocationPermissionIsRemovedByUser(boolean notAvailable) {
        LogUtil.i(TAG, "setIpsNotAvailableSinceLocationPermissionIsRemovedByUser : " + notAvailable);
        this.editor.putBoolean(IPS_NOT_AVAILABLE_SINCE_LOC_PERM_IS_REMOVED_BY_USER, notAvailable);
        this.editor.apply();
    }
}
