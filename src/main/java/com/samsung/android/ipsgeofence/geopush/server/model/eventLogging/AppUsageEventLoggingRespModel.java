/*
 * Reads the server's reply to app usage logging, keeping only reportInterval.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Any other reply fields are skipped rather than failing; if reportInterval is absent it stays 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUsageEventLoggingRespModel {

    @JsonProperty("reportInterval")
    private int reportInterval;

    public int getReportInterval() {
        return reportInterval;
    }
}
