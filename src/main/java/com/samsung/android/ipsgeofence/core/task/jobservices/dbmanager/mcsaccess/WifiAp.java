/*
 * A Jackson model for one Wi-Fi access point report, holding its BSSID, average RSSI, frequency
 * channel and report count, each kept as a string. It is read-only from outside: Jackson fills the
 * private fields through their annotations, and only getters are exposed.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped rather than failing the parse. When the object is written back,
 * null fields are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class WifiAp {
    @JsonProperty("bssid")
    private String bssid;

    @JsonProperty("avgRssi")
    private String avgRssi;

    @JsonProperty("freqCh")
    private String freqCh;

    @JsonProperty("reportCnt")
    private String reportCnt;

    @JsonProperty("bssid")
    public String getBssid() {
        return bssid;
    }

    @JsonProperty("avgRssi")
    public String getAvgRssi() {
        return avgRssi;
    }

    @JsonProperty("freqCh")
    public String getFreqCh() {
        return freqCh;
    }

    @JsonProperty("reportCnt")
    public String getReportCnt() {
        return reportCnt;
    }

    @Override
    @NonNull
    public String toString() {
        // Returns an empty string, so logging an instance prints none of its fields.
        return "";
    }
}
