/*
 * Sends a Galaxy Store updatability query built from app and device details through
 * StubInterfaceImpl and turns the reply into an integer result code. isGalaxyUpdatable fills
 * GalaxyStoreUpdatableReqModel in constructor order with the package name twice, the version code,
 * ANDROID_ID, SIM MCC and MNC, the sales code, the SDK level, the boot time, the ABI type, the
 * model, the caller's cc and getPd's value. An unsuccessful response, a null body or a result that
 * is not a number all give -9999.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.stub

import android.annotation.SuppressLint
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.ConfigUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.common.util.NetworkUtil
import com.samsung.android.ipsgeofence.common.util.SystemProperties
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.geopush.server.model.stub.GalaxyStoreUpdatableReqModel
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.stub.StubInterfaceImpl

class StubServerAPIsImpl {

    /**
     * Returns "64" when 64-bit ABIs are supported, "32" when only 32-bit ABIs are, and "ex" when neither is reported
     */
    private fun getAbiType() = when {
        Build.SUPPORTED_64_BIT_ABIS.isNotEmpty() -> "64"
        Build.SUPPORTED_32_BIT_ABIS.isNotEmpty() -> "32"
        else -> "ex"
    }

    /**
     * Always "0"; it fills the last field of the request.
     */
    private fun getPd(): String {
        return "0"
    }

    @SuppressLint("HardwareIds")
    fun isGalaxyUpdatable(cc: String): Int {
        // MCC and MNC become empty strings when null. The boot-time field is wall-clock time minus
        // time since boot, e.g. 1,700,000 ms now with 400,000 ms uptime sends "1300000".
        val response = StubInterfaceImpl.getInstance().isGalaxyStoreUpdatable(
            GalaxyStoreUpdatableReqModel(
                "com.samsung.android.ipsgeofence",
                "com.samsung.android.ipsgeofence",
                IpsUtilityFunction.getVersionCode().toString(),
                Settings.Secure.getString(
                    CommonUtil.getApplicationContext().contentResolver,
                    Settings.Secure.ANDROID_ID
                ),
                NetworkUtil.getSimMcc() ?: "",
                NetworkUtil.getSimMnc() ?: "",
                SystemProperties.getSalesCode(),
                ConfigUtil.getVersionSDKInt().toString(),
                (System.currentTimeMillis() - SystemClock.elapsedRealtime()).toString(),
                getAbiType(),
                Build.MODEL,
                cc,
                getPd()
            )
        )

        return if (response.isSuccessful) {
            try {
                // Every character other than letters, digits, '<', '>', '/', '-' and space is stripped
                // first, newlines included, so the '.' in the next two patterns spans the whole
                // body. Then everything up to the last "<resultCode>" and from the first
                // "</resultCode>" is cut, e.g. "<r><resultCode>2</resultCode></r>" gives 2.
                response.body()?.string()
                    ?.replace("[^A-Za-z0-9<>/ -]".toRegex(), "")
                    ?.replace("(.*)<resultCode>".toRegex(), "")
                    ?.replace("</resultCode>(.*)".toRegex(), "")
                    ?.toInt()
                    ?: GALAXY_UPDATABLE_CHECK_FAILURE
            } catch (e: NumberFormatException) {
                // Reached when the stripped text is not a plain number, e.g. a body without
                // <resultCode> keeps its letters and fails to parse.
                LogUtil.d(TAG, "fail to toInt()")
                GALAXY_UPDATABLE_CHECK_FAILURE
            }
        } else {
            GALAXY_UPDATABLE_CHECK_FAILURE
        }
    }

    companion object {
        private const val TAG = "[IPSA] StubServerAPIsImpl"
        /**
         * Returned for every failed check, so callers must tell it apart from a parsed result
         * code.
         */
        private const val GALAXY_UPDATABLE_CHECK_FAILURE = -9999
    }
}
