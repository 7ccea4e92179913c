package com.samsung.android.ipsgeofence.task.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs
import com.samsung.android.ipsgeofence.core.sharedprefs.LastCppLocationPrefs
import com.samsung.android.ipsgeofence.core.sharedprefs.LastKnownLocationPrefs
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.core.util.Constants
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil
import com.samsung.android.ipsgeofence.geopush.notification.updateNotificationChannelNames
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs
import com.samsung.android.ipsgeofence.geopush.task.util.FirstCallDateUpdateService
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction
import com.samsung.android.ipsgeofence.util.PackageFullyRemovedIntentUtils

/**
 * This class is to handle package update intents.
 */
class PackageUpdatedReceiver : BroadcastReceiver() {
    /**
     * Core jobs 599 and 517 are cancelled only when no client is registered. With one or more
     * clients they are left running.
     */
    private fun cancelCoreJobsIfNoRegisteredClient() {
        // If there is no registered client, cancel core's jobs
        val clientInfoMap = ClientInfoPrefs.getInstance().prefs
        LogUtil.i(TAG, "cancelCoreJobsIfNoRegisteredClient : " + "clientCount=" + clientInfoMap.size)
        if (clientInfoMap.isNotEmpty()) {
            return
        }

        GeoPushUtilityFunction.cancelJobs(
            intArrayOf(
                Constants.JobId.LOCATION_JOB_ID,
                Constants.JobId.DAILY_MANAGEMENT_JOB_ID
            )
        )
    }

    /**
     * Job 577 also appears in the visit-in list, so it is cancelled by whichever of the two lists
     * runs.
     */
    private fun cancelDeprecatedJobs() {
        LogUtil.i(TAG, "cancelDeprecatedJobs()")
        GeoPushUtilityFunction.cancelJobs(
            intArrayOf(
                600,
                601,
                602,
                577
            )
        )
    }

    private fun cancelVisitInJobs() {
        GeoPushUtilityFunction.cancelJobs(
            intArrayOf(
                570,
                572,
                571,
                573,
                574,
                575,
                577,
            )
        )
    }

    /**
     * The FCM, notification channel and first-call-date steps run regardless of permission. Only
     * the CP message needs location permission.
     */
    private fun handleActivatedPackageUpdatedJob(context: Context) {
        LogUtil.i(TAG, "handleActivatedPackageUpdatedJob")

        // enable needed components
        GeoPushInitUtil.getInstance().enableFcmAutoInit()

        // update notification channel names
        updateNotificationChannelNames(context)

        // schedule the periodic update of the first call date
        FirstCallDateUpdateService.schedule(CommonUtil.getApplicationContext())

        // check the location permission
        if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
            LogUtil.i(TAG, "Location permission is denied")
            return
        }

        // The send is wrapped so a failure cannot skip cancelDeprecatedJobs and the job dump that
        // onReceive runs afterwards.
        try {
            // Unlike the boot path, which sends an empty Intent, this message asks for secure IDs.
            val intentWithSecureIdsRequired = Intent().putExtra("isNeedToGetSecureIDs", true)
            SendToCpTask.sendByteArrayToCp(
                context, 4,
                intentWithSecureIdsRequired
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, "onReceive : error=" + e.message)
            e.printStackTrace()
        }
    }

    private fun handleDeactivatedPackageUpdatedJob() {
        LogUtil.i(TAG, "handleDeactivatedPackageUpdatedJob")

        // cancel visit-in jobs, then core jobs if no client is registered
        cancelVisitInJobs()
        cancelCoreJobsIfNoRegisteredClient()
    }

    private fun initPrefsForPackageUpdated() {
        // remove deprecated values not being used anymore
        val geoPushInfoPrefs = GeoPushInfoPrefs.getInstance()
        // Deprecated values are removed first, then both last-checked times are reset to 0 on
        // every package update.
        geoPushInfoPrefs.removeValuesNotBeingUsedAnymore()

        // initialize prefs
        geoPushInfoPrefs.type10LastCheckedTime = 0
        geoPushInfoPrefs.integratedConsentLastCheckedTime = 0
        IntegratedPnInfoPrefs.getInstance().initIfNecessary()
    }

    /**
     * This runs before initPrefsForPackageUpdated in onReceive. Keep that order so each prefs file
     * is migrated before removeValuesNotBeingUsedAnymore runs.
     */
    private fun migratePrefsData(context: Context) {
        // migrate critical info to their own prefs
        SaTokenPrefs.getInstance().migrateData(context)
        McsRequiredInfoPrefs.getInstance().migrateData(context)
        LastKnownLocationPrefs.getInstance().migrateData(context)
        LastCppLocationPrefs.getInstance().migrateData(context)
    }

    /**
     * Unlike the boot path, this does not reset the CP state or delegate to the retail mode
     * receiver.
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

        val action = intent.action
        if (action == null) {
            LogUtil.w(TAG, "intent action is null")
            return
        }

        // The version is fixed text here and is not read from the installed package.
        LogUtil.dw(TAG, "onReceive : Get a package update intent. action=" + action + " for 4.1.18.03")

        // check uid
        if (CommonUtil.isInvalidUid(context)) {
            LogUtil.w(TAG, "onReceive : invalid uid")
            return
        }

        // migrate prefs data
        migratePrefsData(context)

        // initialize needed prefs
        initPrefsForPackageUpdated()

        // enable or disable components of visit in
        GeoPushInitUtil.getInstance().enableOrDisableVisitInComponents(context)

        // enable the alias settings activity
        GeoPushInitUtil.getInstance().enableAliasSettingsActivity(context)

        // register package intent filter
        PackageFullyRemovedIntentUtils.registerIntentFilterForPackageFullyRemoved(context)

        // unregister Intelligent-Proximity-related static receivers for power consumption optimization
        PackageFullyRemovedIntentUtils.optimizePackageFullyRemovedStaticBroadcastForPerformance(context)

        // handle jobs for the updated package
        handleActivatedPackageUpdatedJob(context)

        // cancel deprecated jobs
        cancelDeprecatedJobs()

        // print all pending jobs for the debugging purpose
        LogUtil.printAllPendingJobs(context)
    }

    companion object {
        private const val TAG = "[IPSA] PackageUpdatedReceiver"
    }
}
