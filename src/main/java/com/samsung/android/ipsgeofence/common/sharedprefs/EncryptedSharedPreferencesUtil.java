/*
 * Opens a named preference file whose keys and values are encrypted under an AES-256 master key
 * kept in the Android keystore. The key is created on first use and reused on later calls.
 */
package com.samsung.android.ipsgeofence.common.sharedprefs;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class EncryptedSharedPreferencesUtil {
    public synchronized SharedPreferences getSharedPrefs(@NonNull String shared_pref_name_comp) throws GeneralSecurityException, IOException {
        SharedPreferences sp = null;

        String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

        // Names are encrypted with deterministic AES-SIV, so the same name always maps to the same
        // stored key and lookups still work. Values use AES-GCM. Failures reach the caller as the
        // declared exceptions.
        sp = EncryptedSharedPreferences.create(
                shared_pref_name_comp,
                masterKeyAlias,
                CommonUtil.getApplicationContext(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );

        return sp;
    }
}
