package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.location.Location;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnSuccessListener;

public final class NearbyOffersRefreshListener implements SwipeRefreshLayout.OnRefreshListener, OnSuccessListener {
    public final NearbyOffersActivity activity;

    public NearbyOffersRefreshListener(NearbyOffersActivity nearbyOffersActivity) {
        this.activity = nearbyOffersActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.onRefresh();
    }

    @Override
    public void onSuccess(Object obj) {
        // The task result must be a Location, or the cast throws.
        this.activity.updateLastLocation((Location) obj);
    }
}
