/*
 * Keeps debug-menu settings in a private SharedPreferences file: a stored index for each of three
 * servers, a debug-mode flag, a debug-toast flag, a replacement auth response code and a
 * skip-checking flag. One instance, built when SingletonHolder is first initialized, owns the
 * preferences and a single Editor that every setter reuses. Getters read with a default of 0 or
 * false and log what they read. Setters log, then put and apply. The skip-checking pair is the
 * exception and logs nothing. DebugUtil is the static front end that routes calls here.
 */
package com.samsung.android.ipsgeofence.common.debugutil;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;

class DebugMenuPrefs {
    /**
     * These key strings are what is actually on disk, and some differ from their constant names,
     * such as "skip_checking" and the capital T in "geopush_server_Type". Renaming a string
     * orphans values already stored under the old key.
     */
    private static final String REPLACED_AUTH_RESPONSE = "replaced_auth_response";
    private static final String DEBUG_MODE_ENABLED = "debug_mode_enabled";
    private static final String DEBUG_TOAST_ENABLED = "debug_toast_enabled";
    private static final String DEBUG_MENU_PREFS = "debug_menu_prefs";
    private static final String GEOPUSH_SERVER_TYPE = "geopush_server_Type";
    private static final String MCS_SERVER_TYPE = "mcs_server_Type";
    private static final String CONSENT_SERVER_TYPE = "consent_server_type";
    private static final String SKIP_CHECKING_LOGICS_IN_CORE = "skip_checking";
    private static final String TAG = "[IPSA] DebugMenuPrefs";
    /**
     * Preferences and editor are created once in the constructor and shared by every caller of the
     * singleton.
     */
    private final SharedPreferences mSp;
    private final SharedPreferences.Editor mEditor;

    private DebugMenuPrefs() {
        synchronized (DebugMenuPrefs.class) {
            // CommonUtil must already hold an application context when getInstance is first
            // called, because the singleton is built then and never rebuilt.
            mSp = CommonUtil.getApplicationContext().getSharedPreferences(
                    DEBUG_MENU_PREFS,
                    Context.MODE_PRIVATE);
            // A single Editor is reused by every setter. Each put is followed straight away by
            // apply, so edits from one setter never wait on another.
            mEditor = mSp.edit();
        }
    }

    @NonNull
    public static DebugMenuPrefs getInstance() {
        return DebugMenuPrefs.SingletonHolder.getInstance();
    }

    /**
     * The returned value is an index into DebugUtil.mConsentServerTypes. It is 0 when nothing has
     * been stored yet.
     */
    public int getConsentServerType() {
        int serverType = mSp.getInt(CONSENT_SERVER_TYPE, 0);  // default server is 'PRD'
        LogAndCollectionHelpers.logInt(serverType, "getConsentServerType : ", TAG);
        return serverType;
    }

    public boolean getDebugModeEnabled() {
        boolean enabled = mSp.getBoolean(DEBUG_MODE_ENABLED, false); // default is 'disabled'
        LogAndCollectionHelpers.logBoolean("getDebugModeEnabled : ", TAG, enabled);
        return enabled;
    }

    public boolean getDebugToastEnabled() {
        boolean enabled = mSp.getBoolean(DEBUG_TOAST_ENABLED, false); // default is 'disabled'
        LogAndCollectionHelpers.logBoolean("getDebugToastEnabled : ", TAG, enabled);
        return enabled;
    }

    public int getGeoPushServerType() {
        int serverType = mSp.getInt(GEOPUSH_SERVER_TYPE, 0);  // default server is 'PRD'
        LogAndCollectionHelpers.logInt(serverType, "getGeoPushServerType : ", TAG);
        return serverType;
    }

    public int getMcsServerType() {
        int serverType = mSp.getInt(MCS_SERVER_TYPE, 0); // default server is 'PRD'
        LogAndCollectionHelpers.logInt(serverType, "getMcsServerType : ", TAG);
        return serverType;
    }

    public int getReplacedAuthResponseCode() {
        // The default of 0 is what DebugUtil reads as "no replacement active".
        int responseCode = mSp.getInt(REPLACED_AUTH_RESPONSE, 0);
        LogAndCollectionHelpers.logInt(responseCode, "getReplacedAuthResponseCode : ", TAG);
        return responseCode;
    }

    /**
     * Unlike the other getters, this one logs nothing.
     */
    public boolean isSkipCheckingLogicsInCore() {
        return mSp.getBoolean(SKIP_CHECKING_LOGICS_IN_CORE, false);
    }

    public void setConsentServerType(int serverType) {
        LogAndCollectionHelpers.logInt(serverType, "setConsentServerType : ", TAG);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get sees the new value.
        mEditor.putInt(CONSENT_SERVER_TYPE, serverType).apply();
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        LogAndCollectionHelpers.logBoolean("setDebugModeEnabled : ", TAG, debugModeEnabled);
        mEditor.putBoolean(DEBUG_MODE_ENABLED, debugModeEnabled).apply();
    }

    public void setDebugToastEnabled(boolean debugToastEnabled) {
        LogAndCollectionHelpers.logBoolean("setDebugToastEnabled : ", TAG, debugToastEnabled);
        mEditor.putBoolean(DEBUG_TOAST_ENABLED, debugToastEnabled).apply();
    }

    public void setGeoPushServerType(int serverType) {
        LogAndCollectionHelpers.logInt(serverType, "setGeoPushServerType : ", TAG);
        mEditor.putInt(GEOPUSH_SERVER_TYPE, serverType).apply();
    }

    public void setMcsServerType(int serverType) {
        LogAndCollectionHelpers.logInt(serverType, "setMcsServerType : ", TAG);
        mEditor.putInt(MCS_SERVER_TYPE, serverType).apply();
    }

    public void setReplacedAuthResponseCode(int responseCode) {
        LogAndCollectionHelpers.logInt(responseCode, "setReplacedAuthResponseCode : ", TAG);
        mEditor.putInt(REPLACED_AUTH_RESPONSE, responseCode).apply();
    }

    public void setSkipCheckingLogicsInCore(boolean skipChecking) {
        mEditor.putBoolean(SKIP_CHECKING_LOGICS_IN_CORE, skipChecking).apply();
    }

    /**
     * The JVM initializes this holder class only once, on first access, so instance is created
     * exactly once.
     */
    public static class SingletonHolder {
        private static final DebugMenuPrefs instance = new DebugMenuPrefs();

        private SingletonHolder() {
        }

        public static DebugMenuPrefs getInstance() {
            return instance;
        }
    }
}
