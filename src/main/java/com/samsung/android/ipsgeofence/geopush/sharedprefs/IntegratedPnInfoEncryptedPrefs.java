/*
 * Keeps a single app-key string in an encrypted preferences file opened through
 * EncryptedSharedPreferencesUtil, behind a lazily created singleton. If opening the file throws,
 * the error is logged and both fields stay null. After that, reads return an empty string and
 * writes are dropped with an error log. Callers therefore never see an exception from this class,
 * only an empty key.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPreferencesUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Encrypted shared preferences holding the integrated PN app key.
 */
public class IntegratedPnInfoEncryptedPrefs {
    private static final String TAG = "[IPSA] IntegratedPnInfoEncryptedPrefs";

    private static final String PREFS_PN_APP_KEY = "pn_app_key";

    private static final String INTEGRATED_PN_INFO_ENCRYPTED_PREFS_FILENAME = "integrated_pn_info_enc_prefs";
    private SharedPreferences.Editor mEditor;

    private SharedPreferences mEncryptedSf;

    private IntegratedPnInfoEncryptedPrefs() {
        synchronized (IntegratedPnInfoEncryptedPrefs.class) {
            try {
                // Either call can throw a security or IO exception. In that case the catch block
                // leaves mEncryptedSf and mEditor null, and both accessors check for that.
                mEncryptedSf = new EncryptedSharedPreferencesUtil().getSharedPrefs(INTEGRATED_PN_INFO_ENCRYPTED_PREFS_FILENAME);
                mEditor = mEncryptedSf.edit();
            } catch (GeneralSecurityException | IOException e) {
                if (e.getCause() != null) {
                    LogUtil.e(TAG, "IntegratedPnInfoEncryptedPrefs : e.getCause=" + e.getCause().toString());
                }
                e.printStackTrace();
            }
        }
    }

    @VisibleForTesting
    public IntegratedPnInfoEncryptedPrefs getNewInstanceForTest() {
        return new IntegratedPnInfoEncryptedPrefs();
    }

    // bill pugh singleton
    public static class SingletonHolder {
        private static final IntegratedPnInfoEncryptedPrefs instance = new IntegratedPnInfoEncryptedPrefs();

        private SingletonHolder() {}

        public static IntegratedPnInfoEncryptedPrefs getInstance() {
            return instance;
        }
    }

    public static IntegratedPnInfoEncryptedPrefs getInstance() {
        return IntegratedPnInfoEncryptedPrefs.SingletonHolder.getInstance();
    }

    // wrapper of the encrypted shared pref
    @NonNull
    public String getPnAppKey() {
        // Null only when the constructor failed to open the encrypted file.
        if (mEncryptedSf == null) {
            return "";
        }

        String pnAppKey = mEncryptedSf.getString(PREFS_PN_APP_KEY, "");
        // Logs only whether the key is empty, never the key itself.
        LogUtil.v(TAG, "getPnAppKey : isEmpty=" + (pnAppKey == null || pnAppKey.isEmpty()));

        // Normalises a stored null to an empty string, so the @NonNull contract holds.
        if (pnAppKey == null) {
            pnAppKey = "";
        }

        return pnAppKey;
    }

    // wrapper of the encrypted shared pref
    public void setPnAppKey(@NonNull String pnAppKey) {
        // Null only when the constructor failed. In that case the write is discarded and only
        // logged.
        if (mEditor == null) {
            LogUtil.e(TAG, "setPnAppKey : mEditor is null, so could not set value.");
            return;
        }

        LogUtil.i(TAG, "setPnAppKey");
        mEditor.putString(PREFS_PN_APP_KEY, pnAppKey).apply();
    }
}
