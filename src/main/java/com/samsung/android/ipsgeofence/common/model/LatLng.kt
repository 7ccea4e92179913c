/*
 * Immutable latitude/longitude value whose accuracy and time default to zero; DEFAULT puts
 * Long.MAX_VALUE in both coordinates, outside valid ranges.
 */
package com.samsung.android.ipsgeofence.common.model

data class LatLng @JvmOverloads constructor(
    val lat: Double,
    val lng: Double,
    val accuracy: Int = 0,
    val time: Long = 0
) {
    companion object {
        val DEFAULT: LatLng = LatLng(Long.MAX_VALUE.toDouble(), Long.MAX_VALUE.toDouble())
    }
}
