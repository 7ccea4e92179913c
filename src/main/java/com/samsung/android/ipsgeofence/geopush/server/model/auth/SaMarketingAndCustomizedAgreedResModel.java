/*
 * Response body from which Jackson reads only resultCode, skipping unknown keys.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SaMarketingAndCustomizedAgreedResModel {
    /**
     * No constructor presets this field, so a missing resultCode reads as 0, unlike the 99999
     * start value in ReportLeaveResModel.
     */
    @JsonProperty("resultCode")
    private int resultCode;

    @JsonProperty("resultCode")
    public int getResultCode()
    {
        return resultCode;

    }
}
