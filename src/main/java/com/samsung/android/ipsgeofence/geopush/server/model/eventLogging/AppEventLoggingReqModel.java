/*
 * Models one app event sent to a server as JSON: an epoch time, an event type, a version and
 * device fields, all set once through the constructor and read back through getters. There are no
 * setters, so the values never change after construction.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null strings are left out of the JSON, but timeEpoch is a primitive long and is always written,
 * as 0 if 0 was passed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppEventLoggingReqModel {

    @JsonProperty("timeEpoch")
    private long timeEpoch;

    @JsonProperty("eventType")
    private String eventType;

    @JsonProperty("version")
    private String version;

    @JsonProperty("guid")
    private String guid;

    @JsonProperty("imei")
    private String imei;

    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("deviceModel")
    private String deviceModel;

    /**
     * Arguments are stored as given, with no null or format check.
     */
    public AppEventLoggingReqModel(long timeEpoch, String eventType, String version
            ,String guid,String imei,String countryCode, String deviceModel) {
        this.timeEpoch = timeEpoch;
        this.eventType = eventType;
        this.version = version;
        this.guid = guid;
        this.imei = imei;
        this.countryCode = countryCode;
        this.deviceModel = deviceModel;
    }

    @Override
    public String toString()
    {
        // Leaves out guid and imei, so neither appears in the logged text.
        String s = "AppEventLoggingReqModel{" +
                "timeEpoch=" + timeEpoch +
                ", eventType='" + eventType + '\'' +
                ", version='" + version + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", deviceModel='" + deviceModel + '\'';
        s += "}";
        return s;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceModel() {
        return deviceModel;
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

    public long getTimeEpoch() {
        return timeEpoch;
    }

    public String getVersion() {
        return version;
    }
}
