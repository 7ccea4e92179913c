/*
 * Provides a base Activity for screens that host a WebView and exchange data with its page through
 * a JavaScript bridge. initWebViewSettings configures the view, adds JSInterface under a fixed
 * global name and installs GpWebViewClient. Bridge calls are posted to the view's thread, gated by
 * WebApiProvider's authority check on the current URL, then fetch data with RxJava and call back
 * into page JavaScript. Token requests record their origin in mRequestAccessTokenFrom, which
 * performMcsSignInAndLoadUrl later reads to choose between pushing a fresh JWT to the page and
 * loading a URL. Every subscription is kept in one CompositeDisposable that onDestroy disposes,
 * together with the one-shot sign-in listener. onResume may finish the activity or redirect to
 * SettingsActivity, based on network, operator country code and user agreement checks.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.service.web.WebApiProvider;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base abstract class for activities related to WebView
 */
abstract class BaseActivity extends Activity {

    protected static final String INTENT_ACTION_VISITIN_FROM_APP_ICON = Intent.ACTION_MAIN;
    protected static final String INTENT_ACTION_VISITIN_FROM_SA_APP_LIST = Intent.ACTION_VIEW;
    protected static final String INTENT_ACTION_VISITIN_NEARBY_OFFERS = "com.sec.android.intent.action.VISITIN_NEARBY_OFFERS";
    /**
     * Global object name under which page JavaScript reaches JSInterface, so a page calls for
     * example McsBridge.handshake().
     */
    private static final String JS_INTERFACE_EVENTS_BRIDGE_NAME = "McsBridge";
    private static final String TAG = "[IPSA] BaseActivity";
    /**
     * Origin codes stored in mRequestAccessTokenFrom; FROM_AUTH_REQ makes a successful sign-in
     * push the JWT into the page, while FROM_SERVER_ERROR comes from the one-time retry in
     * onPageFinished.
     */
    private static final int FROM_AUTH_REQ = 2 ;
    private static final int FROM_SERVER_ERROR = 3 ;

    // Flag used for MCS Sign-In
    protected static final int FROM_INIT = 1;
    /**
     * Only requestAccessToken(int) writes this, so it keeps the most recent origin, starting at 0,
     * for every later performMcsSignInAndLoadUrl call.
     */
    private int mRequestAccessTokenFrom = 0 ;
    protected boolean isTokenRequestedPreviously = false;
    /**
     * Empty by default, so onResume runs its checks unless a caller has set this to
     * "SettingsActivity".
     */
    private String mCallingActivityName = "";
    /**
     * Guards requestAccessTokenBase against overlapping SA token checks; set before subscribing
     * and cleared when the result arrives on the main thread.
     */
    private boolean mHasOngoingSaTokenRequest = false;
    /**
     * Kept in a field so unregisterSingleMcsSignInListener can hand back the same instance; null
     * means none is registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mcsSpListener;
    private final McsRequiredInfoPrefs mcsDeviceInfoPrefs = McsRequiredInfoPrefs.getInstance();
    /**
     * Holds every Rx subscription started here, so onDestroy can cancel them before callbacks
     * reach views of a destroyed activity.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Subclass hook that starts the real token flow; requestAccessToken(int) calls it after
     * storing the origin.
     */
    public abstract void requestAccessToken();

    public final class JSInterface {

        @JavascriptInterface
        public void checkInLocation(String itemId) {
            // Each simple bridge method forwards to an overridable hook that does nothing in this
            // class.
            performCheckInLocation(itemId);
        }

        @JavascriptInterface
        public void couponDeleted(String itemId) {
            performCouponDeleted(itemId);
        }

        @JavascriptInterface
        public void couponMarkUsed(String itemId, boolean toUse) {
            performCouponMarkUsed(itemId, toUse);
        }

        @JavascriptInterface
        public void getAuthinfo() {
            LogUtil.d(TAG, "getAuthinfo");

            performGetAuthinfo();
        }

        @JavascriptInterface
        public void handshake() {
            LogUtil.d(TAG, "handshake");

            performHandshake();
        }

        @JavascriptInterface
        public void refreshAuthorization() {
            LogUtil.d(TAG, "refreshAuthorization");

            // Tags the request as FROM_AUTH_REQ so that, after sign-in, the page's
            // refreshAuthorization receives the new JWT instead of the whole page reloading.
            requestAccessToken(FROM_AUTH_REQ); // Refresh JWT Token with auth check
        }

        @JavascriptInterface
        public void requestShareVia2(String shareInfoJsonString) {

            LogUtil.i(TAG,"JSInterface requestShareVia2 = " + shareInfoJsonString);

            // getWebView returns null unless a subclass overrides it; in that case the call only
            // logs.
            WebView webView = getWebView();
            if (webView == null) {
                LogUtil.e(TAG, "requestShareVia2 : webView is null");
                return;
            }

            // Posting lets getUrl run on the view's thread; only pages whose current URL passes
            // isValidAuthority can start a share.
            webView.post(() -> {
                if (!WebApiProvider.getInstance().isValidAuthority(webView.getUrl())) {
                    return;
                }

                performRequestShareVia2(shareInfoJsonString);
            });
        }

        /**
         * Builds the share intent from JSON; for example
         * {"title":"Share","extras":[{"key":"k","value":"v"}]} gives an ACTION_SEND intent of type
         * text/plain with extra k=v, shown in a chooser titled "Share". A missing extras array
         * aborts without sharing.
         */
        private void performRequestShareVia2(String shareInfoJsonString) {
            try {
                JSONObject shareInfoJsonObject = new JSONObject(shareInfoJsonString);

                String action = shareInfoJsonObject.optString("action", Intent.ACTION_SEND);
                String type = shareInfoJsonObject.optString("type", "text/plain");
                String title = shareInfoJsonObject.optString("title", "");
                Intent targetedShareIntent = new Intent(action);
                targetedShareIntent.setType(type);

                JSONArray extraInfos = shareInfoJsonObject.optJSONArray("extras");
                if (extraInfos == null) {
                    LogUtil.w(TAG, "requestShareVia2() : extras == null, cannot parse");
                    return;
                }

                JSONObject extra;
                for(int i=0; i < extraInfos.length(); i++) {
                    extra = extraInfos.optJSONObject(i);
                    if (extra != null) {
                        // A null fallback lets absent keys be detected; entries with an empty or
                        // missing key are skipped, while a missing value still adds the key with a
                        // null String.
                        String key = extra.optString("key", null);
                        String value = extra.optString("value", null);
                        if (!TextUtils.isEmpty(key)) {
                            targetedShareIntent.putExtra(key, value);
                        }
                    }
                }

                Intent chooser = Intent.createChooser(targetedShareIntent, title);
                // NEW_TASK lets the chooser start its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(chooser);
            } catch (Exception jsonException) {
                LogUtil.e(TAG, "requestShareVia2 : cannot parse requestJson = " + shareInfoJsonString);
            }
        }

        @JavascriptInterface
        public void setActionbarTitle(String title) {
            performSetActionbarTitle(title);
        }

        /**
         * Sends auth info to the page's global getAuthinfo function after the same null and
         * authority checks used by the other bridge calls.
         */
        private void performGetAuthinfo() {
            WebView webView = getWebView();
            if (webView == null) {
                LogUtil.e(TAG, "performGetAuthinfo : webView is null");
                return;
            }

            webView.post(() -> {
                if (!WebApiProvider.getInstance().isValidAuthority(webView.getUrl())) {
                    return;
                }

                try {
                    // A 5 second timeout and onErrorResumeNext turn any failure into an empty
                    // string, so failures reach the empty branch. The request runs on an io
                    // thread, and the result comes back on the main thread, where the WebView can
                    // be used.
                    compositeDisposable.add(WebApiProvider.getInstance().getAuthInfo()
                            .timeout(5L, TimeUnit.SECONDS)
                            .onErrorResumeNext(Single.just(""))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(apiToken -> {
                                // Empty means timeout, error or an empty reply; the page then gets
                                // no callback at all.
                                if(apiToken.equals("")){
                                    LogUtil.e(TAG, "performGetAuthinfo : empty authInfo");
                                } else {
                                    webView.loadUrl("javascript:getAuthinfo('" + apiToken + "');");
                                    LogUtil.dv(TAG, "performGetAuthinfo : load url", "authInfo=" + apiToken);
                                }
                            }, t -> LogUtil.e(TAG, "performGetAuthinfo : exception=" + t)));
                } catch (Exception e) {
                    LogUtil.e(TAG, "performGetAuthinfo : exception=" + e);
                }
            });
        }

        /**
         * Same flow as performGetAuthinfo, but calls the page's handshake function and passes the
         * activity title to the server request.
         */
        private void performHandshake() {
            WebView webView = getWebView();
            if (webView == null) {
                LogUtil.e(TAG, "performHandshake : webView is null.");
                return;
            }

            webView.post(() -> {
                if (!WebApiProvider.getInstance().isValidAuthority(webView.getUrl())) {
                    return;
                }

                try {
                    // getTitle is read here, inside the posted block, on the main thread before
                    // the request starts.
                    compositeDisposable.add(WebApiProvider.getInstance().getHandshakeInfo(getTitle().toString())
                            .timeout(5L, TimeUnit.SECONDS)
                            .onErrorResumeNext(Single.just(""))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(apiToken -> {
                                if (!apiToken.equals("")) {
                                    webView.loadUrl("javascript:handshake('" + apiToken + "');");
                                    LogUtil.dv(TAG, "handshake", "load url - " + " " + apiToken);
                                } else {
                                    LogUtil.e(TAG, "handshake : null response error");
                                }
                            }, t -> LogUtil.e(TAG, "handshake : exception=" + t)));

                } catch (Exception e) {
                    LogUtil.e(TAG, "handshake : exception=" + e);
                }
            });
        }

    }

    /**
     * Blocks on mcsSignIn, so it must run off the main thread; every view change goes through
     * runOnUiThread. It returns quietly when isMcsOpened is false, and after a successful sign-in
     * it branches on the stored request origin.
     */
    @WorkerThread
    public void performMcsSignInAndLoadUrl(WebView webView, ProgressBar progressBar, String url) {
        LogUtil.d(TAG, "performMcsSignInAndLoadUrl : mRequestAccessTokenFrom=" + mRequestAccessTokenFrom);

        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.d(TAG, "performMcsSignInAndLoadUrl : MCS is not opened for this mcc");
            return;
        }

        if(GeoPushInitUtil.getInstance().mcsSignIn()) {
            if (mRequestAccessTokenFrom == FROM_AUTH_REQ) {
                // The JWT is read from the store after sign-in, so it is the value the sign-in
                // just saved.
                String token = McsRequiredInfoPrefs.getInstance().getJwtValue();
                LogUtil.dv(TAG, "(FROM_AUTH_REQ) sign in completed -> load this jwtToken", "jwtToken: " + token);
                try {
                    // Wraps the token as {"Authorization":"<token>"}; the JSON text becomes a
                    // quoted string argument of refreshAuthorization.
                    JSONObject auth = new JSONObject();
                    auth.put("Authorization", token);
                    runOnUiThread(() -> webView.loadUrl("javascript:refreshAuthorization('" + auth + "');"));
                    LogUtil.i(TAG, "call javascript:refreshAuthorization(jwtToken);");
                } catch (Exception e) {
                    LogUtil.e(TAG, "JSON error " + e);
                }
            } else {
                LogUtil.dv(TAG, "sign in completed -> load this web-view from " + mRequestAccessTokenFrom, "url: " + url);
                // Every other origin (0, FROM_INIT, FROM_SERVER_ERROR) reloads the given url.
                runOnUiThread(() -> webView.loadUrl(url));
            }
        } else {
            // On failed sign-in only the progress bar is hidden; no page is loaded.
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            LogUtil.w(TAG, "MCS sign in not completed");
        }

    }

    @Nullable
    public WebView getWebView(){
        return null;
    }

    @Nullable
    public ProgressBar getProgressBar(){
        return null;
    }
    @Nullable
    public SwipeRefreshLayout getSwipeRefreshLayout(){
        return null;
    }

    /**
     * No-op hooks reached from JSInterface; subclasses override those their page uses.
     */
    public void performCheckInLocation(String itemId){}

    public void performCouponDeleted(String couponId){}

    public void performCouponMarkUsed(String listId, boolean isChanged){}

    public void performSetActionbarTitle(String title){}

    public String getCallingActivityName() {
        return mCallingActivityName;
    }

    /**
     * Runs on every resume; it is skipped when launched from SettingsActivity or while offline,
     * otherwise checkSimAndCC may finish the activity.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onResume() {
        super.onResume();
        LogUtil.i(
                TAG, "onResume : mHasOngoingSaTokenRequest=" + mHasOngoingSaTokenRequest
                        + ", mRequestAccessTokenFrom=" + mRequestAccessTokenFrom);

        if (getCallingActivityName().equals("SettingsActivity")) {
            return;
        }

        if (!IpsUtilityFunction.isNetworkConnected()) {
            return;
        }

        checkSimAndCC();
    }

    /**
     * Checks the operator country code against the stored SA country code: results 1, 2 and 3 show
     * a matching toast and finish; result 5, or no user agreement, opens SettingsActivity and
     * finishes. For example, result 4 with agreement given leaves the activity running.
     */
    private void checkSimAndCC() {
        int checkOperatorCCResult = NetworkUtil.checkOperatorCC(SaTokenPrefs.getInstance().getSaCc());

        LogUtil.i(TAG, "checkSimAndCC : checkOperatorCCResult=" + checkOperatorCCResult);

        if ((checkOperatorCCResult == 1) ||
                (checkOperatorCCResult == 2) ||
                (checkOperatorCCResult == 3)) {

            String toastMsg = "";
            switch (checkOperatorCCResult) {
                case 1:
                    toastMsg = getString(R.string.user_msg_no_sim_card_dialog_msg);
                    break;

                case 2:
                    // The service name resource from CommonUtil is formatted into the message
                    // template.
                    toastMsg = String.format(getString(R.string.user_msg_unsupported_country), getString(CommonUtil.getServiceName()));
                    break;

                case 3:
                    toastMsg = String.format(getString(R.string.user_msg_cc_mismatch_error_dialog), getString(CommonUtil.getServiceName()));
                    break;

                default:
                    break;

            }
            // The toast is created before finish so it stays visible after the activity closes.
            Toast.makeText(BaseActivity.this, toastMsg, Toast.LENGTH_LONG).show();
            LogUtil.w(TAG, "checkSimAndCC : finish activity");
            finish();

        } else if ((checkOperatorCCResult == 5) || !GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            if (checkOperatorCCResult == 5) {
                LogUtil.w(TAG, "checkSimAndCC : SA CC is empty, so finish activity and then go to Visit In Settings");
            } else {
                LogUtil.w(TAG, "checkSimAndCC : user has not agreed, so finish activity and then go to Visit In Settings");
            }

            // SettingsActivity is started before finish, so leaving settings does not return to
            // this screen.
            Intent settingsActivityIntent = new Intent(this, SettingsActivity.class);
            startActivity(settingsActivityIntent);
            finish();
        }
    }

    /**
     * Runs action on an io thread once the SA access token is confirmed valid. Returns early while
     * finishing or destroyed, and shows a "not available" dialog if a check is already pending. A
     * progressBar is shown during the check; a non-zero result shows an error dialog with an error
     * code.
     */
    public void requestAccessTokenBase(@NonNull Action action, @NonNull ProgressBar progressBar) {

        if (isFinishing() || isDestroyed()) {
            LogUtil.w(TAG, "requestAccessToken : " + (isFinishing() ? "isFinishing" : "isDestroyed"));
            return;
        }
        LogUtil.i(TAG, "requestAccessToken : mHasOngoingSaTokenRequest=" + mHasOngoingSaTokenRequest);

        if(mHasOngoingSaTokenRequest) {
            LogUtil.w(TAG, "requestAccessToken : There is ongoing SA token request from this activity");

            showErrorDialog(progressBar, String.format(getString(R.string.user_msg_currently_not_available_short), getString(CommonUtil.getServiceName())), null);
            return;
        }

        // Set before the subscription so a second call on the main thread sees the pending
        // request.
        mHasOngoingSaTokenRequest = true;

        progressBar.setVisibility(View.VISIBLE);

        compositeDisposable.add(SaTokenUtil.subscribeHasValidSAAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        integer -> {
                            mHasOngoingSaTokenRequest = false;
                            progressBar.setVisibility(View.GONE);

                            // 0 is the result this code treats as signed in; any other value leads
                            // to the error dialog.
                            if (integer == 0) {

                                LogUtil.i(TAG, "requestAccessTokenBase : SA signed In");
                                // Completable.fromAction runs the action on an io thread, which
                                // suits blocking work such as performMcsSignInAndLoadUrl; errors
                                // from the action are only logged.
                                compositeDisposable.add(Completable.fromAction(action)
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(
                                                () -> {
                                                    LogUtil.i(TAG, "requestAccessToken : action - onComplete");
                                                }, throwable -> {
                                                    LogUtil.w(TAG, "requestAccessToken : action - onError");
                                                }));
                            } else {
                                LogUtil.w(TAG, "requestAccessTokenBase : SA token is invalid");
                                showErrorDialog(
                                        progressBar,
                                        String.format(
                                                getString(R.string.user_msg_currently_not_available_with_error_code),
                                                getString(CommonUtil.getServiceName()), getString(R.string.error_code_sa_01)),
                                        null);
                            }
                        }));
    }

    /**
     * Reads the stored sign-in flag; it makes no network call.
     */
    public boolean isMcsSignIn() {
        boolean result = mcsDeviceInfoPrefs.getIsSignIn();
        LogUtil.i(TAG, "isMcsSignIn : result = " + result);
        return result;
    }

    /**
     * True only when the bundle exists, "currentRubinState" equals "OK" and the "location" boolean
     * is true, which defaults to false when absent. For example, state "OK" with no location entry
     * gives false.
     */
    public boolean isRubinEnabled() {
        LogUtil.i(TAG, "isRubinEnabled");
        BaseBundle rubinState = GeoPushUtilityFunction.getRubinState();
        if (rubinState != null) {
            String currentState = rubinState.getString("currentRubinState");
            if (currentState != null && currentState.equals("OK") && rubinState.getBoolean("location")) {
                return true;
            } else {
                LogUtil.i(TAG, "isRubinEnabled : customized service off");
                return false;
            }
        } else {
            LogUtil.w(TAG, "isRubinEnabled : cannot get rubinState, so consider rubinEnabled false");
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored; the location service state is read directly to decide which hook
        // runs.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the location settings request
        if (requestCode == 222) {
            LogUtil.w(TAG, "onActivityResult : REQUEST_CHECK_SETTINGS");
            if (IpsUtilityFunction.checkLocationServiceEnabled(this)) {
                onSuccessLocationSetting();
            } else {
                onFailureLocationSetting();
            }
        }
    }

    /**
     * Default hooks only log; subclasses override them to react to the location settings outcome.
     */
    public void onSuccessLocationSetting() {
        LogUtil.i(TAG, "onSuccessLocationSetting");
    }

    public void onFailureLocationSetting() {
        LogUtil.i(TAG, "onFailureLocationSetting");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        LogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Disposal comes first so no pending Rx callback runs during teardown; the sign-in
        // listener is removed too, so it can no longer call onMcsSignIn.
        compositeDisposable.dispose();
        unregisterSingleMcsSignInListener();
        super.onDestroy();
    }

    public void setCallingActivityName(String callingActivityName) {
        mCallingActivityName = callingActivityName;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Must run before a page is loaded, since the bridge object is only injected into pages loaded
     * afterwards. It enables JavaScript, geolocation, DOM storage and the database. Replaces any
     * previous WebViewClient with GpWebViewClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebViewSettings(WebView webView){
        webView.addJavascriptInterface(new JSInterface(), JS_INTERFACE_EVENTS_BRIDGE_NAME); // Set JS interface
        webView.setHapticFeedbackEnabled(false);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDefaultTextEncodingName(StandardCharsets.UTF_8.toString());
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setSupportZoom(false);
        // Fixing text zoom at 100 percent keeps page text size independent of the system font
        // scale setting.
        webView.getSettings().setTextZoom(100);
        int currentapiVersion = ConfigUtil.INSTANCE.getVersionSDKInt();
        // On Q and later, force dark is turned off and the background is transparent; earlier
        // versions get a black background.
        if (currentapiVersion >= Build.VERSION_CODES.Q) {
            // Dark mode
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
        } else {
            webView.setBackgroundColor(Color.BLACK);
        }

        webView.setWebViewClient(new GpWebViewClient());
    }

    /**
     * Fallback for URLs that are not externalweb links; returning false lets the WebView load the
     * URL itself, so subclasses override this to intercept their own links.
     */
    public boolean shouldOverrideUrlLoadingAdditionalJobs(@NonNull String urlString) {
        LogUtil.w(TAG, "shouldOverrideUrlLoadingAdditionalJobs : shouldn't be here");
        return false;
    }

    /**
     * No-op hook called by onReceivedHttpError with the error response, which may be null.
     */
    public void onReceivedHttpErrorAdditionalJobs(WebResourceResponse errorResponse) {

    }

    /**
     * Hides the optional progress bar, then shows a dialog whose OK button only logs; the dismiss
     * listener, if given, runs however the dialog closes.
     */
    public void showErrorDialog(@Nullable ProgressBar progressBar, String message,
                                @Nullable DialogInterface.OnDismissListener onDismissListener) {
        LogUtil.iv(TAG, "showErrorDialog", "message=" + message);

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this).setMessage(message);
        dialog.setPositiveButton(R.string.ok,
                (dialog1, which) -> LogUtil.i(
                        BaseActivity.TAG, "showErrorDialog - onClick : OK button is clicked"));

        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        dialog.create().show();
    }

    /**
     * OK asks GeoPushUtilityFunction to turn on location settings for this activity; Cancel runs
     * cancelRunnable if one is given.
     */
    public void showLocationSettingsRequest(@Nullable Runnable cancelRunnable) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(BaseActivity.this)
               .setMessage(String.format(getString(R.string.user_msg_location_ui_off_dialog), getString(CommonUtil.getServiceName())));

       dialog.setPositiveButton(getString(R.string.ok),
               (dialog1, which) -> {
                   // User agrees to use LOCATION_SERVICE
                   LogUtil.i(TAG, "User agrees to use LOCATION_SERVICE");
                   GeoPushUtilityFunction.requestTurnOnLocationSetting(BaseActivity.this);
               });

       dialog.setNegativeButton(getString(R.string.cancel),
               (dialog12, which) -> {
                   LogUtil.i(TAG, "Cancel button is clicked");
                   if (cancelRunnable != null) {
                       cancelRunnable.run();
                   }
               });

       dialog.create().show();
   }

    /**
     * Called by the one-shot listener once sign-in is recorded; subclasses override it to continue
     * their flow.
     */
    public void onMcsSignIn() {
        LogUtil.i(TAG, "onMcsSignIn");
    }

    /**
     * Acts on the passed activity, not necessarily this one: without location permission it opens
     * SettingsActivity and finishes that activity.
     */
    public void toSettingsIfPermissionDenied(Activity activity) {
        if (!IpsUtilityFunction.checkSelfLocationPermission(activity)) {
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * One-shot listener: fires onMcsSignIn on the first change of "is_sign_in_preference" while
     * getIsSignIn is true, then removes itself; other keys and changes to false are ignored.
     */
    public void registerSingleMcsSignInListener() {
        LogUtil.i(TAG, "registerSingleMcsSignInListener");
        mcsSpListener = (sharedPref, changedKey) -> {
            LogUtil.i(TAG, "OnSharedPreferenceChangeListener : changedKey=" + changedKey);
            if (changedKey.equals("is_sign_in_preference") && mcsDeviceInfoPrefs.getIsSignIn()) {
                onMcsSignIn();
                unregisterSingleMcsSignInListener();
            }
        };
        mcsDeviceInfoPrefs.registerListener(mcsSpListener);
    }

    /**
     * With nothing registered it only logs; clearing the field to null marks the listener as
     * removed.
     */
    public void unregisterSingleMcsSignInListener() {
        LogUtil.i(TAG, "unregisterSingleMcsSignInListener");
        if (mcsSpListener != null) {
            mcsDeviceInfoPrefs.unregisterListener(mcsSpListener);
            mcsSpListener = null;
        } else {
            LogUtil.i(TAG, "unregisterSingleMcsSignInListener: null mcsSpListener");
        }

    }

    /**
     * The origin is stored before requestAccessToken runs, so the stored origin matches the
     * request that is starting.
     */
    public void requestAccessToken(int requestFrom) {
        LogUtil.d(TAG, "requestAccessToken : requestFrom=" + requestFrom);
        mRequestAccessTokenFrom = requestFrom;
        requestAccessToken();
    }

    /**
     * Clears loading indicators on errors and hands them to super, retries sign-in once on server
     * error pages, and routes externalweb links to an outside app.
     */
    public final class GpWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            LogUtil.dv(
                    TAG, "onReceivedSslError : "
                            + (error != null ?
                            "errorResponse=" + error.getPrimaryError() + ", " + error.getUrl() :
                            "")
                            , "view.getUrl=" + view.getUrl());

            hideProgressBar(getProgressBar());
            setRefreshingAsFalse(getSwipeRefreshLayout());
            // The default WebViewClient behaviour cancels the load on an SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

            LogUtil.dv(
                    TAG, "onReceivedHttpError : "
                            + (errorResponse != null ?
                            "errorResponse=" + errorResponse.getStatusCode() + ", " + errorResponse.getReasonPhrase():
                            "")
                            + ", request.url=" + request.getUrl()
                    , "view.getUrl=" + view.getUrl());

            // HTTP errors stop only the swipe refresh indicator, not the progress bar, and go to
            // onReceivedHttpErrorAdditionalJobs for subclass handling.
            setRefreshingAsFalse(getSwipeRefreshLayout());
            onReceivedHttpErrorAdditionalJobs(errorResponse);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            LogUtil.dv(
                    TAG, "onReceivedError : "
                            + (error != null ?
                            "errorResponse=" + error.getErrorCode() + ", " + error.getDescription():
                            "")
                            + ", request.url=" + request.getUrl()
                    , "view.getUrl=" + view.getUrl());

            // Both indicators are cleared on load errors because the page will not finish loading
            // normally.
            hideProgressBar(getProgressBar());
            setRefreshingAsFalse(getSwipeRefreshLayout());
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            LogUtil.dv(TAG, "onPageStarted", "url=" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            LogUtil.dv(TAG, "onPageFinished", "view.getUrl=" + view.getUrl() + ", url=" + url);

            // The retry counter is read from and written to GeoPushInfoPrefs rather than a field.
            // At 0 it is set to 1 and a FROM_SERVER_ERROR token request starts; at any other value
            // only a log line is written.
            if(url.contains("serverError") || url.contains("EXCEPTION")){
                // On a server error page, re-try MCS sign-in once
                if(GeoPushInfoPrefs.getInstance().getMcsWebviewRetryNumber() == 0) {
                    LogUtil.w(TAG, "onPageFinished : server error occurs -> re-try once with new sign-in");
                    GeoPushInfoPrefs.getInstance().setMcsWebviewRetryNumber(1);
                    SaTokenUtil.isSaTokenExpired();
                    requestAccessToken(FROM_SERVER_ERROR);
                } else {
                    LogUtil.w(TAG, "onPageFinished : MCS sign-in is already re-tried once");
                }
            }
            super.onPageFinished(view, url);
        }

        private void hideProgressBar(@Nullable ProgressBar progressBar) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        private void setRefreshingAsFalse(@Nullable SwipeRefreshLayout swipeRefreshLayout) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String destinationUrl = request.getUrl().toString();

            LogUtil.dv(TAG, "shouldOverrideUrlLoading", "view.getUrl=" + view.getUrl() + ", destUrl=" + destinationUrl);

            if (destinationUrl.contains("externalweb")) {
                try {
                    LogUtil.i(TAG, "shouldOverrideUrlLoading : url includes external web -> show this url from the browser");
                    destinationUrl = destinationUrl.replaceAll("(?i)geopush://externalweb\\?url=", "");
                    final String overrideLinkurl = URLDecoder.decode(destinationUrl, StandardCharsets.UTF_8.toString());
                    LogUtil.v(TAG, "shouldOverrideUrlLoading : override Link Url=" + overrideLinkurl);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(overrideLinkurl));
                    BaseActivity.this.startActivity(i);
                } catch (Exception e) {
                    LogUtil.e(TAG, "shouldOverrideUrlLoading : external web exception=" + e);
                }
                // Returns true even when launching failed, so the WebView never loads an
                // externalweb URL itself.
                return true;
            }
            else return shouldOverrideUrlLoadingAdditionalJobs(destinationUrl);
        }
    }
}
