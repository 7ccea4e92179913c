/*
 * Computes when collection ends from the stored reset time and the period in days, or from a fixed
 * short window in test mode.
 */
package com.samsung.android.ipsgeofence.collector.source

import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import java.util.concurrent.TimeUnit

data class CollectConfiguration(val period: Int, val dailyFrequency: Int, val lastDemoResetCompletedTimeMillis: Long) {

    /**
     * In short test mode the period argument is ignored and 40 minutes (2,400,000 ms) is returned.
     */
    private fun getTimeUnitForEnd(period: Int): Long {
        return if (RetailModeUtil.isShortTimeTest()) {
            TimeUnit.MINUTES.toMillis(40)
        } else {
            TimeUnit.DAYS.toMillis(period.toLong())
        }

    }

    /**
     * For example, period 56 gives reset time plus 4,838,400,000 ms.
     */
    fun getEndTimeMillis(): Long {
        return lastDemoResetCompletedTimeMillis + getTimeUnitForEnd(period)
    }
}
