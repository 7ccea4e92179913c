/*
 * Carries a branch id, a promotion id and a score for one point of interest as JSON, with null
 * fields left out when written.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PoiList {

    @JsonProperty("branchID")
    private String branchID;
    /**
     * Boxed Double, so an unset score stays null and, under NON_NULL, is omitted rather than
     * written as 0.0.
     */
    @JsonProperty("IPSLevelScore")
    private Double iPSLevelScore;
    @JsonProperty("promotionID")
    private String promotionID;

    @JsonProperty("branchID")
    public String getBranchID() {
        return branchID;
    }

    /**
     * The annotation pins the key to IPSLevelScore; without it, Jackson would derive a name from
     * the getter's run of capital letters instead.
     */
    @JsonProperty("IPSLevelScore")
    public Double getIPSLevelScore() {
        return iPSLevelScore;
    }

    @JsonProperty("promotionID")
    public String getPromotionID() {
        return promotionID;
    }

    @JsonProperty("branchID")
    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    @JsonProperty("IPSLevelScore")
    public void setIPSLevelScore(Double iPSLevelScore) {
        this.iPSLevelScore = iPSLevelScore;
    }

    @JsonProperty("promotionID")
    public void setPromotionID(String promotionID) {
        this.promotionID = promotionID;
    }
}
