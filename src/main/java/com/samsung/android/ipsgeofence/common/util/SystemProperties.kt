/*
 * Reads device and build values through SemSystemProperties and returns an empty string for each
 * of them unless a one-time SEP category check passes. The user-agent getters skip that check and
 * read the JVM property or the WebView default.
 */
package com.samsung.android.ipsgeofence.common.util

import android.os.SemSystemProperties
import android.webkit.WebSettings
import com.samsung.android.feature.SemFloatingFeature

/**
 * Provide attributes for device system properties
 */
object SystemProperties {
    private const val TAG = "[IPSA] SystemProperties"

    @JvmStatic
    fun getCpInfo(): String = if (isSepDevice) SemSystemProperties.get("ro.hardware") else ""

    @JvmStatic
    fun getDeviceCountryISO(): String {
            val countryISO = if (isSepDevice) SemSystemProperties.getCountryIso() else ""
            LogUtil.d(TAG, "getDeviceCountryISO : $countryISO")
            return countryISO
        }

    /**
     * Divides the stored integer by 10000.0, so 50100 becomes "5.01". A missing property uses the
     * default 0 and yields "0.0".
     */
    @JvmStatic
    fun getOneUiVersionForMcs(): String = if (isSepDevice) (SemSystemProperties.getInt("ro.build.version.oneui", 0) / 10000.0).toString() else ""

    @JvmStatic
    fun getProductCode(): String = if (isSepDevice) SemSystemProperties.get("ril.product_code", "") else ""

    @JvmStatic
    fun getSalesCode(): String = if (isSepDevice) SemSystemProperties.getSalesCode() else ""

    @JvmStatic
    fun getUserAgent(): String {
            var agent = ""
            // System.getProperty can throw a SecurityException. Any exception is logged and the
            // empty string is returned, the same as for an unset property.
            try {
                agent = System.getProperty("http.agent") ?: ""
            } catch (e: Exception) {
                LogUtil.e(TAG, "getUserAgent : $e")
            }
            return agent
        }

    @JvmStatic
    fun getWebViewUserAgent(): String = WebSettings.getDefaultUserAgent(CommonUtil.getApplicationContext()) ?: ""

    /**
     * Evaluated on the first getter that needs it, then reused for the life of the process.
     */
    private val isSepDevice: Boolean by lazy {
        checkSepDevice()
    }

    /**
     * Returns true on the first of three tests that passes: the floating-feature category is one
     * of the listed names, or the package manager reports either system feature. Any exception
     * makes it false.
     */
    private fun checkSepDevice(): Boolean {
        try {
            val sepCategory = SemFloatingFeature.getInstance().getString("SEC_FLOATING_FEATURE_COMMON_CONFIG_SEP_CATEGORY")

            val sepList = setOf("sep_basic", "sep_lite", "sep_lite_new")
            if (sepList.contains(sepCategory)) {
                LogUtil.i(TAG, "SEP category = $sepCategory")
                return true
            }

            val isSepBasicOrSepLiteNew = CommonUtil.getApplicationContext().packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
            LogUtil.i(TAG, "is SEP basic or SEP lite new = $isSepBasicOrSepLiteNew")
            if (isSepBasicOrSepLiteNew) return true

            val isSepLite = CommonUtil.getApplicationContext().packageManager.hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")
            LogUtil.i(TAG, "is SEP lite = $isSepLite")
            if (isSepLite) return true

            return false
        } catch (e: Exception) {
            LogUtil.w(TAG, "get SemFloatingFeature failed. $e")
        }

        return false
    }
}
