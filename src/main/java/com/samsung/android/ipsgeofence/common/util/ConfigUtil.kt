package com.samsung.android.ipsgeofence.common.util

import android.os.Build

object ConfigUtil {

    /**
     * Reads Build.VERSION.SDK_INT on each access; the value cannot change while the process runs.
     */
    val versionSDKInt: Int
        get() {
            return Build.VERSION.SDK_INT
        }

}
