package com.samsung.android.ipsgeofence.geopush.util

import androidx.annotation.VisibleForTesting
import com.samsung.android.ipsgeofence.common.util.LogUtil

object SaConsentTypeUtil {
    private const val TAG = "[IPSA] SaConsentTypeUtil"
    /**
     * Built once, on first use of this object; the SA country code read then decides the set, and
     * later changes to it are not picked up.
     */
    private val supportedConsentTypeSet = makeSupportedConsentTypeSet()

    /*
     * construct supported consent type set according to current SA country code.
     *
     * PN: always supported
     * LC: additionally supported for KOR
     */
    private fun makeSupportedConsentTypeSet(): MutableSet<String> {
        val set = mutableSetOf("PN")
        if (SaTokenUtil.getSaCC() == "KOR") {
            set.add("LC")
        }
        LogUtil.i(TAG, "makeSupportedConsentTypeSet : $set")
        return set
    }

    @VisibleForTesting(otherwise = 0)
    fun addAdditionalConsentTypeForTest() {
        supportedConsentTypeSet.add("LC")
        supportedConsentTypeSet.add("TC")
    }

    fun getSupportedConsentTypeList(): List<String> {
        // Returns a copy, so callers cannot change the shared set.
        return supportedConsentTypeSet.toList()
    }
}
