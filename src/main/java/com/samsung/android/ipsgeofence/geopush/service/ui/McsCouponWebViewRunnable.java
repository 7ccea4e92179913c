/*
 * Wraps a McsCouponWebView call that takes a string as a Runnable, with the value captured at
 * construction: type 0 calls checkInLocationNow, 1 calls couponDeletedNow and any other type calls
 * setActionbarTitleNow.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

public final class McsCouponWebViewRunnable implements Runnable {
    public final int type;
    public final McsCouponWebView webView;
    public final String value;

    public McsCouponWebViewRunnable(McsCouponWebView webView, String value, int type) {
        this.type = type;
        this.webView = webView;
        this.value = value;
    }

    // Runs the McsCouponWebView task selected by type with the given value
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.webView.checkInLocationNow(this.value);
                return;
            case 1:
                this.webView.couponDeletedNow(this.value);
                return;
            default:
                this.webView.setActionbarTitleNow(this.value);
                return;
        }
    }
}
