/*
 * Reads and writes eight identifier strings in the encrypted preference file ids_sf, each under
 * its own fixed key. The constructor opens the file and an editor once. If opening fails or
 * unit-testing mode is on, the fields stay null: getters then return an empty string (except the
 * device secure ID in testing mode), and setters log an error and return. Three values are logged
 * only as empty-or-not; the rest are logged in full. Writes use apply(), which updates memory at
 * once and writes to disk in the background.
 */
package com.samsung.android.ipsgeofence.common.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class EncryptedSharedPrefs {
    /**
     * Static and shared by all instances, so it must be set before construction to stop the file
     * being opened. Instances built earlier keep their opened file.
     */
    @VisibleForTesting
    private static boolean unitTestingMode = false;

    private final String TAG = "[IPSA] EncryptedSharedPrefs";

    /**
     * Null when opening failed or in testing mode; each getter checks it before reading.
     */
    private SharedPreferences mEncryptedSf;
    /**
     * Checked by each setter on its own, separately from mEncryptedSf.
     */
    private SharedPreferences.Editor mEditor;

    private final String prefsProdId = "prod_id";
    private final String prefsAccessId = "access_id";
    private final String prefsCommonAppId = "common_app_id";
    private final String prefsMcsSecretKey = "mcs_secret_key";
    private final String prefsSaAppId = "sa_app_id";
    private final String prefsMcsHashKey = "mcs_hash_key";
    private final String prefsSaAppKey = "sa_app_key";
    private final String prefsDeviceSecureId = "secure_id";

    public EncryptedSharedPrefs() {
        if (unitTestingMode) {
            LogUtil.w(TAG, "EncryptedSharedPrefs : Unit testing mode is ON");
            return;
        }

        // Locking on the class serializes file and key creation when instances are built on
        // different threads. The instance methods lock only their own object.
        synchronized (EncryptedSharedPrefs.class) {
            try {
                mEncryptedSf = new EncryptedSharedPreferencesUtil().getSharedPrefs("ids_sf");
                mEditor = mEncryptedSf.edit();
            } catch (GeneralSecurityException | IOException | SecurityException e) {
                if (e.getCause() != null) {
                    LogUtil.e(TAG, "EncryptedSharedPrefs : e.getCause=" + e.getCause().toString());
                }
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.e(TAG, "EncryptedSharedPrefs : unknown e=" + e);
            }
        }
    }

    @NonNull
    public synchronized String getAccessId() {
        String val = "";

        // Without a file this returns empty, the same value as a missing key, so callers cannot
        // tell the two cases apart.
        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsAccessId, "");
        LogUtil.v(TAG, "getAccessId : " + val);
        return val;
    }

    @NonNull
    public synchronized String getCommonAppId() {
        String val = "";

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsCommonAppId, "");
        LogUtil.v(TAG, "getCommonAppId : " + val);
        return val;
    }

    @NonNull
    public synchronized String getDeviceSecureId() {
        String val = "";

        // Checked before the file check, so testing mode yields the fixed string below, while
        // every other getter gives an empty string in that mode.
        if (unitTestingMode) {
            val = "dummySid";
            LogUtil.w(TAG, "getDeviceSecureId : Unit testing mode is ON");
            return val;
        }

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsDeviceSecureId, "");
        LogUtil.v(TAG, "getDeviceSecureId : " + val);
        return val;
    }

    @NonNull
    public synchronized String getMCSSecretKey() {
        String val = "";

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsMcsSecretKey, "");
        // Only emptiness is logged for this value, unlike the ID getters, which log the full
        // string.
        LogUtil.v(TAG, "getMCSSecretKey : isEmpty=" + val.isEmpty());
        return val;
    }

    @NonNull
    public synchronized String getMcsHashKey() {
        String val = "";

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsMcsHashKey, "");
        LogUtil.v(TAG, "getMcsHashKey : isEmpty=" + val.isEmpty());
        return val;
    }

    /**
     * Affects instances created afterwards, and affects getDeviceSecureId at once because that
     * getter reads the flag on every call.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setUnitTestingMode(boolean unitTestingMode) {
        EncryptedSharedPrefs.unitTestingMode = unitTestingMode;
    }

    @NonNull
    public synchronized String getProdId() {
        String val = "";

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsProdId, "");
        LogUtil.v(TAG, "getProdId : " + val);
        return val;
    }

    @NonNull
    public synchronized String getSaAppId() {
        String val = "";

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsSaAppId, "");
        LogUtil.v(TAG, "getSaAppId : " + val);
        return val;
    }

    @NonNull
    public synchronized String getSaAppKey() {
        String val = "";

        if (mEncryptedSf == null) {
            return val;
        }

        val = mEncryptedSf.getString(prefsSaAppKey, "");
        LogUtil.v(TAG, "getSaAppKey : isEmpty=" + val.isEmpty());
        return val;
    }

    public synchronized void setAccessId(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setAccessId : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setAccessId : " + val);
        mEditor.putString(prefsAccessId, val).apply();
    }

    /**
     * Needs at least seven elements. Indexes 0 to 6 go to prod_id, access_id, common_app_id,
     * mcs_secret_key, sa_app_id, mcs_hash_key and sa_app_key in that order. Each setter applies on
     * its own: a five-element array writes the first five keys and then throws at index 5.
     */
    public synchronized void setAllValues(@NonNull String[] allValues) {
        setProdId(allValues[0]);
        setAccessId(allValues[1]);
        setCommonAppId(allValues[2]);
        setMCSSecretKey(allValues[3]);
        setSaAppId(allValues[4]);
        setMcsHashKey(allValues[5]);
        setSaAppKey(allValues[6]);
    }

    public synchronized void setCommonAppId(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setCommonAppId : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setCommonAppId : " + val);
        mEditor.putString(prefsCommonAppId, val).apply();
    }

    public synchronized void setDeviceSecureId(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setDeviceSecureId : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setDeviceSecureId : " + val);
        mEditor.putString(prefsDeviceSecureId, val).apply();
    }

    public synchronized void setMCSSecretKey(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setMCSSecretKey : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setMCSSecretKey : isEmpty=" + val.isEmpty());
        mEditor.putString(prefsMcsSecretKey, val).apply();
    }

    public synchronized void setMcsHashKey(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setMcsHashKey : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setMcsHashKey : isEmpty=" + val.isEmpty());
        mEditor.putString(prefsMcsHashKey, val).apply();
    }

    public synchronized void setProdId(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setProdId : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setProdId : " + val);
        mEditor.putString(prefsProdId, val).apply();
    }

    public synchronized void setSaAppId(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setSaAppId : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setSaAppId : " + val);
        mEditor.putString(prefsSaAppId, val).apply();
    }

    public synchronized void setSaAppKey(@NonNull String val) {
        if (mEditor == null) {
            LogUtil.e(TAG, "setSaAppKey : mEditor is null, so could not set value.");
            return;
        }
        LogUtil.v(TAG, "setSaAppKey : isEmpty=" + val.isEmpty());
        mEditor.putString(prefsSaAppKey, val).apply();
    }
}
