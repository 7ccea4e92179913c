/*
 * Activity that shows one web page, given as the HERE_MAP_LOAD_URL string extra, inside a WebView
 * with a progress bar and an up button. onCreate sets up the action bar and then loads the URL
 * only if the intent and the extra are present. The inner WebViewClient keeps navigation inside
 * the WebView and hides the progress bar once the page finishes or an error arrives; otherwise it
 * defers to default handling. McsCouponWebViewUtil opens it from the links in the map agreement
 * dialog.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class HereMapTermsPPActivity extends Activity {

    private static final String TAG = "[IPSA] HereMapTermsPPActivity";

    /**
     * Shown from onCreate until the client reports a finished page or an error; if onCreate
     * returns early, it stays visible.
     */
    private ProgressBar mProgressBar;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heremap_terms_pp_layout);

        mProgressBar = findViewById(R.id.heremap_terms_pp_progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.here_map_company_name));
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A transparent icon leaves the bar showing only the title and the up arrow.
            actionBar.setIcon(android.R.color.transparent);
        } else {
            LogUtil.w(TAG, "onCreate : actionBar is null");
        }

        Intent intent = getIntent();
        if (intent == null) {
            LogUtil.e(TAG, "onCreate : intent is null");
            return;
        }

        String urlFromIntent = intent.getStringExtra("HERE_MAP_LOAD_URL");
        // An empty or null extra ends setup before the WebView is configured, so nothing is
        // loaded.
        if (TextUtils.isEmpty(urlFromIntent)) {
            LogUtil.e(TAG, "onCreate : urlFromIntent is empty. urlFromIntent=" + urlFromIntent);
            return;
        }

        WebView webView = findViewById(R.id.heremap_terms_pp_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webView.setWebViewClient(new HereMapWebViewClient());
        // From Android Q the page is drawn on a transparent background and WebView may darken it
        // automatically in dark theme; older versions get a fixed background colour.
        if (ConfigUtil.INSTANCE.getVersionSDKInt() >= Build.VERSION_CODES.Q) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            webSettings.setForceDark(WebSettings.FORCE_DARK_AUTO);
        } else {
            webView.setBackgroundColor(getColor(R.color.simple_webview_bg));
        }
        webView.loadUrl(urlFromIntent);
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow acts like back, so tapping it just closes this page.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Non-static inner class, so the callbacks can reach the activity's progress bar.
     */
    public class HereMapWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            LogUtil.dv(TAG, "shouldOverrideUrlLoading", "view.getUrl=" + view.getUrl() + ", url=" + url);
            // Returning false lets the WebView load every followed link itself instead of handing
            // it to another app; the request is only logged.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.dv(TAG, "onPageFinished", "view.getUrl=" + view.getUrl() + ", url=" + url);
            mProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse) {
            LogUtil.dv(TAG, "onReceivedError : " + (errorResponse == null ? "" :
                            "errorResponse=" + errorResponse.getErrorCode() + ", " + errorResponse.getDescription()) +
                            ", request.url=" + request.getUrl(),
                    "view.getUrl=" + view.getUrl());
            // This callback also fires for failed sub-resources, so the bar is hidden whichever
            // request failed.
            mProgressBar.setVisibility(View.GONE);
            super.onReceivedError(view, request, errorResponse);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            LogUtil.dv(TAG, "onReceivedHttpError : " + (errorResponse == null ? "" :
                            "errorResponse=" + errorResponse.getStatusCode() + ", " + errorResponse.getReasonPhrase()) +
                            ", request.url=" + request.getUrl(),
                    "view.getUrl=" + view.getUrl());
            mProgressBar.setVisibility(View.GONE);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.dv(TAG, "onReceivedSslError : " + (error == null ? "" :
                    "errorResponse=" + error.getPrimaryError() + ", " + error.getUrl()), "view.getUrl=" + view.getUrl());
            mProgressBar.setVisibility(View.GONE);
            // The default handler cancels the load on a certificate error, so the page stays
            // unloaded after the bar is hidden.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
