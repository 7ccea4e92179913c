/*
 * Each of the four mode checks returns a fixed false, so callers always take their default path.
 */
package com.samsung.android.ipsgeofence.collector.util

/**
 * 항상 false를 반환하는 stub
 */
object RetailModeUtil {
    fun isTestStgServer(): Boolean = false
    fun isShortTimeTest(): Boolean = false
    fun isRetailModeEnabled(): Boolean = false
    fun isTestWithOutRetailModeInstall(): Boolean = false
}
