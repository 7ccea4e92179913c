/*
 * Holds one scanned Wi-Fi access point reading for upload.
 */
package com.samsung.android.ipsgeofence.collector.source

data class ApInfo(
    val bssid: String,
    val freqCh: Int,
    val rssi: Int,
    val ssid: String
)
