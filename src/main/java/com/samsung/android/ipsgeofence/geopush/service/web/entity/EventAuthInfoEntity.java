/*
 * Carries fourteen string values that Gson maps one-for-one to and from JSON keys named like HTTP
 * headers (the x-smcs-* set plus Authorization). Each field has a plain getter and setter with no
 * checks, so a field that is never set stays null, and setting null simply stores null.
 */
package com.samsung.android.ipsgeofence.geopush.service.web.entity;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@Keep
public class EventAuthInfoEntity {

    /**
     * The JSON key for each field is exactly the annotated string, so renaming the Java field
     * changes nothing on the wire, but editing the key changes what is read and written.
     */
    @SerializedName("x-smcs-mcc")
    private String mcc;

    @SerializedName("x-smcs-mnc")
    private String mnc;

    @SerializedName("x-smcs-cc2")
    private String cc2;

    @SerializedName("x-smcs-sales-cd")
    private String salesCd;

    @SerializedName("x-smcs-pt")
    private String pt;

    @SerializedName("x-smcs-dmid")
    private String dmid;

    @SerializedName("x-smcs-model-id")
    private String modelId;

    @SerializedName("x-smcs-mid")
    private String mid;

    @SerializedName("x-smcs-lang")
    private String lang;

    @SerializedName("x-smcs-os")
    private String os;

    @SerializedName("x-smcs-ver")
    private String ver;

    @SerializedName("x-smcs-prod")
    private String prod;

    @SerializedName("x-smcs-did")
    private String did;

    /**
     * Mapped to the key Authorization with no x-smcs- prefix, unlike every other field in this
     * class.
     */
    @SerializedName("Authorization")
    private String authorization;

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getCc2() {
        return cc2;
    }

    public void setCc2(String cc2) {
        this.cc2 = cc2;
    }

    public String getSalesCd() {
        return salesCd;
    }

    public void setSalesCd(String salesCd) {
        this.salesCd = salesCd;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getDmid() {
        return dmid;
    }

    public void setDmid(String dmid) {
        this.dmid = dmid;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getProd() {
        return prod;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    @NonNull
    @Override
    public String toString() {
        // Covers only mcc through ver and leaves out mid, prod, did and authorization, so those
        // four values never appear in text built from toString.
        return "[EventAuthInfoEntity] mcc='" + mcc + ", " +
                "mnc='" + mnc + ", " +
                "cc2='" + cc2 + ", " +
                "salesCd='" + salesCd + ", " +
                "pt='" + pt + ", " +
                "dmid='" + dmid + ", " +
                "modelId='" + modelId + ", " +
                "lang='" + lang + ", " +
                "os='" + os + ", " +
                "ver='" + ver;

    }
}
