/*
 * Response body read by Jackson into four fields, ignoring unknown keys; setters let a caller
 * override optInCase and isMcsOpen after parsing, and toString prints all four.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceAvailabilityRespModel {
    @JsonProperty("resultCode")
    private int resultCode;
    @JsonProperty("optInCase")
    private int optInCase;
    @JsonProperty("isMcsOpen")
    private boolean isMcsOpen;

    @JsonProperty("ageLimit")
    private int ageLimit;

    /**
     * Start values hold for any key the response lacks: resultCode 99999, optInCase -1, isMcsOpen
     * true, ageLimit 0. A body of only resultCode 0 thus reads as optInCase -1 with isMcsOpen
     * true.
     */
    public ServiceAvailabilityRespModel() {
        resultCode = 99999;
        optInCase = -1;
        isMcsOpen = true;
        ageLimit = 0;
    }

    @JsonProperty("ageLimit")
    public int getAgeLimit() {
        return ageLimit;
    }

    public int getOptInCase() {
        return optInCase;
    }

    @JsonProperty("resultCode")
    public int getResultCode() {
        return resultCode;
    }

    public boolean isMcsOpen() {
        return isMcsOpen;
    }

    public void setMcsOpen(boolean mcsOpen) {
        isMcsOpen = mcsOpen;
    }

    public void setOptInCase(int newOptInCase) {
        optInCase = newOptInCase;
    }

    @NonNull
    @Override
    public String toString() {
        // Omits the class name, e.g. {resultCode=0, optInCase=-1, isMcsOpen=true, ageLimit=0}.
        return "{" +
                "resultCode=" + resultCode +
                ", optInCase=" + optInCase +
                ", isMcsOpen=" + isMcsOpen +
                ", ageLimit=" + ageLimit +
                '}';
    }
}
