/*
 * Forwards a view click to the stored NearbyOffersActivity: type 0 opens my coupons, any other
 * type handles a promotion click, and the clicked view is passed through unchanged.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.view.View;

public final class NearbyOffersClickListener implements View.OnClickListener {

    public final NearbyOffersActivity activity;

    public NearbyOffersClickListener(NearbyOffersActivity nearbyOffersActivity, int type) {
        this.type = type;
        this.activity = nearbyOffersActivity;
    }

    public final int type;
    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.openMyCoupons(view);
                return;
            default:
                activity.onPromotionClicked(view);
                return;
        }
    }
}
