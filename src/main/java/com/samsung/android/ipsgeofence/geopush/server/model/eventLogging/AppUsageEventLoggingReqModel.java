/*
 * Builds the body of an app usage report: country, mnc, version and device fields, one wake-up
 * object and a list of app-open groups, each nested as a JSON object. Values are fixed by the
 * constructor and exposed through getters.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUsageEventLoggingReqModel {

    @JsonProperty("countryCode")
    private String countryCode;

    /**
     * An int, so it is always serialized, as 0 when 0 is passed.
     */
    @JsonProperty("mnc")
    private int mnc;

    @JsonProperty("version")
    private String version;

    @JsonProperty("deviceModel")
    private String deviceModel;

    @JsonProperty("wakeUp")
    private AppUsageWakeUp appUsageWakeUp;

    @JsonProperty("appOpen")
    private List<AppUsageAppOpen> appUsageAppOpens;

    /**
     * Keeps the given wake-up object and list by reference, so details added later through
     * AppUsageAppOpen.addAppUsageDetailInfos still appear when this object is serialized.
     */
    public AppUsageEventLoggingReqModel(String countryCode, int mnc, String version, String deviceModel,
                                        AppUsageWakeUp appUsageWakeUp, List<AppUsageAppOpen> appUsageAppOpens) {
        this.countryCode = countryCode;
        this.mnc = mnc;
        this.version = version;
        this.deviceModel = deviceModel;
        this.appUsageWakeUp = appUsageWakeUp;
        this.appUsageAppOpens = appUsageAppOpens;
    }

    public List<AppUsageAppOpen> getAppUsageAppOpens() {
        return appUsageAppOpens;
    }

    public AppUsageWakeUp getAppUsageWakeUp() {
        return appUsageWakeUp;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public int getMnc() {
        return mnc;
    }

    public String getVersion() {
        return version;
    }
}
