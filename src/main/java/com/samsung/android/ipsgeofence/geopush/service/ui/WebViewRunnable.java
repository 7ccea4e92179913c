package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.webkit.WebView;

import org.json.JSONObject;

public final class WebViewRunnable implements Runnable {
    // Selects which callback runs with the two captured values.
    public final int type;
    public final Object first;
    public final Object second;

    /**
     * Stores the values in the order given, so first holds the WebView or PnWebChromeClient and
     * second holds the JSONObject or String that codes 0 and 1 read.
     */
    public WebViewRunnable(int i, Object obj, Object obj2) {
        this.type = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Takes the WebView as its second argument but stores it in first, which is where run reads
     * it. Codes 2 and 3 read second as the JSInterface or the ConsentLcActivity.
     */
    public WebViewRunnable(Object obj, WebView webView, int i) {
        this.type = i;
        this.second = obj;
        this.first = webView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BaseActivity.loadAuthorizationScript((WebView) this.first, (JSONObject) this.second);
                return;
            case 1:
                ConsentWebViewActivity.PnWebChromeClient.runJsAlert((ConsentWebViewActivity.PnWebChromeClient) this.first, (String) this.second);
                return;
            case 2:
                BaseActivity.JSInterface.runHandshake((BaseActivity.JSInterface) this.second, (WebView) this.first);
                return;
            default:
                ConsentLcActivity.onWebViewReady((ConsentLcActivity) this.second, (WebView) this.first);
                return;
        }
    }
}
