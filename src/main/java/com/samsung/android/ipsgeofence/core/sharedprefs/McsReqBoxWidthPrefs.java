/*
 * Keeps one int box width for MCS requests in a private preference file behind a lazily created
 * singleton, returning 2 until a width has been saved.
 */
package com.samsung.android.ipsgeofence.core.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * MCS 요청을 위한 사각형의 너비 값을 저장한다.
 */
public class McsReqBoxWidthPrefs {
    private final SharedPreferences preferences;

    @NonNull
    public static McsReqBoxWidthPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final McsReqBoxWidthPrefs instance = new McsReqBoxWidthPrefs();

        private SingletonHolder() {
        }

        public static McsReqBoxWidthPrefs getInstance() {
            return instance;
        }
    }

    private McsReqBoxWidthPrefs() {
        synchronized (McsReqBoxWidthPrefs.class) {
            Context context = CommonUtil.getApplicationContext();
            // The file and its only key are both named requestBoxWidth.
            preferences = context.getSharedPreferences("requestBoxWidth", Context.MODE_PRIVATE);
        }
    }

    public synchronized int getMcsBoxWidth() {
        // An unset width defaults to 2; any stored value, including 0 or a negative number, is
        // returned as is.
        return preferences.getInt("requestBoxWidth", 2);
    }

    public synchronized void setMcsBoxWidth(int boxWidth) {
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites any earlier width; the value is not range-checked.
        editor.putInt("requestBoxWidth", boxWidth);
        editor.apply();
    }
}
