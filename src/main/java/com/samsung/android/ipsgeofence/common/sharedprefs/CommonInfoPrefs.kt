/*
 * Stores one boolean, the outcome of the last location-permission check, in the private "common"
 * preferences file that the singleton opens on first access.
 */
package com.samsung.android.ipsgeofence.common.sharedprefs

import android.content.Context
import com.samsung.android.ipsgeofence.common.util.CommonUtil

object CommonInfoPrefs {

    private const val SHARED_PREF_COMMON = "common"
    private const val SHARED_PREF_COMMON_LOCATION_PERMISSION = "last_location_permission_grant"

    private val sp = CommonUtil.getApplicationContext().getSharedPreferences(SHARED_PREF_COMMON, Context.MODE_PRIVATE)

    /**
     * Reads true until something has been written, and writes go through apply(), so the setter
     * returns before the value reaches disk.
     */
    var lastLocationPermissionCheck: Boolean
        get() = sp.getBoolean(SHARED_PREF_COMMON_LOCATION_PERMISSION, true)
        set(status) {
            sp.edit().putBoolean(SHARED_PREF_COMMON_LOCATION_PERMISSION, status).apply()
        }

}
