/*
 * Carries one measurement report for Jackson serialization: device and store codes, a measured
 * position with its accuracy and time, and grouped scan results.
 */
package com.samsung.android.ipsgeofence.collector.source

import com.fasterxml.jackson.annotation.JsonInclude

/**
 * Nullable channelCode and deviceId are left out of the JSON when null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SendResultRequestBody(
    val deviceType: String,
    val deviceModel: String,
    val timestamp: String,

    val regionCode: String,
    val subsidiaryCode: String,
    val countryCode: String,

    val s_storeId: String,
    val storeName: String,

    val channelCode: String?,
    val deviceId: String?,

    val measuredLatitude: Double,
    val measuredLongitude: Double,
    val accuracy: Int,
    val measuredTime: Long,
    val scanResults: List<List<ApInfo>>
)
