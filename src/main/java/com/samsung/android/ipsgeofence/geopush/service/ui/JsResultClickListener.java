/*
 * Dialog button listener that forwards a click to one of three McsCouponWebView.GpWebChromeClient
 * handlers with the stored JsResult: kind 0 for the alert button, 1 for the confirm dialog's
 * positive button, and any other kind for its cancel button.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int kind = this.kind;
        JsResult result = this.result;
        // Values other than 0 and 1 all lead to cancel.
        switch (kind) {
            case 0: {
                McsCouponWebView.GpWebChromeClient.confirmJsAlert(result, dialog, which);
                break;
            }
            case 1: {
                McsCouponWebView.GpWebChromeClient.confirmJsConfirmPositive(result, dialog, which);
                break;
            }
            default: {
                McsCouponWebView.GpWebChromeClient.cancelJsConfirm(result, dialog, which);
                break;
            }
        }
    }
}
