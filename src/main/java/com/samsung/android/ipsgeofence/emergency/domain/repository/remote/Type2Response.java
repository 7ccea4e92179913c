package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.List;

import carrier.BlockedMccMnc;

import serialization.JsonField;

/**
 * Response to the Type2 call. There is no constructor, so the ints are 0 and the lists are null
 * until set; the init job checks perCountry for both null and empty.
 */
public class Type2Response {
    @JsonField("activeDuration")
    private int activeDuration;

    @JsonField("blockedMccMncList")
    private List<BlockedMccMnc> blockedMccMncList;

    @JsonField("perCountry")
    private List<CountryInfo> perCountry;

    @JsonField("updatePeriod")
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
