package com.samsung.android.ipsgeofence.geopush.service.ui;

import kotlin.jvm.functions.Function1;

public final class StopNearbyStoresFunction implements Function1 {
    // Selects which activity callback receives the value.
    public final int type;
    public final StopLookingForNearbyStoresActivity activity;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Every path casts the argument to Boolean, so this function accepts only Boolean values.
        // Code 0 goes to onDataClearStateResult, 1 to onRequestDataClearResult, and any other code
        // to onCancelDataClearResult.
        switch (this.type) {
            case 0:
                return StopLookingForNearbyStoresActivity.onDataClearStateResult(this.activity, (Boolean) obj);
            case 1:
                return StopLookingForNearbyStoresActivity.onRequestDataClearResult(this.activity, (Boolean) obj);
            default:
                return StopLookingForNearbyStoresActivity.onCancelDataClearResult(this.activity, (Boolean) obj);
        }
    }

    public StopNearbyStoresFunction(StopLookingForNearbyStoresActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }
}
