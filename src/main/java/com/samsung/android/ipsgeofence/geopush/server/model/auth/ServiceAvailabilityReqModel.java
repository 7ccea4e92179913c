/*
 * Immutable request body whose twenty final fields are set once by the constructor and written by
 * Jackson under their annotated names. Each key equals its field name, but the constructor's
 * pnAcceptanceVersion argument is stored in pnVersionAccepted and sent under that key.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL applies only to fields that can be null: the String and Integer fields and isTest. The
 * primitive pnAcceptanceChangeTime and currentRubinState are always written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceAvailabilityReqModel {
    @JsonProperty("guid")
    private final String guid;
    @JsonProperty("accessToken")
    private final String accessToken;
    @JsonProperty("mcc")
    private final Integer mcc;
    @JsonProperty("mnc")
    private final Integer mnc;
    @JsonProperty("apiServerUrl")
    private final String apiServerUrl;
    @JsonProperty("authServerUrl")
    private final String authServerUrl;
    @JsonProperty("pnAcceptance")
    private final String pnAcceptance;
    @JsonProperty("pnVersionAccepted")
    private final String pnVersionAccepted;
    @JsonProperty("pnAcceptanceChangeTime")
    private final long pnAcceptanceChangeTime;
    @JsonProperty("lcAcceptance")
    private final String lcAcceptance;
    @JsonProperty("appVersion")
    private final Integer appVersion;
    @JsonProperty("cpModuleVersion")
    private final Integer cpModuleVersion;
    @JsonProperty("deviceModel")
    private final String deviceModel;
    @JsonProperty("imei")
    private final String imei;
    @JsonProperty("eventType")
    private final Integer eventType;
    /**
     * Stored as int although the constructor takes an Integer; the argument is unboxed, so passing
     * null throws NullPointerException before the object exists.
     */
    @JsonProperty("currentRubinState")
    private final int currentRubinState;
    /**
     * This and the next two Boolean fields are filled from primitive boolean arguments, so they
     * are never null and always appear in the JSON, e.g. isChildAccount=false is sent as false.
     */
    @JsonProperty("isRubinLocationOn")
    private final Boolean isRubinLocationOn;
    @JsonProperty("isUnbundledConsentApplied")
    private final Boolean isUnbundledConsentApplied;
    @JsonProperty("isChildAccount")
    private final Boolean isChildAccount;
    @JsonProperty("isTest")
    private final Boolean isTest;

    /**
     * Positional arguments follow field order; several adjacent parameters share a type, so a
     * swapped pair compiles and is sent under the other key.
     */
    public ServiceAvailabilityReqModel(String guid, String accessToken, Integer mcc, Integer mnc,
                                       String apiServerUrl, String authServerUrl, String pnAcceptance, String pnAcceptanceVersion, long pnAcceptanceChangeTime,
                                       String lcAcceptance, Integer appVersion, Integer cpModuleVersion, String deviceModel, String imei, Integer eventType,
                                       Integer currentRubinState, boolean isRubinLocationOn, boolean isUnbundledConsentApplied, boolean isChildAccount, Boolean isTest
    ) {
        this.guid = guid;
        this.accessToken = accessToken;
        this.mcc = mcc;
        this.mnc = mnc;
        this.apiServerUrl = apiServerUrl;
        this.authServerUrl = authServerUrl;
        this.pnAcceptance = pnAcceptance;
        this.pnVersionAccepted = pnAcceptanceVersion;
        this.pnAcceptanceChangeTime = pnAcceptanceChangeTime;
        this.lcAcceptance = lcAcceptance;
        this.appVersion = appVersion;
        this.cpModuleVersion = cpModuleVersion;
        this.deviceModel = deviceModel;
        this.imei = imei;
        this.eventType = eventType;
        this.currentRubinState = currentRubinState;
        this.isRubinLocationOn = isRubinLocationOn;
        this.isUnbundledConsentApplied = isUnbundledConsentApplied;
        this.isChildAccount = isChildAccount;
        this.isTest = isTest;
    }
}
