/*
 * Shows the coupon box web page in a WebView when MCS is open for the current mcc, and a "no
 * coupons" view otherwise. onCreate sets up the action bar, checks the network and handles the
 * launch intent. It then builds a night-mode-adjusted URL from the MCS server address and calls
 * initView and initWebView. initWebView sets a shared preference flag, and onResume reads it once
 * to load the URL through updateCouponList, which requires MCS sign-in and may request a token
 * first. Coupon-detail links open in McsCouponWebView, and returning from it reloads the page, as
 * does pull-to-refresh.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.MyCouponsLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.NightModeUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

public class MyCouponsActivity extends BaseActivity {
    private static final String TAG = "[IPSA] MyCouponsActivity";
    /**
     * Request code for McsCouponWebView; onActivityResult reloads only on this code.
     */
    private static final int FROM_MY_COUPONS = 909;

    @Nullable
    private WebView mWebView = null;
    /**
     * Set only late in onCreate; when onCreate returns early it stays null, and so does mWebView
     * because initView is skipped.
     */
    private String mWebViewUrl;
    private @Nullable SwipeRefreshLayout mSwipeRefreshLayout;
    private @Nullable ProgressBar mProgressBar;

    /**
     * Called from both onCreate and onNewIntent. It only logs the extras and, when the screen was
     * opened from the coupon reminder's go-to action with a promotion id, cancels that "Coupon
     * reminder" notification.
     */
    private void handleIntent(@Nullable Intent intent) {
        if (intent == null) {
            LogUtil.w(TAG, "handleIntent : intent is null");
            return;
        }

        // A fromWhen of 0 means absent, so the log omits the formatted time.
        long fromWhen = intent.getLongExtra("fromWhen", 0);
        String fromWhat = intent.getStringExtra("fromWhat");
        String promotionId = intent.getStringExtra("DB_ID");

        LogUtil.i(TAG, "handleIntent : promotionId=" + promotionId + ", fromWhat=" + fromWhat +
                (fromWhen != 0 ? ", fromWhen=" + DateTimeUtil.getDateTimeString(fromWhen) : ""));

        if (promotionId != null && "Coupon_Reminder_Action_Go_To_My_Coupons".equals(fromWhat)) {
            NotificationUtilKt.cancelNotification("Coupon reminder", promotionId);
        }
    }

    private void initView() {
        MyCouponsLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.my_coupons_layout);
        mWebView = binding.webview;
        mProgressBar = binding.webviewProgressBar;
        mSwipeRefreshLayout = binding.swipeRefreshCoupon;
        // Without MCS the refresh listener below is never registered and the WebView stays hidden,
        // so the page can't be refreshed.
        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.i(TAG, "initView : MCS is not opened for this mcc");
            binding.noCouponsCaseGroup.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setEnabled(false);
            mWebView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Reloads the current page rather than reloading mWebViewUrl; the spinner is stopped
        // separately by performSetActionbarTitle.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            reloadWebView();
            LogUtil.i(TAG, "refresh done");
        });
    }

    private void initWebView() {
        // Same check as initView, so settings and the scroll listener are attached only when the
        // WebView is visible.
        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.i(TAG, "initWebView : MCS is not opened for this mcc");
            return;
        }
        initWebViewSettings(mWebView);
        // pull-to-refresh is only allowed while the page is scrolled to the top
        mWebView.getViewTreeObserver().addOnScrollChangedListener(
                () -> mSwipeRefreshLayout.setEnabled((mWebView.getScrollY()==0)));

        // Read and cleared by refreshCouponWebView; because onResume follows onCreate, the first
        // resume loads the page.
        GeoPushInfoPrefs.getInstance().setNeedToRefreshCouponView(true);
    }

    @Override
    public void performSetActionbarTitle(String title) {
        LogUtil.d(TAG, "performSetActionbarTitle : req_title=" + title);
        // Also true when onCreate returned early, since the views were never bound.
        if (mWebView == null) {
            LogUtil.e(TAG, "performSetActionbarTitle : webView is null");
            return;
        }

        // The title is ignored; posting to the WebView's queue stops the refresh spinner on the UI
        // thread after pending view work.
        mWebView.post(() -> mSwipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        if (getWebView() != null) {
            getWebView().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

        // With no network the WebView isn't resumed and the refresh flag stays set, so the load is
        // retried on a later resume.
        if (!IpsUtilityFunction.isNetworkConnected()) {
            return; //do nothing
        }

        if (GeoPushUtilityFunction.isMcsOpened()) {
            if (getWebView() != null) {
                getWebView().onResume();
            }
            refreshCouponWebView();
        }
    }

    private void refreshCouponWebView() {
        // The flag is cleared even when updateCouponList loads nothing; if sign-in is missing, the
        // loading is left to onMcsSignIn.
        if (GeoPushInfoPrefs.getInstance().getNeedToRefreshCouponView()) {
            updateCouponList(true);
            GeoPushInfoPrefs.getInstance().setNeedToRefreshCouponView(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        toSettingsIfPermissionDenied(this);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.settings_background_color));

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.my_coupons_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.settings_background_color, null)));
        } else {
            LogUtil.w(TAG, "onCreate : actionBar is null");
        }

        // When the no-network popup is shown, setup stops here, leaving mWebView null so later
        // WebView calls are skipped.
        if (AlertDialogUtil.checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(this)) {
            return;
        }

        handleIntent(getIntent());
        String mcsCouponBoxAddress = GeoPushUtilityFunction.getMcsServerAddress(1);
        // A null or empty address also leaves the layout uninflated.
        if (TextUtils.isEmpty(mcsCouponBoxAddress)) {
            LogUtil.w(TAG, "onCreate : mcsCouponBoxAddress is null, so do nothing");
            return;
        }

        mWebViewUrl = NightModeUtil.getNightModeAppliedUrlOnlyForMCS(mcsCouponBoxAddress, this);
        LogUtil.v(TAG, "onCreate : webViewUrl=" + mWebViewUrl);
        initView();
        initWebView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest intent.
        setIntent(intent);

        LogUtil.i(TAG, "onNewIntent");
        handleIntent(intent);
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public @Nullable ProgressBar getProgressBar() {
        // Returns null rather than mProgressBar, which is passed directly to the token and sign-in
        // helpers instead.
        return null;
    }

    @Override
    public @Nullable SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    @Override
    public @Nullable WebView getWebView() {
        return mWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoadingAdditionalJobs(@NonNull String destUrl) {
        // Any URL containing "coupondetail" opens in a separate activity and returns true; other
        // URLs are logged and return false, leaving handling to the caller.
        if (destUrl.contains("coupondetail")) {
            startActivityForResult(new Intent(this, McsCouponWebView.class).putExtra("LOAD_URL", destUrl), FROM_MY_COUPONS);
            return true;
        }

        LogUtil.w(TAG, "shouldOverrideUrlLoadingAdditionalJobs : unknown url. destUrl=" + destUrl);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult : requestCode=" + requestCode + ", resultCode=" + resultCode);

        // Reloads for any result code, including a cancel, so the list reflects whatever happened
        // on the detail page.
        if (requestCode == FROM_MY_COUPONS) {
            if (resultCode == RESULT_OK) {
                LogUtil.d(TAG, "onActivityResult : received RESULT_OK from coupon detail page");
            }
            reloadWebView();
        } else {
            LogUtil.w(TAG, "onActivityResult : unknown request code " + requestCode);
        }
    }

    private void reloadWebView() {
        LogUtil.dv(TAG, "reloadWebView", "webViewUrl: " + mWebViewUrl);
        if (getWebView() != null) {
            getWebView().reload();
        } else {
            LogUtil.w(TAG, "reloadWebView : webView is null");
        }
    }

    /**
     * Checks run in order: MCS open, WebView bound, signed in. When not signed in, it only
     * registers a one-shot sign-in listener. When the token has expired, it requests a new one but
     * still loads the URL. isRefresh true loads at once; false posts the load to the WebView's
     * queue.
     */
    private void updateCouponList(boolean isRefresh) {
        LogUtil.d(TAG, "updateCouponList");

        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.w(TAG, "updateCouponList : MCS is not opened for this mcc");
        } else if (mWebView == null) {
            LogUtil.w(TAG, "updateCouponList : webView is null");
        } else if (!isMcsSignIn()) {
            LogUtil.w(TAG, "updateCouponList : MCS is not signed in");
            registerSingleMcsSignInListener();
        } else {
            if (SaTokenUtil.isSaTokenExpired()) {
                requestAccessToken(1);
            }
            if (isRefresh) {
                mWebView.loadUrl(mWebViewUrl);
            } else {
                mWebView.post(() -> mWebView.loadUrl(mWebViewUrl));
            }
        }
    }

    @Override
    public void onMcsSignIn() {
        super.onMcsSignIn();
        // Loads through the posted path, since isRefresh is false.
        updateCouponList(false);
    }

    @Override
    public void requestAccessToken() {
        // The callback signs in and loads the coupon URL with this activity's WebView and progress
        // bar.
        requestAccessTokenBase(() -> signInAndLoadUrl(this), mProgressBar);
    }

    private void signInAndLoadUrl(MyCouponsActivity activity) {
        // Always called with this, so it reads the current WebView, progress bar and URL.
        performMcsSignInAndLoadUrl(activity.mWebView, activity.mProgressBar, activity.mWebViewUrl);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The action bar's Up arrow behaves like the Back key.
            MyCouponsActivity.super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
