/*
 * Runs one of two static MyCouponsActivity steps on the stored activity: type 0 loads the coupon
 * URL, and every other type stops the swipe refresh.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

public final class MyCouponsRunnable implements Runnable {

    public final MyCouponsActivity activity;

    public MyCouponsRunnable(MyCouponsActivity myCouponsActivity, int type) {
        this.type = type;
        this.activity = myCouponsActivity;
    }

    public final int type;
    @Override
    public final void run() {
        switch (type) {
            case 0:
                MyCouponsActivity.loadCouponUrl(activity);
                return;
            default:
                MyCouponsActivity.stopSwipeRefresh(activity);
                return;
        }
    }
}
