/*
 * Holds one banner entry that Jackson reads from a marketing reply: store, branch, location,
 * schedule, link and logging fields, kept mostly as strings. Unknown JSON keys are skipped rather
 * than failing the read. Absent keys leave fields null, or 0 for order. Banners compare by
 * distance through compareTo, which parses the distance string on every comparison, so sorting a
 * list of them by natural order puts nearer entries first.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Marketing implements Comparable<Marketing> {

    /**
     * Log tag passed to LogUtil.w when a distance string cannot be parsed.
     */
    private static final String TAG = "[IPSA] Marketing";

    /**
     * actionLog, clickLog and impressionLog are log strings kept exactly as received; nothing in
     * this class reads them.
     */
    @JsonProperty("actionLog")
    private String actionLog;
    @JsonProperty("benefitName")
    private String benefitName;
    @JsonProperty("branchAddress")
    private String branchAddress;
    @JsonProperty("branchID")
    private String branchID;
    @JsonProperty("branchName")
    private String branchName;
    @JsonProperty("branchTel")
    private String branchTel;
    @JsonProperty("clickLog")
    private String clickLog;
    /**
     * Stored as text, so any string value is accepted while reading JSON; it becomes a number only
     * inside compareTo.
     */
    @JsonProperty("distance")
    private String distance;
    @JsonProperty("endDate")
    private String endDate;
    @JsonProperty("id")
    private String id;
    @JsonProperty("imageUrl")
    private String imageUrl;
    @JsonProperty("impressionLog")
    private String impressionLog;
    /**
     * Latitude and longitude are strings as well and play no part in ordering, which uses distance
     * alone.
     */
    @JsonProperty("latitude")
    private String latitude;
    @JsonProperty("link")
    private String link;
    @JsonProperty("linkSsoYn")
    private String linkSsoYn;
    @JsonProperty("linkUrl")
    private String linkUrl;
    @JsonProperty("longitude")
    private String longitude;
    /**
     * Primitive int, so a banner whose JSON has no order key gets 0; compareTo does not look at
     * it.
     */
    @JsonProperty("order")
    private int order;
    @JsonProperty("pageId")
    private String pageId;
    @JsonProperty("promotionId")
    private String promotionId;
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("storeName")
    private String storeName;
    /**
     * Both tag lists stay null when their keys are missing, so callers must check before
     * iterating.
     */
    @JsonProperty("tags")
    private List<String> tags;
    @JsonProperty("tagsItems")
    private List<TagsItems> tagsItems;
    /**
     * The annotation on the field itself ties the JSON key ximage to this list, whatever the
     * accessor names are.
     */
    @JsonProperty("ximage")
    private List<xImage> xImage;

    /**
     * Orders two banners by their distance strings parsed as doubles, smallest first. For example,
     * this distance "120.5" against another's "80" gives Double.compare(120.5, 80.0), which is
     * positive, so this banner sorts after the other.
     */
    @Override
    public int compareTo(@NonNull Marketing another) {

        // Both start at 0.0 and are overwritten only by a successful parse.
        double dAnotherDistance = 0.0;
        double dDistance = 0.0;

        // Each banner's distance is parsed on its own. A banner whose distance fails to parse
        // counts as distance 0.0 and sorts ahead. A null distance throws NullPointerException and
        // text that is not a number throws NumberFormatException; both are caught here.
        try {
            dAnotherDistance = Double.parseDouble(another.getDistance());
        } catch (Exception e) {
            LogUtil.w(TAG, "e=" + e.toString());
        }
        try {
            dDistance = Double.parseDouble(distance);
        } catch (Exception e) {
            LogUtil.w(TAG, "e=" + e.toString());
        }

        // Double.compare returns negative, zero or positive, and it orders NaN after every number;
        // parseDouble accepts the text "NaN", so such a banner sorts last.
        return Double.compare(dDistance, dAnotherDistance);
    }

    /////////////////////////////////////////////////////////////////////////////
    ///// Getter functions
    /////////////////////////////////////////////////////////////////////////////

    public String getActionLog() {
        return this.actionLog;
    }

    public String getBenefitName() {
        return this.benefitName;
    }

    public String getBranchAddress() {
        return this.branchAddress;
    }

    public String getBranchID() {
        return this.branchID;
    }

    public String getBranchName() {
        return this.branchName;
    }

    public String getBranchTel() {
        return this.branchTel;
    }

    public String getClickLog() {
        return this.clickLog;
    }

    public String getDistance() {
        return this.distance;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getImpressionLog() {
        return this.impressionLog;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getLink() {
        return this.link;
    }

    public String getLinkSsoYn() {
        return this.linkSsoYn;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public int getOrder() {
        return this.order;
    }

    public String getPageId() {
        return this.pageId;
    }

    public String getPromotionId() {
        return this.promotionId;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getStoreName() {
        return this.storeName;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public List<TagsItems> getTagsItems() {
        return this.tagsItems;
    }

    /**
     * Returns the list bound to the JSON key ximage, or null when the key was absent.
     */
    public List<xImage> getXImage() {
        return this.xImage;
    }

    /////////////////////////////////////////////////////////////////////////////
    ///// Setter functions
    /////////////////////////////////////////////////////////////////////////////

    public void setActionLog(String actionLog) {
        this.actionLog = actionLog;
    }

    public void setBenefitName(String benefitName) {
        this.benefitName = benefitName;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setBranchTel(String branchTel) {
        this.branchTel = branchTel;
    }

    public void setClickLog(String clickLog) {
        this.clickLog = clickLog;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImpressionLog(String impressionLog) {
        this.impressionLog = impressionLog;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkSsoYn(String linkSsoYn) {
        this.linkSsoYn = linkSsoYn;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTagsItems(List<TagsItems> tagsItems) {
        this.tagsItems = tagsItems;
    }

    /**
     * The setter is spelled setmXImage while the getter is getXImage, so code setting this list
     * must use this exact name.
     */
    public void setmXImage(List<xImage> xImage) {
        this.xImage = xImage;
    }
}
