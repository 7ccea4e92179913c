/*
 * Holds one per-country entry of a Type2 response, filled by Jackson from the annotated JSON
 * names: a country code, the MCC values for it and its emergency entries.
 * EmergencyServiceInitJob.requestCountryInfo walks getEmergencyInformation() of each entry and
 * skips entries whose list is null.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CountryInfo {
    @JsonProperty("countryCode")
    private String countryCode;

    @JsonProperty("mccList")
    private List<Integer> mccList;

    @JsonProperty("emergencyInformation")
    private List<EmergencyInformation> emergencyInformation;

    /**
     * Both lists start empty, so an object whose JSON omits them still prints and iterates.
     * toString calls toString on each list directly, so a null passed to a setter makes it throw.
     */
    public CountryInfo() {
        mccList = new ArrayList<>();
        emergencyInformation = new ArrayList<>();
    }

    @Override
    public String toString() {
        return new StringBuilder().append("Emergency").append("{")
            .append("countryCode=").append(countryCode)
            .append(", mccList='").append(mccList.toString())
            .append(", emergencyInformation='").append(emergencyInformation.toString())
            .append("}").toString();
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<EmergencyInformation> getEmergencyInformation() {
        return emergencyInformation;
    }

    public List<Integer> getMccList() {
        return mccList;
    }

    public void setCountryCode(String val) {
        this.countryCode = val;
    }

    public void setEmergencyInformation(List<EmergencyInformation> val) {
        this.emergencyInformation = val;
    }

    public void setMccList(List<Integer> val) {
        this.mccList = val;
    }
}
