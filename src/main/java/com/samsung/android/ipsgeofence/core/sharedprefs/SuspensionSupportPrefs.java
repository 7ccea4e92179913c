/*
 * Records whether suspension is supported as one boolean in a private preference file, read and
 * written through a lazily created singleton.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * suspension 지원 여부를 boolean으로 저장하는 클래스이다.
 */
public class SuspensionSupportPrefs {
    private final SharedPreferences preferences;

    @NonNull
    public static SuspensionSupportPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final SuspensionSupportPrefs instance = new SuspensionSupportPrefs();

        private SingletonHolder() {
        }

        public static SuspensionSupportPrefs getInstance() {
            return instance;
        }
    }

    private SuspensionSupportPrefs() {
        synchronized (SuspensionSupportPrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            // Needs CommonUtil to provide the application context when the instance is first
            // created.
            preferences = context.getSharedPreferences("suspension_support_preferences", Context.MODE_PRIVATE);
        }
    }

    public synchronized boolean getPrefs() {
        // Reports false until changePrefs has stored a value; the key has the same name as the
        // file.
        return preferences.getBoolean("suspension_support_preferences", false);
    }

    public synchronized void changePrefs(boolean isSupport) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("suspension_support_preferences", isSupport);
        // Each call replaces the stored flag; the write reaches disk asynchronously.
        editor.apply();
    }
}
