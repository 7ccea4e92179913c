/*
 * Returns the running device's Android API level through one static call.
 */
package com.samsung.android.ipsgeofence.common.util

import android.os.Build

object ConfigUtil {

    @JvmStatic
    fun getVersionSDKInt(): Int {
        return Build.VERSION.SDK_INT
    }

}
