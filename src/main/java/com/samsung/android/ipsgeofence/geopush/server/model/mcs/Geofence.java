/*
 * Geofence definition read by Jackson from JSON whose keys start with a capital letter, such as
 * Latitude or GeofenceId, and held in Item's Geofences list. There is no declared constructor, so
 * Jackson uses the implicit no-argument one and then fills each property through its annotated
 * setter. Every field is a reference type, so a key missing from the input leaves that field null,
 * and a null field is left out when the object is written again. Unknown keys are skipped.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.mcs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Geofence {

    /**
     * The capitalized key must match the input exactly. Jackson matches names case-sensitively by
     * default, so a lowercase tag key would count as unknown and be dropped.
     */
    @JsonProperty("Tag")
    private String tag;

    /**
     * Double rather than double, so a geofence without coordinates holds null here. Callers must
     * check for null before unboxing, or a NullPointerException follows.
     */
    @JsonProperty("Latitude")
    private Double latitude;

    @JsonProperty("Longitude")
    private Double longitude;

    @JsonProperty("GeofenceId")
    private String geofenceId;

    @JsonProperty("GeoLevel")
    private Integer geoLevel;

    @JsonProperty("ScanCount")
    private Integer scanCount;

    /**
     * MaxEventPerDay and InterEventInterval are stored as given; nothing here checks their limits
     * or ranges.
     */
    @JsonProperty("MaxEventPerDay")
    private Integer maxEventPerDay;

    @JsonProperty("InterEventInterval")
    private Integer interEventInterval;

    /**
     * ExpirationDate and GeofencingStartDate are Long values. DailyStartTime and DailyEndTime are
     * kept as Strings with no parsing here, so their format is whatever the input sends.
     */
    @JsonProperty("ExpirationDate")
    private Long expirationDate;

    @JsonProperty("GeoType")
    private Integer geoType;

    @JsonProperty("DailyStartTime")
    private String dailyStartTime;

    @JsonProperty("DailyEndTime")
    private String dailyEndTime;

    @JsonProperty("GeofencingStartDate")
    private Long geofencingStartDate;

    /**
     * Kept as a single String and passed on without parsing.
     */
    @JsonProperty("WifiInfo")
    private String wifiInfo;

    @JsonProperty("GroupId")
    private String groupId;

    /**
     * Getters and setters are listed alphabetically by key, and each repeats the field's key so
     * the field and its accessors stay one property.
     */
    @JsonProperty("DailyEndTime")
    public String getDailyEndTime() {
        return dailyEndTime;
    }

    @JsonProperty("DailyStartTime")
    public String getDailyStartTime() {
        return dailyStartTime;
    }

    @JsonProperty("ExpirationDate")
    public Long getExpirationDate() {
        return expirationDate;
    }

    @JsonProperty("GeoLevel")
    public Integer getGeoLevel() {
        return geoLevel;
    }

    @JsonProperty("GeoType")
    public Integer getGeoType() {
        return geoType;
    }

    @JsonProperty("GeofenceId")
    public String getGeofenceId() {
        return geofenceId;
    }

    @JsonProperty("GeofencingStartDate")
    public Long getGeofencingStartDate() {
        return geofencingStartDate;
    }

    @JsonProperty("GroupId")
    public String getGroupId() {
        return groupId;
    }

    @JsonProperty("InterEventInterval")
    public Integer getInterEventInterval() {
        return interEventInterval;
    }

    @JsonProperty("Latitude")
    public Double getLatitude() {
        return latitude;
    }

    @JsonProperty("Longitude")
    public Double getLongitude() {
        return longitude;
    }

    @JsonProperty("MaxEventPerDay")
    public Integer getMaxEventPerDay() {
        return maxEventPerDay;
    }

    @JsonProperty("ScanCount")
    public Integer getScanCount() {
        return scanCount;
    }

    @JsonProperty("Tag")
    public String getTag() {
        return tag;
    }

    @JsonProperty("WifiInfo")
    public String getWifiInfo() {
        return wifiInfo;
    }

    @JsonProperty("DailyEndTime")
    public void setDailyEndTime(String dailyEndTime) {
        this.dailyEndTime = dailyEndTime;
    }

    @JsonProperty("DailyStartTime")
    public void setDailyStartTime(String dailyStartTime) {
        this.dailyStartTime = dailyStartTime;
    }

    @JsonProperty("ExpirationDate")
    public void setExpirationDate(Long expirationDate) {
        this.expirationDate = expirationDate;
    }

    @JsonProperty("GeoLevel")
    public void setGeoLevel(Integer geoLevel) {
        this.geoLevel = geoLevel;
    }

    @JsonProperty("GeoType")
    public void setGeoType(Integer geoType) {
        this.geoType = geoType;
    }

    @JsonProperty("GeofenceId")
    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    @JsonProperty("GeofencingStartDate")
    public void setGeofencingStartDate(Long geofencingStartDate) {
        this.geofencingStartDate = geofencingStartDate;
    }

    @JsonProperty("InterEventInterval")
    public void setInterEventInterval(Integer interEventInterval) {
        this.interEventInterval = interEventInterval;
    }

    @JsonProperty("Latitude")
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("Longitude")
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("MaxEventPerDay")
    public void setMaxEventPerDay(Integer maxEventPerDay) {
        this.maxEventPerDay = maxEventPerDay;
    }

    @JsonProperty("ScanCount")
    public void setScanCount(Integer scanCount) {
        this.scanCount = scanCount;
    }

    @JsonProperty("Tag")
    public void setTag(String tag) {
        this.tag = tag;
    }

    @JsonProperty("WifiInfo")
    public void setWifiInfo(String wifiInfo) {
        this.wifiInfo = wifiInfo;
    }
}
