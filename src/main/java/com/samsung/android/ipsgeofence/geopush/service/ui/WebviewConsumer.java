package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;

import io.reactivex.functions.Consumer;

public final class WebviewConsumer implements Consumer {
    // Selects which activity callback receives the value.
    public final int type;
    public final Activity activity;
    public final String value;

    public WebviewConsumer(Activity activity, String str, int i) {
        this.type = i;
        this.activity = activity;
        this.value = str;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Codes 0 and 1 need a SimpleWebviewActivity, with a Boolean result or a Throwable
        // failure. Any other code needs a ConsentWebViewActivity and a Boolean, or a cast throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                SimpleWebviewActivity.onAccessTokenFetched((SimpleWebviewActivity) this.activity, this.value, (Boolean) obj);
                return;
            case 1:
                SimpleWebviewActivity.onAccessTokenFetchFailed((SimpleWebviewActivity) this.activity, this.value, (Throwable) obj);
                return;
            default:
                ConsentWebViewActivity.onAccessTokenFetched((ConsentWebViewActivity) this.activity, this.value, (Boolean) obj);
                return;
        }
    }
}
