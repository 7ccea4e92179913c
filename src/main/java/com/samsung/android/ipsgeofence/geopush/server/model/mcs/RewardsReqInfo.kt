/*
 * Jackson request body holding one promotion id under the JSON key promotionId.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_NULL)
data class RewardsReqInfo(
    @JsonProperty(value = "promotionId")
    val promotionId: String
)
