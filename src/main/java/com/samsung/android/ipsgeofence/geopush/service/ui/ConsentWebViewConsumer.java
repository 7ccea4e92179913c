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
    public final void accept(Object obj) throws Exception {
        switch (this.type) {
            case 0:
                this.activity.doSaTokenChecked((Boolean) obj);
                return;
            case 1:
                this.activity.doSaTokenError((Throwable) obj);
                return;
            default:
                this.activity.doAccessTokenError((Throwable) obj);
                return;
        }
    }
}
