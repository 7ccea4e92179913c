/*
 * Holds the server's reply, which Jackson deserializes into private fields that have only getters.
 * Unknown properties are ignored and empty values are skipped on output.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class GeofenceUpdateResponseModel {
    @JsonProperty("boundaryLevel")
    private int boundaryLevel;
    /**
     * Starts as an empty list, so a reply without packageList gives an empty list from the getter
     * instead of null.
     */
    @JsonProperty("packageList")
    private List<PerPackageGeofenceInfo> packageList = new ArrayList();
    /**
     * This default stays when the reply omits resultCode, so callers see it instead of null.
     */
    @JsonProperty("resultCode")
    private String resultCode = "99999";
    @JsonProperty("resultMessage")
    private String resultMessage;

    @JsonProperty("boundaryLevel")
    public int getBoundaryLevel() {
        return this.boundaryLevel;
    }

    @JsonProperty("packageList")
    public List<PerPackageGeofenceInfo> getPackageList() {
        return this.packageList;
    }

    @JsonProperty("resultCode")
    public String getResultCode() {
        return this.resultCode;
    }

    @JsonProperty("resultMessage")
    public String getResultMessage() {
        return this.resultMessage;
    }
}
