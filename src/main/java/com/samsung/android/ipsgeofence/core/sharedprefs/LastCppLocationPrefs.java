/*
 * Keeps the last CPP location fix (latitude, longitude, accuracy and update time) in encrypted
 * SharedPreferences through a singleton. Coordinates are stored as ints and read back as doubles
 * divided by 20000. Missing values come back as sentinels: 5.0E7 for a coordinate, 65535 for
 * accuracy and 0 for time. migrateData only deletes the file named "last_cpp_location_sp"; it
 * copies nothing into the encrypted store.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPreferencesUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class LastCppLocationPrefs {
    /**
     * Backed by encrypted preferences. If creating them throws, this stays null and the accessors
     * below store nothing and return their defaults.
     */
    private SharedPreferences prefs;

    public static class SingletonHolder {
        private static final LastCppLocationPrefs instance = new LastCppLocationPrefs();

        private SingletonHolder() {
        }

        public static LastCppLocationPrefs get() {
            return instance;
        }
    }

    @NonNull
    public static LastCppLocationPrefs getInstance() {
        return SingletonHolder.get();
    }

    private LastCppLocationPrefs() {
        synchronized (LastCppLocationPrefs.class) {
            try {
                this.prefs = new EncryptedSharedPreferencesUtil().getSharedPrefs("last_cpp_location_encrypted_sp");
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller passes the already scaled int, i.e. degrees times 20000 if the getter's division
     * is to undo it.
     */
    public synchronized void setLastCppLatitude(int latitude) {
        if (this.prefs == null) return;
        this.prefs.edit().putInt("latitude", latitude).apply();
    }

    // The stored 50000000 marks "no value"; it is returned as 5.0E7
    public synchronized double getLastCppLatitude() {
        if (this.prefs == null) return 5.0E7d;
        int latitude = this.prefs.getInt("latitude", 50000000);
        if (latitude == 50000000) {
            return 5.0E7d;
        }
        // Example: a stored 750000 reads back as 750000 / 20000 = 37.5.
        return ((double) latitude) / 20000.0d;
    }

    public synchronized void setLastCppLongitude(int longitude) {
        if (this.prefs == null) return;
        this.prefs.edit().putInt("longitude", longitude).apply();
    }

    public synchronized double getLastCppLongitude() {
        if (this.prefs == null) return 5.0E7d;
        // Same scale and sentinel as latitude. Example: a stored -2000000 reads back as -100.0.
        int longitude = this.prefs.getInt("longitude", 50000000);
        if (longitude == 50000000) {
            return 5.0E7d;
        }
        return ((double) longitude) / 20000.0d;
    }

    public synchronized void setLastUpdateTime(long time) {
        if (this.prefs == null) return;
        this.prefs.edit().putLong("time", time).apply();
    }

    public synchronized long getLastUpdateTime() {
        // 0 also serves as the value for no update recorded.
        if (this.prefs == null) return 0;
        return this.prefs.getLong("time", 0);
    }

    public synchronized void setLastLocationAccuracy(int accuracy) {
        if (this.prefs == null) return;
        this.prefs.edit().putInt("accuracy", accuracy).apply();
    }

    public synchronized int getLastLocationAccuracy() {
        if (this.prefs == null) return 65535;
        // 65535 is returned both when nothing is stored and when the encrypted prefs failed to
        // open.
        return this.prefs.getInt("accuracy", 65535);
    }

    /**
     * Not synchronized and independent of prefs; deleting a file that does not exist has no effect
     * beyond the call's return value.
     */
    public void migrateData(Context context) {
        context.deleteSharedPreferences("last_cpp_location_sp");
    }
}
