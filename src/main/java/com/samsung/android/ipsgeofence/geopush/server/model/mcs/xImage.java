/*
 * One image entry inside a banner's ximage list, read by Jackson with unknown keys skipped; every
 * field, sizes and sequence included, is kept as a string and passed through unchanged.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class xImage {

    /**
     * Each image carries its own clickLog and link, apart from those on the Marketing that holds
     * the list.
     */
    @JsonProperty("clickLog")
    private String clickLog;
    @JsonProperty("entryName")
    private String entryName;
    @JsonProperty("link")
    private String link;
    /**
     * maxSize, pixelSize and seq are strings, so comparing or sorting by them needs parsing first:
     * compared as text, "10" sorts before "9".
     */
    @JsonProperty("maxSize")
    private String maxSize;
    @JsonProperty("name")
    private String name;
    @JsonProperty("pixelSize")
    private String pixelSize;
    @JsonProperty("seq")
    private String seq;
    /**
     * Kept as given; nothing in this class interprets it.
     */
    @JsonProperty("value")
    private String value;

    public String getClickLog() {
        return this.clickLog;
    }

    public String getEntryName() {
        return this.entryName;
    }

    public String getLink() {
        return this.link;
    }

    public String getMaxSize() {
        return this.maxSize;
    }

    public String getName() {
        return this.name;
    }

    public String getPixelSize() {
        return this.pixelSize;
    }

    public String getSeq() {
        return this.seq;
    }

    public String getValue() {
        return this.value;
    }

    public void setClickLog(String clickLog) {
        this.clickLog = clickLog;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setMaxSize(String maxSize) {
        this.maxSize = maxSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPixelSize(String pixelSize) {
        this.pixelSize = pixelSize;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
