/*
 * Wraps a McsCouponWebView call as an RxJava Action: type 0 calls requestAccessTokenNow, and any
 * other type calls dismissQrCodeDialogAndReload.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Action;

public final class McsCouponWebViewAction implements Action {
    /**
     * Fixed at construction; only 0 is told apart from the rest.
     */
    public final int type;
    public final McsCouponWebView webView;

    public McsCouponWebViewAction(McsCouponWebView webView, int type) {
        this.type = type;
        this.webView = webView;
    }

    // Runs the McsCouponWebView action selected by type
    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.webView.requestAccessTokenNow();
                return;
            default:
                this.webView.dismissQrCodeDialogAndReload();
                return;
        }
    }
}
