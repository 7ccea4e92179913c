/*
 * JSON model of one branch entry that goes into GeoPushReqModel's branches list and can also be
 * read back by Jackson. The field, getter and setter of each property all carry the same
 * @JsonProperty key. Jackson therefore merges them into one property with that exact spelling,
 * such as branchID or pCount, rather than a name derived from the accessor. Unknown keys are
 * skipped on reading. Every field is a reference type, so any null value is left out when writing.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Branch {

    @JsonProperty("branchID")
    private String branchId;

    @JsonProperty("promotionID")
    private String promotionId;

    @JsonProperty("locationID")
    private String locationId;

    /**
     * Boxed Integer rather than int, so an absent value stays null and is omitted from output
     * instead of being sent as 0.
     */
    @JsonProperty("depth")
    private Integer depth;

    @JsonProperty("pCount")
    private Integer pCount;

    @JsonProperty("lCount")
    private Integer lCount;

    @JsonProperty("bCount")
    private Integer bCount;

    public Branch(String branchId, String promotionId, String locationId, Integer depth, Integer pCount, Integer lCount, Integer bCount) {
        this.branchId = branchId;
        this.promotionId = promotionId;
        this.locationId = locationId;
        this.depth = depth;
        this.pCount = pCount;
        this.lCount = lCount;
        this.bCount = bCount;
    }

    @JsonProperty("branchID")
    public String getBranchId() {
        return branchId;
    }

    @JsonProperty("depth")
    public Integer getDepth() {
        return depth;
    }

    @JsonProperty("locationID")
    public String getLocationId() {
        return locationId;
    }

    @JsonProperty("promotionID")
    public String getPromotionId() {
        return promotionId;
    }

    /**
     * The annotation decides the key, not the method name. Keep it identical to the field's key so
     * the two are treated as one property.
     */
    @JsonProperty("bCount")
    public Integer getbCount() {
        return bCount;
    }

    @JsonProperty("lCount")
    public Integer getlCount() {
        return lCount;
    }

    @JsonProperty("pCount")
    public Integer getpCount() {
        return pCount;
    }

    @JsonProperty("branchID")
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    @JsonProperty("depth")
    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    @JsonProperty("locationID")
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @JsonProperty("promotionID")
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    @JsonProperty("bCount")
    public void setbCount(Integer bCount) {
        this.bCount = bCount;
    }

    @JsonProperty("lCount")
    public void setlCount(Integer lCount) {
        this.lCount = lCount;
    }

    @JsonProperty("pCount")
    public void setpCount(Integer pCount) {
        this.pCount = pCount;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints every field, and a null value appears as the word null.
        return "Branch{" +
                "branchId='" + branchId + '\'' +
                ", promotionId='" + promotionId + '\'' +
                ", locationId='" + locationId + '\'' +
                ", depth=" + depth +
                ", pCount=" + pCount +
                ", lCount=" + lCount +
                ", bCount=" + bCount +
                '}';
    }
}
