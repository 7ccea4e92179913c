/*
 * Maps the Type2 response: an active duration, a blocked MCC/MNC list, the per-country CountryInfo
 * list and an update period, filled by Jackson from the annotated JSON names.
 * EmergencyServiceInitJob.requestCountryInfo reads only getPerCountry() and treats a null or empty
 * list like a failed call.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.List;


import com.fasterxml.jackson.annotation.JsonProperty;

public class Type2Response {
    @JsonProperty("activeDuration")
    private int activeDuration;

    @JsonProperty("blockedMccMncList")
    private List<BlockedMccMnc> blockedMccMncList;

    @JsonProperty("perCountry")
    private List<CountryInfo> perCountry;

    /**
     * An int, so it reads as 0 when the JSON omits it; activeDuration behaves the same way.
     */
    @JsonProperty("updatePeriod")
    private int updatePeriod;

    public int getActiveDuration() {
        return activeDuration;
    }

    public List<BlockedMccMnc> getBlockedMccMncList() {
        return blockedMccMncList;
    }

    public List<CountryInfo> getPerCountry() {
        return perCountry;
    }

    public int getUpdatePeriod() {
        return updatePeriod;
    }

    public void setActiveDuration(int val) {
        activeDuration = val;
    }

    public void setBlockedMccMncList(List<BlockedMccMnc> list) {
        blockedMccMncList = list;
    }

    public void setPerCountry(List<CountryInfo> list) {
        perCountry = list;
    }

    public void setUpdatePeriod(int val) {
        updatePeriod = val;
    }
}
