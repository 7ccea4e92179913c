/*
 * Request body that carries a position and a list of Branch entries, set through the constructor
 * or the setters and written by Jackson. There are no getters, so output relies on the
 * @JsonProperty annotations on the private fields. A null field, including a null branches list,
 * is left out.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GeoPushReqModel {

    /**
     * The Java name is singular, but the JSON key is domainNames.
     */
    @JsonProperty("domainNames")
    private String domainName;

    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    @JsonProperty("branches")
    private List<Branch> branches;

    public GeoPushReqModel(String domainName, String latitude, String longitude, List<Branch> branches) {
        this.domainName = domainName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.branches = branches;
    }

    @JsonProperty("branches")
    public void setBranches(List<Branch> branches) {
        this.branches = branches;
    }

    @JsonProperty("domainNames")
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
