/*
 * Forms the body of the Type2 request: an MCC and MNC plus one CountryInfoForType2Req per country,
 * listing the emergency IDs already cached. Jackson serializes it under the annotated names.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Type2Request {
    @JsonProperty("mcc")
    private int mcc;

    @JsonProperty("mnc")
    private int mnc;

    @JsonProperty("perCountry")
    private List<CountryInfoForType2Req> perCountry;

    /**
     * This is the only constructor, so every instance is built with all three values. The list
     * reference is stored without copying.
     */
    public Type2Request(int mcc, int mnc, List<CountryInfoForType2Req> perCountryList) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.perCountry = perCountryList;
    }

    public int getMcc() {
        return mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public List<CountryInfoForType2Req> getPerCountry() {
        return perCountry;
    }

    public void setMcc(int val) {
        this.mcc = val;
    }

    public void setMnc(int val) {
        this.mnc = val;
    }

    public void setPerCountry(List<CountryInfoForType2Req> val) {
        this.perCountry = val;
    }

    @Override
    public String toString() {
        // The text shows only perCountry, not mcc or mnc.
        return new StringBuilder().append("Type2Request{").append("perCountry=").append(this.perCountry).append("}").toString();
    }
}
