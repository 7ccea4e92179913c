/*
 * Holds a response's result code and message, plus dailyFrequency and period values.
 */
package com.samsung.android.ipsgeofence.collector.source

data class SendResultResponseBody(
    val resultCode: Int,
    val message: String,
    val dailyFrequency: Int,
    val period: Int,
)
