package com.samsung.android.ipsgeofence.core.databases.keystore

import android.content.Context
import android.util.Base64
import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPreferencesUtil
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb
import java.security.SecureRandom

/**
 * Keeps the key that opens the encrypted databases. The key is made once, kept encrypted in the
 * app's private storage, and given back unchanged on every call and after a restart.
 */
class IpsKeyStore private constructor() {

    /**
     * Null when the key can't be read or made; callers then open no database.
     */
    val key: ByteArray?
        get() = synchronized(IpsKeyStore::class.java) {
            try {
                val prefs = EncryptedSharedPreferencesUtil().getSharedPrefs(PREFS_NAME)
                var stored = prefs.getString(KEY_DB_KEY, null)
                if (stored == null) {
                    val bytes = ByteArray(KEY_LENGTH).also { SecureRandom().nextBytes(it) }
                    stored = Base64.encodeToString(bytes, Base64.NO_WRAP)
                    prefs.edit().putString(KEY_DB_KEY, stored).commit()
                    LogUtil.i(TAG, "getKey : new key is created")
                }
                Base64.decode(stored, Base64.NO_WRAP)
            } catch (e: Exception) {
                LogUtil.e(TAG, "getKey : e=$e")
                null
            }
        }

    companion object {
        private const val TAG = "[IPSA-C] IpsKeyStore"
        private const val PREFS_NAME = "ips_key_store_preferences"
        private const val KEY_DB_KEY = "db_key"
        private const val KEY_LENGTH = 32
        private val ENCRYPTED_DB_NAMES = listOf(
            "IpsProvider.db", "IpsGeofenceMainDb_release", "IpsGeofenceGeofenceDb_release",
            "IpsGeofenceDetectionDb_release", "EM_WIFI_DB"
        )

        @JvmStatic
        val instance: IpsKeyStore by lazy { IpsKeyStore() }

        /**
         * Deletes the encrypted database files and the key, so that the stores are made again
         * with a new key.
         */
        @JvmStatic
        fun deleteEncryptedDbIfExists() {
            val context = CommonUtil.getApplicationContext()
            synchronized(IpsKeyStore::class.java) {
                ENCRYPTED_DB_NAMES.forEach {
                    LogUtil.i(TAG, "deleteEncryptedDbIfExists : $it deleted=${context.deleteDatabase(it)}")
                }
                IpsGeofenceMainDb.destroyInstance()
                IpsGeofenceGeofenceDb.destroyInstance()
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit()
            }
        }
    }
}
