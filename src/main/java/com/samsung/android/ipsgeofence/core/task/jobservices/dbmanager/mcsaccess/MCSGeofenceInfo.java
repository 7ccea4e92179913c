/*
 * Describes one point of interest from the server reply. It holds location and store identifiers,
 * coordinates and accuracy kept as strings, a depth, enter and exit intervals, notification caps
 * and a list of Wi-Fi access points. Jackson fills the private fields by their JSON names and
 * ignores unknown ones; setDummyData is the only setter.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MCSGeofenceInfo {
    @JsonProperty("accuracy")
    private String accuracy;
    @JsonProperty("branchID")
    private String branchId;
    /**
     * The depth, interval and cap fields are boxed Integers, so a missing key stays null and stays
     * distinct from 0.
     */
    @JsonProperty("depth")
    private Integer depth;
    @JsonProperty("interEnterInterval")
    private Integer interEnterInterval;
    @JsonProperty("interExitInterval")
    private Integer interExitInterval;
    @JsonProperty("latitude")
    private String latitude;
    @JsonProperty("locationID")
    private String locationId;
    @JsonProperty("longitude")
    private String longitude;
    @JsonProperty("maxEnterNotiCnt")
    private Integer maxEnterNotiCnt;
    @JsonProperty("maxExitNotiCnt")
    private Integer maxExitNotiCnt;
    /**
     * The annotation, not the field name, sets the JSON key poiResiters; getPoiRegisters reads the
     * same key, so changing either annotation value would stop this field from matching the
     * incoming data.
     */
    @JsonProperty("poiResiters")
    private String poiResiters;
    @JsonProperty("storeID")
    private String storeId;
    @JsonProperty("storeName")
    private String storeName;
    /**
     * Initialized when the object is built, so an instance whose data has no wifiAps key returns
     * an empty list instead of null.
     */
    @JsonProperty("wifiAps")
    private final List<WifiAp> wifiAps = new ArrayList();

    @JsonProperty("accuracy")
    public String getAccuracy() {
        return this.accuracy;
    }

    @JsonProperty("branchID")
    public String getBranchId() {
        return this.branchId;
    }

    @JsonProperty("depth")
    public Integer getDepth() {
        return this.depth;
    }

    @JsonProperty("interEnterInterval")
    public Integer getInterEnterInterval() {
        return this.interEnterInterval;
    }

    @JsonProperty("interExitInterval")
    public Integer getInterExitInterval() {
        return this.interExitInterval;
    }

    @JsonProperty("latitude")
    public String getLatitude() {
        return this.latitude;
    }

    @JsonProperty("locationID")
    public String getLocationId() {
        return this.locationId;
    }

    @JsonProperty("longitude")
    public String getLongitude() {
        return this.longitude;
    }

    @JsonProperty("poiResiters")
    public String getPoiRegisters() {
        return this.poiResiters;
    }

    @JsonProperty("storeID")
    public String getStoreId() {
        return this.storeId;
    }

    @JsonProperty("storeName")
    public String getStoreName() {
        return this.storeName;
    }

    @JsonProperty("wifiAps")
    public List<WifiAp> getWifiAps() {
        return this.wifiAps;
    }

    /**
     * Sets only the identifiers and depth; otherwise = 5 is VisibleForTesting.NONE, which marks
     * the method as not for use outside tests.
     */
    @VisibleForTesting(otherwise = 5)
    public void setDummyData(String locationId, String branchId, int depth) {
        this.locationId = locationId;
        this.branchId = branchId;
        // The int argument is autoboxed into the Integer field, so depth is not null after this
        // call.
        this.depth = depth;
    }

    @Override
    @NonNull
    public String toString() {
        // Prints identifiers, depth, accuracy, the intervals and poiResiters, but leaves out
        // coordinates, store name, caps and the Wi-Fi list.
        return ("MCSGeofenceInfo {locationId:\"" + this.locationId + "\", storeId:\"" + this.storeId + "\", depth:" + this.depth + ", accuracy:" + this.accuracy + ", interEnterInterval:" + this.interEnterInterval + ", interExitInterval:" + this.interExitInterval + ", branchId:\"" + this.branchId + "\", poiResiters:" + this.poiResiters + "},");
    }
}
