/*
 * Shows a consent page from a server in a WebView, but only after a network check and a background
 * token check succeed. onCreate binds the views and configures the WebView, then starts the token
 * check; a valid token posts the consent URL load. The page drives the activity through the
 * JavaScript bridge registered as "android": it toggles the loading indicator, asks for the access
 * token, installed packages and build info, and calls close with a result. Answers go back by
 * loading a javascript: URL that calls the named callback. In onDestroy, the flags these calls set
 * decide whether the agreed or the not-agreed follow-up runs.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;
import androidx.core.text.TextUtilsCompat;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.ConsentWebviewLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs.InitTaskCallable;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;
import com.samsung.android.ipsgeofence.geopush.util.NightModeUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class ConsentWebViewActivity extends Activity {
    private static final String TAG = "[IPSA] ConsentWebViewActivity";

    /**
     * Null until initBinding assigns it, and set back to null in onDestroy after destroy(), which
     * is what the null checks in onResume and onPause guard against.
     */
    private WebView mWebViewMain = null;
    private ProgressBar mProgressBar;
    private TextView mLoadingTextView;
    /**
     * Set only when the startup token check succeeds, just before the page load is posted; makeUri
     * and doBuildInfoCallback read it.
     */
    private String mAppKey;
    /**
     * The consent URL last loaded; isConsentHost compares links against it, so until it is set
     * every link counts as foreign.
     */
    private String mUrl;

    /**
     * Set by the page through the bridge; while true, onPageFinished and onReceivedError leave the
     * progress bar showing so the page's own loading state wins.
     */
    private boolean mIsDisplayLoading = false;
    /**
     * Written only by close and read once, in onDestroy.
     */
    private boolean mIsUserHasAgreed = false;
    /**
     * Set when the precondition fails before any view is bound; onDestroy then skips both
     * follow-ups and the WebView teardown.
     */
    private boolean mIsAlreadyAgreedSoDoNothingHere = false;

    // disposed in onDestroy()
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String from = (intent != null) ? intent.getStringExtra("intentFrom") : null;
        LogUtil.i(TAG, "onCreate : intentFrom=" + from);

        // Without a network only the dialog is shown; no views or WebView are set up, and the
        // dialog's button finishes the activity.
        if (!checkPreCondition()) {
            return;
        }

        // Recorded before anything can fail, so it holds even if the token check or page load
        // later fails.
        IntegratedPnInfoPrefs.getInstance().setIsConsentUiDisplayedBefore(true);

        // Order matters: initBinding assigns mWebViewMain, initWebView configures it, and the
        // token check posts the load to it.
        initBinding();
        initWebView();
        checkSaTokenAndThenShowConsentPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        if (mWebViewMain != null) {
            mWebViewMain.onResume();
        }
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        if (mWebViewMain != null) {
            mWebViewMain.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.i(TAG, "onKeyDown : keyCode=" + keyCode);

        // Back steps through the WebView history first; only when there is none does the default
        // handling run and leave the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebViewMain.canGoBack()) {
                mWebViewMain.goBack();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (mIsAlreadyAgreedSoDoNothingHere) {
            LogUtil.w(TAG, "onDestroy : do nothing");
            super.onDestroy();
            return;
        }

        LogUtil.i(TAG, "onDestroy : mIsUserHasAgreed=" + mIsUserHasAgreed);

        // Any exit without a close carrying an agreed result, such as back, a token failure or a
        // token error, takes the not-agreed path.
        if (mIsUserHasAgreed) {
            handleUserHasAgreed();
        } else {
            handleUserHasNotAgreed();
        }
        if (mWebViewMain != null) {
            mWebViewMain.destroy();
            mWebViewMain = null;
        }
        // Disposing cancels token checks still running, so their success and error consumers are
        // not called after the WebView is gone.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    private boolean checkPreCondition() {
        if (!IpsUtilityFunction.isNetworkConnected()) {
            AlertDialogUtil.makeAlertDialog(this, PopupType.NETWORK_DISCONNECTED, false, this::doNetworkDialogClick);
            mIsAlreadyAgreedSoDoNothingHere = true;
            return false;
        }
        return true;
    }

    /**
     * Bridge methods run on a WebView background thread, not the UI thread, so view changes go
     * through runOnUiThread; the flag is set even before the views exist.
     */
    @JavascriptInterface
    public void displayLoading() {
        LogUtil.i(TAG, "displayLoading");
        mIsDisplayLoading = true;
        if (mProgressBar != null) {
            runOnUiThread(this::doShowLoadingView);
        }
    }

    /**
     * JavaScript picks this overload by passing one argument; an empty text shows only the
     * progress bar and leaves the text view as it was.
     */
    @JavascriptInterface
    public void displayLoading(String text) {
        LogUtil.i(TAG, "displayLoading : text=" + text);
        mIsDisplayLoading = true;
        if (mProgressBar != null) {
            runOnUiThread(() -> doShowLoadingText(text));
        }
    }

    /**
     * Clears the flag and hides both the bar and the text, so a later onPageFinished also hides
     * the bar.
     */
    @JavascriptInterface
    public void hideLoading() {
        LogUtil.i(TAG, "hideLoading");
        mIsDisplayLoading = false;
        if (mProgressBar != null) {
            runOnUiThread(this::doHideLoadingView);
        }
    }

    @JavascriptInterface
    public void clearCache() {
        LogUtil.i(TAG, "clearCache");
    }

    /**
     * Both "success" and "nothing" count as agreed, and any other value, including null, does not;
     * for example close("cancel") leaves the flag false. Consent info is saved at once, and
     * finish() leads to onDestroy, which runs the remaining follow-up.
     */
    @JavascriptInterface
    public void close(String result) {
        mIsUserHasAgreed = "success".equals(result) || "nothing".equals(result);
        LogUtil.i(TAG, "close : result=" + result + ", mIsUserHasAgreed=" + mIsUserHasAgreed);
        if (mIsUserHasAgreed) {
            IntegratedConsentInfoUtil.setAgreedAsTrueAndThenInitSavedConsentInfoForConsentListToAgree();
        }
        finish();
    }

    /**
     * When the prefs say no LC check is needed, the service setup runs directly; otherwise
     * ConsentLcActivity is opened as the next step, and SINGLE_TOP reuses an instance already on
     * top rather than stacking a second one.
     */
    private void handleUserHasAgreed() {
        if (IntegratedPnInfoPrefs.getInstance().isNoNeedToCheckLC()) {
            GeoPushInitUtil.serviceAvailabilityCheck();
            SaServerAPIsImpl.getInstance().config();
            CheckIntegratedDraroBex.scheduleNextJob();
        } else {
            Intent intent = new Intent(this, ConsentLcActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    private void handleUserHasNotAgreed() {
        GeoPushInitUtil.getInstance().checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary(true);
    }

    private void doNetworkDialogClick(DialogInterface dialog, int which) {
        LogUtil.i(TAG, "onClick : positive button is clicked for NETWORK_DISCONNECTED");
        dialog.dismiss();
        finish();
    }

    /**
     * Re-initializes the token, then reuses the startup check. A valid token answers the page's
     * callback; an invalid one returns without answering, so the callback never fires; an error
     * finishes the activity.
     */
    @JavascriptInterface
    public void getAccessToken(String callback) {
        LogUtil.i(TAG, "getAccessToken : callback=" + callback);

        SaTokenUtil.initSaToken();
        checkSaToken(hasValidSaToken -> doAccessTokenChecked(callback, hasValidSaToken), this::doAccessTokenError);
    }

    /**
     * Runs on the io thread, because checkSaToken has no observeOn, so the WebView call is posted.
     */
    private void doAccessTokenChecked(final String callback, Boolean hasValidSaToken) throws Exception {
        if (Boolean.FALSE.equals(hasValidSaToken)) {
            LogUtil.w(TAG, "getAccessToken : does not have valid SA token, so cannot do next job");
            return;
        }
        LogUtil.i(TAG, "getAccessToken : has valid SA token. perform mWebView.post");
        // the web view is used on its own thread
        mWebViewMain.post(() -> doAccessTokenCallback(callback));
    }

    void doAccessTokenError(Throwable throwable) throws Exception {
        LogUtil.w(TAG, "getAccessToken - onError : t=" + throwable.toString());
        finish();
    }

    /**
     * Passes the SA access token to JavaScript.
     * @param callback : the JavaScript callback function name
     */
    void doAccessTokenCallback(String callback) {
        if (callback != null) {
            mWebViewMain.loadUrl("javascript:" + callback + "('" + SaTokenPrefs.getInstance().getAccessToken() + "');");
        }
    }

    /**
     * Tells JavaScript whether the package is installed
     * @param packageName : package name
     * @param callback : the JavaScript callback function name
     */
    @JavascriptInterface
    public void getPackage(String packageName, String callback) {
        // WebView calls are not allowed from the bridge thread, so the lookup and the reply are
        // posted to the WebView.
        LogUtil.i(TAG, "getPackage : packageName=" + packageName + ", callback=" + callback);
        mWebViewMain.post(() -> doPackageCheckCallback(packageName, callback));
    }

    /**
     * Tells JavaScript whether the package is installed
     *
     * @param packageName : package name
     * @param callback : the JavaScript callback function name
     */
    private void doPackageCheckCallback(final String packageName, final String callback) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed. That
        // maps to (false) and success maps to (true); for example, a missing package with callback
        // "cb" loads javascript:cb(false);. A null callback leaves urlToLoad null and nothing is
        // loaded.
        String urlToLoad = null;
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            if (callback != null) {
                urlToLoad = "javascript:" + callback + "(true);";
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(TAG, "getPackage : e=" + e);
            if (callback != null) {
                urlToLoad = "javascript:" + callback + "(false);";
            }
        }

        if (urlToLoad == null) {
            LogUtil.w(TAG, "getPackage : urlToLoad is null. callback seems null");
            return;
        }

        LogUtil.v(TAG, "getPackage : urlToLoad=" + urlToLoad);
        mWebViewMain.loadUrl(urlToLoad);
    }

    /**
     * Get the build informations.
     * @param callback : the JavaScript callback function name
     */
    @JavascriptInterface
    public void getBuildInfo(String callback) {
        LogUtil.i(TAG, "getBuildInfo : callback=" + callback);
        mWebViewMain.post(() -> doBuildInfoCallback(callback));
    }

    /**
     * Get the build informations.
     *
     * 1) Model name
     * 2) OS version
     * 3) Application's package name
     * 4) Application's version name
     * 5) Version string sent as appVersion in the consent URL
     * 6) SA app ID
     * 7) Application started time
     *
     * @param callback : the JavaScript callback function name
     */
    void doBuildInfoCallback(String callback) {
        if (callback != null) {
            // "0.0" is sent when the app's own package lookup fails.
            String appVerName = "0.0";
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                appVerName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Arguments follow the javadoc order: six single-quoted strings, then the start time
            // unquoted as a JavaScript number. If this runs before the startup token check sets
            // mAppKey, the sixth argument is the text 'null'.
            String urlToLoad = "javascript:" + callback + "('" + Build.MODEL + "', 'Android " + Build.VERSION.RELEASE + "', '" + getApplicationContext().getPackageName() +
                               "', '" + appVerName + "', '" + "4.1.18.03" + "', '" + mAppKey + "', " + GeoPushInfoPrefs.getInstance().getApplicationStartedTime() + ");";

            mWebViewMain.loadUrl(urlToLoad);
        }
    }

    /**
     * Get list of package name
     * @param callback : the JavaScript callback function name
     */
    @JavascriptInterface
    public void getPackageList(String callback) {
        LogUtil.i(TAG, "getPackageList : callback=" + callback);
        mWebViewMain.post(() -> doPackageListCallback(callback));
    }

    /**
     * Get list of package name
     * @param callback : the JavaScript callback function name
     */
    void doPackageListCallback(String callback) {
        // Builds a JavaScript array literal of single-quoted names; for example, packages a.b and
        // c.d give ['a.b','c.d'], and no packages give []. The counter only places commas. Any
        // exception is logged and no callback is made.
        try {
            PackageManager pm = getPackageManager();
            List<PackageInfo> packageInfo_List = pm.getInstalledPackages(0);

            StringBuilder resultBuilder = new StringBuilder();
            int i = 0;
            resultBuilder.append("[");
            for (PackageInfo packageInfo : packageInfo_List) {
                if (i > 0) {
                    resultBuilder.append(",");
                }
                resultBuilder.append("'").append(packageInfo.packageName).append("'");
                i++;
            }
            resultBuilder.append("]");

            LogUtil.i(TAG, "getPackageList : packageInfoList.size=" + packageInfo_List.size());
            if (callback != null) {
                mWebViewMain.loadUrl("javascript:" + callback + "(" + resultBuilder + ");");
            }
        } catch (Exception e) {
            LogUtil.d(TAG, e.toString());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebView.setWebContentsDebuggingEnabled(false);
        // No cache, so each load fetches the page from the server again.
        mWebViewMain.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebViewMain.getSettings().setJavaScriptEnabled(true);
        mWebViewMain.getSettings().setDisplayZoomControls(false);
        mWebViewMain.getSettings().setLoadsImagesAutomatically(true);
        mWebViewMain.getSettings().setBuiltInZoomControls(false);
        // Lets window.open and target=_blank links reach PnWebChromeClient.onCreateWindow, which
        // then routes the URL itself.
        mWebViewMain.getSettings().setSupportMultipleWindows(true);
        mWebViewMain.setWebChromeClient(new PnWebChromeClient());
        mWebViewMain.setWebViewClient(new PnWebViewClient());
        // Kept hidden until onPageFinished or onReceivedError makes it visible, so a half-loaded
        // page is not shown.
        mWebViewMain.setVisibility(View.INVISIBLE);
        // Exposes this activity to page scripts as window.android; only methods annotated with
        // @JavascriptInterface are callable.
        mWebViewMain.addJavascriptInterface(this, "android");
    }

    private void initBinding() {
        ConsentWebviewLayoutBinding mBinding = DataBindingUtil.setContentView(this, R.layout.consent_webview_layout);
        mProgressBar = mBinding.loading;
        mLoadingTextView = mBinding.loadingText;
        mWebViewMain = mBinding.webView;
    }

    private void checkSaTokenAndThenShowConsentPage() {
        checkSaToken(this::doSaTokenChecked, this::doSaTokenError);
    }

    /**
     * Shared by startup and getAccessToken; each subscription is added to compositeDisposable so
     * onDestroy can cancel it.
     */
    private void checkSaToken(Consumer<Boolean> onSuccess, Consumer<Throwable> onError) {
        // the SA token check runs on the io scheduler
        compositeDisposable.add(
                Single.fromCallable(new InitTaskCallable(1))
                        .subscribeOn(Schedulers.io())
                        .subscribe(onSuccess, onError));
    }

    /**
     * A false result finishes the activity, which leads onDestroy into the not-agreed path.
     */
    void doSaTokenChecked(final Boolean hasValidSaToken) throws Exception {
        if (Boolean.FALSE.equals(hasValidSaToken)) {
            LogUtil.w(TAG, "checkSaTokenAndThenShowConsentPage : does not have valid SA token, so cannot do next job");
            finish();
            return;
        }
        LogUtil.i(TAG, "checkSaTokenAndThenShowConsentPage : has valid SA token. perform loadUrl()");
        // Assigned before the post so makeUri, which runs in doLoadConsentUrl, sees the app key.
        mAppKey = IdValues.IPS_SA_APP_ID;
        // the web view is used on its own thread
        mWebViewMain.post(this::doLoadConsentUrl);
    }

    /**
     * An error is treated like an invalid token: the activity finishes.
     */
    void doSaTokenError(Throwable throwable) throws Exception {
        LogUtil.w(TAG, "checkSaTokenAndThenShowConsentPage - onError : t=" + throwable.toString());
        finish();
    }

    void doShowLoadingView() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    void doShowLoadingText(String text) {
        mProgressBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            mLoadingTextView.setText(text);
            mLoadingTextView.setVisibility(View.VISIBLE);
        }
    }

    void doHideLoadingView() {
        mProgressBar.setVisibility(View.GONE);
        mLoadingTextView.setVisibility(View.GONE);
    }

    void doLoadConsentUrl() {
        // Stored so that isConsentHost can later compare links against it.
        mUrl = makeUri();
        mWebViewMain.loadUrl(mUrl);
    }

    /**
     * Only the scheme and host are compared, both ignoring case. Path, port and query are ignored,
     * so the same host in different case with another path matches, while the same host over
     * another scheme does not.
     */
    private boolean isConsentHost(String url) {
        if (mUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(mUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * The private constructor means only this activity creates it, in initWebView.
     */
    public class PnWebViewClient extends WebViewClient {
        private PnWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            LogUtil.iv(TAG, "onPageStarted", "url=" + url);
            // Runs on every page start, including navigations inside the consent site.
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, facIcon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.iv(TAG, "onPageFinished", "view.getUrl=" + view.getUrl() + ", url=" + url);
            // The bar is hidden only if the page has not asked through displayLoading to keep it
            // up.
            if (!mIsDisplayLoading) {
                mProgressBar.setVisibility(View.GONE);
            }
            mWebViewMain.setVisibility(View.VISIBLE);
            super.onPageFinished(view, url);
        }

        /**
         * Always returns true, so the WebView never navigates by itself. tel: opens the dialer
         * without placing a call, mailto: is sent to a viewer, consent-host links are reloaded in
         * this view through a posted loadUrl, and anything else goes to ACTION_VIEW.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            LogUtil.iv(TAG, "shouldOverrideUrlLoading", "view.getUrl=" + view.getUrl() + ", url=" + url);

            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url)); // Start default App for phone call
                startActivity(intent);
            } else if (url.startsWith("mailto:")) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (isConsentHost(url)) {
                view.post(() -> view.loadUrl(url));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        /**
         * Unlike onReceivedError, this hides the bar regardless of mIsDisplayLoading and leaves
         * the WebView's visibility unchanged.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            LogUtil.dv(TAG, "onReceivedHttpError : " + (errorResponse != null ? "errorResponse=" + errorResponse.getStatusCode() + ", " + errorResponse.getReasonPhrase() : "") +
                            ", request.url=" + request.getUrl(),
                    "view.getUrl=" + view.getUrl());
            mProgressBar.setVisibility(View.GONE);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Mirrors onPageFinished so that a failed load still reveals the WebView and its error
         * page.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.iv(TAG, "onReceivedError : " + (error != null ? "errorResponse=" + error.getErrorCode() + ", " + error.getDescription() : "") + ", request.url=" + request.getUrl(),
                    "view.getUrl=" + view.getUrl());
            if (!mIsDisplayLoading) {
                mProgressBar.setVisibility(View.GONE);
            }
            mWebViewMain.setVisibility(View.VISIBLE);
            super.onReceivedError(view, request, error);
        }

    }

    @VisibleForTesting
    private static boolean skipConnectionToServerForUiTest = false;

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setSkipConnectionToServerForUiTest(boolean value) {
        LogUtil.i(TAG, "setSkipConnectionToServerForUiTest : value=" + value);
        skipConnectionToServerForUiTest = value;
    }

    /**
     * Every value is appended as it is; both applicationRegion and region carry the same SaCc
     * value from prefs.
     */
    private String makeUri() {
        String sCCid = SaTokenPrefs.getInstance().getSaCc();
        Locale local = Locale.getDefault();

        StringBuilder builder = new StringBuilder();
        builder.append(GeoPushUtilityFunction.getSaServerAddress(1));
        builder.append("/agree");
        builder.append("?token=");
        String accessToken = SaTokenPrefs.getInstance().getAccessToken();
        builder.append(accessToken);
        builder.append("&appKey=");
        builder.append(mAppKey);
        builder.append("&applicationRegion=");
        builder.append(sCCid);
        builder.append("&appVersion=");
        builder.append("4.1.18.03");
        builder.append("&modelName=");
        builder.append(Build.MODEL);
        builder.append("&osVersion=");
        builder.append("Android ");
        builder.append(Build.VERSION.RELEASE);
        builder.append("&language=");
        // The three-letter ISO 639-2 code, for example "eng" for English.
        builder.append(local.getISO3Language());
        builder.append("&region=");
        builder.append(sCCid);
        String url = builder.toString();

        // darkMode and rtl are added only when true and are left out otherwise.
        if (NightModeUtil.isNightMode(this)) {
            url += "&darkMode=true";
        }

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            url += "&rtl=true";
        }

        // Only the logged copy loses the appKey parameter and the token value, for example
        // "?token=abc&appKey=k" is logged as "?token="; the returned URL keeps both. The token is
        // stripped only when it is non-empty.
        String removeToken = "&appKey=" + mAppKey;
        String logUri = url.replace(removeToken, "");
        if (!TextUtils.isEmpty(accessToken)) {
            logUri = logUri.replace(accessToken, "");
        }
        LogUtil.i(TAG, "makeUri : uri=" + logUri);

        // Under the test flag the URL is still built and logged, but the WebView is pointed at
        // localhost.
        if (skipConnectionToServerForUiTest) {
            return "http://localhost";
        } else {
            return url;
        }
    }

    public class PnWebChromeClient extends WebChromeClient {
        private PnWebChromeClient() {}

        public boolean logConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtil.i(TAG, "c : " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
            return true;
        }

        @Override
        public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, final Message resultMsg) {
            LogUtil.i(TAG, "onCreateWindow");
            String invokingUrl = view.getHitTestResult().getExtra();
            if (invokingUrl != null) {
                boolean isBrowser = invokingUrl.contains("browser=true");
                LogUtil.iv(TAG, "onCreateWindow : data is not null. isBrowser=" + isBrowser, "url=" + invokingUrl);
                if (isBrowser) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(invokingUrl.replace("browser=true", ""))));
                } else if (isConsentHost(invokingUrl)) {
                    mWebViewMain.post(() -> mWebViewMain.loadUrl(invokingUrl));
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(invokingUrl)));
                }
            }
            return false;
        }
    }
}
