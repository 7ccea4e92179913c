package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

/**
 * Type 0 takes a Boolean, and any other type takes a Throwable. Types 2 and above, and negative
 * types, are handled as an access-token fetch failure.
 */
public final class ConsentWebViewConsumer implements Consumer {
    // Selects which activity callback receives the value.
    public final int type;
    public final ConsentWebViewActivity activity;

    public ConsentWebViewConsumer(ConsentWebViewActivity consentWebViewActivity, int i) {
        this.type = i;
        this.activity = consentWebViewActivity;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                ConsentWebViewActivity.onSaTokenChecked(this.activity, (Boolean) obj);
                return;
            case 1:
                ConsentWebViewActivity.onSaTokenCheckFailed(this.activity, (Throwable) obj);
                return;
            default:
                ConsentWebViewActivity.onAccessTokenFetchFailed(this.activity, (Throwable) obj);
                return;
        }
    }
}
