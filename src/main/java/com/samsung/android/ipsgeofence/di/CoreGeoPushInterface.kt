/*
 * Entry points for signalling geo-push to start, optionally after a random delay, or to handle a
 * forwarded intent.
 */
package com.samsung.android.ipsgeofence.di

import android.content.Context
import android.content.Intent

interface CoreGeoPushInterface {
    fun notifyStartEventToGeoPush(randomDelayed: Boolean)
    fun notifyCoreEventToGeoPush(context: Context, intent: Intent)
}
