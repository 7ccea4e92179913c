/*
 * Keeps the device's sign-in and identity data (IMEI, master ID, JWT value and expiry, token,
 * device ID, device master ID, sign-in flag) in one process-wide encrypted SharedPreferences
 * store. The singleton opens the store once, and every getter and setter after that goes through
 * the shared encryptedSp and encryptedSpEditor. migrateData moves values from an older plain
 * preferences file into the encrypted store and then deletes that file. getDeviceId builds the
 * device ID the first time it is asked for: it hashes the IMEI from SaTokenPrefs and stores the
 * result, so later calls read the stored value.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPreferencesUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class McsRequiredInfoPrefs {

    private static final String TAG = "[IPSA] McsRequiredInfoPrefs";
    static final String MCS_REQUIRED_INFO_PREFS = "mcs_required_info_prefs";
    static final String MCS_REQUIRED_INFO_PREFS_ENCRYPTED = "mcs_required_info_prefs_encrypted";
    static final String SHARED_PREFS_IMEI = "imei_preferences";
    static final String SHARED_PREFS_MASTER_ID = "master_id_preferences";
    static final String SHARED_PREFS_JWT_VALUE = "jwt_value_preferences";
    static final String SHARED_PREFS_JWT_EXP_TIME = "jwt_ext_time";
    static final String SHARED_PREFS_FCM_TOKEN = "fcm_token_preferences";
    static final String SHARED_PREFS_DEVICE_ID = "device_id_preferences";
    static final String SHARED_PREFS_DEVICE_MASTER_ID = "device_master_id_preferences";
    private static final String PREFIX_FOR_DEVICE_ID = "AH";
    public static final String SHARED_PREFS_IS_SIGN_IN = "is_sign_in_preference";

    /**
     * The constructor sets both fields once. Every setter writes through the one shared editor
     * with apply(), which updates the in-memory store at once, so a getter called right after a
     * setter already sees the new value.
     */
    private SharedPreferences encryptedSp;
    private SharedPreferences.Editor encryptedSpEditor;

    @NonNull
    public static McsRequiredInfoPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialised, and class
     * initialisation runs only once, so the store is opened once even when several threads call
     * getInstance at the same time.
     */
    public static class SingletonHolder {
        private static final McsRequiredInfoPrefs INSTANCE = new McsRequiredInfoPrefs();

        private SingletonHolder() {}

        public static McsRequiredInfoPrefs getInstance() {
            return INSTANCE;
        }
    }

    /**
     * If opening the encrypted store throws one of the caught errors, the cause and stack trace
     * are logged and both fields are left unset.
     */
    private McsRequiredInfoPrefs() {
        synchronized (McsRequiredInfoPrefs.class) {
            try {
                EncryptedSharedPreferencesUtil encryptedSharedPreferencesUtil = new EncryptedSharedPreferencesUtil();
                encryptedSp = encryptedSharedPreferencesUtil.getSharedPrefs(MCS_REQUIRED_INFO_PREFS_ENCRYPTED);
                encryptedSpEditor = encryptedSp.edit();
            } catch (GeneralSecurityException | IOException | ExceptionInInitializerError exception) {
                if (exception.getCause() != null) {
                    LogUtil.e(TAG, "McsRequiredInfoPrefs : e.getCause=" + exception.getCause().toString());
                }
                exception.printStackTrace();
            }
        }
    }

    /**
     * Must be called with a Context able to open the old private preferences file; this class only
     * ever reads these eight keys from it.
     */
    public void migrateData(@NonNull Context context) {
        String[] keys = {
                SHARED_PREFS_IS_SIGN_IN,
                SHARED_PREFS_DEVICE_ID,
                SHARED_PREFS_DEVICE_MASTER_ID,
                SHARED_PREFS_IMEI,
                SHARED_PREFS_MASTER_ID,
                SHARED_PREFS_JWT_VALUE,
                SHARED_PREFS_JWT_EXP_TIME,
                SHARED_PREFS_FCM_TOKEN
        };

        SharedPreferences oldSp = context.getSharedPreferences(MCS_REQUIRED_INFO_PREFS, Context.MODE_PRIVATE);
        //return if old sp does not exist
        if (oldSp.getAll().isEmpty()) {
            return;
        }

        List<String> list = Arrays.stream(keys).filter(oldSp::contains).collect(Collectors.toList());
        if (list.isEmpty()) {
            return;
        }
        // Only keys present in the old file are copied, so values already in the encrypted store
        // for missing keys are left as they are.
        list.forEach(key -> copyPreferenceValue(oldSp, key));
        LogUtil.i(TAG, "migrateData : done. delete old sp");
        // The old file is deleted only after every listed key has been queued on the encrypted
        // editor.
        context.deleteSharedPreferences(MCS_REQUIRED_INFO_PREFS);
    }

    /**
     * Each value must be read with the type it was stored as, because SharedPreferences throws
     * ClassCastException on a type mismatch. The sign-in flag is a boolean, the JWT expiry is a
     * long, and all other keys are strings.
     */
    private void copyPreferenceValue(SharedPreferences oldSp, String key) {
        switch (key) {
            case (SHARED_PREFS_IS_SIGN_IN):
                encryptedSpEditor.putBoolean(key, oldSp.getBoolean(key, false)).apply();
                break;

            case (SHARED_PREFS_JWT_EXP_TIME):
                encryptedSpEditor.putLong(key, oldSp.getLong(key, 0)).apply();
                break;

            default:
                encryptedSpEditor.putString(key, oldSp.getString(key, "")).apply();
                break;
        }
    }

    public void setImei(@NonNull String imei) {
        LogUtil.v(TAG, "setImei : " + imei);
        encryptedSpEditor.putString(SHARED_PREFS_IMEI, imei).apply();
    }

    public void setMasterId(String masterId) {
        LogUtil.v(TAG, "setMasterId : " + masterId);
        encryptedSpEditor.putString(SHARED_PREFS_MASTER_ID, masterId).apply();
    }

    public void setJwtValue(String jwtValue) {
        LogUtil.v(TAG, "setJwtValue");
        encryptedSpEditor.putString(SHARED_PREFS_JWT_VALUE, jwtValue).apply();
    }

    public void setJwtExpTime(long jwtExpTime) {
        LogUtil.v(TAG, "setJwtExpTime : " + jwtExpTime);
        encryptedSpEditor.putLong(SHARED_PREFS_JWT_EXP_TIME, jwtExpTime).apply();
    }

    public void setFcmToken(String token) {
        encryptedSpEditor.putString(SHARED_PREFS_FCM_TOKEN, token).apply();
    }

    public synchronized void setDeviceId(@NonNull String deviceId) {
        encryptedSpEditor.putString(SHARED_PREFS_DEVICE_ID, deviceId).apply();
    }

    public void setDeviceMasterId(String deviceMasterId) {
        encryptedSpEditor.putString(SHARED_PREFS_DEVICE_MASTER_ID, deviceMasterId).apply();
    }

    public void setIsSignIn(boolean isSignIn) {
        LogAndCollectionHelpers.logBoolean("setIsSignIn : ", TAG, isSignIn);
        encryptedSpEditor.putBoolean(SHARED_PREFS_IS_SIGN_IN, isSignIn).apply();
    }

    /**
     * Getters return "", 0 or false when a key is absent, so an absent value and a stored empty
     * value look the same to callers.
     */
    public String getMasterId() {
        return encryptedSp.getString(SHARED_PREFS_MASTER_ID, "");
    }

    public String getJwtValue() {
        return encryptedSp.getString(SHARED_PREFS_JWT_VALUE, "");
    }

    public long getJwtExpTime() {
        return encryptedSp.getLong(SHARED_PREFS_JWT_EXP_TIME, 0);
    }

    public String getFcmToken() {
        return encryptedSp.getString(SHARED_PREFS_FCM_TOKEN, "");
    }

    /**
     * Synchronized together with setDeviceId, so concurrent first calls run one at a time, and the
     * second call sees the ID the first one stored.
     */
    public synchronized String getDeviceId() {
        String deviceId = encryptedSp.getString(SHARED_PREFS_DEVICE_ID, "");
        if (!TextUtils.isEmpty(deviceId)) {
            LogUtil.iv(TAG, "getDeviceId : return existing value", deviceId);
            return deviceId;
        }

        String imei = SaTokenPrefs.getInstance().getDevicePhysicalAddress();
        // On a null IMEI nothing is stored, so the next call tries again.
        if (imei == null) {
            LogUtil.e(TAG, "getDeviceId : IMEI is null");
            return "";
        }

        if (imei.contains("IMEI:")) {
            LogUtil.i(TAG, "getDeviceId : Device ID has IMEI");
            imei = imei.replace("IMEI:", ""); //remove prefix, only imei is needed to calculate digest value
        }
        // The cleaned IMEI is stored even when the digest step below fails.
        setImei(imei);

        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (Exception ex) {
            LogUtil.e(TAG, "getDeviceId : exception has occurred. ex=" + ex.toString() + "\n" + ex.getStackTrace()[1]);
            return "";
        }

        messageDigest.reset();
        // Example: "IMEI:abc" becomes "abc" and then "ABC". Its SHA-256 is 32 bytes, which Base64
        // encodes as 44 characters ending in one "=", and with the "AH" prefix the device ID is 46
        // characters long.
        byte[] input = messageDigest.digest(imei.toUpperCase().getBytes(StandardCharsets.UTF_8));
        String sha256Str = Base64.encodeToString(input, Base64.NO_WRAP);
        deviceId = PREFIX_FOR_DEVICE_ID + sha256Str;
        // The "=" padding is kept; only "+" and "/" are replaced.
        deviceId = deviceId.replace("+", "-");

        //Base64 encodes to 4bytes using A~Z, a~z, 0~9, +, or / and char '/' should be replaced with '_' for URL
        deviceId = deviceId.replace("/", "_");
        setDeviceId(deviceId);
        LogUtil.v(TAG, "getDeviceId : " + deviceId);
        return deviceId;
    }

    public String getImei() {
        return encryptedSp.getString(SHARED_PREFS_IMEI, "");
    }

    public String getDeviceMasterId() {
        return encryptedSp.getString(SHARED_PREFS_DEVICE_MASTER_ID, "");
    }

    public boolean getIsSignIn() {
        boolean isSignIn = encryptedSp.getBoolean(SHARED_PREFS_IS_SIGN_IN, false);
        LogAndCollectionHelpers.logBoolean("getIsSignIn : ", TAG, isSignIn);
        return isSignIn;
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        encryptedSp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Listeners are attached to the encrypted store, so they fire for the keys written by these
     * setters and by migrateData.
     */
    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        encryptedSp.registerOnSharedPreferenceChangeListener(listener);
    }
}
