/*
 * Describes one emergency entry of a CountryInfo, with each field filled by Jackson from its
 * annotated JSON name: IDs, content, active time intervals, expiration, notification limits and
 * the locations it covers. The class has only the implicit no-argument constructor and plain
 * getters and setters, so any field missing from the JSON keeps its Java default.
 * EmergencyServiceInitJob reads only getExpirationDate() and getEmergencyId() from it.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import com.samsung.android.ipsgeofence.emergency.domain.repository.TimeInterval;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EmergencyInformation {
    @JsonProperty("activeTime")
    private List<TimeInterval> activeTime;

    @JsonProperty("contents")
    private List<Content> contents;

    @JsonProperty("contentsId")
    private String contentsId;

    @JsonProperty("descLink")
    private String descLink;

    @JsonProperty("descLinkUrl")
    private String descLinkUrl;

    @JsonProperty("emergencyId")
    private String emergencyId;

    /**
     * requestCountryInfo sets FeatureConfig.enabled to true on the first entry whose value is not
     * 0. An absent field leaves the value at 0, so such an entry never enables the feature.
     */
    @JsonProperty("expirationDate")
    private long expirationDate;

    /**
     * This and the other int fields are primitives, so an absent field reads as 0 rather than
     * null.
     */
    @JsonProperty("iniAtDifferentLocation")
    private int iniAtDifferentLocation;

    @JsonProperty("iniAtSameLocation")
    private int iniAtSameLocation;

    @JsonProperty("locations")
    private List<Location> locations;

    @JsonProperty("maxNotiNumber")
    private int maxNotiNumber;

    /**
     * Boxed Boolean, so unlike the int and long fields it stays null when the JSON omits it, and
     * callers that unbox it must check for null first.
     */
    @JsonProperty("offlineNotification")
    private Boolean offlineNotification;

    public List<TimeInterval> getActiveTime() {
        return activeTime;
    }

    public List<Content> getContents() {
        return contents;
    }

    public String getContentsId() {
        return contentsId;
    }

    public String getDescLink() {
        return descLink;
    }

    public String getDescLinkUrl() {
        return descLinkUrl;
    }

    public String getEmergencyId() {
        return emergencyId;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    public int getIniAtDifferentLocation() {
        return iniAtDifferentLocation;
    }

    public int getIniAtSameLocation() {
        return iniAtSameLocation;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public int getMaxNotiNumber() {
        return maxNotiNumber;
    }

    public Boolean getOfflineNotification() {
        return offlineNotification;
    }

    public void setActiveTime(List<TimeInterval> val) {
        activeTime = val;
    }

    public void setContents(List<Content> list) {
        contents = list;
    }

    public void setContentsId(String val) {
        contentsId = val;
    }

    public void setDescLink(String val) {
        descLink = val;
    }

    public void setDescLinkUrl(String val) {
        descLinkUrl = val;
    }

    public void setEmergencyId(String val) {
        emergencyId = val;
    }

    public void setExpirationDate(long val) {
        expirationDate = val;
    }

    public void setIniAtDifferentLocation(int val) {
        iniAtDifferentLocation = val;
    }

    public void setIniAtSameLocation(int val) {
        iniAtSameLocation = val;
    }

    public void setLocations(List<Location> val) {
        locations = val;
    }

    public void setMaxNotiNumber(int val) {
        maxNotiNumber = val;
    }

    public void setOfflineNotification(Boolean val) {
        offlineNotification = val;
    }

    /**
     * Lists and strings go through StringBuilder.append(Object), so a null field prints as the
     * text null instead of throwing, and list elements print through their own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("EmergencyInformation")
                .append("{")
                .append("emergencyId='").append(emergencyId)
                .append("', contentsId='").append(contentsId)
                .append("', contents=").append(contents)
                .append(", descLink='").append(descLink)
                .append("', descLinkUrl='").append(descLinkUrl)
                .append("', offlineNotification=").append(offlineNotification)
                .append(", activeTime=").append(activeTime)
                .append(", expirationDate=").append(expirationDate)
                .append(", iniAtSameLocation=").append(iniAtSameLocation)
                .append(", iniAtDifferentLocation=").append(iniAtDifferentLocation)
                .append(", maxNotiNumber=").append(maxNotiNumber)
                .append(", locations=").append(locations)
                .append("}")
                .toString();
    }
}
