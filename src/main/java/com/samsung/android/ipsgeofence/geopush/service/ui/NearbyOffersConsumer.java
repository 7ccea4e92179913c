package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

public final class NearbyOffersConsumer implements Consumer {
    // Selects which activity callback receives the value.
    public final int type;
    public final NearbyOffersActivity activity;

    public NearbyOffersConsumer(NearbyOffersActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Codes 0 and 2 expect values, while 1 and every other code expect a Throwable, so each
        // instance must be subscribed in the matching slot.
        switch (this.type) {
            case 0:
                this.activity.handleResponse((Response) obj);
                return;
            case 1:
                this.activity.handleError((Throwable) obj);
                return;
            case 2:
                this.activity.onMcsSignInResult((Boolean) obj);
                return;
            default:
                this.activity.onMcsSignInError((Throwable) obj);
                return;
        }
    }
}
