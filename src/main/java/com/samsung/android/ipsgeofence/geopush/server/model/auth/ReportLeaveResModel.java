/*
 * Response body from which Jackson reads resultCode and ignores any other key.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReportLeaveResModel {
    @JsonProperty("resultCode")
    private int resultCode;

    /**
     * Presets resultCode to 99999, which survives when the response has no resultCode key.
     */
    public ReportLeaveResModel() {
        resultCode = 99999;
    }

    @JsonProperty("resultCode")
    public int getResultCode() {
        return resultCode;
    }
}
