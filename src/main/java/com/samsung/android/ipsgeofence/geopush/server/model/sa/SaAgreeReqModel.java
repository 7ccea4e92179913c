/*
 * Request body sent as JSON with a list of consent ids plus region, model name and OS version.
 * Jackson writes each private field under its @JsonProperty name, and any field left null is
 * dropped from the output.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.sa;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SaAgreeReqModel {
    @JsonProperty(value = "consentIdList")
    private List<Integer> consentIdList;
    @JsonProperty(value = "applicationRegion")
    private String applicationRegion;
    @JsonProperty(value = "modelName")
    private String modelName;
    @JsonProperty(value = "osVersion")
    private String osVersion;



    public SaAgreeReqModel(@NonNull List<Integer> consentIdList, @NonNull String applicationRegion, @NonNull String modelName, @NonNull String osVersion) {
        this.consentIdList = consentIdList;
        this.applicationRegion = applicationRegion;
        this.modelName = modelName;
        this.osVersion = osVersion;
    }
}
