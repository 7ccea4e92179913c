/*
 * Reacts to a location-permission change by running either a grant path or a denial path in a
 * coroutine on the IO dispatcher. The coroutine is not tied to any lifecycle. On grant it resets
 * the stored inline-cue result code to -1, then sends code 4 with an empty Intent through
 * SendToCpTask. On denial, and only when some client is registered, it marks availability off,
 * sets validity 0 in the provider database if that database exists, and enqueues turning the CP
 * off. In every denial it then cancels jobs 574 and 575 and removes all geo-push notifications.
 */
package com.samsung.android.ipsgeofence.task.services

import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting

import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.databases.contentprovider.IpsProviderDbHelper
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.SendToCpTask
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.core.task.util.OnPermissionChangedListener
import com.samsung.android.ipsgeofence.core.task.workers.CpOffWorker
import com.samsung.android.ipsgeofence.geopush.notification.cancelAllGeoPushNotification
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OnLocationPermissionChanged(private val context: Context) : OnPermissionChangedListener {

    companion object {
        private const val TAG = "[IPSA] OnLocationPermissionChanged"
    }

    override fun onChanged(granted: Boolean) {
        // onChanged returns before either path has run, so callers cannot wait for its effects.
        GlobalScope.launch(Dispatchers.IO) {
            if (granted) {
                onLocationGranted()
            } else {
                onLocationDenied()
            }
        }
    }

    @VisibleForTesting
    fun onLocationDenied() {
        LogUtil.i(TAG,  "onLocationDenied")
        // terminateService may return early, but cancelJobs and removeNotifications still run
        // after it on every denial.
        terminateService()
        cancelJobs()
        removeNotifications()
    }

    @VisibleForTesting
    fun onLocationGranted() {
        LogUtil.i(TAG,  "onLocationGranted")

        // reset lastResultCode of Inline Cue
        GeoPushInfoPrefs.getInstance().lastResultCodeForInlineCue = -1

        SendToCpTask.sendByteArrayToCp(context, 4, Intent())
    }

    @VisibleForTesting
    fun removeNotifications() {
        cancelAllGeoPushNotification()
    }

    private fun cancelJobs() {
        GeoPushUtilityFunction.cancelJobs(intArrayOf(574, 575))
    }

    private fun disableAvailabilityByVersionPrefs() {
        val availabilityByVersionPrefs = AvailabilityByVersionPrefs.getInstance()
        availabilityByVersionPrefs.changePrefs(false)
        availabilityByVersionPrefs.isIpsNotAvailableSinceLocationPermissionIsRemovedByUser = true
    }

    private fun terminateService() {
        // With no registered client the prefs, the database and the CP are left untouched.
        if (!IpsUtilityFunction.isAnyClientRegistered()) {
            return
        }

        disableAvailabilityByVersionPrefs()
        updateValidityForIpsProviderDbHelper()
        CpOffWorker.enqueueTurnOffCp(false)
    }

    private fun updateValidityForIpsProviderDbHelper() {
        val ipsProviderDbHelper = IpsProviderDbHelper.getInstance(context)

        // When the database is absent, only a warning is logged and the validity update is
        // skipped; terminateService still enqueues the CP turn-off afterwards.
        if (!ipsProviderDbHelper.exists()) {
            LogUtil.w(TAG,  "updateValidityForIpsProviderDbHelper : ipsProviderDbHelper does not exist")
            return
        }

        // open() must come before updateValidity, and the helper is not closed here.
        ipsProviderDbHelper.open()
        ipsProviderDbHelper.updateValidity(0)
    }
}
