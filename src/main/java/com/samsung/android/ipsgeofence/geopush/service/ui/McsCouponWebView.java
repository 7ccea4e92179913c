/*
 * Shows promotion and coupon web pages in a WebView and connects page events to local coupon data,
 * notifications and event logging. onCreate sets a first-resume flag, and onNewIntent sets a
 * new-intent flag. The next onResume then calls initLayout to bind the layout and WebView,
 * followed by loadUrlOnWebView. That method reads the intent extras, prepares the URL by depth,
 * reports a click event and loads the page or opens an external browser. The overridden perform*
 * hooks post their work onto the WebView's thread. That work covers self check-in, coupon
 * deletion, marking a coupon used and setting the action bar title. mWebViewUrl, mWebView and
 * couponQrCodeDataObservable are shared by nearly every step.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.McsWebviewLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants;
import com.samsung.android.ipsgeofence.geopush.database.EventLoggingRepository;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData;
import com.samsung.android.ipsgeofence.geopush.service.web.WebApiProvider;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.EventLoggingPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.NightModeUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose page loads are gated on MCS sign-in and a valid access token, with most lifecycle
 * handling split between onResume and the base class hooks it overrides.
 */
public class McsCouponWebView extends BaseActivity {
    private static final String TAG = "[IPSA] McsCouponWebView";

    /**
     * Exact title string that setActionbarTitleNow swaps for the localized coupon details
     * resource; any other requested title is shown as given.
     */
    private static final String COUPON_DETAILS_ACTION_BAR_TITLE_FROM_MCS = "Coupon details";
    /**
     * Dialog code passed to makeDialog when a navigated URL contains MAP_AGREEMENT_DEEPLINK_URL.
     */
    static final int MAP_AGREEMENT = 10;
    /**
     * Substring matched with contains() against destination URLs in
     * shouldOverrideUrlLoadingAdditionalJobs.
     */
    static final String MAP_AGREEMENT_DEEPLINK_URL = "here.map.agreement";

    // WebView
    private ProgressBar mProgressBar;
    /**
     * Replaced by initLayout on each rebuild, and destroyed and set to null in onDestroy, so
     * callbacks that run late must check it for null.
     */
    WebView mWebView = null;
    private Activity mActivity;
    /**
     * Set from the LOAD_URL extra with night mode applied; it may later get its heremap flag
     * rewritten, and it is parsed for the itemId and promotion id.
     */
    String mWebViewUrl;

    /**
     * Holds the DB_ID extra: a database id, except at depth 2, where the log and
     * getCouponIdFromDbId treat it as the coupon id itself.
     */
    private String mDbId;
    private String mBranchId;
    /**
     * Either flag makes the next onResume rebuild the layout and reload; onResume clears both, so
     * that work runs once per flag.
     */
    private boolean mIsFirstResume = false;
    private boolean mReceivedNewIntent = false;

    /**
     * Bound into the layout by initLayout; onNewIntent swaps in a fresh instance, and the next
     * initLayout binds it, so QR data never carries over between coupons.
     */
    private ObservableField<CouponQrCodeData> couponQrCodeDataObservable = new ObservableField<>();
    /**
     * Held only so onPause can dismiss the popup that is currently showing.
     */
    private AlertDialog couponQrCodeDialog = null;
    /**
     * Created lazily by getMcsCouponWebViewQrCodeUtil and reused for the activity's lifetime.
     */
    private McsCouponWebViewQrCodeUtil mcsCouponWebViewQrCodeUtil = null;

    /**
     * Tracks the fire-and-forget event report subscriptions so onDestroy can dispose any that are
     * still pending.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Receives the self check-in result code. It turns the code into an inStorePosition flag for
     * the page and, for codes other than 3 and 4, a dialog.
     */
    private final SingleObserver<Integer> selfCheckInResultsObserver = new SingleObserver<Integer>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {
            LogUtil.i(TAG, "onSubscribe");
        }

        @Override
        public void onSuccess(@NonNull Integer result) {
            LogUtil.i(TAG, "onSuccess : result=" + result);
            // The result arrives asynchronously, so the activity may already have been destroyed
            // and the WebView cleared.
            if (mWebView == null) {
                LogUtil.e(TAG, "onSuccess : webView is null");
                return;
            }
            try {
                JSONObject js = new JSONObject();
                String checkOutPosition = "N";
                // Example: result 4 gives {"inStorePosition":"Y"} and no dialog, while result 1
                // gives "N" and makeDialog(this, 1).
                if (result == 3 || result == 4) {
                    checkOutPosition = "Y";
                }
                js.put("inStorePosition", checkOutPosition);
                // The subscription has subscribeOn(io) and no observeOn, so onSuccess runs off the
                // main thread and the WebView calls must be posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    String funcName = "checkInLocation";
                    // The JSON text is placed inside single quotes as the one string argument of
                    // the page's checkInLocation function.
                    mWebView.loadUrl("javascript:" + funcName + "('" + js + "');");
                    LogUtil.i(TAG, "call - " + funcName + "('" + js + "');");

                    if (result == 3 || result == 4) {
                        LogUtil.i(TAG, "CHECK_IN_SUCCESS -> do not show dialog. result=" + result);
                        return;
                    }

                    McsCouponWebViewUtil.getInstance().makeDialog(McsCouponWebView.this, result);
                });
            } catch (Exception e) {
                LogUtil.e(TAG, "onSuccess : exception=" + e);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Errors and timeouts are replaced with result 1 before subscribing, so failures
            // normally arrive through onSuccess, not here.
            LogUtil.e(TAG, "getSelfCheckInResult error. e=" + e);
        }
    };

    /**
     * Returns true when the caller should do its default back action. It only navigates the
     * WebView itself, and then returns false, when the previous history entry has the same
     * original URL as the current one. Example: history [A, B(orig X), C(orig X)] at index 2 goes
     * back to B and returns false. History [A, B] with different original URLs returns true
     * without navigating.
     */
    private boolean cannotGoBack() {
        // Stays -2 only in the log, marking that the history was not inspected.
        int currentPageIndex = -2;
        boolean r = false;
        if (mWebView != null && mWebView.canGoBack()) {
            WebBackForwardList webBackForwardList = mWebView.copyBackForwardList();
            currentPageIndex = webBackForwardList.getCurrentIndex();

            // Go back once more when the previous page has the same original URL
            if (currentPageIndex > 0) {
                String originalUrlFromCurrentPage = webBackForwardList.getItemAtIndex(currentPageIndex).getOriginalUrl();
                String originalUrlFromPreviousPage = webBackForwardList.getItemAtIndex(currentPageIndex - 1).getOriginalUrl();
                LogUtil.v(TAG, "canGoBack : originalUrlFromCurrentPage=" + originalUrlFromCurrentPage
                        + ", originalUrlFromPreviousPage=" + originalUrlFromPreviousPage);
                // A null original URL on the current entry never counts as a match.
                if (originalUrlFromCurrentPage != null && originalUrlFromCurrentPage.equals(originalUrlFromPreviousPage)) {
                    mWebView.goBack();
                    r = true;
                }
            }
        }
        LogUtil.i(TAG, "canGoBack : currentPageIndex=" + currentPageIndex + ", result=" + r);

        return !r;
    }

    private String getCouponIdFromDbId(int depth, String dbId) {
        // At depth 2 the id already is the coupon id; otherwise the lookup blocks the calling
        // thread until the database answers.
        return depth != 2 ? PromotionDbUtil.getCouponIdFromDbId_Blocking(dbId) : dbId;
    }

    @NonNull
    private String getCouponIdFromUrl() {
        // Example: a URL ending in "?itemId=123&x=1" yields "123"; a URL without itemId yields "".
        Uri startUri = Uri.parse(mWebViewUrl);
        String r = startUri.getQueryParameter("itemId");
        return r == null ? "" : r;
    }

    @NonNull
    private McsCouponWebViewQrCodeUtil getMcsCouponWebViewQrCodeUtil() {
        if (mcsCouponWebViewQrCodeUtil == null) {
            mcsCouponWebViewQrCodeUtil = new McsCouponWebViewQrCodeUtil();
        }
        return mcsCouponWebViewQrCodeUtil;
    }

    @Override @Nullable
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override @Nullable
    public WebView getWebView() {
        return mWebView;
    }

    /**
     * Runs on the main thread during onResume and may block for up to 5 seconds on the promotion
     * DB update; a timeout or error is logged as false.
     */
    private void handleDepth1BeforeLoadUrl(String from, String clickLogUrl) {
        LogUtil.i(TAG, "handleDepth1BeforeLoadUrl : from marketing notification click or promotion click at Settings");
        McsServerAPIsImpl.getInstance().sendLogUrl(clickLogUrl, 0, false);

        LogUtil.i(TAG, "handleDepth1BeforeLoadUrl : updatePromotionDbIfRequired, isUpdated? " +
                McsCouponWebViewUtil.getInstance().updatePromotionDbIfRequired(mDbId, mBranchId)
                        .subscribeOn(Schedulers.io())
                        .timeout(5, TimeUnit.SECONDS)
                        .onErrorResumeNext(Single.just(Boolean.FALSE))
                        .blockingGet()
        );

        // A null or empty source skips the background job, as does a click from
        // NearbyOffersActivity.
        if (!TextUtils.isEmpty(from)
                && !from.equals("NearbyOffersActivity")) {
            LogUtil.i(TAG, "handleDepth1BeforeLoadUrl : not from NearbyOffersActivity");
            // Same background job request as in checkInLocationNow, tagged with this activity as
            // its source.
            Intent intent = new Intent().putExtra("workFrom", "McsCouponWebView")
                    .putExtra("workFor", 1);
            JobIntentService.enqueueWork(McsCouponWebView.this, new ComponentName(this,
                            "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"),
                    571, intent);
        }

        // Example: "...&heremap=n" becomes "...&heremap=y" once the map agreement is stored;
        // replace() rewrites every occurrence.
        if (mWebViewUrl.contains("heremap=n") && GeoPushInfoPrefs.getInstance().getIsHereMapAgreed()) {
            LogUtil.i(TAG, "handleDepth1BeforeLoadUrl : here map agreed but not applied to URL yet -> Let's replace n with y");
            mWebViewUrl = mWebViewUrl.replace("heremap=n", "heremap=y");
        }
    }

    /**
     * For coupon box URLs no QR data is needed. For other pages the QR data is built only once,
     * when none exists yet and the URL carries an itemId. branchId is only logged.
     */
    private void handleOthersBeforeLoadUrl(@NonNull String promoId, @Nullable String branchId) {
        boolean isCouponBox = mWebViewUrl.contains("couponbox");
        LogUtil.i(TAG, "handleOthersBeforeLoadUrl : " + (isCouponBox ? "coupon box clicked" : "coupon detail (from settings or coupon noti) clicked"));
        if (isCouponBox) {
            return;
        }
        String couponId = getCouponIdFromUrl();
        LogUtil.i(TAG, "handleOthersBeforeLoadUrl : couponQrCodeDataObservable=" + couponQrCodeDataObservable.get()
                + ", couponId=" + couponId + ", branchId=" + branchId);
        if (couponQrCodeDataObservable.get() == null
                && !TextUtils.isEmpty(couponId)) {
            getMcsCouponWebViewQrCodeUtil().createCouponQrCodeData(couponId, promoId, couponQrCodeDataObservable);
        }
    }

    /**
     * Called from onResume on the first resume and after each new intent. It sets the content view
     * anew and destroys the previous WebView when the binding returns a different one, so only one
     * stays alive.
     */
    private void initLayout() {
        mActivity = this;

        if (mActivity.getActionBar() != null) {
            mActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        else {
            LogUtil.w(TAG, "initWebView : actionBar is null");
        }

        WebView oldWebView = mWebView;
        McsWebviewLayoutBinding binding = DataBindingUtil.setContentView(mActivity, R.layout.mcs_webview_layout);
        // Binding happens here, so an observable replaced in onNewIntent reaches the layout on the
        // next rebuild.
        binding.setCouponQrCodeDataObservable(couponQrCodeDataObservable);
        mProgressBar = binding.webviewProgressBar;
        // Stays visible until setActionbarTitleNow runs or a 403 or 404 response arrives.
        mProgressBar.setVisibility(View.VISIBLE);

        mWebView = binding.webview;
        if (oldWebView != null && oldWebView != mWebView) {
            oldWebView.destroy();
        }
        initWebViewSettings(mWebView);
        mWebView.setWebChromeClient(new GpWebChromeClient());
    }

    private void loadUrlNow() {
        // Posted from loadUrlOnWebView, so it runs after the freshly bound layout has been handled
        // on the main thread.
        mWebView.loadUrl(mWebViewUrl);
    }

    /**
     * Dismiss callback of the QR popup. It clears the data so the bound layout sees no QR code,
     * rebuilds it for the same coupon and promotion, and reloads the page.
     */
    void dismissQrCodeDialogAndReload() {
        LogUtil.i(TAG, "onShowQrCodeButtonClick - dismissed");
        couponQrCodeDataObservable.set(null);
        getMcsCouponWebViewQrCodeUtil().createCouponQrCodeData(getCouponIdFromUrl(),
                GeoPushUtilityFunction.getPromotionIdFrom(mWebViewUrl), couponQrCodeDataObservable);
        mWebView.reload();
    }

    /**
     * Runs on the WebView's thread through performCheckInLocation. It only acts when the current
     * page passes the authority check and location services are on. It then reads the first banner
     * of the first resultList entry; a banner without branchID stops silently.
     */
    void checkInLocationNow(String msg) {
        if (!WebApiProvider.getInstance().isValidAuthority(mWebView.getUrl())) {
            return;
        }

        if (!IpsUtilityFunction.checkLocationServiceEnabled(this)) {
            LogUtil.w(TAG, "performCheckInLocation : LOCATION_DISABLED");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(msg);
            JSONArray resultListArray = jsonObject.getJSONArray("resultList");
            // An empty resultList or banners array makes these getJSONObject(0) calls throw
            // JSONException, which ends in makeDialog with code 6; any other exception ends in
            // code 5.
            JSONObject resultObject = resultListArray.getJSONObject(0);
            JSONArray banners = resultObject.getJSONArray("banners");
            LogUtil.i(TAG, "performCheckInLocation : resultList size: " + resultListArray.length()
                    + " , banners size: " + banners.length());

            JSONObject banner = banners.getJSONObject(0);

            if (!banner.has("branchID")) {
                LogUtil.w(TAG, "performCheckInLocation : Null branch ID");
                return;
            }

            String branchID = banner.getString("branchID");
            // Optional banner fields are passed on as null when absent.
            String actionLogUrl = banner.has("actionLog") ? banner.getString("actionLog") : null;
            String promoId = banner.has("promotionId") ? banner.getString("promotionId") : null;
            String mallId = banner.has("locationID") ? banner.getString("locationID") : null;
            LogUtil.i(TAG, "performCheckInLocation : Banners=" + branchID + ", " + promoId + ", " + mallId + ", " + actionLogUrl);

            Intent intent = new Intent().putExtra("workFrom", "McsCouponWebView")
                    .putExtra("workFor", 1);
            JobIntentService.enqueueWork(McsCouponWebView.this, new ComponentName(this,
                            "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"),
                    571, intent);
            // Runs on an io thread with a 10 second limit; errors and timeouts become result 1,
            // which the observer turns into "N" and a dialog.
            WebApiProvider.getInstance().getSelfCheckInResults(promoId, branchID, mallId, actionLogUrl)
                    .timeout(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .onErrorResumeNext(Single.just(1))
                    .subscribe(selfCheckInResultsObserver);

            LogUtil.i(TAG, "performCheckInLocation : after getSelfCheckInResult");
        } catch (JSONException e) {
            e.printStackTrace();
            McsCouponWebViewUtil.getInstance().makeDialog(McsCouponWebView.this, 6);
        } catch (Exception e) {
            e.printStackTrace();
            McsCouponWebViewUtil.getInstance().makeDialog(McsCouponWebView.this, 5);
        }
    }

    /**
     * Always finishes the activity. Only a valid page authority with a non-empty id also cancels
     * the Rewards notification, removes the coupon from the database (blocking up to 5 seconds)
     * and reports RESULT_OK.
     */
    void couponDeletedNow(String couponId) {
        if (WebApiProvider.getInstance().isValidAuthority(mWebView.getUrl())
                && !TextUtils.isEmpty(couponId)) {
            NotificationUtilKt.cancelNotification("Rewards", couponId);
            removeCouponIdFromDb(couponId);

            setResult(RESULT_OK);
            finish();
        }
        else {
            finish();
        }
    }

    /**
     * Like couponDeletedNow but also requires isUsed; in every case the activity finishes, with
     * RESULT_OK only after a removal.
     */
    private void couponMarkUsedNow(boolean isUsed, String couponId) {
        if (WebApiProvider.getInstance().isValidAuthority(mWebView.getUrl())
                && isUsed
                && !TextUtils.isEmpty(couponId)) {
            NotificationUtilKt.cancelNotification("Rewards", couponId);
            removeCouponIdFromDb(couponId);

            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Hides the progress bar even when there is no action bar, so a title request always ends the
     * loading indicator.
     */
    void setActionbarTitleNow(String req_title) {
        if (mActivity.getActionBar() != null) {
            if (COUPON_DETAILS_ACTION_BAR_TITLE_FROM_MCS.equals(req_title)) {
                mActivity.getActionBar().setTitle(R.string.coupon_details_title);
            }
            else {
                mActivity.getActionBar().setTitle(req_title);
            }
        }
        else {
            LogUtil.w(TAG, "performSetActionbarTitle : mActivity.getActionBar() is null");
        }
        mProgressBar.setVisibility(View.GONE); // Gone ProgressBar
    }

    void requestAccessTokenNow() {
        // Hands the current WebView, progress bar and URL to the base class sign-in flow.
        performMcsSignInAndLoadUrl(mWebView, mProgressBar, mWebViewUrl);
    }

    /**
     * loadUrl on WebView from intent. But close activity if input is invalid.
     */
    private void loadUrlOnWebView() {
        // When not signed in, a one-shot listener is registered; onMcsSignIn later calls this
        // method again, so every check below is repeated then.
        if (!isMcsSignIn()) {
            LogUtil.i(TAG, "loadUrlOnWebView : MCS is not signed in");
            registerSingleMcsSignInListener();
            return;
        }

        Intent intent = getIntent();
        if (intent == null
                || intent.getExtras() == null) {
            LogUtil.e(TAG, "loadUrlOnWebView : " +
                    ((intent == null) ? "intent is null." : "there is no extra.") +
                    " close webView activity");
            finish();
            return;
        }

        // DEPTH defaults to 0. Depth 1 takes the marketing path, and every other value, including
        // the default, takes handleOthersBeforeLoadUrl.
        int depth = intent.getIntExtra("DEPTH", 0);
        String url = intent.getStringExtra("LOAD_URL");
        // Unlike missing extras, an empty URL returns without finishing the activity.
        if (TextUtils.isEmpty(url)) {
            LogUtil.w(TAG, "loadUrlOnWebView : url from intent is empty, so do nothing");
            return;
        }

        mDbId = intent.getStringExtra("DB_ID");
        mBranchId = intent.getStringExtra("BRANCH_ID");
        String clickLogUrl = intent.getStringExtra("CLICK_LOG_URL");

        // All later checks use this night-mode URL, not the raw extra.
        mWebViewUrl = NightModeUtil.getNightModeAppliedUrlOnlyForMCS(url, this);

        // Reaching this point means sign-in succeeded, so any stored retry count is cleared.
        int retryNumber = GeoPushInfoPrefs.getInstance().getMcsWebviewRetryNumber();
        if (retryNumber != 0) {
            LogUtil.i(TAG, "loadUrlOnWebView : set sign-in retry number to 0");
            GeoPushInfoPrefs.getInstance().setMcsWebviewRetryNumber(0);
        }

        long fromWhen = intent.getLongExtra("fromWhen", 0L);
        String from = intent.getStringExtra("fromWhat");
        LogUtil.iv(TAG, new StringBuilder("loadUrlOnWebView : ")
                        .append(depth != 2 ? "DB ID=" : "coupon ID=").append(mDbId)
                        .append(", branchId=").append(mBranchId)
                        .append(", depth=").append(depth)
                        .append(", from=").append(from)
                        .append((fromWhen != 0L) ? ", when=" + DateTimeUtil.getDateTimeString(fromWhen) : "")
                        .toString(),
                "WebView URL=" + mWebViewUrl + ", Click Log=" + clickLogUrl
        );

        // The promotion id is taken before handleDepth1BeforeLoadUrl can rewrite the heremap flag,
        // which does not change it.
        String promoId = GeoPushUtilityFunction.getPromotionIdFrom(mWebViewUrl);
        if (depth == 1) {
            handleDepth1BeforeLoadUrl(from, clickLogUrl);
        }
        else {
            handleOthersBeforeLoadUrl(promoId, mBranchId);
        }

        // The event is reported before the token check, so it is sent even when loading waits for
        // a new access token.
        reportEventLogging(intent, promoId);

        // An expired token hands over to requestAccessToken(1) and skips loading here.
        if (SaTokenUtil.isSaTokenExpired()) {
            requestAccessToken(1);
            return;
        }

        LogUtil.iv(TAG, "loadUrlOnWebView : loadUrl", "webViewUrl=" + mWebViewUrl);
        if (mWebView != null) {
            // A geopush://externalweb?url= deep link is opened in an external browser
            if (mWebViewUrl.startsWith("geopush://externalweb?url=")) {
                String externalWebUrl = mWebViewUrl.replaceAll("(?i)geopush://externalweb\\?url=", "");

                // The first "&" of the remaining URL starts its query
                externalWebUrl = externalWebUrl.replaceFirst("&", "?");

                try {
                    LogUtil.iv(TAG, "loadUrlOnWebView : url includes external web, launch external web", "external web = " + externalWebUrl);
                    Intent externalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(externalWebUrl));
                    startActivity(externalIntent);
                    // The activity finishes only after the browser intent starts; on an exception
                    // it stays open with nothing loaded.
                    finish();
                } catch (Exception e) {
                    LogUtil.e(TAG, "loadUrlOnWebView : external web exception=" + e);
                }
            }
            else {
                mWebView.post(this::loadUrlNow);
            }
        }
        else {
            LogUtil.w(TAG, "loadUrlOnWebView : mWebView is null, skip loading");
        }
    }

    /**
     * Blocks the calling thread for up to 5 seconds; an error or timeout is logged as false.
     */
    private void removeCouponIdFromDb(String couponId) {
        Boolean result = McsCouponWebViewUtil.getInstance().removeCouponIdFromDb(couponId)
                .timeout(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(Single.just(Boolean.FALSE))
                .blockingGet();
        LogUtil.i(TAG, "removeCouponIdFromDb : result=" + result);
    }

    @SuppressLint("CheckResult")
    private void reportEventLogging(@NonNull Intent intent, String promoId) {
        String dbId = intent.getStringExtra("DB_ID");
        String branchId = intent.getStringExtra("BRANCH_ID");
        String from = intent.getStringExtra("fromWhat");
        int depth = intent.getIntExtra("DEPTH", 0);
        String notiEventType = intent.getStringExtra("NOTI_EVENT_TYPE");

        // Builds the logging key from the promotion id and a branch id. Example: promoId "P1" and
        // BRANCH_ID "B7" give "P1B7"; an empty BRANCH_ID falls back to the current branch stored
        // for "P1".
        branchId = String.format("%s%s", promoId,
                TextUtils.isEmpty(branchId) ? EventLoggingPrefs.getInstance().getCurrentBranchId(promoId) : branchId);

        EventLoggingConstants.Type eventType = null;
        long time = System.currentTimeMillis();
        long interTime = 0L;
        String couponId = null;
        String placeId;

        // With no source and depth 0 the event is a My Coupons click. A missing source with any
        // other depth leaves both the type and couponId null.
        if (from == null) {
            if (depth == 0) {
                eventType = EventLoggingConstants.Type.PROMOTION_CLICK_IN_MY_COUPONS;
                couponId = getCouponIdFromUrl();
            }
        }
        else if (from.equals("LbsNotification")) {
            // Notification clicks are split by depth, then by NOTI_EVENT_TYPE. interTime is now
            // minus the matching show timestamp; example: shown at 4000 ms and clicked at 10000 ms
            // gives 6000.
            if (depth == 1) {
                eventType = EventLoggingConstants.Type.PROMOTION_CLICK_MARKETING_NOTI;
                interTime = time - EventLoggingPrefs.getInstance().getShowMarketingNotiTimestamp(branchId);
                // Only marketing clicks also store their click time and click state for this key
                // and promotion.
                EventLoggingPrefs.getInstance().setClickMarketingNotiTimestamp(branchId);
                EventLoggingPrefs.getInstance().setClickMarketingState(promoId, 1);
            }
            else if (depth == 2) {
                eventType = EventLoggingConstants.Type.PROMOTION_CLICK_COUPON_NOTI;
                interTime = time - EventLoggingPrefs.getInstance().getShowCouponNotiTimestamp(branchId);
            }
            else if (EventLoggingConstants.Type.PROMOTION_SHOW_COUPON_REMINDER_NOTI.getType().equals(notiEventType)) {
                eventType = EventLoggingConstants.Type.PROMOTION_CLICK_COUPON_REMINDER_NOTI;
                interTime = time - EventLoggingPrefs.getInstance().getShowCouponReminderNotiTimestamp(branchId);
            }
            else {
                eventType = EventLoggingConstants.Type.PROMOTION_CLICK_LATE_COUPON_NOTI;
                interTime = time - EventLoggingPrefs.getInstance().getShowLateCouponNotiTimestamp(branchId);
            }
            couponId = getCouponIdFromDbId(depth, dbId);
        }
        else if (from.equals("NearbyOffersActivity")) {
            eventType = EventLoggingConstants.Type.PROMOTION_CLICK_IN_NEARBY_OFFERS;
            couponId = getCouponIdFromDbId(depth, dbId);

        }
        else {
            LogUtil.e(TAG, "reportEventLogging : shouldn't be here. fromWhat=" + from);
        }

        // A failed or slow lookup falls back to the dummy source, so placeId always comes from
        // some location source.
        EventLoggingLocationSource locationSource = EventLoggingRepository.getInstance().getEventLoggingLocationSource(branchId)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(EventLoggingRepository.getDummyEventLoggingLocationSource())
                .blockingGet();
        placeId = locationSource.getStoreId();
        // Copies into effectively final locals so the lambda below can capture them.
        EventLoggingConstants.Type finalEventType = eventType;
        long finalInterTime = interTime;
        String finalCouponId = couponId;
        // The report runs on an io thread; subscribe() passes no handlers, and the disposable is
        // kept only for disposal in onDestroy.
        compositeDisposable.add(Completable.fromAction(() ->
                        EventLoggingApi.getInstance().reportPromotionEvent(
                                new EventLoggingData.Builder()
                                        .setCategory(EventLoggingConstants.Category.PROMOTION)
                                        .setType(finalEventType)
                                        .setTimeEpoch(time)
                                        .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                                        .setPromotionId(promoId)
                                        .setPlaceId(placeId)
                                        .setInterEventTime(finalInterTime)
                                        .setCouponId(finalCouponId)
                                        .build()
                        )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe());
    }

    @Override
    public void onBackPressed() {
        LogUtil.iv(TAG, "onBackPressed", "mWebView.getUrl=" + mWebView.getUrl());

        // The default back action runs only when cannotGoBack did not navigate the WebView itself.
        if (cannotGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // Runs before the first-resume flag is set, which onResume uses to load the page.
        toSettingsIfPermissionDenied(this);

        mIsFirstResume = true;
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        // Cleared after destroy so the null checks in the observer and perform hooks see the
        // WebView as gone.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }

        // Disposing stops any event reports still in flight.
        compositeDisposable.dispose();

        super.onDestroy();
    }

    @Override
    public void onMcsSignIn() {
        super.onMcsSignIn();
        // Re-enters loading once sign-in completes, matching the listener registered in
        // loadUrlOnWebView.
        loadUrlOnWebView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i(TAG, "onNewIntent");
        super.onNewIntent(intent);

        // Replaces the stored intent so the next loadUrlOnWebView reads the new extras through
        // getIntent().
        setIntent(intent);

        if (intent == null
                || intent.getExtras() == null) {
            LogUtil.w(TAG, "onNewIntent : " +
                    ((intent == null) ? "intent is null." : "there is no extra.") +
                    " close webView activity");
            finish();
            return;
        }

        // The reload waits for the following onResume, which rebuilds the layout and binds this
        // fresh observable.
        mReceivedNewIntent = true;
        couponQrCodeDataObservable = new ObservableField<>();

        LogUtil.iv(TAG, "onNewIntent : id=" + intent.getStringExtra("DB_ID"),
                "load url=" + intent.getStringExtra("LOAD_URL"));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        LogUtil.iv(TAG, "onOptionsItemSelected : item.getItemId()=" + item.getItemId(), "mWebViewUrl=" + mWebView.getUrl());

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button follows the same history rule as Back, but finishes the activity
                // directly.
                if (cannotGoBack()) {
                    finish();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "onPause");
        // The popup is dismissed when the activity pauses, and the reference is dropped so no
        // stale dialog is kept.
        if (couponQrCodeDialog != null) {
            couponQrCodeDialog.dismiss();
            couponQrCodeDialog = null;
        }

        if (mWebView != null) {
            mWebView.onPause();
        }

        super.onPause();
    }

    @Override
    public void onReceivedHttpErrorAdditionalJobs(WebResourceResponse errorResponse) {
        if (errorResponse == null) {
            return;
        }

        LogUtil.w(TAG, "onReceivedHttpErrorAdditionalJobs");

        // Only 403 and 404 hide the progress bar; other error codes leave it showing.
        if ((errorResponse.getStatusCode() == 403)
                || errorResponse.getStatusCode() == 404) {
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.iv(TAG, "onResume : mIsFirstResume=" + mIsFirstResume + ", mReceivedNewIntent=" + mReceivedNewIntent,
                "webViewUrl=" + mWebViewUrl);
        super.onResume();

        // When the no-network popup is shown, both the load and the WebView resume are skipped;
        // the flags stay set, so a later resume retries the load.
        if (AlertDialogUtil.checkIsNetworkNotConnectedAndDisplayPopupIfNecessary( this)) {
            return;
        }

        // Both the first resume and a new intent rebuild the layout and reload, which may replace
        // the WebView.
        if (mIsFirstResume || mReceivedNewIntent) {
            mReceivedNewIntent = false;
            mIsFirstResume = false;
            initLayout();
            loadUrlOnWebView();
        }
        else {
            if (mWebView != null) {
                // Pairs with the mWebView.onPause() call in onPause.
                mWebView.onResume();
            }
        }
    }

    public void onShowQrCodeButtonClick(View view) {
        // The popup uses whatever QR data exists now; when the helper returns null, nothing is
        // shown.
        couponQrCodeDialog = getMcsCouponWebViewQrCodeUtil().getCouponQrCodePopup(view.getContext(),
                couponQrCodeDataObservable.get(), this::dismissQrCodeDialogAndReload);

        if (couponQrCodeDialog != null) {
            couponQrCodeDialog.show();
        }
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void performCheckInLocation(String msg) {
        LogUtil.i(TAG, "performCheckInLocation : " + msg);
        // Posting moves the check-in onto the WebView's thread, where checkInLocationNow reads the
        // current page URL.
        mWebView.post(() -> checkInLocationNow(msg));
    }

    @Override
    public void performCouponDeleted(String couponId) {
        LogUtil.i(TAG, "performCouponDeleted : couponId=" + couponId);
        // Without a WebView the activity finishes, which is also what couponDeletedNow does in
        // every case.
        if (mWebView == null) {
            LogUtil.e(TAG, "performCouponDeleted : webView is null");
            finish();
            return;
        }

        mWebView.post(() -> couponDeletedNow(couponId));
    }

    @Override
    public void performCouponMarkUsed(String couponId, boolean isUsed) {
        LogUtil.i(TAG, "performCouponMarkUsed : couponId=" + couponId + ", isUsed=" + isUsed);
        if (mWebView == null) {
            LogUtil.e(TAG, "performCouponMarkUsed : webView is null");
            finish();
            return;
        }

        mWebView.post(() -> couponMarkUsedNow(isUsed, couponId));
    }

    @Override
    public void performSetActionbarTitle(String req_title) {
        LogUtil.i(TAG, "performSetActionbarTitle : req_title=" + req_title);
        // Without a WebView the request is dropped and the title is left as it is.
        if (mWebView == null) {
            LogUtil.e(TAG, "performSetActionbarTitle : webView is null");
            return;
        }
        mWebView.post(() -> setActionbarTitleNow(req_title));
    }

    @Override
    public void requestAccessToken() {
        // Passes requestAccessTokenNow as the callback that reloads the current URL once a token
        // is available.
        requestAccessTokenBase(this::requestAccessTokenNow, mProgressBar);
    }

    @Override
    public boolean shouldOverrideUrlLoadingAdditionalJobs(@NonNull String destUrl) {
        LogUtil.iv(TAG, "shouldOverrideUrlLoadingAdditionalJobs", "destUrl=" + destUrl);

        // 전화 걸기
        if (destUrl.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(destUrl));
            startActivity(intent);

            return true;
        }
        // E-mail 보내기
        else if (destUrl.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(destUrl));
            startActivity(intent);

            return true;
        }
        // 쿠폰 상세 페이지로 이동
        else if (destUrl.contains("coupondetail")) {
            // Only LOAD_URL is passed, so the new instance sees DEPTH 0 and no fromWhat, which
            // reportEventLogging records as a My Coupons click.
            Intent intent = new Intent(this, McsCouponWebView.class);
            intent.putExtra("LOAD_URL", destUrl);
            startActivity(intent);

            return true;
        }
        else if (destUrl.contains(MAP_AGREEMENT_DEEPLINK_URL)) {
            LogUtil.i(TAG, "shouldOverrideUrlLoadingAdditionalJobs : User clicks a map agreement icon -> show a map agreement dialog");
            McsCouponWebViewUtil.getInstance().makeDialog(this, MAP_AGREEMENT);
            return true;
        }
        LogUtil.w(TAG, "shouldOverrideUrlLoadingAdditionalJobs : unknown url. destUrl=" + destUrl);
        return false;
    }

    /**
     * Installed on each new WebView by initLayout to gate geolocation and to show page alerts and
     * confirms as native dialogs.
     */
    public class GpWebChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            LogUtil.i(TAG, "onGeolocationPermissionsShowPrompt()");
            // Location is granted only to origins that pass the authority check, and retain=false
            // keeps the answer from being remembered.
            boolean allow = origin != null && WebApiProvider.getInstance().isValidAuthority(origin);
            callback.invoke(origin, allow, false);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled, so the page's alert stays blocked until OK confirms
            // it; returning true tells the WebView the alert was handled.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm())
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // The dialog cannot be cancelled, so every confirm ends with either confirm() or
            // cancel(), and the page always receives an answer.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> result.confirm())
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> result.cancel())
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }
    }
}
