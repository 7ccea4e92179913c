/*
 * Keeps signed-in SA account data (access token, server URLs, GUIDs, country code, device address,
 * IMEI and token times) in one encrypted SharedPreferences file that is opened once by the lazily
 * built singleton. All setters write through one shared editor and call apply, and all getters
 * read the same SharedPreferences object, so a value set is visible to a following getter at once.
 * saveSaInfo stores a whole SaInfo in one go. migrateData moves older values out of a plain
 * preferences file into the encrypted one and then deletes the old file.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPreferencesUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.data.SaInfo;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Saves (sensitive) data related to GEOPUSH SA.
 */

public class SaTokenPrefs {
    private static final String TAG = "[IPSA] " + SaTokenPrefs.class.getSimpleName();

    /**
     * Name of the older unencrypted file, which only migrateData reads before it deletes it.
     */
    @VisibleForTesting
    static final String SA_TOKEN_PREFS = "sa_token_prefs";
    /**
     * Name given to EncryptedSharedPreferencesUtil for the encrypted file that every getter and
     * setter uses.
     */
    @VisibleForTesting
    static final String SA_TOKEN_PREFS_ENCRYPTED = "sa_token_prefs_encrypted";

    /**
     * The same key names are used in the old and new files, so migration copies each value under
     * its own key without renaming it.
     */
    static final String SHARED_PREFS_SA_TOKEN = "sa_token_preferences";
    static final String SHARED_PREFS_SA_DEVICE_PHYSICAL_ADDRESS = "sa_device_physical_address_preferences";
    static final String SHARED_PREFS_SA_TOKEN_ISSUE_TIME = "sa_token_issue_preferences";
    static final String SHARED_PREFS_SA_TOKEN_EXP_TIME = "sa_token_expiration_preferences";
    static final String SHARED_PREFS_SA_HASHED_GUID = "sa_hashed_guid_preferences";
    static final String SHARED_PREFS_SA_ORIGINAL_GUID = "sa_original_guid_preferences";
    static final String SHARED_PREFS_SA_AUTH_SERVER_URL = "sa_auth_server_url_preferences";
    static final String SHARED_PREFS_SA_API_SERVER_URL = "sa_api_server_url_preferences";
    static final String SHARED_PREFS_SA_CC = "sa_cc_preferences";
    static final String SHARED_PREFS_SA_IMEI = "sa_imei_preferences";
    static final String SHARED_PREFS_SA_EXPIRED_TOKEN = "sa_expired_token_preferences";
    /**
     * This key is not in the migration list, so its value only ever comes from
     * setSaIsChildAccount.
     */
    static final String SHARED_PREFS_SA_IS_CHILD_ACCOUNT = "sa_is_child_account_preferences";

    /**
     * Created once in the constructor and shared by all getters and setters; every setter reuses
     * this one editor, so each apply commits whatever edits are pending on it.
     */
    private SharedPreferences mEncryptedSp;
    private SharedPreferences.Editor mEncryptedSpEditor;

    /**
     * Singleton holder. Ensure singleton pattern to avoid multiple access result in asynchronous
     * issue to this singleton instance.
     */
    private static class SingletonHolder {
        /**
         * The JVM initialises this holder class on the first getInstance call and only once, so
         * the encrypted file is opened lazily and a single instance exists.
         */
        private static final SaTokenPrefs instance = new SaTokenPrefs();
    }

    @NonNull
    public static SaTokenPrefs getInstance() {
        return SingletonHolder.instance;
    }

    private SaTokenPrefs() {
        // avoid any chance to synchronize this method again.
        synchronized(SaTokenPrefs.class) {
            try {
                mEncryptedSp = new EncryptedSharedPreferencesUtil().getSharedPrefs(SA_TOKEN_PREFS_ENCRYPTED);
                mEncryptedSpEditor = mEncryptedSp.edit();
            } catch(GeneralSecurityException|IOException|ExceptionInInitializerError e) {
                // The cause is logged only when one exists, because the exception may carry none.
                if(e.getCause() != null) {
                    LogUtil.e(TAG, "SaTokenPrefs : e.getCause=" + e.getCause().toString());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Migrate existing SA data from insecure shared pref to new secured shared pref.
     *
     * @param context Application context
     */
    public void migrateData(Context context) {
        // Lists the keys to copy; the two time keys are stored as longs and all other keys as
        // strings.
        String[] key = {
                SHARED_PREFS_SA_TOKEN,
                SHARED_PREFS_SA_EXPIRED_TOKEN,
                SHARED_PREFS_SA_API_SERVER_URL,
                SHARED_PREFS_SA_AUTH_SERVER_URL,
                SHARED_PREFS_SA_TOKEN_EXP_TIME,
                SHARED_PREFS_SA_TOKEN_ISSUE_TIME,
                SHARED_PREFS_SA_HASHED_GUID,
                SHARED_PREFS_SA_ORIGINAL_GUID,
                SHARED_PREFS_SA_CC,
                SHARED_PREFS_SA_DEVICE_PHYSICAL_ADDRESS,
                SHARED_PREFS_SA_IMEI
        };

        // Prepare original sa shared prefs.
        SharedPreferences oldSp = context.getSharedPreferences(SA_TOKEN_PREFS, Context.MODE_PRIVATE);

        // Copy old sa data to new sa pref.
        for(String k : key) {
            // Keys that are missing from the old file are skipped, so the new file gets no default
            // 0 or null entries for them.
            if(oldSp.contains(k)) {
                // The time values must be read with getLong, because they were written as longs;
                // reading them as strings would fail with a type mismatch.
                if (k.equals(SHARED_PREFS_SA_TOKEN_ISSUE_TIME) ||
                        k.equals(SHARED_PREFS_SA_TOKEN_EXP_TIME)) {
                    mEncryptedSpEditor.putLong(k, oldSp.getLong(k, 0)).apply();
                } else {
                    mEncryptedSpEditor.putString(k, oldSp.getString(k, null)).apply();
                }
            }
        }

        // Delete old sa pref file.
        context.deleteSharedPreferences(SA_TOKEN_PREFS);
    }

    /**
     * Stores every field from the SaInfo, one apply per key; the expiry is derived from the issue
     * time, and the IMEI is derived from the stored device address.
     */
    public void saveSaInfo(@NonNull SaInfo saInfo) {
        LogUtil.i(TAG, "saveSaInfo : " + saInfo.toString());
        setSaOriginalGuId(saInfo.getGuid());
        setDevicePhysicalAddress(saInfo.getDevicePhysicalAddress());
        setAccessToken(saInfo.getAccessToken());
        setExpiredAccessToken(saInfo.getAccessToken());
        setSaApiServerUrl(saInfo.getApiServerUrl());
        setSaTokenIssueTime(saInfo.getTokenIssueTime());
        // Treats the expire-in value as seconds and adds it to the issue time in milliseconds; for
        // example, an issue time of 1,000,000 and an expire-in of 3600 give 1,000,000 + 3,600,000
        // = 4,600,000. The L suffix keeps the product in long arithmetic.
        setSaTokenExpTime(saInfo.getTokenIssueTime() + (saInfo.getTokenExpireIn() * 1000L));
        setSaHashedGuId(saInfo.getHashedGuid());
        setSaAuthServerUrl(saInfo.getAuthServerUrl());
        setSaCc(saInfo.getCc());
        // setSaImei should be placed next of setDevicePhysicalAddress. Because it is based on physical address.
        setSaImei();
        setSaIsChildAccount(saInfo.isChildAccount());
    }

    /***** Setter *****/

    public void setAccessToken(String accessToken) {
        // Only the log message depends on the token; a null or empty token is still written below.
        if(TextUtils.isEmpty(accessToken)) {
            LogUtil.i(TAG, "setAccessToken : set token as " + (accessToken == null ? "null" : "empty"));
        } else {
            LogUtil.dv(TAG, "setAccessToken", "token set");
        }
        // With SharedPreferences, putString with a null value removes the key, so getAccessToken
        // then returns its null default.
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_TOKEN, accessToken).apply();
    }

    public void setDevicePhysicalAddress(String deviceId) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_DEVICE_PHYSICAL_ADDRESS, deviceId).apply();
    }

    public void setSaTokenIssueTime(long time) {
        mEncryptedSpEditor.putLong(SHARED_PREFS_SA_TOKEN_ISSUE_TIME, time).apply();
    }

    public void setSaTokenExpTime(long time) {
        mEncryptedSpEditor.putLong(SHARED_PREFS_SA_TOKEN_EXP_TIME, time).apply();
    }

    public void setSaHashedGuId(String guId) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_HASHED_GUID, guId).apply();
    }

    public void setSaOriginalGuId(String guId) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_ORIGINAL_GUID, guId).apply();
    }

    public void setSaAuthServerUrl(String serverUrl) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_AUTH_SERVER_URL, serverUrl).apply();
    }

    public void setSaApiServerUrl(String serverUrl) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_API_SERVER_URL, serverUrl).apply();
    }

    public void setSaCc(String cc) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_CC, cc).apply();
    }

    public void setExpiredAccessToken(String accessToken) {
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_EXPIRED_TOKEN, accessToken).apply();
    }

    public void setSaIsChildAccount(boolean isSaChildAccount) {
        mEncryptedSpEditor.putBoolean(SHARED_PREFS_SA_IS_CHILD_ACCOUNT, isSaChildAccount).apply();
    }

    /**
     * Clear SA IMEI.
     */
    public void clearSaImei() {
        // Stores an empty string rather than removing the key; because getSaImei also defaults to
        // empty, both cases read back the same.
        mEncryptedSpEditor.putString(SHARED_PREFS_SA_IMEI, "").apply();
    }

    @VisibleForTesting
    public void setSaImei() {
        String deviceId = getDevicePhysicalAddress();
        if(TextUtils.isEmpty(deviceId)) {
            LogUtil.w(TAG, "imei is " + ((deviceId == null) ? "null" : "empty"));
            mEncryptedSpEditor.putString(SHARED_PREFS_SA_IMEI, "").apply();
        } else {
            // Strips every "IMEI:" prefix from the address; for example, "IMEI:12345" is stored as
            // "12345". An address without the prefix is stored unchanged.
            if (deviceId.contains("IMEI:")) {
                deviceId = deviceId.replaceAll("IMEI:", "");
                LogUtil.dv(TAG, "Device ID has IMEI", "imei=" + deviceId);
            }

            mEncryptedSpEditor.putString(SHARED_PREFS_SA_IMEI, deviceId).apply();
        }
    }

    /***** Getter *****/

    @Nullable
    public String getAccessToken() {
        // Each string getter returns null when the key was never set or was removed by storing
        // null.
        return mEncryptedSp.getString(SHARED_PREFS_SA_TOKEN, null);
    }

    @Nullable
    public String getDevicePhysicalAddress() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_DEVICE_PHYSICAL_ADDRESS, null);
    }

    /**
     * Get the time when the access token is issued. If not set, returns current time.
     *
     * @return token issued time
     */
    public long getSaTokenIssueTime() {
        // Before anything is saved, this returns the current time while getSaTokenExpTime returns
        // 0, so the expiry reads as earlier than the issue time.
        return mEncryptedSp.getLong(SHARED_PREFS_SA_TOKEN_ISSUE_TIME, System.currentTimeMillis());
    }

    /**
     * Get the time when the access token will be expired. If not set, returns 0.
     *
     * @return token expiration time
     */
    public long getSaTokenExpTime() {
        return mEncryptedSp.getLong(SHARED_PREFS_SA_TOKEN_EXP_TIME, 0);
    }

    public String getSaHashedGuId() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_HASHED_GUID, null);
    }

    public String getSaAuthServerUrl() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_AUTH_SERVER_URL, null);
    }

    public String getSaOriginalGuId() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_ORIGINAL_GUID, null);
    }

    @Nullable
    public String getSaCc() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_CC, null);
    }

    public String getSaApiServerUrl() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_API_SERVER_URL, null);
    }

    public String getExpiredAccessToken() {
        return mEncryptedSp.getString(SHARED_PREFS_SA_EXPIRED_TOKEN, null);
    }

    /**
     * Gets SA IMEI, may be an empty string.
     *
     * @return SA IMEI string
     */
    public String getSaImei() {
        // Unlike the other string getters, this defaults to an empty string, so callers get either
        // an IMEI or an empty string.
        return mEncryptedSp.getString(SHARED_PREFS_SA_IMEI, "");
    }

    public boolean getSaIsChildAccount() {
        return mEncryptedSp.getBoolean(SHARED_PREFS_SA_IS_CHILD_ACCOUNT, false);
    }
}
