/*
 * Holds a privacy notice's date, version and URL as strings.
 */
package com.samsung.android.ipsgeofence.geopush.service.model

data class PrivacyNotice(
        val date: String,
        val version: String,
        val url: String
)
