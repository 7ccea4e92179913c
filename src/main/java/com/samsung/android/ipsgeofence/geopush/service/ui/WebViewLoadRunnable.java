package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.webkit.WebView;

public final class WebViewLoadRunnable implements Runnable {
    // Selects which loader handles the URL.
    public final int type;
    public final WebView webView;
    public final String url;

    public WebViewLoadRunnable(WebView webView, String str, int i) {
        this.type = i;
        this.webView = webView;
        this.url = str;
    }

    @Override
    public final void run() {
        // Any code other than 0 uses the PnWebViewClient loader.
        switch (this.type) {
            case 0:
                BaseActivity.loadUrlInWebView(this.webView, this.url);
                return;
            default:
                ConsentWebViewActivity.PnWebViewClient.loadPageUrl(this.webView, this.url);
                return;
        }
    }
}
