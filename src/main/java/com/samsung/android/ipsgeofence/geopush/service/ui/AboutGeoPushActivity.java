/*
 * Shows the About screen for the geo-push service: the service name, buttons that open terms,
 * privacy and open-source pages in SimpleWebviewActivity, and a latest-version status row. The
 * account country code (CC3) read from SaTokenPrefs drives that row. applySaCc3 stores it and
 * starts checkLatestVersionsStatus. That method runs getLatestVersionStatus on an IO thread and
 * hands the result to showLatestVersionStatus on the main thread. The server answer is cached in
 * StubPrefs, and the update button's label decides whether a click retries or opens the store.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.AboutGeopushLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.server.repository.stub.StubServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.StubPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AboutGeoPushActivity extends Activity {
    private static final String TAG = "[IPSA] AboutGeoPushActivity";

    /**
     * Screen-level outcomes of a version check, mapped from the stub API result codes in
     * getLatestVersionStatus and read by showLatestVersionStatus.
     */
    private static final int VERSION_CHECK_RESULT_LATEST = 0;
    private static final int VERSION_CHECK_RESULT_UPDATABLE = 1;
    private static final int VERSION_CHECK_RESULT_ERROR = 2;

    AboutGeopushLayoutBinding mBinding;

    /**
     * Holds the subscription of the latest version check so onDestroy can cancel it.
     */
    Disposable disposable;
    /**
     * Last CC3 passed to applySaCc3; onResume compares the current preference value against it to
     * decide whether to recheck.
     */
    String saCc3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // The layout is inflated through data binding; its variables, such as saCc3, are set
        // through mBinding.
        mBinding = DataBindingUtil.setContentView(this, R.layout.about_geopush_layout);
        mBinding.appName.setText(CommonUtil.getServiceName());

        // The action bar shows only an up arrow with a transparent icon and no title; without an
        // action bar the screen still works and the fact is logged.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(android.R.color.transparent);
        } else {
            LogUtil.w(TAG, "onCreate : actionBar is null");
        }

        // This sets the field before the first onResume runs. For an unchanged value such as
        // "KOR", isSaCc3Changed then returns false and no second version check starts.
        applySaCc3(SaTokenPrefs.getInstance().getSaCc());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.about_geopush_app_info_menu, menu);

        MenuItem appInfoMenuItem = menu.findItem(R.id.menu_item_app_info);
        // The app info item is always shown in the action bar rather than in the overflow menu.
        appInfoMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        appInfoMenuItem.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling keeps showLatestVersionStatus from touching the views after the activity is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void onLocationTermsOfServiceButtonClick(View view) {
        String saCc3 = mBinding.getSaCc3();
        // The location terms page opens only when the bound CC3 is exactly "KOR". An empty or null
        // value, or any other code, is logged and ignored.
        if (TextUtils.isEmpty(saCc3) || !saCc3.equals("KOR")) {
            com.google.android.datatransport.runtime.LogAndCollectionHelpers.warnString("onLocationTermsOfServiceButtonClick : invalid SA CC3. ",
                    saCc3, TAG);
            return;
        }

        Intent intent = new Intent(this, SimpleWebviewActivity.class);
        // SINGLE_TOP keeps a second web view instance from being stacked when one is already on
        // top; the extra_caller_type value selects the page that SimpleWebviewActivity shows.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_caller_type", "caller_type_location_terms_of_service");
        startActivity(intent);
    }

    public void onOpenSourceButtonClick(View view) {
        Intent intent = new Intent(this, SimpleWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_caller_type", "caller_type_opensource");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow behaves like the back key and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_item_app_info) {
            // This opens this package's details page in system settings. If no activity handles
            // that, it falls back to the general application list.
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:com.samsung.android.ipsgeofence");
                intent.setData(uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void onPrivacyNoticeButtonClick(View view) {
        String saCc3 = mBinding.getSaCc3();
        // Unlike the location terms button, any non-empty CC3 is accepted here.
        if (TextUtils.isEmpty(saCc3)) {
            LogUtil.w(TAG, "onPrivacyNoticeButtonClick : SA CC3 is null, so do nothing.");
            return;
        }

        LogUtil.i(TAG, "onPrivacyNoticeButtonClick : saCc3=" + saCc3);

        Intent intent = new Intent(AboutGeoPushActivity.this, SimpleWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_caller_type", "caller_type_all_pn");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

        // The account country may change while the screen is in the background. Only a real change
        // triggers a new check, which avoids a duplicate network call on every resume.
        String saCc3 = SaTokenPrefs.getInstance().getSaCc();
        if (isSaCc3Changed(saCc3)) {
            applySaCc3(saCc3);
        }
    }

    public void onSamsungServicesTncButtonClick(View view) {
        Intent intent = new Intent(AboutGeoPushActivity.this, SimpleWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_caller_type", "caller_type_tnc");
        startActivity(intent);
    }

    public void onUpdateVersionButtonClick(View view) {
        // The button's current label, set by showLatestVersionStatus, tells which state the screen
        // is in.
        String buttonText = ((Button) view).getText().toString();

        if (buttonText.equals(getString(R.string.about_geopush_latest_version_button_try_again))) {
            LogUtil.d(TAG, "retry to get Stub API code");
            // Clearing the saved code first makes getStubResultCode skip the weekly cache, so the
            // retry asks the server instead of reusing a stored code.
            StubPrefs.getInstance().setResultCode(StubPrefs.DEFAULT_LAST_RESULT_CODE);
            checkLatestVersionsStatus();
        } else if (buttonText.equals(getString(R.string.about_geopush_latest_version_button_update))) {
            LogUtil.d(TAG, "guided to Galaxy Store");
            // DEFAULT_LAST_RESULT_CODE is the "no saved result" marker read in getStubResultCode.
            // After sending the user to the store, the next check asks the server again.
            StubPrefs.getInstance().setResultCode(StubPrefs.DEFAULT_LAST_RESULT_CODE);
            GeoPushUtilityFunction.updateFromGalaxyApps(this, "com.samsung.android.ipsgeofence");
        } else {
            LogUtil.d(TAG, "Unexpected button text");
        }
    }

    private void applySaCc3(String saCc3) {
        this.saCc3 = saCc3;
        mBinding.setSaCc3(saCc3);
        checkLatestVersionsStatus();
    }

    private void checkLatestVersionsStatus() {
        // With no CC3, the status row and the progress bar are hidden and no request is made.
        if (TextUtils.isEmpty(saCc3)) {
            hideLatestVersionStatus();
            return;
        }

        // While the request runs, only the progress bar is visible in the status row.
        mBinding.updateVersionButton.setVisibility(View.GONE);
        mBinding.updateVersionDescription.setVisibility(View.GONE);
        mBinding.aboutGeopushProgressBar.setVisibility(View.VISIBLE);

        // Each call replaces the stored subscription with the new one.
        disposable = Single.fromCallable(this::getLatestVersionStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLatestVersionStatus);
    }

    /**
     * Runs on the IO scheduler. No network or an empty account country gives ERROR without calling
     * the server. Otherwise only the two stub codes for "already latest" and "update available"
     * map to LATEST and UPDATABLE, and every other code maps to ERROR.
     */
    private int getLatestVersionStatus() {
        if (!IpsUtilityFunction.isNetworkConnected()) {
            return VERSION_CHECK_RESULT_ERROR;
        }

        String saCC = SaTokenUtil.getSaCC();
        if (saCC.isEmpty()) {
            return VERSION_CHECK_RESULT_ERROR;
        }

        int resultCode = getStubResultCode(saCC);
        if (resultCode == PreloadViewController.StubApiResult.ALREADY_LATEST_VERSION.getValue()) {
            return VERSION_CHECK_RESULT_LATEST;
        } else if (resultCode == PreloadViewController.StubApiResult.UPDATE_AVAILABLE.getValue()) {
            return VERSION_CHECK_RESULT_UPDATABLE;
        } else {
            return VERSION_CHECK_RESULT_ERROR;
        }
    }

    private int getStubResultCode(String saCc) {
        int resultCode;
        // A result saved within the last week is reused. StubPrefs.DEFAULT_LAST_RESULT_CODE means
        // there is none.
        int savedResultCode = StubPrefs.getInstance().getLastResultCodeWithinAWeek();

        if (savedResultCode != StubPrefs.DEFAULT_LAST_RESULT_CODE) {
            resultCode = savedResultCode;
            LogUtil.d(TAG, "getStubResultCode, saved resultCode = " + savedResultCode);
        } else {
            // The server result is stored whatever its value, so later checks within the cache
            // window reuse it without a network call.
            StubServerAPIsImpl stubServerAPIsImpl = new StubServerAPIsImpl();
            resultCode = stubServerAPIsImpl.isGalaxyUpdatable(saCc);
            StubPrefs.getInstance().setResultCode(resultCode);
            LogUtil.d(TAG, "getStubResultCode, new resultCode = " + resultCode);
        }

        return resultCode;
    }

    private void hideLatestVersionStatus() {
        mBinding.aboutGeopushProgressBar.setVisibility(View.GONE);
        mBinding.updateVersionButton.setVisibility(View.GONE);
        mBinding.updateVersionDescription.setVisibility(View.GONE);
    }

    private boolean isSaCc3Changed(String saCc3) {
        // TextUtils.equals treats two nulls as equal, so going from null to null is not a change,
        // while null to "KOR" is.
        if (TextUtils.equals(saCc3, this.saCc3)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on the main thread. The progress bar is always hidden and the description is always
     * shown.
     */
    private void showLatestVersionStatus(int status) {
        LogUtil.d(TAG, "showLatestVersionStatus: status=" + status);
        mBinding.aboutGeopushProgressBar.setVisibility(View.GONE);
        mBinding.updateVersionDescription.setVisibility(View.VISIBLE);

        if (status == VERSION_CHECK_RESULT_LATEST) {
            // When the app is already up to date there is nothing to act on, so the button is
            // hidden.
            mBinding.updateVersionDescription.setText(R.string.about_geopush_latest_version_latest);
            mBinding.updateVersionButton.setVisibility(View.GONE);
            return;
        }

        if (status == VERSION_CHECK_RESULT_UPDATABLE) {
            mBinding.updateVersionDescription.setText(R.string.about_geopush_latest_version_updatable);
            // This label is the one onUpdateVersionButtonClick compares against to send the user
            // to the store.
            mBinding.updateVersionButton.setText(R.string.about_geopush_latest_version_button_update);
            mBinding.updateVersionButton.setVisibility(View.VISIBLE);
            return;
        }

        if (status == VERSION_CHECK_RESULT_ERROR) {
            mBinding.updateVersionDescription.setText(R.string.about_geopush_latest_version_cannot_check);
            // This label is the one onUpdateVersionButtonClick compares against to clear the cache
            // and check again.
            mBinding.updateVersionButton.setText(R.string.about_geopush_latest_version_button_try_again);
            mBinding.updateVersionButton.setVisibility(View.VISIBLE);
            return;
        }

        // An unknown status leaves the description visible with whatever text it had before.
        LogUtil.d(TAG, "Unexpected status");
    }
}
