/*
 * Top-level Jackson model that wraps the Inventory list, one entry per domain.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * inventories is non-nullable and has no default, so it must always be supplied.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Page(
    @JsonProperty("inventories") val inventories: List<Inventory>
)
