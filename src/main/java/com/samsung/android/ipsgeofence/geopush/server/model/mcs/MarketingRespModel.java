/*
 * Top-level marketing reply as Jackson reads it: a numeric result code, a message, and a list of
 * MarketingResult groups that each carry their Marketing banners. Unknown keys are ignored.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketingRespModel {

    /**
     * Primitive int, so a reply without resultCode reads as 0.
     */
    @JsonProperty("resultCode")
    private int resultCode;
    @JsonProperty("resultList")
    private List<MarketingResult> resultList;
    @JsonProperty("resultMessage")
    private String resultMessage;

    public int getResultCode() {
        return this.resultCode;
    }

    public List<MarketingResult> getResultList() {
        return this.resultList;
    }

    public String getResultMessage() {
        return this.resultMessage;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultList(List<MarketingResult> resultList) {
        this.resultList = resultList;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
