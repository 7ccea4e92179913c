/*
 * Sends a request toward the CP by turning a method code into an event through SipcEventFactory
 * and letting that event handle the intent.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.coremanager

import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.task.jobservices.coremanager.sipcevent.SipcEventFactory

object SendToCpTask {
    private const val TAG = "[IPSA-C] SendToCpTask"

    fun sendByteArrayToCp(context: Context, method: Int, intent: Intent) {
        try {
            LogUtil.i(TAG, "sendByteArrayToCp() : method = $method")

            // Anything thrown while creating or handling the event is caught below and logged
            // through LogUtil, so the caller never sees the failure.
            val event = SipcEventFactory.create(method)
            event.handleEvent(context, intent)

        } catch (t: Throwable) {
            LogUtil.e(TAG, "sendByteArrayToCp() : t=$t")
            LogUtil.writeLog(TAG, "sendByteArrayToCp() : t=$t")
        }
    }
}
