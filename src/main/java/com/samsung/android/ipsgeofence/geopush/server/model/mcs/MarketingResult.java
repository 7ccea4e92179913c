/*
 * One group in a marketing reply, read by Jackson: its Marketing banners plus the domain name,
 * inventory id, sorting option and total count sent alongside them. Unknown keys are skipped.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MarketingResult {

    /**
     * Null when the key is absent; each element is a Marketing, whose compareTo sorts by distance.
     */
    @JsonProperty("banners")
    private List<Marketing> banners;
    @JsonProperty("domainName")
    private String domainName;
    @JsonProperty("inventoryId")
    private String inventoryId;
    @JsonProperty("sortingOption")
    private String sortingOption;
    /**
     * Taken from the reply as sent and not counted from banners, so it can differ from
     * banners.size(); an absent key gives 0.
     */
    @JsonProperty("totalCount")
    private int totalCount;

    public List<Marketing> getBanners() {
        return this.banners;
    }

    public String getDomainName() {
        return this.domainName;
    }

    public String getInventoryId() {
        return this.inventoryId;
    }

    public String getSortingOption() {
        return this.sortingOption;
    }

    public int getTotalCount() {
        return this.totalCount;
    }

    public void setBanners(List<Marketing> banners) {
        this.banners = banners;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setSortingOption(String sortingOption) {
        this.sortingOption = sortingOption;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
