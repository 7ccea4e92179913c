/*
 * Mutable data holder for location, promotion and branch ids, depth and frequency capping, all
 * defaulting to empty or zero.
 */
package com.samsung.android.ipsgeofence.common.model

data class TagObjectClass(
    @JvmField var locationID: String = "",
    @JvmField var promotionID: String = "",
    @JvmField var branchID: String = "",
    @JvmField var depth: Int = 0,
    @JvmField var frequencyCapping: String = ""
)
