/*
 * Adapts one held object to two callbacks: pull-to-refresh reloads it as a MyCouponsActivity, and
 * a Single subscription passes it as a coupon id to a synchronous database removal.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class CouponCallbackAdapter implements SingleOnSubscribe, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Each callback casts this to a different type, so an instance fits only one of the two uses.
     */
    public final Object target;

    public CouponCallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        MyCouponsActivity.reloadOnRefresh((MyCouponsActivity) this.target);
    }

    @Override // io.reactivex.SingleOnSubscribe
    public void subscribe(SingleEmitter singleEmitter) {
        McsCouponWebViewUtil.removeCouponIdFromDbSync((String) this.target, singleEmitter);
    }
}
