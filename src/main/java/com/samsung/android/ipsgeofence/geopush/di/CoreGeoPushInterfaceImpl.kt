/*
 * Passes events from the core module to the geo-push module. A core intent is queued on
 * IpsEventHandlerJobIntentService through JobIntentService. A start event schedules
 * GeoPushInitJob, with an optional random delay.
 */
package com.samsung.android.ipsgeofence.geopush.di

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.di.CoreGeoPushInterface
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitJob
import com.samsung.android.ipsgeofence.geopush.service.IpsEventHandlerJobIntentService

class CoreGeoPushInterfaceImpl : CoreGeoPushInterface {
    override fun notifyCoreEventToGeoPush(context: Context, intent: Intent) {
        LogUtil.i(TAG, "notifyCoreEventToGeoPush")
        // enqueueWork takes a fixed job ID that must stay the same for this service class. The
        // intent is then handled later on that service's background worker thread, not on the
        // caller's thread.
        JobIntentService.enqueueWork(
            context,
            IpsEventHandlerJobIntentService::class.java,
            572,
            intent
        )
    }

    override fun notifyStartEventToGeoPush(randomDelayed: Boolean) {
        LogUtil.i(TAG, "notifyStartEventToGeoPush")
        GeoPushInitJob.scheduleJob(randomDelayed)
    }

    companion object {
        private const val TAG = "[IPSA] CoreGeoPushInterfaceImpl"
    }
}
