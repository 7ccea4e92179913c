/*
 * Response body read by Jackson into registrationDate and resultCode, skipping any other key in
 * the JSON.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FirstRegistrationDateResModel {
    @JsonProperty("registrationDate")
    private String registrationDate;
    @JsonProperty("resultCode")
    private int resultCode;

    /**
     * resultCode starts at 99999, so a response without that key keeps 99999 rather than the int
     * default 0; registrationDate stays null when absent.
     */
    public FirstRegistrationDateResModel() {
        resultCode = 99999;
    }
    @JsonProperty("registrationDate")
    public String getFirstRegistrationDate() {
        return registrationDate;
    }

    @JsonProperty("resultCode")
    public int getResultCode()
    {
        return resultCode;

    }
}
