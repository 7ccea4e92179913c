/*
 * Groups a package name with its promotion list and two integer settings from the server reply; it
 * is the element type of GeofenceUpdateResponseModel's packageList.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class PerPackageGeofenceInfo {
    /**
     * Both integer settings start at 0, so a reply without them gives 0 from the getters instead
     * of null, and unboxing them cannot throw unless the JSON sets them to null explicitly.
     */
    @JsonProperty("dbUpdatePeriod")
    private Integer dbUpdatePeriod = 0;
    @JsonProperty("minimumBroadcastInterval")
    private Integer minimumBroadcastInterval = 0;
    @JsonProperty("packageName")
    private String packageName;
    /**
     * Starts empty, so code that loops over getPromotionList needs no null check when the reply
     * has no promotionList key.
     */
    @JsonProperty("promotionList")
    private List<MCSPromotionInfo> promotionList = new ArrayList();

    @JsonProperty("dbUpdatePeriod")
    public Integer getDbUpdatePeriod() {
        return this.dbUpdatePeriod;
    }

    @JsonProperty("minimumBroadcastInterval")
    public Integer getMinimumBroadcastInterval() {
        return this.minimumBroadcastInterval;
    }

    @JsonProperty("packageName")
    public String getPackageName() {
        return this.packageName;
    }

    @JsonProperty("promotionList")
    public List<MCSPromotionInfo> getPromotionList() {
        return this.promotionList;
    }
}
