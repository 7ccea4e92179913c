package com.samsung.android.ipsgeofence.task.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.collector.receiver.RetailModeRemovedReceiver
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs
import com.samsung.android.ipsgeofence.core.sharedprefs.LastCppStatePrefs
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.emergency.receiver.EmergencyBootEventReceiverJob
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil
import com.samsung.android.ipsgeofence.util.PackageFullyRemovedIntentUtils

/**
 * Handles the boot event.
 */
class BootEventReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "[IPSA] BootEventReceiver"
    }

    /**
     * Order matters: the component, receiver and CP-state steps run before the location permission
     * check, so they happen on every boot. Only the CP message and job scheduling need the
     * permission.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // check the given parameters are valid or not
        if (context == null) {
            LogUtil.w(TAG, "context is null")
            return
        }

        if (intent == null) {
            LogUtil.w(TAG, "intent is null")
            return
        }

        if (intent.action == null) {
            LogUtil.w(TAG, "intent action is null")
            return
        }

        // The version is fixed text here and is not read from the installed package.
        LogUtil.dw(TAG, "action=" + intent.action + ", version=4.1.18.03, ")

        // check uid
        if (CommonUtil.isInvalidUid(context)) {
            LogUtil.w(TAG, "onReceive : invalid uid")
            return
        }

        // enable or disable components of visit in
        GeoPushInitUtil.getInstance().enableOrDisableVisitInComponents(context)

        // enable the alias settings activity
        GeoPushInitUtil.getInstance().enableAliasSettingsActivity(context)

        // register package intent filter
        PackageFullyRemovedIntentUtils.registerIntentFilterForPackageFullyRemoved(context)

        // let the retail mode receiver handle its state if it is enabled
        RetailModeRemovedReceiver.delegateIfReceiverEnabled(context)

        // re-arm the emergency alert
        EmergencyBootEventReceiverJob.scheduleBootJob()

        // unregister Intelligent-Proximity-related static receivers for power consumption optimization
        PackageFullyRemovedIntentUtils.optimizePackageFullyRemovedStaticBroadcastForPerformance(context)

        // reset the CP state to not requested
        LastCppStatePrefs.getInstance().initCppStateAsNotRequested()

        // check the location permission
        if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
            // Everything below is skipped without location permission. The CP state reset above
            // has already run by this point.
            LogUtil.i(TAG, "Location permission is denied")
            return
        }

        // send a message of type 4 to CP
        SendToCpTask.sendByteArrayToCp(context, 4, Intent())

        // If there is at least one registered client, schedule the monitoring location service periodically.
        val clientInfoMap = ClientInfoPrefs.getInstance().prefs
        LogUtil.i(TAG, "scheduleLocationJobIfClientExists : " + "clientCount=" + clientInfoMap.size)
        // An empty client map only skips scheduling. Nothing in this receiver cancels a monitoring
        // job that is already scheduled.
        if (clientInfoMap.isNotEmpty()) {
            LocationStatusTask.scheduleLocationStatusMonitoringJob()
        }

        // print all jobs currently scheduled for the debugging purpose
        LogUtil.printAllPendingJobs(context)
    }
}
