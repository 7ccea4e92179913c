/*
 * Keeps the last known MCC and MNC strings in their own private preferences file. Both properties
 * work the same way: reads return the stored value or the DEFAULT_MCC_MNC_VALUE sentinel, and
 * writes go through apply(), so they are asynchronous.
 */
package com.samsung.android.ipsgeofence.common.sharedprefs

import android.content.Context
import com.samsung.android.ipsgeofence.common.util.CommonUtil

object NetworkInfoPrefs {
    /**
     * Returned when nothing is stored, so callers can compare against this constant instead of
     * checking for null.
     */
    const val DEFAULT_MCC_MNC_VALUE: String = "default"

    private const val SHARED_PREF_NAME = "common_network_info_prefs"

    private const val SHARED_PREF_MCC_VALUE = "mcc_value"
    private const val SHARED_PREF_MNC_VALUE = "mnc_value"

    /**
     * Opened once, on first access to this object; CommonUtil.getApplicationContext() must already be
     * available then.
     */
    private val sp =
        CommonUtil.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE)

    /**
     * The null default plus the elvis operator makes the property non-null even if the key is
     * absent; mncValue below follows the same rule.
     */
    var mccValue: String
        get() = sp.getString(SHARED_PREF_MCC_VALUE, null) ?: DEFAULT_MCC_MNC_VALUE
        set(mcc) {
            // apply() updates the in-memory copy at once, so a read right after this sees the new
            // value even before the disk write finishes.
            sp.edit().putString(SHARED_PREF_MCC_VALUE, mcc).apply()
        }

    var mncValue: String
        get() = sp.getString(SHARED_PREF_MNC_VALUE, null) ?: DEFAULT_MCC_MNC_VALUE
        set(mnc) {
            sp.edit().putString(SHARED_PREF_MNC_VALUE, mnc).apply()
        }
}
