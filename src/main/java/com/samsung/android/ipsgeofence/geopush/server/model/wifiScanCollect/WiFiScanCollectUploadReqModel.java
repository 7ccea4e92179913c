/*
 * Wraps a list of WiFiScanInfo records as the JSON object sent for an upload, under the single key
 * scanReport.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.wifiScanCollect;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class WiFiScanCollectUploadReqModel
{
    @JsonProperty("scanReport")
    private List<WiFiScanInfo> collectedWiFiScanInfoList;

    public WiFiScanCollectUploadReqModel(List<WiFiScanInfo> collectedWiFiScanInfoList) {
        this.collectedWiFiScanInfoList = collectedWiFiScanInfoList;
    }

    /**
     * Field, getter and setter all name scanReport, so Jackson treats them as one property and
     * does not also emit collectedWiFiScanInfoList; a null list is dropped, leaving an empty
     * object.
     */
    @JsonProperty("scanReport")
    public List<WiFiScanInfo> getCollectedWiFiScanInfoList() {
        return collectedWiFiScanInfoList;
    }

    @JsonProperty("scanReport")
    public void setCollectedWiFiScanInfoList(List<WiFiScanInfo> collectedWiFiScanInfoList) {
        this.collectedWiFiScanInfoList = collectedWiFiScanInfoList;
    }
}
