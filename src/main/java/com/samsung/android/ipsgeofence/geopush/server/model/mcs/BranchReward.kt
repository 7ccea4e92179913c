/*
 * Carries one reward issued at a branch in JSON, with issue and expiry Timestamps, issued and used
 * flags, an item type, and an optional serial and aggregator.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

import java.sql.Timestamp

/**
 * JsonPropertyOrder fixes the written field order to match the constructor; serial, expiryDate and
 * aggregator default to null, and NON_NULL leaves them out of the output when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("id", "itemId", "itemDetailId", "serial", "itemTitle", "issuedDate", "expiryDate", "issued", "used", "itemType", "aggregator")
data class BranchReward(@JsonProperty("id") val id: String,
                   @JsonProperty("itemId") val itemId: String,
                   @JsonProperty("itemDetailId") val itemDetailId: String,
                   @JsonProperty("serial") val serial: String? = null,
                   @JsonProperty("itemTitle") val itemTitle: String,
                   @JsonProperty("issuedDate") val issuedDate: Timestamp,
                   @JsonProperty("expiryDate") val expiryDate: Timestamp? = null,
                   @JsonProperty("issued") val issued: Boolean,
                   @JsonProperty("used") val used: Boolean,
                   @JsonProperty("itemType") val itemType: String,
                   @JsonProperty("aggregator") val aggregator: String? = null)
