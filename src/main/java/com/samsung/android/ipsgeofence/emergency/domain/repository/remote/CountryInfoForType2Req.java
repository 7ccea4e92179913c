/*
 * Carries one MCC and the emergency IDs already cached for it, serialized by Jackson as an element
 * of Type2Request.perCountry. The constructor and setter store the given list reference as is, so
 * later changes to that list show up in the request.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Per-country details within the Type2 emergency request payload. */
public class CountryInfoForType2Req {
    /**
     * Held as a long, unlike the int mcc of Type2Request.
     */
    @JsonProperty("mcc")
    private long mcc;
    @JsonProperty("cachedEmergencyIdList")
    private List<String> cachedEmergencyIdList;

    public CountryInfoForType2Req(long mcc, List<String> emergencyIdList) {
        this.mcc = mcc;
        this.cachedEmergencyIdList = emergencyIdList;
    }

    public List<String> getCachedEmergencyIdList() {
        return this.cachedEmergencyIdList;
    }

    public long getMcc() {
        return this.mcc;
    }

    public void setCachedEmergencyIdList(List<String> val) {
        this.cachedEmergencyIdList = val;
    }

    public void setMcc(long val) {
        this.mcc = val;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("CountryInfoType2Req{")
                .append("mcc=").append(this.mcc)
                .append(", cachedEmergencyIdList=").append(this.cachedEmergencyIdList)
                .append("}").toString();
    }
}
