/*
 * Jackson-mapped response body for claimed rewards. It carries a result code, an optional message
 * and one ClaimedRewards entry per promotion, and each entry holds its own BranchReward list.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Unknown JSON fields are skipped on read, and a null resultMessage is left out on write. Building
 * the object with no arguments gives resultCode "99999" and an empty rewards list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = ["resultCode", "resultMessage", "rewards"])
data class ClaimedRewardRespModel(
    @JsonProperty("resultCode") val resultCode: String = "99999",
    @JsonProperty("resultMessage") val resultMessage: String? = null,
    @JsonProperty("rewards") val rewards: List<ClaimedRewards> = emptyList()
)
