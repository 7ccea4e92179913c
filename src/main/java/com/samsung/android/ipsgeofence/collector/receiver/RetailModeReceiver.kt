/*
 * Schedules collection work once per demo reset when the retail demo-reset-completed broadcast
 * arrives. onReceive drops null arguments, builds where retail mode is off, and any other action.
 * startRetailMode then uses the stored reset time as a once-only guard before it records the time,
 * enqueues the worker, and enables RetailModeRemovedReceiver. That receiver clears the time later,
 * so the next reset can schedule again.
 */
package com.samsung.android.ipsgeofence.collector.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.collector.source.CollectSharedPreference
import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import com.samsung.android.ipsgeofence.collector.work.CollectWorkerManager
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RetailModeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        LogUtil.i(TAG, "onReceive")
        if (context == null || intent == null) {
            return
        }

        if (!RetailModeUtil.isRetailModeEnabled()) {
            LogUtil.i(TAG, "Retail mode intent is received in non-preload APK")
            return
        }

        when (intent.action) {
            DEMO_RESET_COMPLETED_ACTION -> startRetailMode(context)
            else -> LogUtil.i(TAG, "Unexpected action: ${intent.action}")
        }
    }

    companion object {
        private const val TAG = "[IPSA-C] RetailModeReceiver"
        private const val DEMO_RESET_COMPLETED_ACTION = "com.samsung.srm.DEMO_RESET_COMPLETED"
        @JvmStatic
        fun startRetailMode(context: Context) {
            // Runs on GlobalScope with the IO dispatcher, so the work continues after onReceive
            // has returned.
            GlobalScope.launch(Dispatchers.IO) {
                with (CollectSharedPreference) {
                    // Zero means no reset has been recorded. Any other value means collection was
                    // already scheduled, so a repeated broadcast does not enqueue the work twice.
                    if (demoResetCompletedTime != 0L) {
                        LogUtil.i(TAG, "Demo Reset Completed intent is already received")
                        return@launch
                    }

                    // Records the time before scheduling, which makes later broadcasts hit the
                    // early return above.
                    saveDemoResetCompletedTime()
                    CollectWorkerManager.enqueue(context, configuration)
                    // Registers delegated removal events (Android R and later only) and enables
                    // the removal receiver, so that removing the retail agent undoes this setup.
                    RetailModeRemovedReceiver.delegate(context)
                    IpsUtilityFunction.enableComponent(RetailModeRemovedReceiver::class.java)
                    LogUtil.i(TAG, "Collection is scheduled")
                }
            }
        }
    }
}
