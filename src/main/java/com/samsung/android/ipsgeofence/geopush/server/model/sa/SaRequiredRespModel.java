/*
 * Jackson target for one required-consent entry returned by the server. It is filled through the
 * implicit no-arg constructor, and unknown properties are ignored. root, created, updated,
 * description, defaultLanguage, region, language and passed have no getter. Some of them show up
 * only in toString, and created, updated and description not even there. setId is the only setter,
 * so the id can be overwritten after parsing while every other value stays as parsed.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.sa;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class SaRequiredRespModel {
    /**
     * Absent numeric keys stay 0 and absent booleans stay false. So mandatory false cannot tell a
     * missing key from an explicit false, and an id of 0 may mean the key was absent.
     */
    @JsonProperty(value = "id")
    private int id;
    @JsonProperty(value = "parentId")
    private int parentId;
    @JsonProperty(value = "type")
    private String type;
    @JsonProperty(value = "mandatory")
    private boolean mandatory;
    @JsonProperty(value = "status")
    private String status;
    @JsonProperty(value = "version")
    private String version;
    @JsonProperty(value = "root")
    private boolean root;
    /**
     * The four long timestamps (created, publish, complete, updated) are kept exactly as parsed;
     * nothing here converts or checks their units.
     */
    @JsonProperty(value = "created")
    private long created;
    @JsonProperty(value = "publish")
    private long publish;
    @JsonProperty(value = "complete")
    private long complete;
    @JsonProperty(value = "updated")
    private long updated;
    @JsonProperty(value = "title")
    private String title;
    @JsonProperty(value = "description")
    private String description;
    @JsonProperty(value = "defaultLanguage")
    private String defaultLanguage;
    @JsonProperty(value = "region")
    private String region;
    @JsonProperty(value = "language")
    private String language;
    @JsonProperty(value = "appKey")
    private String appKey;
    @JsonProperty(value = "uri")
    private String uri;
    @JsonProperty(value = "passed")
    private boolean passed;

    public String getAppKey() {
        return appKey;
    }

    public long getComplete() {
        return complete;
    }

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public long getPublish() {
        return publish;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getVersion() {
        return version;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    /**
     * Changes the value seen by getId and toString but leaves parentId untouched, so a parent link
     * that pointed at the old id is not updated.
     */
    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    @Override
    public String toString() {
        // Omits created, updated, description, appKey and uri, so those values never appear in
        // logs built from this string even though some have getters.
        return "SaRequiredRespModel{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", type='" + type + '\'' +
                ", mandatory=" + mandatory +
                ", status='" + status + '\'' +
                ", version='" + version + '\'' +
                ", root=" + root +
                ", publish=" + publish +
                ", complete=" + complete +
                ", title='" + title + '\'' +
                ", defaultLanguage='" + defaultLanguage + '\'' +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", passed=" + passed +
                '}';
    }
}
