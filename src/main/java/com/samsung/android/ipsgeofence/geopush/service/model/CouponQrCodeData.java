/*
 * Immutable holder for the values that describe one coupon QR code. The constructor sets every
 * field once; all are final, and the string arguments are marked non-null. Callers read the coupon
 * serial through its getter, and toString produces a one-line summary for logs.
 */
package com.samsung.android.ipsgeofence.geopush.service.model;

import androidx.annotation.NonNull;

public class CouponQrCodeData {

    private final String promotionId;
    private final String couponSerial;
    private final String deviceModel;
    private final String countryCode;
    private final long expiryDate;
    private final int mnc;
    private final int mcc;
    private final String version;
    private final String guid;
    private final String mid;

    /**
     * The argument order puts mcc before mnc, the reverse of the field declarations, so callers
     * must pass the two int codes in this order or they will be swapped silently.
     */
    public CouponQrCodeData(@NonNull String promotionId, @NonNull String couponSerial, @NonNull String deviceModel,
            @NonNull String countryCode, long expiryDate, @NonNull String version, @NonNull String guid,
            @NonNull String mid, int mcc, int mnc) {
        this.promotionId = promotionId;
        this.couponSerial = couponSerial;
        this.deviceModel = deviceModel;
        this.countryCode = countryCode;
        this.expiryDate = expiryDate;
        this.version = version;
        this.guid = guid;
        this.mid = mid;
        this.mcc = mcc;
        this.mnc = mnc;
    }

    public String getCouponSerial() {
        return couponSerial;
    }

    @NonNull
    @Override
    public String toString() {
        // Numbers are joined as plain text, so an expiryDate of 0 prints as "expiryDate=0".
        String qrcodeInfo = "[CouponQrCodeData] " +
                "promotionId=" + promotionId +
                ", deviceModel=" + deviceModel +
                ", countryCode=" + countryCode +
                ", expiryDate=" + expiryDate +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", version=" + version +
                // couponSerial, guid, mid values are not printed
                "}";
        return qrcodeInfo;
    }
}
