package com.samsung.android.ipsgeofence.geopush.service.ui;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Holds no activity reference. Every failure goes only to logPromotionFailure.
 */
public final class NearbyOffersFailureListener implements OnFailureListener {
    public NearbyOffersFailureListener() {
    }

    @Override
    public final void onFailure(Exception exc) {
        NearbyOffersActivity.logPromotionFailure(exc);
    }
}
