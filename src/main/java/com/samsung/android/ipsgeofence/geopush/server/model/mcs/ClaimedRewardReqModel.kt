/*
 * Wraps a list of RewardsReqInfo entries as the body of a claimed-rewards request.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The rewards list defaults to empty rather than null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ClaimedRewardReqModel(@JsonProperty("rewards") val rewards: List<RewardsReqInfo> = emptyList())
