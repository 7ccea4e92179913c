/*
 * Tears down retail-mode collection when the retail agent package is removed. onReceive accepts
 * either the platform package-fully-removed action or the custom action delivered through
 * SemEventDelegationWrapper. It then checks the package name and that retail mode is on, and
 * finally cancels the worker, clears the stored reset time, disables this receiver and deregisters
 * the delegation. The companion's delegation helpers act only on Android R and later.
 * delegateIfReceiverEnabled re-registers only while this component is enabled, which happens after
 * RetailModeReceiver has scheduled collection.
 */
package com.samsung.android.ipsgeofence.collector.receiver

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.samsung.android.ipsgeofence.collector.source.CollectSharedPreference
import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import com.samsung.android.ipsgeofence.collector.work.CollectWorkerManager
import com.samsung.android.ipsgeofence.common.util.ConfigUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.common.util.SemEventDelegationWrapper
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction

class RetailModeRemovedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) {
            return
        }

        // An intent with no action ends here without logging.
        val action = intent.action ?: return

        if (!isPackageRemovedAction(action)) {
            LogUtil.i(TAG, "Unexpected action = $action")
            return
        }

        // The package name is read from a data URI such as "package:com.example", whose
        // scheme-specific part is "com.example". Missing data gives null, which never matches.
        if (getPackageNameFrom(intent) != RMS_PACKAGE_NAME) {
            LogUtil.i(TAG, "Removed package is not Retail Mode")
            return
        }

        if (!RetailModeUtil.isRetailModeEnabled()) {
            LogUtil.i(TAG, "RMS removed intent is received in non-preload APK")
            return
        }

        LogUtil.d(TAG, "RMS is removed & Reset collect work")
        CollectWorkerManager.cancel(context)
        // Clearing the reset time lets RetailModeReceiver schedule collection again after a later
        // demo reset.
        CollectSharedPreference.resetDemoResetCompletedTime()
        // Once disabled, the component is skipped by delegateIfReceiverEnabled until
        // RetailModeReceiver enables it again.
        IpsUtilityFunction.disableComponent(RetailModeRemovedReceiver::class.java)
        cancelDelegation(context)
    }

    private fun getPackageNameFrom(intent: Intent): String? {
        return intent.data?.schemeSpecificPart
    }

    private fun isPackageRemovedAction(action: String): Boolean {
        return action == ACTION_PACKAGE_REMOVED || action == ACTION_RMS_REMOVED_FROM_R_OS
    }

    companion object {
        const val TAG = "[IPSA-C] RetailModeRemovedReceiver"
        const val RMS_PACKAGE_NAME = "com.samsung.rms.retailagent.global"
        const val ACTION_PACKAGE_REMOVED  = "android.intent.action.PACKAGE_FULLY_REMOVED"
        const val ACTION_RMS_REMOVED_FROM_R_OS = "com.samsung.android.ipsgeofence.SRM_REMOVED"

        fun delegate(context: Context) {
            // Below Android R this returns without registering anything.
            if (ConfigUtil.getVersionSDKInt() < Build.VERSION_CODES.R) {
                return
            }

            LogUtil.d(TAG, "delegate")

            val eventWrapper = SemEventDelegationWrapper(context)
            // Asks for the custom action to be delivered to this receiver, filtered to the retail
            // agent package.
            eventWrapper.registerPackageFullyRemovedReceiver(
                ACTION_RMS_REMOVED_FROM_R_OS,
                RetailModeRemovedReceiver::class.java,
                listOf(RMS_PACKAGE_NAME)
            )
        }

        @JvmStatic
        fun cancelDelegation(context: Context) {
            if (ConfigUtil.getVersionSDKInt() < Build.VERSION_CODES.R) {
                return
            }

            val eventWrapper = SemEventDelegationWrapper(context)
            eventWrapper.deregisterPackageFullyRemovedReceiver(
                ACTION_RMS_REMOVED_FROM_R_OS,
                RetailModeRemovedReceiver::class.java
            )
        }

        @JvmStatic
        fun delegateIfReceiverEnabled(context: Context) {
            LogUtil.d(TAG, "delegateIfReceiverEnabled")

            if (ConfigUtil.getVersionSDKInt() < Build.VERSION_CODES.R) {
                return
            }

            val name = ComponentName("com.samsung.android.ipsgeofence", RetailModeRemovedReceiver::class.java.name)
            // Only the explicit ENABLED state passes. The default state counts as not enabled, so
            // no delegation is registered in that case.
            if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED !=
                context.packageManager.getComponentEnabledSetting(name)) {
                return
            }

            RetailModeRemovedReceiver.delegate(context)
        }
    }
}
