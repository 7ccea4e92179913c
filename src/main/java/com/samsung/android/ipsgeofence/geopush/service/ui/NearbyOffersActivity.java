/*
 * Shows nearby promotions in a single-column list, with pull-to-refresh and an image-and-text
 * panel for each empty or failure state. Each load starts at refreshPromotions, which checks MCS
 * availability, sign-in and location services, then asks the fused location provider for a current
 * fix. updateLastLocation stores that fix, or saved coordinates, in mLocation, then fetches
 * directly or signs in first when the JWT has expired. The fetch runs on an io thread, and
 * handleResponse receives the Retrofit response on the main thread to fill the list or show a
 * corner case. The fetch, handleError and the click links all read mLocation.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastKnownLocationPrefs;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.NearbyOffersLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.MarketingRespModel;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;

import retrofit2.Response;

public class NearbyOffersActivity extends BaseActivity {
    private static final String TAG = "[IPSA] NearbyOffersActivity";
    public static final String NEW_TAG_FOR_EACH_ITEM = "New";
    private static final String SORTING_OPTION = "distance";

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private PromotionListAdapter mRecyclerViewAdapter;
    private NearbyOffersLayoutBinding mBinding;
    private ProgressBar mProgressBar;
    /**
     * Placeholder with 0.0 coordinates; updateLastLocation replaces it before any fetch reads it.
     */
    private Location mLocation = new Location("dummy");

    // View.OnClickListener used by the RecyclerView item.
    private View.OnClickListener mPromotionClickListener;

    /**
     * Holds the fetch subscription so that onDestroy can dispose it and no result is delivered to
     * view code after destruction.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Pairs each empty or failure state with the message and image that showCornerCaseText puts in
     * the corner-case panel.
     */
    public enum CornerCaseType {
        COULD_NOT_FETCH_OFFERS(R.string.promotion_page_couldnt_fetch_offers, R.drawable.nearby_offers_could_not_fetch_offers),
        COULD_NOT_IDENTIFY_LOCATION(R.string.promotion_page_no_location, R.drawable.nearby_offers_could_not_identify_location),
        NO_OFFERS_AVAILABLE(R.string.promotion_page_no_offers_available, R.drawable.nearby_offers_no_offers_available);

        int strResId;
        int imageResId;

        CornerCaseType(@StringRes int strResId, @DrawableRes int imageResId) {
            this.strResId = strResId;
            this.imageResId = imageResId;
        }
    }

    /**
     * Dropping the reference, not just the items, makes onPromotionClicked ignore clicks until a
     * successful response builds a new adapter.
     */
    private void clearRecyclerViewAdapter() {
        if (mRecyclerViewAdapter != null) {
            mRecyclerViewAdapter.clear();
            mRecyclerViewAdapter = null;
        }
    }

    /**
     * Resets to a blank screen without showing any corner case; the count stays empty until
     * handleSuccessResponse sets it.
     */
    private void clearView() {
        clearRecyclerViewAdapter();
        mBinding.promotionsCount.setText("");
        mBinding.cornerCaseGroup.setVisibility(View.GONE);
    }

    /**
     * fetchEventList makes a blocking network call, so it runs on an io thread, while
     * handleResponse and handleError run on the main thread because they change views.
     */
    private void getEventList() {
        compositeDisposable.add(Single.fromCallable(this::fetchEventList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleResponse, this::handleError));
    }

    /**
     * Needs fine or coarse location permission. With neither, it logs and returns without changing
     * the screen, so any spinner that is already showing keeps spinning.
     */
    @SuppressLint("MissingPermission")
    private void getPromotionsByDistance() {
        LogUtil.i(TAG, "getPromotionsByDistance");

        int fineLocPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (fineLocPermission != PackageManager.PERMISSION_GRANTED && coarseLocPermission != PackageManager.PERMISSION_GRANTED) {
            LogUtil.e(TAG, "getPromotionsByDistance : shouldn't be here. permission not granted. "
                    + fineLocPermission + "," + coarseLocPermission);
            return;
        }
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // A successful result may still hold a null location; updateLastLocation then falls back
        // to the stored location. On failure this logs and shows the no-location state.
        fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                null
        ).addOnFailureListener(throwable -> {
                LogUtil.w(TAG, "getPromotionsByDistance : e=" + throwable);
                showCornerCaseText(CornerCaseType.COULD_NOT_IDENTIFY_LOCATION);
        }).addOnSuccessListener(this::updateLastLocation);
    }

    /**
     * Reached when the fetch throws, for example on a network failure. It shows the no-offers
     * state when neither coordinate of mLocation equals 5E07, the value updateLastLocation rejects
     * in stored coordinates; otherwise it shows the no-location state.
     */
    void handleError(Throwable e) {
        LogUtil.w(TAG, "handleError : response maybe null. e=" + e.toString());

        if (mLocation.getLatitude() != 5E07 &&
                mLocation.getLongitude() != 5E07) {
            showCornerCaseText(CornerCaseType.NO_OFFERS_AVAILABLE);
        } else {
            LogUtil.w(TAG, "handleError : invalid value. " + mLocation.toString());
            showCornerCaseText(CornerCaseType.COULD_NOT_IDENTIFY_LOCATION);
        }
    }

    /**
     * For a non-200 reply it shows the no-offers state first, then reads the JSON error body. Two
     * result codes request a new access token, which leads back to refreshPromotions. A missing
     * key, an unreadable body or bad JSON lands in the catch and is only logged.
     */
    private void handleErrorResponse(@NonNull Response<MarketingRespModel> response) {
        showCornerCaseText(CornerCaseType.NO_OFFERS_AVAILABLE);

        if (response.errorBody() == null) {
            LogUtil.e(TAG, "null error body");
            return;
        }

        try {
            // string() reads the whole body stream, which can be consumed only once, so it is
            // parsed from this single read.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            String errorCode = jsonObject.getString("resultCode");
            if (errorCode.equals("CSIF1N1017") || errorCode.equals("CMN2N2001")) {
                // UNAUTHORIZED_REQ || INVALID_ACCESS_TOKEN
                LogUtil.i(TAG, "UNAUTHORIZED_REQ || INVALID_ACCESS_TOKEN");
                requestAccessToken();
            } else {
                String errorMessage = jsonObject.getString("resultMessage");
                LogUtil.e(TAG, "Error code: " + errorCode + ", message: " + errorMessage);
            }
        } catch (Exception e2) {
            LogUtil.e(TAG, "HTTP success but error occurs or JSON error: " + e2.toString());
        }
    }

    /**
     * The response arrives asynchronously, so the activity may already be finishing, and then no
     * view is touched. Otherwise both spinners stop before the status code picks the success or
     * error path.
     */
    void handleResponse(@NonNull Response<MarketingRespModel> response) {
        if (isFinishing()) {
            LogUtil.w(TAG, "onResponse : isFinishing is true");
            return;
        }

        mProgressBar.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        LogUtil.i(TAG, "onResponse : code=" + response.code());
        if (response.code() == 200) {
            handleSuccessResponse(response);
        } else {
            handleErrorResponse(response);
        }
    }

    /**
     * A 200 reply with no body leaves the screen empty apart from the stopped spinners.
     */
    private void handleSuccessResponse(@NonNull Response<MarketingRespModel> response) {
        if (response.body() == null) {
            LogUtil.e(TAG, "null response body");
            return;
        }

        LogUtil.i(TAG, "body: " + response.message());
        // Only the banners of the first result are shown. A sorted sequential stream is stable, so
        // items tagged New move to the front and each group keeps the server's order.
        final List<Marketing> marketingList = response.body().getResultList().get(0).getBanners()
                .stream()
                .sorted(NearbyOffersActivity::compareByNewTag)
                .collect(Collectors.toList());

        if (isFinishing()) {
            LogUtil.w(TAG, "onResponse : isFinishing is true.");
            return;
        }

        final int offersCount = marketingList.size();
        LogUtil.w(TAG, "onResponse : offersCount=" + offersCount);
        // The plural resource gives the right word form for counts such as 1 or 3. A count of 0 is
        // written too, but showCornerCaseText blanks it right away.
        mBinding.promotionsCount.setText(getResources().getQuantityString(R.plurals.nearby_offers_item_count, offersCount, offersCount));

        if (offersCount < 1) {
            showCornerCaseText(CornerCaseType.NO_OFFERS_AVAILABLE);
        } else {
            mBinding.cornerCaseGroup.setVisibility(View.GONE);
            mRecyclerViewAdapter = new PromotionListAdapter(this, marketingList, mPromotionClickListener);
            // A grid with a span count of 1 lays the items out as a single column.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            mRecyclerView.setAdapter(mRecyclerViewAdapter);
        }
    }

    /**
     * Must run before refreshPromotions, because it binds the views that showCornerCaseText and
     * handleResponse use and sets mPromotionClickListener, which each new adapter receives.
     */
    private void initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.nearby_offers_layout);
        mRecyclerView = mBinding.nearbyOffersRecyclerView;
        mProgressBar = mBinding.nearbyOffersProgressBar;
        mSwipeRefreshLayout = mBinding.swipeRefreshCampaign;

        clearView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops. Pull-to-refresh is enabled only at the top of
                // the list, where canScrollVertically(-1) is false, and only while MCS is open.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mSwipeRefreshLayout.setEnabled(GeoPushUtilityFunction.isMcsOpened()
                            && !recyclerView.canScrollVertically(-1));
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        mPromotionClickListener = this::onPromotionClicked;
    }

    /**
     * Blocking call made on the io thread with the location chosen by updateLastLocation and the
     * "distance" sort option.
     */
    Response fetchEventList() throws Exception {
        return McsServerAPIsImpl.getInstance().getEventList(mLocation, SORTING_OPTION, 0, 10);
    }

    void onMcsSignInError(Throwable throwable) throws Exception {
        LogUtil.w(TAG, "getLastLocation - mcsSignInFromFG - onError : throwable=" + throwable.toString());
        showCornerCaseText(CornerCaseType.COULD_NOT_FETCH_OFFERS);
    }

    /**
     * Boolean.TRUE.equals treats a null result as not signed in.
     */
    void onMcsSignInResult(Boolean signedIn) throws Exception {
        LogUtil.i(TAG, "getLastLocation - mcsSignInFromFG - onSuccess : signedIn=" + signedIn);
        if (Boolean.TRUE.equals(signedIn)) {
            getEventList();
        } else {
            showCornerCaseText(CornerCaseType.COULD_NOT_FETCH_OFFERS);
        }
    }

    /**
     * A null fix falls back to coordinates in LastKnownLocationPrefs. If either coordinate equals
     * 5E07, the no-location state is shown and no fetch starts. With a valid JWT it fetches at
     * once; otherwise mcsSignInFromFG reports to onMcsSignInResult, which fetches on success.
     */
    void updateLastLocation(Location lastLoc) {
        mLocation = lastLoc;
        if (mLocation == null) {
            final double latitude = LastKnownLocationPrefs.getInstance().getLatitude();
            final double longitude = LastKnownLocationPrefs.getInstance().getLongitude();
            if (latitude == 5E07 || longitude == 5E07) {
                LogUtil.w(TAG, "getLastLocation : CPP location is null");
                showCornerCaseText(CornerCaseType.COULD_NOT_IDENTIFY_LOCATION);
                return;
            }
            mLocation = new Location("dummy");
            mLocation.setLatitude(latitude);
            mLocation.setLongitude(longitude);
        }

        LogUtil.iv(TAG, "getLastLocation : location exists",
                "lat=" + mLocation.getLatitude() + ", lon=" + mLocation.getLongitude());

        // Removes any earlier list or corner-case panel before the new fetch.
        clearView();
        if (!McsServerAPIsImpl.getInstance().isJwtExpired()) {
            getEventList();
        } else {
            GeoPushInitUtil.getInstance().mcsSignInFromFG(this::onMcsSignInResult, this::onMcsSignInError);
        }
    }

    /**
     * Orders items tagged New before the rest. For example, if m1 is tagged and m2 is not,
     * Boolean.compare(false, true) returns -1, so m1 sorts first; items with the same tag state
     * return 0.
     */
    static int compareByNewTag(Marketing m1, Marketing m2) {
        return Boolean.compare(m2.getTags().contains(NEW_TAG_FOR_EACH_ITEM),
                m1.getTags().contains(NEW_TAG_FOR_EACH_ITEM));
    }

    void onRefresh() {
        LogUtil.i(TAG, "onRefresh");
        refreshPromotions();
    }

    /**
     * The clicked view's tag must hold an Integer position in the adapter's list, and the cast
     * unboxes it.
     */
    void onPromotionClicked(View view) {
        int position = (int) view.getTag();
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(position, "onClick : position=", TAG);

        if (!mRecyclerView.isEnabled()) {
            LogUtil.i(TAG, "onClick : already clicked");
            return;
        }

        if (mRecyclerViewAdapter == null) {
            LogUtil.w(TAG, "onClick : mRecyclerViewAdapter is null");
            return;
        }

        // LOAD_URL passes the promotion link through convertDepth1Url with mLocation, so it uses
        // the location from the last load.
        Marketing itemMkt = mRecyclerViewAdapter.getPromotionList().get(position);
        Intent intentMcs = new Intent(this, McsCouponWebView.class)
                .putExtra("CLICK_LOG_URL", itemMkt.getClickLog())
                .putExtra("promotionID", itemMkt.getPromotionId())
                .putExtra("DEPTH", 1)
                .putExtra("fromWhat", "NearbyOffersActivity")
                .putExtra("DB_ID", SaTokenUtil.getDbId(itemMkt.getPromotionId()))
                .putExtra("BRANCH_ID", itemMkt.getBranchID())
                .putExtra("LOAD_URL", GeoPushUtilityFunction.convertDepth1Url(itemMkt.getLink(), mLocation))
                .setType(itemMkt.getPromotionId());
        startActivity(intentMcs);
    }

    void openMyCoupons(View view) {
        startActivity(new Intent(this, MyCouponsActivity.class).putExtra("fromWhat",
                getClass().getSimpleName()));
    }

    /**
     * Checks run in a fixed order, and the first failure wins: MCS not open, not signed in,
     * location services off. Each failure shows a corner case. The sign-in and location-settings
     * paths come back here through onMcsSignIn and onSuccessLocationSetting.
     */
    private void refreshPromotions() {
        LogUtil.i(TAG, "refreshPromotions");

        if (!GeoPushUtilityFunction.isMcsOpened()) {
            LogUtil.w(TAG, "refreshPromotions : MCS is not opened for this mcc");
            showCornerCaseText(CornerCaseType.COULD_NOT_FETCH_OFFERS);
            // With MCS closed, pull-to-refresh is turned off, so pulling cannot retry the load.
            mSwipeRefreshLayout.setEnabled(false);
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (!isMcsSignIn()) {
            LogUtil.w(TAG, "refreshPromotions : MCS is not signed in");
            showCornerCaseText(CornerCaseType.COULD_NOT_FETCH_OFFERS);
            registerSingleMcsSignInListener();
        } else if (!IpsUtilityFunction.checkLocationServiceEnabled(this)) {
            LogUtil.i(TAG, "refreshPromotions : Location UI is off");
            showCornerCaseText(CornerCaseType.COULD_NOT_IDENTIFY_LOCATION);
            showLocationSettingsRequest(null);
        } else {
            getPromotionsByDistance();
        }
    }

    /**
     * Every empty or failure path ends here. It replaces the list with the panel for the given
     * case, stops the refresh spinner, hides the progress bar and blanks the count.
     */
    private void showCornerCaseText(CornerCaseType cornerCaseType) {
        mSwipeRefreshLayout.setRefreshing(false);
        clearRecyclerViewAdapter();
        mProgressBar.setVisibility(View.GONE);
        mBinding.promotionsCount.setText("");
        mBinding.cornerCaseGroup.setVisibility(View.VISIBLE);
        mBinding.cornerCaseImageView.setImageDrawable(ContextCompat.getDrawable(this, cornerCaseType.imageResId));
        mBinding.cornerCaseTextView.setText(cornerCaseType.strResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        toSettingsIfPermissionDenied(this);

        // Status bar uses the settings background color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.settings_background_color));

        final ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setTitle(R.string.nearby_offers_title);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.settings_background_color, null)));
        } else {
            LogUtil.w(TAG, "onCreate : actionBar is null");
        }

        // When the no-network popup is shown, initView and refreshPromotions are skipped, so the
        // view fields stay null and no load starts.
        if (AlertDialogUtil.checkIsNetworkNotConnectedAndDisplayPopupIfNecessary(this)) {
            return;
        }
        initView();
        refreshPromotions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtil.i(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.nearby_offers_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_item_my_coupons);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setActionView(R.layout.actionbar_custom_show_coupon_box_layout);
        TextView tv = item.getActionView().findViewById(R.id.show_coupon_box);
        // Returning false keeps the menu from being displayed when the custom action view has no
        // text view.
        if (tv == null) {
            LogUtil.w(TAG, "onCreateOptionsMenu : tv is null");
            return false;
        }
        tv.setOnClickListener(this::openMyCoupons);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        clearRecyclerViewAdapter();
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onMcsSignIn() {
        // After the base class handles sign-in, the load restarts from the first check in
        // refreshPromotions.
        super.onMcsSignIn();
        refreshPromotions();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Keeps getIntent current, so the Up handler reads the action of the latest launch.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        com.google.android.datatransport.runtime.LogAndCollectionHelpers.logInt(id, "onOptionsItemSelected : itemId=", TAG);
        // Up opens the settings screen through its alias component, adds a custom action only when
        // this screen was launched with ACTION_MAIN, and then finishes. The event counts as
        // handled even without an intent.
        if (id == android.R.id.home) {
            final Intent headlessIntent = getIntent();
            if (headlessIntent != null) {
                final Intent intent = new Intent();
                if (Intent.ACTION_MAIN.equals(headlessIntent.getAction())) {
                    intent.setAction("com.sec.android.intent.action.VISITIN_NEARBY_OFFERS");
                }
                intent.setComponent(new ComponentName(getPackageName(), "alias.SettingsActivity"));
                startActivity(intent);
                finish();
            } else {
                LogUtil.i(TAG, "onOptionsItemSelected : intent is null");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onSuccessLocationSetting() {
        super.onSuccessLocationSetting();
        restartFragment();
    }

    @Override
    public void requestAccessToken() {
        LogUtil.i(TAG, "requestAccessToken");
        // Passes refreshPromotions as the callback to requestAccessTokenBase, together with the
        // progress bar.
        requestAccessTokenBase(this::refreshPromotions, mProgressBar);
    }

    /**
     * Clears the list and panel, then reruns every check in refreshPromotions.
     */
    public void restartFragment() {
        clearView();
        refreshPromotions();
    }
}
