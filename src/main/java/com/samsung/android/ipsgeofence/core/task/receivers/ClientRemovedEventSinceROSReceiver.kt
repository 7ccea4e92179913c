/*
 * Receives the custom package-pending-intent broadcast and runs the same cleanup flow as the other
 * client receivers, but passes true instead of false as the last cleanup argument; the Boolean
 * result is logged.
 */
package com.samsung.android.ipsgeofence.core.task.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.common.util.LogUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ClientRemovedEventSinceROSReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            LogUtil.w(TAG, "context is null")
            return
        }

        if (intent == null) {
            LogUtil.w(TAG, "intent is null")
            return
        }

        LogUtil.i(TAG, "onReceive")

        if (!ClientEventReceiverUtil.checkPreCondition(context, intent)) {
            return
        }

        try {
            // Waits on the IO-scheduled cleanup for up to 5 seconds; a timeout or an error in the
            // Single is reported as false.
            val result = ClientEventReceiverUtil.cleanPackageContext(context, intent,
                ACTION_PENDING_INTENT, true)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorResumeNext(Single.just(false))
                .blockingGet()

            LogUtil.i(TAG, "onReceive : is client removed? $result")
        } catch (t: Throwable) {
            LogUtil.ew(TAG, "onReceive : t=$t")
        }
    }

    companion object {
        private const val TAG = "[IPSA-C] ClientRemovedEventSinceROSReceiver"
        /**
         * Action string handed to cleanPackageContext in place of a platform package action.
         */
        private const val ACTION_PENDING_INTENT =
            "com.samsung.android.ipsgeofence.PACKAGE_PENDING_INTENT"
    }
}
