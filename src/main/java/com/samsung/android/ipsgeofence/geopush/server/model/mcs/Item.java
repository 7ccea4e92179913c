/*
 * Wrapper that holds the list of Geofence objects under the JSON key Geofences, with unknown keys
 * ignored.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("Geofences")
public class Item {

    /**
     * Starts as null, not empty. Input without a Geofences key makes getGeofences return null, and
     * output then omits the key.
     */
    @JsonProperty("Geofences")
    private List<Geofence> geofences = null;

    @JsonProperty("Geofences")
    public List<Geofence> getGeofences() {
        return geofences;
    }

    @JsonProperty("Geofences")
    public void setGeofences(List<Geofence> geofences) {
        this.geofences = geofences;
    }

}
