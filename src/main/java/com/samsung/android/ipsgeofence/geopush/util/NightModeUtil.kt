package com.samsung.android.ipsgeofence.geopush.util

import android.app.Activity
import android.content.res.Configuration
import com.google.android.datatransport.runtime.LogAndCollectionHelpers
import com.samsung.android.ipsgeofence.common.util.LogUtil
import kotlin.jvm.JvmStatic

object NightModeUtil {
    private const val TAG = "[IPSA] NightModeUtil"

    @JvmStatic
    fun getNightModeAppliedUrlOnlyForMCS(orgUrl: String, activity: Activity): String {
        // A blank URL comes back unchanged, with no dark mode param even at night.
        if (orgUrl.isBlank()) {
            return orgUrl
        }

        var str : String = orgUrl

        // Strips drkmd=y together with one optional '#', '?' and '&' before it, so
        // "t.html#?drkmd=y" becomes "t.html" and "t.html?a=1&drkmd=y" becomes "t.html?a=1".
        val regex = "#?\\??&?drkmd=y".toRegex()
        // remove drkmd param.
        // because dark mode param should change depends on night mode on/off status.
        if (orgUrl.contains("drkmd")) {
            str = regex.replace(orgUrl, "")
            LogUtil.v(TAG, "getNightModeAppliedUrlOnlyForMCS : existing drkmd param has removed. changed url=$str")
        }

        // if not night mode, just return original url(removed drkmd param).
        if (!isNightMode(activity)) {
            return str
        }

        // if fragment separator exists, add "&drkmd=y" on general case.
        // ex1) https://host.example/test.html#page=1234#?screenshot=2343 -> https://host.example/test.html#page=1234#?screenshot=2343&drkmd=y
        if (str.contains("#")) {
            // A '?' somewhere after a '#' means a fragment query already exists, so join with '&';
            // otherwise start one, e.g. "t.html#page=1" -> "t.html#page=1?drkmd=y".
            val regexFragment = "[#].*[?]".toRegex()
            val isDarkModeUrlWithFragmentParam = str.contains(regexFragment)
            if (isDarkModeUrlWithFragmentParam) {
                str = "$str&"
            } else {
                str = "$str?"
            }
        } else {
            // ex2) https://host.example/test.html -> https://host.example/test.html#?drkmd=y
            str = "$str#?"
        }
        str += "drkmd=y"

        LogUtil.v(TAG, "getNightModeAppliedUrlOnlyForMCS : ret=$str")
        return str
    }

    @JvmStatic fun isNightMode(activity: Activity): Boolean {
        val uiMode = activity.resources.configuration.uiMode
        // uiMode also carries type bits, so only the night bits are compared.
        val isNight = (uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        LogAndCollectionHelpers.logBoolean("isNightMode = ", TAG, isNight)
        return isNight
    }
}
