/*
 * Holds a fixed table of public int constants with no methods or mutable state, so each identifier
 * resolves to a compile-time number.
 */
package com.samsung.android.ipsgeofence;

public class BR {
    /**
     * Values run from 0 to 18 in steps of one with no gaps or repeats, so a new entry must take
     * the next free number to keep every id distinct.
     */
    public static final int _all = 0;
    public static final int activity = 1;
    public static final int cancelLeaveServiceButtonVisibilityObservable = 2;
    public static final int checkedObservable = 3;
    public static final int context = 4;
    public static final int couponQrCodeDataObservable = 5;
    public static final int couponSerial = 6;
    public static final int deleteAgreedButtonVisibilityObservable = 7;
    public static final int isMapAppExist = 8;
    public static final int item = 9;
    public static final int leaveServiceVisibilityObservable = 10;
    public static final int menuEnabledObservable = 11;
    public static final int menuVisibilityObservable = 12;
    public static final int popupTypeForInlineCue = 13;
    public static final int qrCodeDialog = 14;
    public static final int saCc3 = 15;
    public static final int stopLookingForNearbyStoresButtonEnabledObservable = 16;
    public static final int stopLookingForNearbyStoresButtonVisibilityObservable = 17;
    /** Added after the others, so it comes last rather than in alphabetical order. */
    public static final int checkObservable = 18;
}
