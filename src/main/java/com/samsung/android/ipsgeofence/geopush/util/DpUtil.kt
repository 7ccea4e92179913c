package com.samsung.android.ipsgeofence.geopush.util

import android.content.res.Resources

import com.samsung.android.ipsgeofence.common.util.LogUtil

// This class is used to handle density related values to maintain the same size of UI components
// regardless of device
object DpUtil {
    private const val TAG = "[IPSA] DpUtil"
    private val DENSITY by lazy {
        val density = Resources.getSystem().displayMetrics.density
        LogUtil.i(TAG, "dpToPx : $density")
        density
    }

    fun dpToPx(dp: Int): Int {
        // Truncates, not rounds: 10 dp at density 2.75 gives 27 px, and 27 px converts back to 9
        // dp.
        return (dp * DENSITY).toInt()
    }

    fun pxToDp(px: Int): Int {
        return (px / DENSITY).toInt()
    }
}
