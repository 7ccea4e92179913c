/*
 * Persists collection settings and the demo reset time in one private preferences file. The
 * configuration getter rebuilds a CollectConfiguration from these values on every read, so saved
 * changes show up on the next access.
 */
package com.samsung.android.ipsgeofence.collector.source

import android.content.Context
import android.content.SharedPreferences
import com.samsung.android.ipsgeofence.common.util.CommonUtil

object CollectSharedPreference {
    private const val SHARED_PREF_COLLECT = "shared_pref_collect"
    private const val PREF_KEY_PERIOD = "retail_mode_collect_period"
    private const val PREF_KEY_DAILY_FREQUENCY = "retail_mode_collect_daily_frequency"
    private const val PREF_KEY_DEMO_RESET_COMPLETED_TIME = "demo_reset_completed_time"

    /**
     * Defaults are a 56-day period and 4 per day when nothing has been saved.
     */
    val configuration: CollectConfiguration
        get() = CollectConfiguration(
            sharedPrefs.getInt(PREF_KEY_PERIOD, 56)
            , sharedPrefs.getInt(PREF_KEY_DAILY_FREQUENCY, 4)
            , demoResetCompletedTime
        )

    /**
     * Reads 0 if never saved or after removal, so the end time becomes just the period past the
     * epoch.
     */
    val demoResetCompletedTime: Long
        get() = sharedPrefs.getLong(PREF_KEY_DEMO_RESET_COMPLETED_TIME, 0)

    fun resetDemoResetCompletedTime() {
        sharedPrefs.edit().remove(PREF_KEY_DEMO_RESET_COMPLETED_TIME).apply()
    }

    fun saveDemoResetCompletedTime() {
        sharedPrefs.edit().putLong(PREF_KEY_DEMO_RESET_COMPLETED_TIME, System.currentTimeMillis()).apply()
    }

    /**
     * Only the period and frequency are written; the reset time is kept separately.
     */
    fun saveParameters(configuration: CollectConfiguration) {
        sharedPrefs.edit()
            .putInt(PREF_KEY_PERIOD, configuration.period)
            .putInt(PREF_KEY_DAILY_FREQUENCY, configuration.dailyFrequency)
            .apply()
    }

    /**
     * Resolved on first use, so the application context must be available by then.
     */
    private val sharedPrefs by lazy { getSharedPreferences2() }

    private fun getSharedPreferences2(): SharedPreferences {
        val context = CommonUtil.getApplicationContext()
        return context.getSharedPreferences(
            SHARED_PREF_COLLECT,
            Context.MODE_PRIVATE
        )
    }
}
