/*
 * Pairs an optional device ID and MAC addresses with a store's region, subsidiary, country and
 * channel codes, code and name.
 */
package com.samsung.android.ipsgeofence.collector.source

data class StoreData(
    val deviceId: String?,
    val bluetoothMacAddress: String?,
    val wifiMacAddress: String?,

    val regionCode: String,
    val subsidiaryCode: String,
    val countryCode: String,

    val channelCode: String?,
    val subChannelCode: String?,
    val storeCode: String,
    val storeName: String,
)
