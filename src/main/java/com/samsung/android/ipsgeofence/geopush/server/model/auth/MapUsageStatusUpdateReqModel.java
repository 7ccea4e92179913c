/*
 * Request body carrying the hereMapUsageAcceptance value and the time it changed, plus account,
 * server and device fields; Jackson writes each annotated private field under its own name.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL omits null String and Boolean fields, but hereMapUsageAcceptanceChangeTime is a
 * primitive long and is always written, even when it is 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MapUsageStatusUpdateReqModel {
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("apiServerUrl")
    private String apiServerUrl;
    @JsonProperty("authServerUrl")
    private String authServerUrl;
    @JsonProperty("hereMapUsageAcceptance")
    private String hereMapUsageAcceptance;
    @JsonProperty("hereMapUsageAcceptanceChangeTime")
    private long hereMapUsageAcceptanceChangeTime;
    @JsonProperty("imei")
    private String imei;
    @JsonProperty("isTest")
    private Boolean isTest;

    /**
     * Arguments follow field order; several adjacent parameters are Strings, so two swapped by a
     * caller would compile and be sent under each other's keys.
     */
    public MapUsageStatusUpdateReqModel(String guid,
                                        String accessToken,
                                        String apiServerUrl,
                                        String authServerUrl,
                                        String hereMapUsageAcceptance,
                                        long hereMapUsageAcceptanceChangeTime,
                                        String imei,
                                        Boolean isTest) {
        this.guid = guid;
        this.accessToken = accessToken;
        this.apiServerUrl = apiServerUrl;
        this.authServerUrl = authServerUrl;
        this.hereMapUsageAcceptance = hereMapUsageAcceptance;
        this.hereMapUsageAcceptanceChangeTime = hereMapUsageAcceptanceChangeTime;
        this.imei = imei;
        this.isTest = isTest;
    }
}
