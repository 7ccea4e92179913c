/*
 * Holds process-wide identifiers and keys in mutable static fields, loaded from
 * EncryptedSharedPrefs when the object first initializes, with an empty device secure id generated
 * and saved. Later calls may overwrite seven values from an array, or the app id in debug mode
 * only, and check them for empty strings.
 */
package com.samsung.android.ipsgeofence.common.jni

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil
import com.samsung.android.ipsgeofence.common.sharedprefs.DeviceSecureIdUtil
import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPrefs

object IdValues {
    @JvmField var PROD_ID: String
    @JvmField var ACCESS_ID: String
    @JvmField var COMMON_APP_ID: String
    @JvmField var MCS_SECRET_KEY: String
    @JvmField var IPS_SA_APP_ID: String
    @JvmField var MCS_HASH_KEY: String
    @JvmField var SA_APP_KEY_ONLY_FOR_CMS: String
    @JvmField var MCS_DEVICE_SECURE_ID: String

    init {
        EncryptedSharedPrefs().let { encryptedSharedPrefs ->
            PROD_ID = encryptedSharedPrefs.getProdId()
            ACCESS_ID = encryptedSharedPrefs.getAccessId()
            COMMON_APP_ID = encryptedSharedPrefs.getCommonAppId()
            MCS_SECRET_KEY = encryptedSharedPrefs.getMCSSecretKey()
            IPS_SA_APP_ID = encryptedSharedPrefs.getSaAppId()
            MCS_HASH_KEY = encryptedSharedPrefs.getMcsHashKey()
            SA_APP_KEY_ONLY_FOR_CMS = encryptedSharedPrefs.getSaAppKey()
            MCS_DEVICE_SECURE_ID = encryptedSharedPrefs.getDeviceSecureId()
            // An empty stored id triggers generation, and saving it reuses the same id on later
            // initializations.
            if (MCS_DEVICE_SECURE_ID.isEmpty()) {
                DeviceSecureIdUtil().generateId().let {
                    MCS_DEVICE_SECURE_ID = it
                    encryptedSharedPrefs.setDeviceSecureId(it)
                }
            }
        }
    }

    @JvmStatic
    fun hasAnyEmptyItemFromNativeLib(): Boolean =
        when (DebugUtil.getDebugModeEnabled()) {
            true -> true
            false -> listOf(
                PROD_ID,
                ACCESS_ID,
                COMMON_APP_ID,
                MCS_SECRET_KEY,
                IPS_SA_APP_ID,
                MCS_HASH_KEY,
                SA_APP_KEY_ONLY_FOR_CMS
            ).contains("")
        }

    @JvmStatic
    fun updateAllValuesFrom(allValues: Array<String>) {
        PROD_ID = allValues[0]
        ACCESS_ID = allValues[1]
        COMMON_APP_ID = allValues[2]
        MCS_SECRET_KEY = allValues[3]
        IPS_SA_APP_ID = allValues[4]
        MCS_HASH_KEY = allValues[5]
        SA_APP_KEY_ONLY_FOR_CMS = allValues[6]
    }

    @JvmStatic
    fun updateAppIdValueOnlyForDebug(appId: String) {
        if (!DebugUtil.getDebugModeEnabled()) {
            return
        }
        IPS_SA_APP_ID = appId
    }
}
