/*
 * Singleton that holds one int count in "keystore_error_preferences", under a key of the same
 * name, defaulting to 0. changePrefs overwrites the value instead of adding to it, so callers
 * read, count and write back themselves; writes use apply().
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

public class KeystoreErrorCountPrefs {
    private final SharedPreferences prefs;

    public static class SingletonHolder {
        private static final KeystoreErrorCountPrefs instance = new KeystoreErrorCountPrefs();

        private SingletonHolder() {
        }

        public static KeystoreErrorCountPrefs get() {
            return instance;
        }
    }

    @NonNull
    public static KeystoreErrorCountPrefs getInstance() {
        return SingletonHolder.get();
    }

    private KeystoreErrorCountPrefs() {
        synchronized (KeystoreErrorCountPrefs.class) {
            // The class lock guards only construction; the instance methods lock on the object.
            this.prefs = CommonUtil.getApplicationContext().getSharedPreferences("keystore_error_preferences", 0);
        }
    }

    public synchronized void changePrefs(int count) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putInt("keystore_error_preferences", count);
        edit.apply();
    }

    public synchronized int getPrefs() {
        return this.prefs.getInt("keystore_error_preferences", 0);
    }
}
