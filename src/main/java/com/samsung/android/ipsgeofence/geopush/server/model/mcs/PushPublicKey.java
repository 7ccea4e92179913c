/*
 * Wraps one public key string under the JSON key push; with no setter, Jackson fills the annotated
 * field directly, and unknown keys are skipped.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PushPublicKey {
    @JsonProperty("push")
    private String push;

    @JsonProperty("push")
    public String getPush() {
        return push;
    }
}
