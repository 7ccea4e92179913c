/*
 * Groups the BranchReward entries claimed under one promotion id, nested inside the rewards list
 * of ClaimedRewardRespModel.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * promotionId has no default and must be given, while branches falls back to an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(value = ["promotionId", "branches"])
data class ClaimedRewards(
    @JsonProperty("promotionId") val promotionId: String,
    @JsonProperty("branches") val branches: List<BranchReward> = emptyList()
)
