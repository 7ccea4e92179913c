/*
 * Defines a restricted window from 23:00 up to 06:00 by the device's local hour, and reports the
 * minutes until that window ends or starts.
 */
package com.samsung.android.ipsgeofence.core.task.workers

import java.util.Calendar

object CpOnOffUtil {
    /**
     * Example from 23:30 to 06:00: passed is 1410 and target is 360, which is smaller, so 360 +
     * 1440 - 1410 = 390. Equal times give 0.
     */
    @JvmStatic
    private fun getMinutesUntilTime(hours: Int, minutes: Int,
        targetHours: Int, targetMinutes: Int
    ): Int {
        val oneDayMinutes = 60 * 24
        val passedMinutes = 60 * hours + minutes
        val targetMinutes = 60 * targetHours + targetMinutes

        return if (targetMinutes < passedMinutes) { // if not today, then add 1 day
            targetMinutes + oneDayMinutes
        } else {
            targetMinutes
        } - passedMinutes
    }

    @JvmStatic
    fun getRemainMinutesUntilRestrictTimeEnd(): Int {
        // Returns 0 outside the window.
        if (!isRestrictTimeNow()) {
            return 0
        }

        // Hour and minute come from two separate Calendar reads.
        return getMinutesUntilTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
            Calendar.getInstance().get(Calendar.MINUTE), 6, 0
        )
    }

    @JvmStatic
    fun getRemainMinutesUntilRestrictTimeStart(): Int {
        if (isRestrictTimeNow()) {
            return 0
        }

        return getMinutesUntilTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
            Calendar.getInstance().get(Calendar.MINUTE), 23, 0
        )
    }

    @JvmStatic
    fun isRestrictTimeNow(): Boolean {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        return (hour < 6
                || hour >= 23)
    }
}
