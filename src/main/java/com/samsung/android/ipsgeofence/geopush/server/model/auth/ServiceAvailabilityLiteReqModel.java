/*
 * Request body of mcc, mnc, version and device fields with no guid or accessToken; Jackson writes
 * the annotated private fields under their own names.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field is a boxed type, so NON_NULL can drop any of them; a request built from all nulls
 * serializes to an empty JSON object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceAvailabilityLiteReqModel {
    @JsonProperty("mcc")
    private Integer mcc;
    @JsonProperty("mnc")
    private Integer mnc;
    @JsonProperty("appVersion")
    private Integer appVersion;
    @JsonProperty("cpModuleVersion")
    private Integer cpModuleVersion;
    @JsonProperty("deviceModel")
    private String deviceModel;
    @JsonProperty("isTest")
    private Boolean isTest;

    public ServiceAvailabilityLiteReqModel(Integer mcc, Integer mnc, Integer appVersion, Integer cpModuleVersion, String deviceModel, Boolean isTest) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.appVersion = appVersion;
        this.cpModuleVersion = cpModuleVersion;
        this.deviceModel = deviceModel;
        this.isTest = isTest;
    }
}
