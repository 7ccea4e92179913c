/*
 * Request body that Jackson serializes from the annotated private fields, each under its own field
 * name; there are no getters or setters, so the constructor fixes every value.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops any field left null, so passing null for imei or isTest omits that key instead of
 * sending null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FirstRegistrationDateReqModel {
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("apiServerUrl")
    private String apiServerUrl;
    @JsonProperty("authServerUrl")
    private String authServerUrl;
    @JsonProperty("imei")
    private String imei;
    @JsonProperty("isTest")
    private Boolean isTest;

    public FirstRegistrationDateReqModel(String guid, String accessToken, String apiServerUrl, String authServerUrl, String imei, Boolean isTest) {
        this.guid = guid;
        this.accessToken = accessToken;
        this.apiServerUrl = apiServerUrl;
        this.authServerUrl = authServerUrl;
        this.imei = imei;
        this.isTest = isTest;
    }
}
