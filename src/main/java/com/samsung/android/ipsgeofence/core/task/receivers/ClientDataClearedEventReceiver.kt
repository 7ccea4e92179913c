/*
 * Handles a package-data-cleared broadcast: after null checks and a precondition check from
 * ClientEventReceiverUtil, it asks that utility to clean up the package's client context and
 * blocks until the resulting Boolean arrives, then logs it.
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

class ClientDataClearedEventReceiver : BroadcastReceiver() {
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

        // Returns without logging here when the shared precondition check fails.
        if (!ClientEventReceiverUtil.checkPreCondition(context, intent)) {
            return
        }

        try {
            // Blocks onReceive for at most about 5 seconds: the cleanup runs on the IO scheduler,
            // and a timeout or error becomes false instead of being thrown.
            val result = ClientEventReceiverUtil.cleanPackageContext(context, intent,
                Intent.ACTION_PACKAGE_DATA_CLEARED, false)
                .subscribeOn(Schedulers.io())
                .timeout(5L, TimeUnit.SECONDS)
                .onErrorResumeNext(Single.just(false))
                .blockingGet()

            LogUtil.i(TAG, "onReceive : is client data removed? $result")
        } catch (e: Exception) {
            LogUtil.ew(TAG, "onReceive : e=$e")
        }
    }

    companion object {
        private const val TAG = "[IPSA-C] ClientDataClearedEventReceiver"
    }
}
