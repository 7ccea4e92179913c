/*
 * Holds one push message as JSON: text, images, link and logging strings, the branch, location and
 * promotion it belongs to, two expiry strings, and two integer settings. Jackson reads it skipping
 * unknown keys and writes it leaving out every null field, so a message built with only some
 * setters called produces JSON with only those keys. Each accessor repeats its field's JSON name,
 * which keeps the keys fixed no matter how the Java method names would map.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PushMsg {
    /**
     * The three log strings, actionLog, clickLog and impressionLog, are copied through as given;
     * none is parsed here.
     */
    @JsonProperty("actionLog")
    private String actionLog;
    /**
     * Integer rather than int, so a missing value stays null and is left out when written, instead
     * of going out as 0.
     */
    @JsonProperty("additionalDistance")
    private Integer additionalDistance;
    @JsonProperty("branchID")
    private String branchID;
    @JsonProperty("clickLog")
    private String clickLog;
    /**
     * Boxed like additionalDistance for the same reason: absent means null, not 0.
     */
    @JsonProperty("depth")
    private Integer depth;
    /**
     * Kept as text with no format check, so whatever string arrives is passed through unchanged.
     */
    @JsonProperty("expireDate")
    private String expireDate;
    @JsonProperty("impressionLog")
    private String impressionLog;
    @JsonProperty("link")
    private String link;
    @JsonProperty("locationID")
    private String locationID;
    @JsonProperty("mainImageUrl")
    private String mainImageUrl;
    @JsonProperty("message")
    private String message;
    @JsonProperty("promotionId")
    private String promotionId;
    @JsonProperty("subImageUrl")
    private String subImageUrl;
    @JsonProperty("title")
    private String title;
    /**
     * A second expiry string separate from expireDate; the two are read and written independently,
     * and nothing here relates them.
     */
    @JsonProperty("bExpireDate")
    private String bExpireDate;

    @JsonProperty("actionLog")
    public String getActionLog() {
        return this.actionLog;
    }

    @JsonProperty("additionalDistance")
    public Integer getAdditionalDistance() {
        return this.additionalDistance;
    }

    @JsonProperty("branchID")
    public String getBranchID() {
        return this.branchID;
    }

    @JsonProperty("clickLog")
    public String getClickLog() {
        return this.clickLog;
    }

    @JsonProperty("depth")
    public Integer getDepth() {
        return this.depth;
    }

    @JsonProperty("expireDate")
    public String getExpireDate() {
        return this.expireDate;
    }

    @JsonProperty("impressionLog")
    public String getImpressionLog() {
        return this.impressionLog;
    }

    @JsonProperty("link")
    public String getLink() {
        return this.link;
    }

    @JsonProperty("locationID")
    public String getLocationID() {
        return this.locationID;
    }

    @JsonProperty("mainImageUrl")
    public String getMainImageUrl() {
        return this.mainImageUrl;
    }

    @JsonProperty("message")
    public String getMessage() {
        return this.message;
    }

    @JsonProperty("promotionId")
    public String getPromotionId() {
        return this.promotionId;
    }

    @JsonProperty("subImageUrl")
    public String getSubImageUrl() {
        return this.subImageUrl;
    }

    @JsonProperty("title")
    public String getTitle() {
        return this.title;
    }

    /**
     * The accessor names keep the lowercase b from the field, as getbExpireDate and
     * setbExpireDate, so callers must use that spelling.
     */
    @JsonProperty("bExpireDate")
    public String getbExpireDate() {
        return this.bExpireDate;
    }

    @JsonProperty("actionLog")
    public void setActionLog(String actionLog) {
        this.actionLog = actionLog;
    }

    @JsonProperty("additionalDistance")
    public void setAdditionalDistance(Integer additionalDistance) {
        this.additionalDistance = additionalDistance;
    }

    @JsonProperty("branchID")
    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    @JsonProperty("clickLog")
    public void setClickLog(String clickLog) {
        this.clickLog = clickLog;
    }

    @JsonProperty("depth")
    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    @JsonProperty("expireDate")
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    @JsonProperty("impressionLog")
    public void setImpressionLog(String impressionLog) {
        this.impressionLog = impressionLog;
    }

    @JsonProperty("link")
    public void setLink(String link) {
        this.link = link;
    }

    @JsonProperty("locationID")
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    @JsonProperty("mainImageUrl")
    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("promotionId")
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    @JsonProperty("subImageUrl")
    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like every setter here, this stores the value as given, including null, which then leaves
     * the key out of the written JSON.
     */
    @JsonProperty("bExpireDate")
    public void setbExpireDate(String bExpireDate) {
        this.bExpireDate = bExpireDate;
    }
}
