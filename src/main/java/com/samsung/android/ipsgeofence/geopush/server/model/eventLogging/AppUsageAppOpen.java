/*
 * Groups app-open counts under a source label; the list is written under the JSON key values, and
 * each element is an AppUsageDetailInfo.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUsageAppOpen {

    @JsonProperty("from")
    private String from;

    @JsonProperty("values")
    private List<AppUsageDetailInfo> appUsageDetailInfos;

    public AppUsageAppOpen(String from, List<AppUsageDetailInfo> appUsageDetailInfos) {
        this.from = from;
        this.appUsageDetailInfos = appUsageDetailInfos;
    }

    /**
     * Appends to the list given to the constructor, so the caller's list changes too; a null list
     * throws NullPointerException and an unmodifiable one throws UnsupportedOperationException.
     */
    public void addAppUsageDetailInfos(AppUsageDetailInfo appUsageDetailInfos){
        this.appUsageDetailInfos.add(appUsageDetailInfos);
    }

    public List<AppUsageDetailInfo> getAppUsageDetailInfos() {
        return appUsageDetailInfos;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public String toString() {
        return "AppUsageAppOpen {" +
                "from='" + from + '\'' +
                ", appUsageDetailInfos=" + appUsageDetailInfos +
                '}';
    }
}
