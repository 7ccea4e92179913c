/*
 * Follows the same flow as the data-cleared receiver but for a fully removed package: null checks,
 * a precondition check, then a blocking cleanup of the package's client context whose Boolean
 * result is logged.
 */
package com.samsung.android.ipsgeofence.core.task.receivers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.ipsgeofence.common.util.LogUtil
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ClientRemovedEventReceiver : BroadcastReceiver() {
    @SuppressLint("UnsafeProtectedBroadcastReceiver")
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

        // No further work is done when the precondition fails.
        if (!ClientEventReceiverUtil.checkPreCondition(context, intent)) {
            return
        }

        try {
            // A timeout after 5 seconds or any error in the Single becomes false. The catch takes
            // Throwable, so it also logs errors thrown while the Single is being built, not only
            // Exceptions.
            val result = ClientEventReceiverUtil.cleanPackageContext(context, intent,
                Intent.ACTION_PACKAGE_FULLY_REMOVED, false)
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
        private const val TAG = "[IPSA-C] ClientRemovedEventReceiver"
    }
}
