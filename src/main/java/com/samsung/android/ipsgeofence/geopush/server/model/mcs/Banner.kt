/*
 * Describes one banner in JSON: its order, id, image URL and two Long ranges, startDate to endDate
 * and displayStartDate to displayEndDate.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * No field is nullable or has a default, so a Kotlin caller must supply every argument.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Banner(@JsonProperty("order") val order: Int, @JsonProperty("id") val id: String,
                  @JsonProperty("startDate") val startDate: Long, @JsonProperty("endDate") val endDate: Long,
                  @JsonProperty("displayStartDate") val displayStartDate: Long,
                  @JsonProperty("displayEndDate") val displayEndDate: Long,
                  @JsonProperty("imgUrl") val imgUrl: String)
