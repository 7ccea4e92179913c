/*
 * Response body from which Jackson reads resultCode and checkPeriod, skipping other keys;
 * setResultCode lets a caller overwrite the parsed code afterwards.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.auth;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ServiceAvailabilityLiteRespModel {
    @JsonProperty("resultCode")
    private int resultCode;
    @JsonProperty("checkPeriod")
    private int checkPeriod;

    /**
     * Start values survive for absent keys: a body holding only resultCode 0 leaves checkPeriod at
     * -1.
     */
    public ServiceAvailabilityLiteRespModel() {
        resultCode = 99999;
        checkPeriod = -1;
    }

    public int getCheckPeriod() {
        return checkPeriod;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int newResultCode) {
        resultCode = newResultCode;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints both ints, e.g. ServiceAvailabilityLiteRespModel{resultCode=99999,
        // checkPeriod=-1} for an object no response has filled.
        return "ServiceAvailabilityLiteRespModel{" +
                "resultCode=" + resultCode +
                ", checkPeriod=" + checkPeriod +
                '}';
    }
}
