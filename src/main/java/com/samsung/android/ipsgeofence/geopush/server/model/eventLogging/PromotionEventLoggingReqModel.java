/*
 * Request body for one promotion event log entry, built in a single constructor call and written
 * by Jackson with the keys named in each @JsonProperty. The nested PromotionEventLoggingLocInfo is
 * written as the locInfo object. A null locInfo or a null String field is left out under NON_NULL.
 * The numeric fields are primitives, so they are always sent, as 0 when the caller passes nothing
 * better. toString gives a log summary of only some of the fields.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PromotionEventLoggingReqModel {

    @JsonProperty("timeEpoch")
    private long timeEpoch;

    @JsonProperty("eventHour")
    private long eventHour;

    @JsonProperty("eventType")
    private String eventType;

    @JsonProperty("guid")
    private String guid;

    @JsonProperty("imei")
    private String imei;

    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("mnc")
    private int mnc;

    @JsonProperty("version")
    private String version;

    @JsonProperty("deviceModel")
    private String deviceModel;

    @JsonProperty("promotionId")
    private String promotionId;

    @JsonProperty("placeId")
    private String placeId;

    @JsonProperty("isClickedMktNoti")
    private int isClickedMktNoti;

    @JsonProperty("interEventTime")
    private long interEventTime;

    @JsonProperty("couponId")
    private String couponId;

    @JsonProperty("locInfo")
    private PromotionEventLoggingLocInfo locInfo;

    /**
     * Argument order matters because neighbours share types: timeEpoch, eventHour and
     * interEventTime are longs and most others are Strings, so swapped arguments still compile and
     * end up under the wrong JSON key.
     */
    public PromotionEventLoggingReqModel(long timeEpoch, long eventHour, String eventType,
                                         String guid, String imei, String countryCode, int mnc,
                                         String version, String deviceModel, String promotionId,
                                         String placeId, int isClickedMktNoti, long interEventTime,
                                         String couponId, PromotionEventLoggingLocInfo locInfo) {
        this.timeEpoch = timeEpoch;
        this.eventHour = eventHour;
        this.eventType = eventType;
        this.guid = guid;
        this.imei = imei;
        this.countryCode = countryCode;
        this.mnc = mnc;
        this.version = version;
        this.deviceModel = deviceModel;
        this.promotionId = promotionId;
        this.placeId = placeId;
        this.isClickedMktNoti = isClickedMktNoti;
        this.interEventTime = interEventTime;
        this.couponId = couponId;
        this.locInfo = locInfo;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public long getEventHour() {
        return eventHour;
    }

    public String getEventType() {
        return eventType;
    }

    public String getGuid() {
        return guid;
    }

    public String getImei() {
        return imei;
    }

    public long getInterEventTime() {
        return interEventTime;
    }

    public int getIsClickedMktNoti() {
        return isClickedMktNoti;
    }

    /**
     * Returns the same LocInfo object that was passed to the constructor, not a copy.
     */
    public PromotionEventLoggingLocInfo getLocInfo() {
        return locInfo;
    }

    public int getMnc() {
        return mnc;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public long getTimeEpoch() {
        return timeEpoch;
    }

    public String getVersion() {
        return version;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds the text by string concatenation. Only timeEpoch, eventHour, eventType,
        // countryCode, mnc, version, deviceModel, isClickedMktNoti and interEventTime appear, so
        // guid, imei, promotionId, placeId, couponId and locInfo never show up in this output.
        String retString = "PromotionEventLoggingReqModel{";
        retString += "timeEpoch=" + timeEpoch
                + ", eventHour=" + eventHour
                + ", eventType='" + eventType + '\''
                + ", countryCode='" + countryCode + '\''
                + ", mnc='" + mnc + '\''
                + ", version='" + version + '\''
                + ", deviceModel='" + deviceModel + '\''
                + ", isClickedMktNoti='" + isClickedMktNoti + '\''
                + ", interEventTime=" + interEventTime;
        // Closes the brace opened on the first line, so any added field must be appended before
        // this step.
        retString += "}";
        return retString;
    }
}
