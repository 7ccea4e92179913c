/*
 * Gives one location of an EmergencyInformation entry: latitude and longitude, a radius, an ID and
 * a list of long values under refApList, all mapped by Jackson from the annotated JSON names.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Location {
    @JsonProperty("lat")
    private double lat;

    @JsonProperty("lng")
    private double lng;

    @JsonProperty("locationId")
    private String locationId;

    /**
     * An int, so an absent radius reads as 0; absent lat and lng also read as 0.
     */
    @JsonProperty("radius")
    private int radius;

    @JsonProperty("refApList")
    private List<Long> refApList;

    public Location() {
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocationId() {
        return locationId;
    }

    public int getRadius() {
        return radius;
    }

    public List<Long> getRefApList() {
        return refApList;
    }

    public void setLat(double val) {
        this.lat = val;
    }

    public void setLng(double val) {
        this.lng = val;
    }

    public void setLocationId(String val) {
        this.locationId = val;
    }

    public void setRadius(int val) {
        this.radius = val;
    }

    public void setRefApList(List<Long> val) {
        this.refApList = val;
    }

    /**
     * Prints only the ID, radius and refApList; lat and lng are left out of the text.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("Location").append("{").append("id='").append(locationId).append("', radius=").append(radius).append(", refApList=").append(refApList).append("}").toString();
    }
}
