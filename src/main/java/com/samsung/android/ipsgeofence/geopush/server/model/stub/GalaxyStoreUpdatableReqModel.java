/*
 * Plain mutable holder for thirteen string values about an app, its caller, the device and the
 * network, each with one getter and one setter. The fields are package-private, so code in the
 * same package can bypass the accessors. Nothing validates, trims or copies a value on the way in
 * or out.
 */
package com.samsung.android.ipsgeofence.geopush.server.model.stub;

public class GalaxyStoreUpdatableReqModel {
    /**
     * Every field is a String, including versionCode and sdkVer, so numeric values arrive here
     * already formatted as text by whoever builds the object.
     */
    String appId;
    String callerId;
    String versionCode;
    String deviceId;
    String mcc;
    String mnc;
    String csc;
    String sdkVer;
    String systemId;
    String abiType;

    String extuk;
    String cc;
    String pd;

    /**
     * All thirteen parameters are Strings taken by position, so the compiler cannot catch two
     * swapped arguments. The order is appId, callerId, versionCode, deviceId, mcc, mnc, csc,
     * sdkVer, systemId, abiType, extuk, cc, pd. Nulls are stored as given.
     */
    public GalaxyStoreUpdatableReqModel(String appId, String callerId, String versionCode, String deviceId, String mcc, String mnc, String csc, String sdkVer, String systemId, String abiType, String extuk, String cc, String pd) {
        this.appId = appId;
        this.callerId = callerId;
        this.versionCode = versionCode;
        this.deviceId = deviceId;
        this.mcc = mcc;
        this.mnc = mnc;
        this.csc = csc;
        this.sdkVer = sdkVer;
        this.systemId = systemId;
        this.abiType = abiType;
        this.extuk = extuk;
        this.cc = cc;
        this.pd = pd;
    }

    public String getAbiType() {
        return abiType;
    }

    public String getAppId() {
        return appId;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getCc() {
        return cc;
    }

    public String getCsc() {
        return csc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtuk() {
        return extuk;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getPd() {
        return pd;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * Setters let a caller adjust one value after construction, for example replacing abiType
     * while keeping the other twelve as the constructor set them.
     */
    public void setAbiType(String abiType) {
        this.abiType = abiType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCsc(String csc) {
        this.csc = csc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtuk(String extuk) {
        this.extuk = extuk;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
