/*
 * Jackson target for one agreed-consent entry from a server reply. It is built through the
 * implicit no-arg constructor and filled field by field. Unknown JSON properties are skipped, so
 * new server fields do not break parsing. Of the ten fields, only consentId, created, type and
 * status can be read back, through the getters.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.sa;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SaGetAgreedRespModel {
    @JsonProperty(value = "id")
    private String id;
    /**
     * Primitive fields stay 0 when the key is absent, so a missing consentId or created reads the
     * same as an explicit 0.
     */
    @JsonProperty(value = "consentId")
    private int consentId;
    @JsonProperty(value = "parentConsentId")
    private int parentConsentId;
    @JsonProperty(value = "status")
    private String status;
    @JsonProperty(value = "created")
    private long created;
    @JsonProperty(value = "region")
    private String region;
    @JsonProperty(value = "deviceId")
    private String deviceId;
    @JsonProperty(value = "modelName")
    private String modelName;
    @JsonProperty(value = "osVersion")
    private String osVersion;
    @JsonProperty(value = "type")
    private String type;

    public int getConsentId() {
        return consentId;
    }

    public long getCreated() {
        return created;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    @NonNull
    @Override
    public String toString() {
        // Logs only the consent id, status and creation time. The id, region, device, model, OS
        // version and type fields are left out.
        return "SaGetAgreedRespModel{" +
                "consentId=" + consentId +
                ", status='" + status + '\'' +
                ", created=" + created +
                '}';
    }
}
