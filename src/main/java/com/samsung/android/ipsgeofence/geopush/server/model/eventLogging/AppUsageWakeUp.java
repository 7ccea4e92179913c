/*
 * Pairs an engine label with its list of count buckets, written under the JSON key values, like
 * AppUsageAppOpen.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUsageWakeUp {

    @JsonProperty("engine")
    private String engine;

    @JsonProperty("values")
    private List<AppUsageDetailInfo> appUsageDetailInfos;

    public AppUsageWakeUp(String engine, List<AppUsageDetailInfo> appUsageDetailInfos) {
        this.engine = engine;
        this.appUsageDetailInfos = appUsageDetailInfos;
    }
}
