/*
 * Carries one promotion from the server reply: its id, update and expiration dates, geo type,
 * frequency capping, daily time window or list of DailyActiveTime ranges, and the MCSGeofenceInfo
 * points under the key poiList. Jackson fills the fields by their JSON names and ignores unknown
 * keys. Every field is a String, an Integer or a List, so a missing key stays null.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MCSPromotionInfo {
    /**
     * The list of ranges and the single daily start and end times are separate keys; both can be
     * present, and nothing here reconciles them.
     */
    @JsonProperty("dailyActiveTimeList")
    private List<DailyActiveTime> dailyActiveTimeList;
    @JsonProperty("dailyEndTime")
    private String dailyEndTime;
    @JsonProperty("dailyStartTime")
    private String dailyStartTime;
    @JsonProperty("endDate")
    private String endDate;
    @JsonProperty("expirationDate")
    private String expirationDate;
    @JsonProperty("frequencyCapping")
    private String frequencyCapping;
    @JsonProperty("geoType")
    private Integer geoType;
    @JsonProperty("geofencingStartDate")
    private String geofencingStartDate;
    /**
     * The annotation value poiList sets the JSON key, not the field name. There is no initializer,
     * so a promotion without poiList returns null from its getter, unlike the lists in
     * PerPackageGeofenceInfo.
     */
    @JsonProperty("poiList")
    private List<MCSGeofenceInfo> mcsGeofenceInfoList;
    @JsonProperty("promotionID")
    private String promotionID;
    @JsonProperty("startDate")
    private String startDate;
    /**
     * This field is public and also has a getter, so code can read or write it directly without
     * the getter.
     */
    @JsonProperty("updateDate")
    public String updateDate;

    @JsonProperty("dailyActiveTimeList")
    public List<DailyActiveTime> getDailyActiveTimeList() {
        return this.dailyActiveTimeList;
    }

    @JsonProperty("dailyEndTime")
    public String getDailyEndTime() {
        return this.dailyEndTime;
    }

    @JsonProperty("dailyStartTime")
    public String getDailyStartTime() {
        return this.dailyStartTime;
    }

    @JsonProperty("expirationDate")
    public String getExpirationDate() {
        return this.expirationDate;
    }

    @JsonProperty("frequencyCapping")
    public String getFrequencyCapping() {
        return this.frequencyCapping;
    }

    @JsonProperty("geoType")
    public Integer getGeoType() {
        return this.geoType;
    }

    @JsonProperty("geofencingStartDate")
    public String getGeofencingStartDate() {
        return this.geofencingStartDate;
    }

    @JsonProperty("poiList")
    public List<MCSGeofenceInfo> getMcsGeofenceInfoList() {
        return this.mcsGeofenceInfoList;
    }

    @JsonProperty("promotionID")
    public String getPromotionId() {
        return this.promotionID;
    }

    @JsonProperty("updateDate")
    public String getUpdateDate() {
        return this.updateDate;
    }

    @Override
    @NonNull
    public String toString() {
        // Leaves out the point list and the start and end dates, so a log line stays short even
        // for a promotion with many points.
        return "MCSPromotionInfo {promotionID:" + this.promotionID + ", updateDate:" + this.updateDate + ", expirationDate:" + this.expirationDate + ", geoType:" + this.geoType + ", frequencyCapping:\"" + this.frequencyCapping + "\", dailyStartTime:" + this.dailyStartTime + ", dailyEndTime:" + this.dailyEndTime + ", geofencingStartDate:" + this.geofencingStartDate + ", dailyActiveTimeList:" + this.dailyActiveTimeList + "},";
    }
}
