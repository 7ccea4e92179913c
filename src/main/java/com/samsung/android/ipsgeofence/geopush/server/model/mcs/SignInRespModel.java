/*
 * Sign-in reply that Jackson reads into fields that have only getters: access tokens, account ids,
 * a list of PushPublicKey entries, a result code and message, and a remaining expiry time. The
 * class exposes no setters, so its values come from deserialization.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SignInRespModel {
    @JsonProperty("accessToken")
    private String accessToken;
    @JsonProperty("deviceMasterId")
    private String deviceMasterId;
    @JsonProperty("masterId")
    private String masterId;
    @JsonProperty("partnerAccessToken")
    private String partnerAccessToken;
    @JsonProperty("pubKeys")
    private List<PushPublicKey> pubKeys;
    /**
     * Starts as "99999", so a reply without a resultCode key still gives a non-null code from
     * getResultCode; a key present with JSON null replaces it with null.
     */
    @JsonProperty("resultCode")
    private String resultCode = "99999";
    @JsonProperty("resultMessage")
    private String resultMessage;
    /**
     * A string, not a number, so callers that need seconds must parse it themselves.
     */
    @JsonProperty("saRemainExpireTimeSec")
    private String saRemainExpireTimeSec;

    @JsonProperty("accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("deviceMasterId")
    public String getDeviceMasterId() {
        return deviceMasterId;
    }

    @JsonProperty("masterId")
    public String getMasterId() {
        return masterId;
    }

    @JsonProperty("partnerAccessToken")
    public String getPartnerAccessToken() {
        return partnerAccessToken;
    }

    @JsonProperty("pubKeys")
    public List<PushPublicKey> getPubKeys() {
        return pubKeys;
    }

    @JsonProperty("resultCode")
    public String getResultCode() {
        return resultCode;
    }

    @JsonProperty("resultMessage")
    public String getResultMessage() {
        return resultMessage;
    }

    @JsonProperty("saRemainExpireTimeSec")
    public String getSaRemainExpireTimeSec() {
        return saRemainExpireTimeSec;
    }
}
