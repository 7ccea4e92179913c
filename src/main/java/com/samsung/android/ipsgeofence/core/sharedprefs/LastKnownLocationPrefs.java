/*
 * Keeps one last known position and its timestamp in an encrypted preference file, reached through
 * a lazily created singleton. Coordinates are stored as scaled ints and read back as doubles
 * divided by 20000.0. A read returns 5E07 when no usable value is stored. If the encrypted file
 * cannot be opened, every getter returns its default and every setter does nothing.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPreferencesUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * 마지막으로 알려진 위치(위도, 경도, 시간)를 암호화된 SharedPreferences에 저장한다.
 */
public class LastKnownLocationPrefs {

    /**
     * Stays null when EncryptedSharedPreferencesUtil throws, so each method checks it before use.
     */
    private SharedPreferences preferences;

    @NonNull
    public static LastKnownLocationPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the JVM initializes this holder class.
         */
        private static final LastKnownLocationPrefs instance = new LastKnownLocationPrefs();

        private SingletonHolder() {
        }

        public static LastKnownLocationPrefs getInstance() {
            return instance;
        }
    }

    private LastKnownLocationPrefs() {
        synchronized (LastKnownLocationPrefs.class) {
            try {
                preferences = new EncryptedSharedPreferencesUtil().getSharedPrefs("last_known_location_encrypted_sp");
            } catch (GeneralSecurityException | IOException e) {
                // A failure only prints the trace and leaves preferences null, so construction
                // still completes.
                e.printStackTrace();
            }
        }
    }

    // 저장된 값이 없으면 5E07을 반환한다
    public synchronized double getLatitude() {
        if (preferences == null) {
            return 5E07;
        }
        int latitudeInt = preferences.getInt("latitude", 50000000);
        // Callers store an already scaled int: setLatitude(750000) reads back as 750000 / 20000.0
        // = 37.5. An absent key or a stored 50000000 gives 5E07, the same number as a double.
        return (latitudeInt != 50000000) ? latitudeInt / 20000.0 : 5E07;
    }

    public synchronized void setLatitude(int latitude) {
        if (preferences == null) {
            return;
        }
        preferences.edit().putInt("latitude", latitude).apply();
    }

    // 저장된 값이 없으면 5E07을 반환한다
    public synchronized double getLongitude() {
        if (preferences == null) {
            return 5E07;
        }
        int longitudeInt = preferences.getInt("longitude", 50000000);
        // Uses the same scaling and sentinel as latitude, on the longitude key.
        return (longitudeInt != 50000000) ? longitudeInt / 20000.0 : 5E07;
    }

    public synchronized void setLongitude(int longitude) {
        if (preferences == null) {
            return;
        }
        preferences.edit().putInt("longitude", longitude).apply();
    }

    public synchronized long getTime() {
        if (preferences == null) {
            return 0;
        }
        // Returns 0 when no time has been stored.
        long time = preferences.getLong("time", 0);
        return time;
    }

    public synchronized void setTime(long time) {
        if (preferences == null) {
            return;
        }
        preferences.edit().putLong("time", time).apply();
    }

    public void migrateData(Context context) {
        // Only removes the preference file named last_known_location_sp; nothing is read from it
        // here.
        context.deleteSharedPreferences("last_known_location_sp");
    }
}
