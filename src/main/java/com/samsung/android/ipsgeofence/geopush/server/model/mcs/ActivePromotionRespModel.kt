/*
 * Maps an active-promotion reply to and from JSON, carrying a result code, a message and a Page,
 * skipping unknown fields on read and dropping null fields on write.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Only resultCode is mutable and has a default, "99999".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class ActivePromotionRespModel(@JsonProperty("resultCode") var resultCode : String = "99999",
                                    @JsonProperty("resultMessage") val resultMessage: String,
                                    @JsonProperty("page") val page: Page)
