/*
 * Location snapshot that Jackson writes as the nested locInfo object of a promotion event log.
 * Values are set once in the constructor and only read through getters. Under NON_NULL only the
 * two String fields can be dropped: a null locSource or scanResult is omitted, but latitude,
 * longitude, dist and geoLevel are primitives and are always written, so an unknown position still
 * goes out as 0.0.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.eventLogging;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class PromotionEventLoggingLocInfo {

    @JsonProperty("locSource")
    private String locSource;

    @JsonProperty("latitude")
    private double latitude;

    @JsonProperty("longitude")
    private double longitude;

    @JsonProperty("dist")
    private double dist;

    @JsonProperty("scanResult")
    private String scanResult;

    @JsonProperty("geoLevel")
    private int geoLevel;

    /**
     * Takes every field in one call, and there are no setters, so changing a value means building
     * a new instance.
     */
    public PromotionEventLoggingLocInfo(String locSource, double latitude, double longitude,
                                        double dist, String scanResult, int geoLevel) {
        this.locSource = locSource;
        this.latitude = latitude;
        this.longitude = longitude;
        this.dist = dist;
        this.scanResult = scanResult;
        this.geoLevel = geoLevel;
    }

    public double getDist() {
        return dist;
    }

    public int getGeoLevel() {
        return geoLevel;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocSource() {
        return locSource;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getScanResult() {
        return scanResult;
    }
}
