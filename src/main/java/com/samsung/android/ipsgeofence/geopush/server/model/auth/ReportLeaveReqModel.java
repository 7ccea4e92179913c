/*
 * Request body that Jackson writes from seven annotated private fields, each set once by the
 * constructor.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, any null argument, such as a null Integer mcc or Boolean isTest, leaves its key
 * out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReportLeaveReqModel {
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("apiServerUrl")
    private String apiServerUrl;
    @JsonProperty("imei")
    private String imei;
    @JsonProperty("requestType")
    private String requestType;
    /**
     * mcc is boxed, so null means the key is not sent, unlike the primitive int mcc in
     * SaMarketingAndCustomizedAgreedReqModel.
     */
    @JsonProperty("mcc")
    private Integer mcc;
    @JsonProperty("isTest")
    private Boolean isTest;

    public ReportLeaveReqModel(String guid, String accessToken, String apiServerUrl, String imei, String requestType, Integer mcc, Boolean isTest) {
        this.guid = guid;
        this.accessToken = accessToken;
        this.apiServerUrl = apiServerUrl;
        this.imei = imei;
        this.requestType = requestType;
        this.mcc = mcc;
        this.isTest = isTest;
    }
}
