/*
 * Response body from which Jackson reads only resultCode, skipping other keys.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MapUsageStatusUpdateResModel {
    /**
     * No constructor presets this field, so a response lacking resultCode yields 0.
     */
    @JsonProperty("resultCode")
    private int resultCode;

    @JsonProperty("resultCode")
    public int getResultCode()
    {
        return resultCode;

    }
}
