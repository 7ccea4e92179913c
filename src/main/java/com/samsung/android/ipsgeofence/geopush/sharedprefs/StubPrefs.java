/*
 * Caches the result code of the last stub check along with the time it was taken and a fixed app
 * version number. getLastResultCodeWithinAWeek returns the stored code only while it is less than
 * seven days old and its stored version equals the constant; in any other case it returns
 * DEFAULT_LAST_RESULT_CODE. setResultCode writes all three values together.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

import java.util.concurrent.TimeUnit;

public class StubPrefs {
    private static final String STUB_PREFS = "stub_prefs";
    private static final String LAST_STUB_CHECK_TIME = "last_stub_check_time";
    private static final String LAST_STUB_APP_VERSION = "last_stub_app_version";
    private static final String LAST_STUB_RESULT_CODE = "last_stub_check_result";

    /**
     * Marker value returned when there is no usable cached result, including when nothing has been
     * stored yet.
     */
    public static final int DEFAULT_LAST_RESULT_CODE = Integer.MAX_VALUE;

    private final SharedPreferences mSp;
    private final SharedPreferences.Editor mEditor;

    /** Singleton holder */
    private static class SingletonHolder {
        private static final StubPrefs INSTANCE = new StubPrefs();
    }

    @NonNull
    public static StubPrefs getInstance() {
        return StubPrefs.SingletonHolder.INSTANCE;
    }

    private StubPrefs() {
        // ensure only one thread to enter this section
        synchronized (StubPrefs.class) {
            mSp = CommonUtil.getApplicationContext().getSharedPreferences(
                    STUB_PREFS, Context.MODE_PRIVATE);
            mEditor = mSp.edit();
        }
    }

    /**
     * Both conditions must hold; a fresh code saved under a different version number is ignored.
     */
    private boolean isLastResultCodeValid() {
        return isLastResultCodeWithinAWeek() && isSameAppVersion();
    }

    private boolean isSameAppVersion() {
        int lastChecked = mSp.getInt(
                LAST_STUB_APP_VERSION, 0);
        // Compares the stored number with the same constant that setResultCode writes, so the
        // check fails only for values written with another number or never written at all.
        return lastChecked == 411803100;
    }

    private boolean isLastResultCodeWithinAWeek() {
        long lastCheckedTime = mSp.getLong(
                LAST_STUB_CHECK_TIME, 0);
        long currentTime = System.currentTimeMillis();
        // For a save at time T, the code stays valid while now is before T + 604,800,000 ms; at
        // exactly seven days the check fails, because the comparison is strict. A missing time
        // defaults to 0, which is far in the past.
        return (lastCheckedTime + TimeUnit.DAYS.toMillis(7)
                > currentTime);
    }

    public int getLastResultCodeWithinAWeek() {
        if (!isLastResultCodeValid()) {
            return DEFAULT_LAST_RESULT_CODE;
        }

        return mSp.getInt(
                LAST_STUB_RESULT_CODE, DEFAULT_LAST_RESULT_CODE);
    }

    public void setResultCode(int resultCode) {
        // All three values go into one edit and one apply, so the time, code and version are
        // stored together.
        mEditor.putLong(LAST_STUB_CHECK_TIME, System.currentTimeMillis())
                .putInt(LAST_STUB_RESULT_CODE, resultCode)
                .putInt(LAST_STUB_APP_VERSION, 411803100)
                .apply();
    }
}
