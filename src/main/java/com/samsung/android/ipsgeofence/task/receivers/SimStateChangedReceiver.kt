/*
 * Handles a broadcast by refreshing MCC/MNC and then queuing a worker that turns CP off or on,
 * depending on the current SIM state. The checks run in a fixed order, and any failed check
 * returns early. The MCC/MNC update sits before the permission, client and location-service
 * checks, so it happens even when those checks stop the handling. The receiver keeps no state of
 * its own.
 */
package com.samsung.android.ipsgeofence.task.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.common.util.NetworkUtil
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.core.task.workers.CpOffWorker
import com.samsung.android.ipsgeofence.core.task.workers.CpOnWorker

/**
 * Handles SIM state changes.
 */
class SimStateChangedReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "[IPSA-C] SimStateChangedReceiver"
    }

    /**
     * The action is only checked for null and logged, never compared, so any delivered broadcast
     * with an action takes the same path.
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
        LogUtil.d(TAG, "onReceive : action=$action")

        // check uid
        if (CommonUtil.isInvalidUid(context)) {
            LogUtil.w(TAG, "onReceive : invalid uid")
            return
        }

        // update MCC/MNC immediately
        NetworkUtil.updateMccMnc()

        // check the location permission
        if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
            LogUtil.i(TAG, "Location permission is denied")
            return
        }

        // check if there is any registered client
        if (!IpsUtilityFunction.isAnyClientRegistered()) {
            // Returns without logging, unlike the other early exits.
            return
        }

        // ignore this event while location services are off
        if (!IpsUtilityFunction.checkLocationServiceEnabled(context)) {
            LogUtil.d(TAG, "onReceive : Already terminated because of LOCATION UI OFF -> do nothing")
            return
        }
        // Cast to a nullable type so that a missing telephony service is logged and ends the
        // handling instead of throwing.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (tm == null) {
            LogUtil.e(TAG, "onReceive : tm is null")
            return
        }
        // The SIM state comes from TelephonyManager, not from the intent extras.
        val simState = tm.simState
        LogUtil.d(TAG, "onReceive : SIM STATE=$simState")

        // check the current SIM state
        if (TelephonyManager.SIM_STATE_ABSENT == simState) {
            // terminate CP
            LogUtil.d(TAG, "onReceive : SIM_STATE_ABSENT -> terminate CP")
            // Only SIM_STATE_ABSENT turns CP off. Every other state, such as READY or UNKNOWN,
            // takes the else branch and enqueues CP on.
            CpOffWorker.enqueueTurnOffCp(false)
        } else {
            // start CP
            LogUtil.d(TAG, "onReceive : Other states -> start CP")
            CpOnWorker.enqueueTurnOnCp()
        }
    }
}
