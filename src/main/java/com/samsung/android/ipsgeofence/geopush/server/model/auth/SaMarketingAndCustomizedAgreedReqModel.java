/*
 * Request body that Jackson writes from seven annotated private fields, all fixed by the
 * constructor.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL omits null Strings and Booleans, such as a null isChildAccount.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SaMarketingAndCustomizedAgreedReqModel {
    @JsonProperty("guid")
    private String guid;
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("apiServerUrl")
    private String apiServerUrl;
    @JsonProperty("imei")
    private String imei;
    /**
     * mcc is a primitive int, so it is always written; a value of 0 is sent as 0 rather than left
     * out.
     */
    @JsonProperty("mcc")
    private int mcc;
    @JsonProperty("isChildAccount")
    private Boolean isChildAccount;
    @JsonProperty("isTest")
    private Boolean isTest;

    public SaMarketingAndCustomizedAgreedReqModel(String guid, String accessToken, String apiServerUrl, String imei, int mcc, Boolean isChildAccount, Boolean isTest) {
        this.guid = guid;
        this.accessToken = accessToken;
        this.apiServerUrl = apiServerUrl;
        this.imei = imei;
        this.mcc = mcc;
        this.isChildAccount = isChildAccount;
        this.isTest = isTest;
    }
}
