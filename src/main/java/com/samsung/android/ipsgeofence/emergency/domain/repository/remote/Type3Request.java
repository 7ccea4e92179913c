/*
 * Forms the body of the Type3 request: an MCC and MNC, a detection type, and an emergency ID and
 * contents ID that use the same JSON names as the fields of EmergencyInformation. Jackson
 * serializes it under the annotated names. Its only constructor takes all five values, so an
 * instance always starts fully set, and the setters can change any of them afterwards.
 */
package com.samsung.android.ipsgeofence.emergency.domain.repository.remote;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Type3Request {
    @JsonProperty("mcc")
    private int mcc;

    @JsonProperty("mnc")
    private int mnc;

    @JsonProperty("emergencyId")
    private String emergencyId;

    @JsonProperty("contentsId")
    private String contentsId;

    @JsonProperty("detectionType")
    private int detectionType;

    public Type3Request(int mcc, int mnc, String emergencyId, String contentsId, int detectionType) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.emergencyId = emergencyId;
        this.contentsId = contentsId;
        this.detectionType = detectionType;
    }

    public String getContentsId() {
        return this.contentsId;
    }

    public int getDetectionType() {
        return this.detectionType;
    }

    public String getEmergencyId() {
        return this.emergencyId;
    }

    public int getMcc() {
        return this.mcc;
    }

    public int getMnc() {
        return this.mnc;
    }

    public void setContentsId(String val) {
        this.contentsId = val;
    }

    public void setDetectionType(int val) {
        this.detectionType = val;
    }

    public void setEmergencyId(String val) {
        this.emergencyId = val;
    }

    public void setMcc(int val) {
        this.mcc = val;
    }

    public void setMnc(int val) {
        this.mnc = val;
    }

    @Override
    public String toString() {
        // mcc and mnc are appended with no separator, so mcc 450 and mnc 5 print as mcc=450mnc=5.
        // The fields after them are each preceded by a comma.
        return new StringBuilder()
                .append("Type3Request{")
                .append("mcc=").append(this.mcc).append("mnc=").append(this.mnc)
                .append(", emergencyId='").append(this.emergencyId)
                .append("', contentsId='").append(this.contentsId)
                .append("', detectionType=").append(this.detectionType)
                .append("}")
                .toString();
    }
}
