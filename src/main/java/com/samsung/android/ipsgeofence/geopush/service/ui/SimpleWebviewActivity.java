/*
 * Shows one legal document (terms, location terms, privacy notice or open-source license) in a
 * WebView, picked by the caller type string in the launching intent. onCreate checks the caller
 * type and the network, sets up the action bar and WebView, then maps the caller type to a consent
 * type. A consent URI cached in IntegratedPnInfoPrefs is loaded directly while it is under one day
 * old. Otherwise an account token check and a server lookup run on the IO scheduler, the fresh URI
 * is saved, and a main-thread callback stamps the check time and loads it. All background work is
 * held in one CompositeDisposable that is disposed in onDestroy.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.databinding.SimpleWebviewLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs.InitTaskCallable;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SimpleWebviewActivity extends Activity {
    private static final String TAG = "[IPSA] SimpleWebviewActivity";
    /**
     * Intent extra key holding one of the CALLER_TYPE_* strings below; an empty or unknown value
     * leaves the screen with no document loaded.
     */
    public static final String EXTRA_CALLER_TYPE = "extra_caller_type";
    public static final String CALLER_TYPE_LOCATION_TERMS_OF_SERVICE = "caller_type_location_terms_of_service";
    public static final String CALLER_TYPE_OPENSOURCE = "caller_type_opensource";
    public static final String CALLER_TYPE_TNC = "caller_type_tnc";
    /**
     * Unlike CALLER_TYPE_UNIFIED_OR_STANDALONE_PN, this type loads the PN document even for a KOR
     * account.
     */
    public static final String CALLER_TYPE_STANDALONE_PN_FROM_CONSENT_ACTIVITY = "caller_type_standalone_pn_from_consent_activity";
    /**
     * For an account country of KOR this type loads the PDP document and adds the earlier-versions
     * menu; for any other country it loads PN.
     */
    public static final String CALLER_TYPE_UNIFIED_OR_STANDALONE_PN = "caller_type_all_pn";

    /**
     * Set first in onCreate; the WebView client callbacks and showErrorUI reach the progress bar
     * and error text through it.
     */
    private SimpleWebviewLayoutBinding mBinding;
    /**
     * Assigned only in initView, so it stays null when onCreate returns early on a bad caller type
     * or a true network check.
     */
    private WebView mWebView;
    /**
     * Collects the background subscriptions so that onDestroy can stop pending results from
     * reaching a destroyed activity.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final IntegratedPnInfoPrefs integratedPnInfoPrefs = IntegratedPnInfoPrefs.getInstance();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the checks below, so it is shown even when an early return
        // leaves the WebView unconfigured.
        mBinding = DataBindingUtil.setContentView(this, R.layout.simple_webview_layout);

        final String callerType = getCallerType(getIntent());
        if (callerType == null) {
            return;
        }
        // When the helper returns true, set-up stops here and nothing is loaded.
        if (AlertDialogUtil.checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(this)) {
            return;
        }

        initView(callerType);
        // Must follow initView, because every consent path ends in mWebView, which initView
        // assigns.
        showConsentByCallerTypes(callerType);
    }

    /**
     * Returns the non-empty EXTRA_CALLER_TYPE value, or null with a warning when the intent, its
     * extras or the value itself is missing or empty.
     */
    @Nullable
    private String getCallerType(@Nullable final Intent intent) {
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                final String callerType = bundle.getString(EXTRA_CALLER_TYPE);
                if (TextUtils.isEmpty(callerType)) {
                    final String errorMsg =
                            "getCallerType : callerType is empty";
                    LogUtil.w(TAG, errorMsg);
                    return null;
                }
                LogUtil.i(TAG, "getCallerType : callerType=" + callerType);
                return callerType;
            }
        }

        // Reached only when the intent or its extras are null; the message names which of the two
        // it was.
        final String errorMsg =
                "getCallerType : " + (intent == null ? "intent" : "intent.getExtras()") + " is null";
        LogUtil.w(TAG, errorMsg);
        return null;
    }

    /**
     * Zoom is turned off and SimpleWebViewClient takes over page events and link clicks.
     */
    private void initView(@NonNull final String callerType) {
        initActionBar(callerType);
        mWebView = mBinding.contentsWebview;
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setWebViewClient(new SimpleWebViewClient());
        // From Android Q the background is transparent and WebView force-dark runs in auto mode;
        // older releases get a fixed background color from resources.
        if (ConfigUtil.INSTANCE.getVersionSDKInt() >= Build.VERSION_CODES.Q) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_AUTO);
        } else {
            mWebView.setBackgroundColor(getColor(R.color.simple_webview_bg));
        }
    }

    /**
     * An unknown caller type keeps the default title but still gets the up arrow and the
     * transparent icon.
     */
    private void initActionBar(@NonNull final String callerType) {
        final ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            LogUtil.w(TAG, "initActionBar : actionBar is null");
            return;
        }

        switch (callerType) {
            case CALLER_TYPE_TNC:
                actionBar.setTitle(getString(R.string.terms_and_conditions));
                break;
            case CALLER_TYPE_LOCATION_TERMS_OF_SERVICE:
                actionBar.setTitle(getString(R.string.about_geopush_location_terms_of_service));
                break;
            case CALLER_TYPE_STANDALONE_PN_FROM_CONSENT_ACTIVITY:
                // The Korean title is used only when both the account country code and the default
                // locale's ISO 639-2 language code equal KOR, compared case-insensitively; e.g. a
                // KOR account with an English locale (eng) gets the general title.
                String title = "KOR".equalsIgnoreCase(SaTokenPrefs.getInstance().getSaCc()) &&
                        "KOR".equalsIgnoreCase(Locale.getDefault().getISO3Language()) ?
                        getString(R.string.first_consent_page_privacy_notice_kor) :
                        getString(R.string.first_consent_page_privacy_notice);
                actionBar.setTitle(title);
                break;
            case CALLER_TYPE_UNIFIED_OR_STANDALONE_PN:
                actionBar.setTitle(getString(R.string.about_geopush_privacy_notice));
                break;
            case CALLER_TYPE_OPENSOURCE:
                actionBar.setTitle(getString(R.string.about_geopush_open_source_license));
                break;
            default:
                LogUtil.w(TAG, "initActionBar : Unknown callerType");
                break;
        }

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A transparent drawable means no visible icon appears beside the title.
        actionBar.setIcon(android.R.color.transparent);
    }

    /**
     * Hides the progress bar once a load ends or fails and decides which tapped links leave the
     * WebView.
     */
    public class SimpleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            LogUtil.iv(
                    TAG,
                    "onPageFinished", // NON-NLS
                    ("view.getUrl=" +
                            view.getUrl() +
                            ", url=" +
                            url));

            // The spinner is hidden here on success and in each error callback below, so it goes
            // away whichever way the load ends.
            mBinding.webviewProgressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            LogUtil.iv(
                    TAG,
                    "onPageStarted", // NON-NLS
                    ("url=" + url));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(
                final WebView view, final WebResourceRequest request, final WebResourceError error) {
            // The error code and description are added only when the error is non-null; the
            // request URL is always appended.
            final String errorLog =
                    "onReceivedError : "
                            + (error != null
                            ? "errorResponse=" + error.getErrorCode() + ", " + error.getDescription()
                            : "")
                            + ", request.url="
                            + request.getUrl();
            LogUtil.iv(
                    TAG,
                    errorLog, // NON-NLS
                    ("view.getUrl=" + view.getUrl()));
            mBinding.webviewProgressBar.setVisibility(View.GONE);
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(
                final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
            final String errorLog =
                    "onReceivedHttpError : "
                            + (errorResponse != null
                            ? "errorResponse="
                            + errorResponse.getStatusCode()
                            + ", "
                            + errorResponse.getReasonPhrase()
                            : "")
                            + ", request.url="
                            + request.getUrl();
            LogUtil.iv(
                    TAG,
                    errorLog, // NON-NLS
                    ("view.getUrl=" + view.getUrl()));
            mBinding.webviewProgressBar.setVisibility(View.GONE);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            final String errorLog =
                    "onReceivedSslError : "
                            + (error != null ? "errorResponse=" + error.getPrimaryError() + ", " + error.getUrl() : "");
            LogUtil.iv(
                    TAG,
                    errorLog, // NON-NLS
                    ("view.getUrl=" + view.getUrl()));
            mBinding.webviewProgressBar.setVisibility(View.GONE);
            // The base WebViewClient cancels the load on an SSL error, so the page is not shown.
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Returning true keeps the WebView from loading the URL itself; returning false lets it
         * load in place.
         */
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(
                final WebView view, final WebResourceRequest request) {
            final String url = request.getUrl().toString();
            LogUtil.dv(
                    TAG,
                    "shouldOverrideUrlLoading", // NON-NLS
                    ("view.getUrl=" +
                            view.getUrl() +
                            ", url=" +
                            url));

            // A URL containing externalweb is consumed in every case, whether or not the browser
            // could be started.
            if (url.contains("externalweb")) {
                try {
                    LogUtil.i(TAG, "url includes external web -> show this url from the browser");
                    String encodedUrl = url.replaceAll("(?i)geopush://externalweb\\?url=", "");
                    String decoded_url =
                            URLDecoder.decode(encodedUrl, String.valueOf(StandardCharsets.UTF_8));
                    LogUtil.v(TAG, "Override Link Url: " + decoded_url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(decoded_url));
                    startActivity(intent);
                }
                catch (final Exception e) {
                    LogUtil.e(TAG, "external web exception: " + e);
                }
                return true;
            }

            final String scheme = Uri.parse(url).getScheme();

            // Any scheme other than http or https goes back to the WebView to load in place.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }

            // http and https navigations that reach this method open outside the app through
            // ACTION_VIEW instead of in this WebView.
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

            return true;
        }
    }

    /**
     * Maps the caller type to a consent type; the open-source license is a bundled asset loaded
     * directly with no spinner, while the other types show the spinner first and go through
     * showConsent.
     */
    private void showConsentByCallerTypes(@NonNull final String callerType) {
        switch (callerType) {
            case CALLER_TYPE_OPENSOURCE:
                mWebView.loadUrl(OPENSOURCE_PATH);
                break;
            case CALLER_TYPE_TNC:
                mBinding.webviewProgressBar.setVisibility(View.VISIBLE);
                showConsent("TC");
                break;
            case CALLER_TYPE_LOCATION_TERMS_OF_SERVICE:
                mBinding.webviewProgressBar.setVisibility(View.VISIBLE);
                showConsent("LC");
                break;
            case CALLER_TYPE_STANDALONE_PN_FROM_CONSENT_ACTIVITY:
            case CALLER_TYPE_UNIFIED_OR_STANDALONE_PN:
                mBinding.webviewProgressBar.setVisibility(View.VISIBLE);

                final String saCc = SaTokenPrefs.getInstance().getSaCc();

                // Only the unified caller type switches to PDP for a KOR account; the standalone
                // type from the consent activity falls through to PN for every country.
                if (CALLER_TYPE_UNIFIED_OR_STANDALONE_PN.equals(callerType)
                        && "KOR".equalsIgnoreCase(saCc)) {
                    showConsent("PDP");
                } else {
                    showConsent("PN");
                }
                break;
            default:
                LogUtil.w(TAG, "onCreate : Unknown CALLER_TYPE");
                break;
        }
    }

    /**
     * Picks the cached URI and its last check time for the consent type; an unknown type logs and
     * loads nothing.
     */
    private void showConsent(@NonNull final String consentType) {
        final String consentUri;
        final long consentUriLastCheckTime;

        switch (consentType) {
            case "PN":
                consentUri = integratedPnInfoPrefs.getConsentUriForPN();
                consentUriLastCheckTime = integratedPnInfoPrefs.getConsentUriLastCheckedTimeForPN();
                break;
            case "LC":
                consentUri = integratedPnInfoPrefs.getConsentUriForLC();
                consentUriLastCheckTime = integratedPnInfoPrefs.getConsentUriLastCheckedTimeForLC();
                break;
            case "TC":
                consentUri = integratedPnInfoPrefs.getConsentUriForTC();
                consentUriLastCheckTime = integratedPnInfoPrefs.getConsentUriLastCheckedTimeForTC();
                break;
            case "PDP":
                consentUri = integratedPnInfoPrefs.getConsentUriForPDP();
                consentUriLastCheckTime =
                        integratedPnInfoPrefs.getConsentUriLastCheckedTimeForPDP();
                break;
            default:
                LogUtil.w(TAG, "showConsent : should not be here. consentType=" + consentType);
                return;
        }

        // Refreshes from the server when nothing is cached or the cached URI is over a day old;
        // otherwise the cached URI loads at once.
        if (TextUtils.isEmpty(consentUri) || isPassedOneDayAfterLastChecking(consentUriLastCheckTime)) {
            loadUrlFromCMS(consentType);
        } else {
            loadCachedUrl(consentUri);
        }
    }

    /**
     * True only after more than 24 hours (86,400,000 ms); e.g. a check at 1,000 ms turns stale
     * from 86,401,001 ms on, so exactly one day later it still counts as fresh.
     */
    private boolean isPassedOneDayAfterLastChecking(final long lastCheckedTime) {
        final long now = System.currentTimeMillis();
        return now > lastCheckedTime + TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Treats the result of InitTaskCallable(1) as whether a valid account token exists; with no
     * observeOn, handleSaTokenChecked runs on the IO thread, and an error here is only logged.
     */
    private void loadUrlFromCMS(@NonNull final String consentType) {
        compositeDisposable.add(
                Single.fromCallable(new InitTaskCallable(1))
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                value -> handleSaTokenChecked(consentType, (Boolean) value),
                                throwable -> logLoadUrlFromCmsError((Throwable) throwable)));
    }

    private void handleSaTokenChecked(
            @NonNull final String consentType, @NonNull final Boolean hasValidToken) {
        // A FALSE result ends the refresh with only a warning; TRUE continues to the server
        // lookup.
        if (Boolean.FALSE.equals(hasValidToken)) {
            LogUtil.w(
                    TAG,
                    "loadUrlFromCMS : does not have valid SA token, so cannot do next job");
            return;
        }

        getConsentAndLoadUrl(consentType);
    }

    /**
     * Binds the consent type to the loader that stamps and reads the matching prefs keys after the
     * server call; showConsent passes only these four types, so the default branch is not reached
     * from it.
     */
    private void getConsentAndLoadUrl(@NonNull final String consentType) {
        LogUtil.i(TAG, "getConsentAndLoadUrl : consentType=" + consentType);
        final Action consentUriCallback;

        switch (consentType) {
            case "PN":
                consentUriCallback = this::loadPnConsentUrl;
                break;
            case "LC":
                consentUriCallback = this::loadLcConsentUrl;
                break;
            case "TC":
                consentUriCallback = this::loadTcConsentUrl;
                break;
            case "PDP":
                consentUriCallback = this::loadPdpConsentUrl;
                break;
            default:
                LogUtil.i(
                        TAG,
                        "getConsentAndLoadUrl : shouldn't be here. not supported consentType("
                                + consentType
                                + ")");
                return;
        }

        callCmsServer(consentType, consentUriCallback);
    }

    /**
     * Fetches and saves the consent URI on the IO scheduler and runs the callback on the main
     * thread, where WebView calls must happen; on error the error text replaces the page.
     */
    private void callCmsServer(@NonNull final String consentType, @NonNull final Action callback) {
        final Completable getConsentUriCompletable =
                Completable.fromAction(() -> retrieveAndSaveConsentUri(consentType));

        compositeDisposable.add(
                getConsentUriCompletable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                callback,
                                t -> logCallCmsServerError(consentType, t)));
    }

    /**
     * Shows the error UI; the throwable itself is not logged.
     */
    private void logCallCmsServerError(
            @NonNull String consentType, @NonNull final Throwable throwable) {
        final String errorLog = "callCmsServer - onError : consentType=" + consentType;
        LogUtil.w(TAG, errorLog);
        showErrorUI();
    }

    /**
     * Logs only; unlike a callCmsServer failure, no error UI is shown.
     */
    private static void logLoadUrlFromCmsError(@NonNull final Throwable t) {
        final String logMsg = "loadUrlFromCMS - onError : t=" + t.toString();
        LogUtil.w(TAG, logMsg);
    }

    /**
     * Blocking server call kept off the main thread by callCmsServer's subscribeOn; the loaders
     * below read its saved result back from prefs.
     */
    private static void retrieveAndSaveConsentUri(final String consentType) throws Exception {
        SaServerAPIsImpl.getInstance().retrieveAndSaveConsentUriUsingConsentApi(consentType);
    }

    /**
     * The check time is stamped only after a successful fetch, so a failed fetch leaves the old
     * time and the next open tries again; then the URI the fetch stored is loaded. The other three
     * loaders follow the same order.
     */
    private void loadTcConsentUrl() throws Exception {
        integratedPnInfoPrefs.setConsentUriLastCheckedTimeForTC(System.currentTimeMillis());
        final String tcUri = integratedPnInfoPrefs.getConsentUriForTC();
        loadCachedUrl(tcUri);
    }

    private void loadPdpConsentUrl() throws Exception {
        integratedPnInfoPrefs.setConsentUriLastCheckedTimeForPDP(System.currentTimeMillis());
        final String pdpUri = integratedPnInfoPrefs.getConsentUriForPDP();
        loadCachedUrl(pdpUri);
    }

    private void loadPnConsentUrl() throws Exception {
        integratedPnInfoPrefs.setConsentUriLastCheckedTimeForPN(System.currentTimeMillis());
        final String pnUri = integratedPnInfoPrefs.getConsentUriForPN();
        loadCachedUrl(pnUri);
    }

    private void loadLcConsentUrl() throws Exception {
        integratedPnInfoPrefs.setConsentUriLastCheckedTimeForLC(System.currentTimeMillis());
        final String lcUri = integratedPnInfoPrefs.getConsentUriForLC();
        loadCachedUrl(lcUri);
    }

    /**
     * Used by both the cache path and the refresh path: an unsupported MccMnc flag in
     * GeoPushInfoPrefs shows a dialog that closes the activity, and an empty URI shows the error
     * text, before the WebView is made visible and loaded.
     */
    private void loadCachedUrl(final String uri) {
        if (GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc()) {
            LogUtil.w(TAG, "loadCachedUrl : unsupported country");
            showUnsupportedCountryDialog();
            return;
        }

        if (TextUtils.isEmpty(uri)) {
            LogUtil.w(TAG, "loadCachedUrl : pnUri is empty. uri=" + uri);
            showErrorUI();
            return;
        }
        mWebView.setVisibility(View.VISIBLE);
        LogUtil.iv(TAG, "loadCachedUrl : load uri", uri);
        mWebView.loadUrl(uri);
    }

    /**
     * Replaces the page and the spinner with a centered could-not-get-information message.
     */
    private void showErrorUI() {
        mWebView.setVisibility(View.GONE);
        mBinding.webviewProgressBar.setVisibility(View.GONE);
        mBinding.errorText.setVisibility(View.VISIBLE);
        mBinding.errorText.setText(getString(R.string.user_msg_could_not_get_information));
        mBinding.errorText.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onDestroy() {
        // Disposing first stops pending token and server results before the views are torn down.
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * The service name is filled into the message format; OK only logs, and any dismissal, by OK
     * or otherwise, finishes the activity.
     */
    private void showUnsupportedCountryDialog() {
        new AlertDialog.Builder(this)
                .setMessage(String.format(getString(R.string.user_msg_unsupported_country), getString(CommonUtil.getServiceName())))
                .setPositiveButton(R.string.ok, SimpleWebviewActivity::logUnsupportedCountryOk)
                .setOnDismissListener(this::finishOnDismiss)
                .create()
                .show();
    }

    private static void logUnsupportedCountryOk(DialogInterface dialog, int id) {
        LogUtil.i(TAG, "showUnsupportedCountryDialog - onClick : OK button is clicked");
    }

    private void finishOnDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Bundled asset opened directly for the open-source caller type, bypassing the consent cache.
     */
    private static final String OPENSOURCE_PATH = "file:///android_asset/opensourcelicense.html";

    /**
     * The earlier-versions menu is added only when isEarlierPnVersionsNeeded holds; otherwise
     * default menu handling applies.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isEarlierPnVersionsNeeded()) {
            getMenuInflater().inflate(R.menu.privacy_notice_menu, menu);
            LogUtil.w(TAG, "getCallerType : callerType is empty");
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Reads the caller type again from the intent and requires the unified type with a KOR account
     * country, the same case that loads PDP.
     */
    private boolean isEarlierPnVersionsNeeded() {
        final String callerType = getIntent().getStringExtra(EXTRA_CALLER_TYPE);
        return !TextUtils.isEmpty(callerType)
                && CALLER_TYPE_UNIFIED_OR_STANDALONE_PN.equals(callerType)
                && "KOR".equalsIgnoreCase(SaTokenPrefs.getInstance().getSaCc());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow goes back like the back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        final int itemId = item.getItemId();
        if (itemId == R.id.privacy_notice_menu_earlier_versions) {
            final Intent intent = new Intent(getApplicationContext(), EarlierPrivacyNoticeListActivity.class);
            // SINGLE_TOP reuses the list activity when it is already on top instead of stacking
            // another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }
}
