/*
 * Routes a dialog button click to one of two McsCouponWebViewUtil handlers chosen by the type
 * fixed at construction, passing along the stored view, the dialog and the clicked button index.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

public final class CouponWebViewClickListener implements DialogInterface.OnClickListener {

    public final McsCouponWebView view;

    public CouponWebViewClickListener(McsCouponWebView view, int type) {
        this.type = type;
        this.view = view;
    }

    public final int type;
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                McsCouponWebViewUtil.onShowCouponBox(view, dialogInterface, i);
                return;
            // Any type other than 0 lands here.
            default:
                McsCouponWebViewUtil.onHereMapAgreed(view, dialogInterface, i);
                return;
        }
    }
}
