/*
 * Jackson model for one domain's banners inside a Page, with a count kept alongside the Banner
 * list.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * All three properties are non-null with no defaults, and nothing here checks totalCount against
 * the size of banners.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class Inventory(
    @JsonProperty("domainName") val domainName: String,
    @JsonProperty("totalCount") val totalCount: Int,
    @JsonProperty("banners") val banners: List<Banner>
)
