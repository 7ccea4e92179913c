package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.List;

import serialization.JsonField;

/**
 * A circular area given by lat, lng and radius, plus a list of reference AP values held as Long.
 */
public class Location {
    @JsonField("lat")
    private double lat;

    @JsonField("lng")
    private double lng;

    @JsonField("locationId")
    private String locationId;

    @JsonField("radius")
    private int radius;

    @JsonField("refApList")
    private List<Long> refApList;

    /**
     * Fields keep their defaults: the coordinates and radius are 0, and locationId and refApList
     * are null.
     */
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
     * Leaves out lat and lng; only the id, radius and refApList are printed.
     */
    @Override
    public String toString() {
        return new StringBuilder().append("Location").append("{").append("id='").append(locationId).append("', radius=").append(radius).append(", refApList=").append(refApList).append("}").toString();
    }
}
