/*
 * Asks the system event-delegation service to fire a broadcast PendingIntent when any of the given
 * packages is fully removed, and withdraws that request. Both calls build the PendingIntent the
 * same way: the same action, request code 0 and an explicit component in IPS_CLIENT_PACKAGE_NAME.
 * Because of this, the intent passed on deregistration matches the registered one. If the service
 * is unavailable, its lookup yields null and both calls silently do nothing.
 */
package com.samsung.android.ipsgeofence.common.util

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.samsung.android.sepunion.SemEventDelegationManager

class SemEventDelegationWrapper(
    private val context: Context
) {
    /**
     * The one filter instance is reused for registration and deregistration, so both calls
     * describe the same event.
     */
    private val intentFilter: IntentFilter = IntentFilter(Intent.ACTION_PACKAGE_FULLY_REMOVED)
    private val eventDelegationManager = context
        .getSystemService("semeventdelegator") as SemEventDelegationManager?

    private fun getPendingIntent(action: String, receiver: Class<*>): PendingIntent {
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and refreshes its extras,
        // and Android 12 and later require a mutability flag such as FLAG_MUTABLE.
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(action).apply {
                component = ComponentName(
                    CommonConstants.IPS_CLIENT_PACKAGE_NAME,
                    receiver.name
                )
            },
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun deregisterPackageFullyRemovedReceiver(action: String, receiver: Class<*>) {
        eventDelegationManager?.unregisterPendingIntent(
            intentFilter,
            getPendingIntent(action, receiver)
        )
    }

    fun registerPackageFullyRemovedReceiver(
        action: String,
        receiver: Class<*>,
        packages: List<String>
    ) {
        eventDelegationManager?.registerPendingIntent(
            intentFilter,
            getPendingIntent(action, receiver),
            1,
            packages
        )
    }
}
