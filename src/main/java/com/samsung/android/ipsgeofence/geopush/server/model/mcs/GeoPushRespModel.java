/*
 * Top-level response read by Jackson: a result code and message plus a list of GeoPushRespResult
 * entries, with unknown keys ignored. Both resultCode and resultList start with defaults, so a
 * response missing those keys leaves code 99999 and an empty list.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeoPushRespModel {

    @JsonProperty("resultMessage")
    private String resultMessage;

    /**
     * Kept when the JSON has no resultCode key, so callers see this value rather than null.
     */
    @JsonProperty("resultCode")
    private String resultCode = "99999";

    @JsonProperty("resultList")
    private List<GeoPushRespResult> resultList = new ArrayList<>();

    /**
     * One-line summary for logs. With the default empty list and no message it reads
     * resultCode=99999, resultMessage=null, resultSize=0.
     */
    public String getRespString() {
        return "[GeoPushRespModel] resultCode=" + resultCode
                + ", resultMessage=" + resultMessage
                + ", resultSize=" + resultList.size();
    }

    @JsonProperty("resultCode")
    public String getResultCode() {
        return resultCode;
    }

    @JsonProperty("resultList")
    public List<GeoPushRespResult> getResultList() {
        return resultList;
    }

    @JsonProperty("resultMessage")
    public String getResultMessage() {
        return resultMessage;
    }

    @JsonProperty("resultCode")
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @JsonProperty("resultList")
    public void setResultList(List<GeoPushRespResult> resultList) {
        this.resultList = resultList;
    }

    @JsonProperty("resultMessage")
    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

}
