/*
 * Drives the settings screen for the geofence push service, from opening checks through to turning
 * the service on or off. On create and resume, the screen checks roaming, the supported-country
 * flag, location service, permissions and notification permission, in that order, and stops at the
 * first check that fails, showing a popup or inline cue through SettingsActivityUiHelper. When the
 * checks pass, the SA token is checked on an io thread, then the auth server's availability result
 * code is fetched, and that code decides whether push is activated, a popup is shown, or push is
 * deregistered. All Rx subscriptions go into one CompositeDisposable, which onDestroy disposes.
 * The last result code saved in GeoPushInfoPrefs is shared state: it changes which branch
 * checkApproval takes and what the inline cue shows.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.Manifest;
import android.app.ActionBar;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.SettingsLayoutBinding;
import com.samsung.android.ipsgeofence.databinding.SettingsPreloadLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.constants.Constants;
import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.StubPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Holds the view binding, the UI helper and the permission and leave-service flags, which the
 * lifecycle callbacks refresh before each round of checks. Most widget logic is delegated to
 * SettingsActivityUiHelper. Work that blocks or calls the network is sent to Schedulers.io(), and
 * results come back on the main thread before views are touched.
 */
public class SettingsActivity extends BaseActivity {

    private static final String TAG = "[IPSA] SettingsActivity";

    /**
     * Non-null only between registerLocationSettingReceiver and unregisterLocationSettingReceiver,
     * so the null check prevents registering twice or unregistering twice.
     */
    private BroadcastReceiver locationSettingReceiver;
    /**
     * Set in onCreate; the progress helpers and inline-cue resets dereference it, so they assume
     * onCreate got past its null check.
     */
    private SettingsLayoutBinding mBinding;

    /**
     * Every subscription made here is added to this container so that onDestroy cancels them all.
     * After dispose, any further add disposes the added item at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    // To manage the Preload View
    private PreloadViewController preloadViewController;

    /**
     * Read when the activity is constructed and read again in
     * refreshAgreementAndRequestAccessToken. In the code shown it is read by
     * runRequestAccessToken's log line.
     */
    private boolean mUserAgreed = GeoPushUtilityFunction.userHasAgreedToUseVisitIn();

    /**
     * Refreshed in onCreate and every onResume; checkSaAndServiceApproval returns without doing
     * anything while it is false.
     */
    private boolean hasLocationPermission = false;

    /**
     * True after the request-223 screen returns RESULT_OK, and handed to uiHelper.handleResume on
     * the next resume.
     */
    private boolean justLeft = false;

    /**
     * Adds the returned disposable to compositeDisposable so the preload view's work stops with
     * the activity; preloadViewController must already be set by setPreloadLayout.
     */
    private void showPreloadView(final int resultCode) {
        compositeDisposable.add(preloadViewController.show(resultCode));
    }

    private void showPreloadView(@Nullable final String saCc) {
        compositeDisposable.add(preloadViewController.show(saCc));
    }

    private SettingsActivityUiHelper uiHelper;

    /**
     * Passed to requestAccessTokenBase as the callback; once a token is in hand it restarts the
     * availability check.
     */
    private void runRequestAccessToken() throws Exception {
        LogUtil.i(TAG, "requestAccessToken - run : mUserAgreed=" + mUserAgreed);
        checkApproval();
    }

    /**
     * Static so that Single.fromCallable can take it as a method reference; it makes a blocking
     * server call, so callers run it on Schedulers.io().
     */
    static Integer checkServiceAvailability() throws Exception {
        return AuthServerAPIsImpl.getInstance().checkServiceAvailabilityFull(
                2, 0);
    }

    /**
     * Receives the availability code on the main thread; the progress circle is hidden first so a
     * popup from handleType11ResultCode is not drawn over a spinner.
     */
    void runCheckApprovalResult(final Integer resultCode)
            throws Exception {
        LogUtil.i(TAG, "checkApproval : resultCode=" + resultCode);
        hideProgressCircle();
        handleType11ResultCode(resultCode);
    }

    /**
     * On error the screen only logs and shows the settings items again; no popup or retry follows.
     */
    void runCheckApprovalError(final Throwable throwable)
            throws Exception {
        LogUtil.w(TAG, "checkApproval : e=" + throwable.toString());
        hideProgressCircle();
    }

    private void runCheckSaProgressStart() {
        LogUtil.i(TAG, "checkSaAndServiceApproval change settings layout visibility. " +
                "start progress.!");
        showProgressCircle();
    }


    /**
     * Codes from subscribeHasValidSAAccessToken: 0 continues to checkApproval, -1 and -2 save the
     * PopupType ordinal as the last inline-cue code and show that popup. Any other code does
     * nothing beyond hiding the spinner. For example, -1 stores SA_SIGNIN_REQUEST.ordinal() and
     * shows the sign-in popup.
     */
    void runCheckSaResult(final Integer sasvlResult)
            throws Exception {
        if (sasvlResult == 0) {
            LogUtil.i(TAG,
                    "checkSaAndServiceApproval : SA signed In");
            checkApproval();
        } else if (sasvlResult == -1) {
            LogUtil.w(TAG,
                    "checkSaAndServiceApproval : SA signed out -> show signin popup");
            GeoPushInfoPrefs.getInstance()
                    .setLastResultCodeForInlineCue(PopupType.SA_SIGNIN_REQUEST.ordinal());
            uiHelper.makeAlertDialogOrInlineCue(PopupType.SA_SIGNIN_REQUEST, true);
        } else if (sasvlResult == -2) {
            LogUtil.w(TAG,
                    "checkSaAndServiceApproval : SA version is not valid -> show deeplink popup");
            GeoPushInfoPrefs.getInstance()
                    .setLastResultCodeForInlineCue(PopupType.SA_INVALID_VERSION.ordinal());
            uiHelper.makeAlertDialogOrInlineCue(PopupType.SA_INVALID_VERSION, true);
        }

        // For 0 the spinner stays up, because checkApproval hides it later once its own result
        // arrives.
        if (sasvlResult != 0) {
            hideProgressCircle();
        }
    }

    /**
     * Can be reached from the main thread or from the requestAccessTokenBase callback, so every
     * progress change is sent through runOnUiThread.
     */
    private void checkApproval() {

        // If device is disconnected from network, show PopupType.NETWORK_DISCONNECTED
        if (!IpsUtilityFunction.isNetworkConnected()) {
            LogUtil.w(TAG, "checkApproval : no network");
            uiHelper.makeAlertDialogOrInlineCue(PopupType.NETWORK_DISCONNECTED, false);
            runOnUiThread(this::hideProgressCircle);
            return;
        }

        LogUtil.i(TAG, "checkApproval");

        // The PN-history gate is skipped when the last code is 3014, which onActivityResult stores
        // after the user leaves the service. With any other stored code and no PN info ever
        // received, job 575 is cancelled and, if CheckIntegratedDraroBex allows it, its job is
        // scheduled again. The availability check is not made in that case.
        if (GeoPushInfoPrefs.getInstance().getLastResultCodeForInlineCue() != 3014 &&
                IntegratedConsentInfoUtil.isNeverReceivedPnInfoViaRequiredApiBefore()) {
            LogUtil.w(TAG, "checkApproval : no history of calling PN api, so cannot perform next job for now. cancel CheckIntegratedDraroBex > schedule");
            JobScheduler scheduler = (JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler == null) {
                LogUtil.w(TAG, "checkApproval : scheduler is null");
                runOnUiThread(this::hideProgressCircle);
                return;
            }
            // Cancels before scheduleJob so that only a fresh job remains after this call.
            scheduler.cancel(575);
            if (!CheckIntegratedDraroBex.isPossibleToCheckPN()) {
                runOnUiThread(this::hideProgressCircle);
                return;
            }
            CheckIntegratedDraroBex.scheduleJob();
            runOnUiThread(this::hideProgressCircle);
            return;
        }

        runOnUiThread(this::showProgressCircle);

        // The server call runs on io and its result comes back on the main thread, because
        // handleType11ResultCode touches views and the binding.
        compositeDisposable.add(
            Single.fromCallable(SettingsActivity::checkServiceAvailability)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::runCheckApprovalResult,
                    this::runCheckApprovalError
                )
        );
    }

    /**
     * Only roaming result 1 counts as not roaming. Every other value goes to the helper's roaming
     * handler, and location and SA checks are skipped.
     */
    private void initVisitIn() {

        // check if roaming
        final int roamingCheckResult = NetworkUtil.isInternationalRoaming();

        if (roamingCheckResult == 1) {
            LogUtil.i(TAG, "initVisitIn : User is not roaming now (normal case)");

            if (!IpsUtilityFunction.checkLocationServiceEnabled(this)) {
                LogUtil.i(TAG, "initVisitIn : Location UI is off");
                // Handler - LS_OFF
                handleLocationServiceNotEnabled();
            } else {
                checkSaAndServiceApproval();
            }
        } else {
            uiHelper.handleExceptionalRoamingCheckResult(roamingCheckResult);
        }
    }

    /**
     * Asks only when notifications are not enabled and the SDK is 33 or higher, since
     * POST_NOTIFICATIONS is a runtime permission only from that level. Request code 224 is what
     * onRequestPermissionsResult matches before rerunning the SA check.
     */
    public void requestNotificationPermissionIfPossible() {
        // From SDK 33, the permission popup is required to get permission
        if (!NotificationUtilKt.isNotificationPermissionEnabled()
                && ConfigUtil.INSTANCE.getVersionSDKInt() >= Build.VERSION_CODES.TIRAMISU) {
            // no need to request if permission has already been granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // permission request
            LogUtil.i(TAG, "requestNotificationPermissionIfPossible : request permission");
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.POST_NOTIFICATIONS },
                    224);
        }
    }

    /**
     * Entry point of the SA-then-availability chain, called from initVisitIn, the LC agreement
     * path, the notification-permission grant and onSuccessLocationSetting.
     */
    private void checkSaAndServiceApproval() {

        if (!hasLocationPermission) {
            LogUtil.w(TAG, "checkSaAndServiceApproval : does not have location permission, so skip");
            return;
        }

        LogUtil.i(TAG, "checkSaAndServiceApproval start!");
        runOnUiThread(this::runCheckSaProgressStart);

        compositeDisposable.add(
            SaTokenUtil.subscribeHasValidSAAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    this::runCheckSaResult,
                    this::runCheckSaErrorHandler
                )
        );
    }

    /**
     * Errors from the token check only hide the spinner. No popup is shown and no code is stored.
     */
    void runCheckSaErrorHandler(Throwable throwable) throws Exception {
        LogUtil.w(TAG, "checkSaAndServiceApproval : subscribeHasValidSAAccessToken has error");
        hideProgressCircle();
    }


    /**
     * GONE on the spinner and VISIBLE on the items; both touch views, so this must run on the main
     * thread.
     */
    private void hideProgressCircle() {
        mBinding.settingsProgressBar.setVisibility(View.GONE);
        mBinding.settingsItems.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the items' layout space, so the screen does not jump when
     * the spinner is hidden again.
     */
    private void showProgressCircle() {
        mBinding.settingsProgressBar.setVisibility(View.VISIBLE);
        mBinding.settingsItems.setVisibility(View.INVISIBLE);
    }

    /**
     * Routes an availability code. 2000 (token verification failure in the log) triggers one more
     * token request, and 1000 (service available) clears the stored code and inline cue, enables
     * menu items and activates push. Codes present in the helper's map lead to a popup, and
     * anything else is only logged.
     */
    private void handleType11ResultCode(int resultCode) {
        if (resultCode == 2000) {
            // Just try one more time
            LogUtil.i(TAG, "handleType11ResultCode : ACCESS_TOKEN_VERIFICATION_FAILURE -> Let's do SA check one more time");
            // Runs once per activity instance, because requestAccessToken sets
            // isTokenRequestedPreviously, so a second 2000 does not start a third attempt.
            requestAccessToken();

        } else if (resultCode == 1000) {
            LogUtil.i(TAG, "handleType11ResultCode : SERVICE_AVAILABLE");
            // -1 is written as the stored code, so neither 3014 nor an old popup ordinal stays
            // behind after a success.
            GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(-1);
            mBinding.setPopupTypeForInlineCue(null);

            uiHelper.setVisitInMenuItemsEnabled(true);
            activateGeoPush();
            if (!NotificationUtilKt.isNotificationPermissionEnabled()) {
                uiHelper.showNotificationPermissionInlineCueIfNotGranted();
            }

        } else if (uiHelper.popupTypesMapForType11ResultCode.containsKey(resultCode)) {
            final boolean isVisitInActivated = GeoPushUtilityFunction.userHasAgreedToUseVisitIn();
            LogUtil.i(TAG, "handleType11ResultCode : isVisitInActivated=" + isVisitInActivated);
            final int pnType = IntegratedPnInfoPrefs.getInstance().getPnType();
            // Example: pnType 2, service active and code 3005, so the opted-out handler runs and
            // the method returns without storing the code or showing a popup. With pnType 1 and
            // the same code, the code is stored and the mapped popup is shown.
            boolean needToDoAdditionalohterwork = pnType == 2 && isVisitInActivated &&
                    (resultCode == 3001 ||
                            resultCode == 3005);

            if (needToDoAdditionalohterwork) {
                GeoPushInitUtil.getInstance().handleUserOptedOutWhileUsingVisitIn();
                return;
            }

            // Writes only when the value differs, to avoid a needless preference write.
            if (resultCode != GeoPushInfoPrefs.getInstance().getLastResultCodeForInlineCue()) {
                GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(resultCode);
            }
            PopupType typeToShow = uiHelper.popupTypesMapForType11ResultCode.get(resultCode);

            // The gatekeeper type deregisters with true whether or not the service is active.
            // Other types deregister with false only when their flag is set and the service is
            // active.
            if (typeToShow == PopupType.GATEKEEPER_RESTRICTION_OF_PROCESSING_TICKET_IS_REQUESTED) {
                GeoPushInitUtil.getInstance().deRegisterGeoPush(true);
            } else if (typeToShow != null && (typeToShow.mNeedToDeactivateGeopushForThisPopupType &&
                    isVisitInActivated)) {
                // deactivates geopush for popup types that require it
                GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
            }
            uiHelper.makeAlertDialogOrInlineCue(typeToShow, false);
        } else {
            LogUtil.w(TAG, "handleType11ResultCode : it shouldn't be here. unrecognized result code. resultCode=" + resultCode);
        }
    }

    /**
     * Shows the location-off popup, stores its ordinal as the last inline-cue code, and redraws
     * the layout so the menu reflects the stored code.
     */
    private void handleLocationServiceNotEnabled() {
        uiHelper.makeAlertDialogOrInlineCue(PopupType.DEVICE_LOCATION_SETTING_OFFED, true);
        GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(PopupType.DEVICE_LOCATION_SETTING_OFFED.ordinal());
        uiHelper.updateSettingsLayout();
    }

    /**
     * Returns early when agreement is already recorded, so the toast, the preference write and the
     * background job happen only on the first activation.
     */
    private void activateGeoPush() {
        if (GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            LogUtil.i(TAG, "activateGeoPush : already activated");
            return;
        }
        LogUtil.i(TAG, "activateGeoPush : show toast for turning on Visit In");
        Toast.makeText(this, String.format(getString(R.string.consent_page_user_has_agreed_toast_message),
                getString(CommonUtil.getServiceName())), Toast.LENGTH_LONG).show();

        GeoPushInfoPrefs.getInstance().setGpAvailability(
                GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED);

        uiHelper.updateSettingsLayout();

        // Job id 571 is shared with deactivateGeoPush; JobIntentService needs one id per target
        // component, and the userPnType extra tells the background service which state to apply.
        JobIntentService.enqueueWork(
                SettingsActivity.this,
                new ComponentName(SettingsActivity.this,
                        "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"),
                571,
                new Intent()
                        .putExtra("workFrom", "SettingsActivity")
                        .putExtra("userPnType", GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED.getValue()));
    }

    /**
     * Called after the location setting succeeds; if location is still off it does nothing more.
     * Objects.equals treats a null SA country code as not "AUS", so that case goes straight to the
     * SA check. Only an "AUS" code with isNoNeedToCheckLC false first goes through the LC
     * agreement.
     */
    @Override
    public void onSuccessLocationSetting() {
        super.onSuccessLocationSetting();

        if (!IpsUtilityFunction.checkLocationServiceEnabled(this)) {
            return;
        }

        if (IntegratedPnInfoPrefs.getInstance().isNoNeedToCheckLC() || !Objects.equals(SaTokenPrefs.getInstance().getSaCc(), "AUS")) {
            checkSaAndServiceApproval();
        } else {
            performAgreeLC();
        }
    }

    /**
     * A false result stops the flow after logging. On true, LC consent is saved as agreed before
     * the SA check continues.
     */
    private void handleAgreeLcResult(boolean result) {
        if (!result) {
            LogUtil.i(TAG, "handleAgreeLcResult : Agree LC failed.");
            return;
        }
        IntegratedConsentInfoUtil.setIsConsentAgreedAndInitSavedInfo(Collections.singletonList("LC"), true);
        checkSaAndServiceApproval();
    }

    /**
     * Uses the saved consent id if it is non-zero; otherwise it calls the consent API, which saves
     * the URI and id. It returns whatever the preferences hold afterwards, so a failed retrieval
     * can still give 0.
     */
    int loadLcInfo () {
        if (IntegratedPnInfoPrefs.getInstance().getConsentIdForLC() != 0) {
            LogUtil.i(TAG, "loadLcInfo : URI & ID is already saved. use this.");
        } else {
            LogUtil.i(TAG, "loadLcInfo : retrieveAndSaveConsentUriAndIdUsingConsentApi");
            SaServerAPIsImpl.getInstance()
                    .retrieveAndSaveConsentUriAndIdUsingConsentApi(
                            "LC");
        }
        return IntegratedPnInfoPrefs.getInstance().getConsentIdForLC();
    }

    /**
     * There is no observeOn, so runAgreeLcResult runs on the io thread, where its blockingGet does
     * not block the UI. If loadLcInfo takes more than 20 seconds, a timeout error goes to
     * reportPerformAgreeLcError and the flow stops there.
     */
    private void performAgreeLC() {
        LogUtil.i(TAG, "performAgreeLC");

        compositeDisposable.add(
                Single.fromCallable(this::loadLcInfo)
                        .timeout(20, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                this::runAgreeLcResult,
                                SettingsActivity::reportPerformAgreeLcError
                        )
        );
    }

    private static void reportPerformAgreeLcError(Throwable e) throws Exception {
        LogUtil.e(TAG, "performAgreeLC, loadLcInfo - onError = " + e);
    }

    /**
     * The SA login request accepts RESULT_OK or 1 and then clears the inline cue. Request 223
     * hides the cancel-leave and delete-agreed buttons and records whether the user left. 222 is
     * accepted silently, and any other code is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult : requestCode=" + requestCode + ", resultCode=" +
                (resultCode == RESULT_OK ? "RESULT_OK" : String.valueOf(resultCode)));

        if (requestCode == Constants.SaParam.SA_LOGIN_REQUEST_CODE &&
                (resultCode == RESULT_OK || resultCode == 1)) {
            LogUtil.i(TAG, "onActivityResult : user has signed-in SA via Visit In popup");
            mBinding.setPopupTypeForInlineCue(null);
        } else if (requestCode == 223) {
            uiHelper.mCancelLeaveServiceButtonVisibilityObservable.set(false);
            uiHelper.mDeleteAgreedButtonVisibilityObservable.set(false);

            // On RESULT_OK the stored code becomes 3014, which later lets checkApproval bypass the
            // PN-history gate.
            justLeft = resultCode == RESULT_OK;
            if (justLeft) {
                GeoPushInfoPrefs.getInstance()
                        .setLastResultCodeForInlineCue(3014);
            }

            LogUtil.i(TAG, "onActivityResult : user leave = " + justLeft);
        } else if (requestCode != 222) {
            LogUtil.w(TAG, "onActivityResult : unknown request code or result code is not positive");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        LogUtil.i(TAG, "onCreateOptionsMenu : it doesn't support debug menu for official apk");
        return false;
    }

    /**
     * Home closes the screen. If the launching intent carries a non-empty intentFrom extra, the
     * app-details system settings for this package open first. It returns false even though home
     * was handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        LogUtil.i(TAG, "onOptionsItemSelected : item id=" + item.getItemId());
        if (item.getItemId() == android.R.id.home) {
            Intent i = getIntent();
            if (i != null) {
                String fromWhat = i.getStringExtra("intentFrom");
                if (!TextUtils.isEmpty(fromWhat)) {
                    LogUtil.i(TAG, "onOptionsItemSelected : fromWhat=" + fromWhat);
                    startActivity(
                            new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName())));
                }
            } else {
                LogUtil.i(TAG, "onOptionsItemSelected : intent is null");
            }
            finish();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Passed as the dismiss callback of the unsupported-country dialog in onResume, so dismissing
     * that dialog closes the screen.
     */
    private void onResumeDialogDismissed(final DialogInterface dialogInterface) {
        finish();
    }

    /**
     * The binding must exist before uiHelper is built, because the helper receives it. Devices
     * flagged with an unsupported MCC/MNC stop after initView and skip the permission request and
     * checks. onResume then shows the unsupported-country dialog.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setCallingActivityName(getClass().getSimpleName());

        getWindow().setStatusBarColor(
                ContextCompat.getColor(this, R.color.settings_background_color));

        mBinding = DataBindingUtil.setContentView(this, R.layout.settings_layout);

        if (mBinding == null) {
            LogUtil.w(TAG, "onCreate : mBinding is null");
            return;
        }

        initActionBar();

        hasLocationPermission = IpsUtilityFunction.checkSelfLocationPermission(this);

        uiHelper = new SettingsActivityUiHelper(mBinding, this, hasLocationPermission);
        uiHelper.initView();

        if (GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc()) {
            return;
        }

        requestNotificationPermissionIfPossible();
        initVisitIn();
    }

    /**
     * Disposing first stops pending server and token callbacks from reaching views after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy");
        compositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Unregisters the location receiver that onResume registered, so mode changes are not handled
     * while the screen is paused.
     */
    @Override
    public void onPause() {
        uiHelper.handlePause();
        unregisterLocationSettingReceiver();
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop");
        super.onStop();
    }

    /**
     * Mirrors activateGeoPush with PN_DISAGREED and the same job id and extras. It has no early
     * return, so each call writes the preference and enqueues work again.
     */
    private void deactivateGeoPush() {
        LogUtil.i(TAG, "deactivateGeoPush");
        GeoPushInfoPrefs.getInstance().setGpAvailability(
                GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED);

        JobIntentService.enqueueWork(
                this,
                new ComponentName(this,
                        "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"),
                571,
                new Intent()
                        .putExtra("workFrom", "SettingsActivity")
                        .putExtra("userPnType", GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED.getValue()));
    }

    /**
     * Home-as-up is enabled here so that the home item reaches onOptionsItemSelected; a missing
     * action bar is only logged.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(String.format(getString(R.string.settings_action_bar_title),
                    getString(CommonUtil.getServiceName())));
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.settings_background_color, null)));
        }
        LogUtil.i(TAG, "initActionBar" + (actionBar == null ? " : actionBar is null" : ""));
    }

    /**
     * setTheme is called before setContentView so the preload theme applies to the inflated
     * layout. The controller is created before any showPreloadView call, since those calls use it.
     * Only when no stored code exists does the SA state decide between the "NONE" view and a token
     * check.
     */
    private void setPreloadLayout() {
        setTheme(R.style.IpsPreloadTheme);
        LogUtil.d(TAG, "setPreloadLayout");
        SettingsPreloadLayoutBinding binding = DataBindingUtil.setContentView(this,
                R.layout.settings_preload_layout);

        binding.serviceName.setImageResource(CommonUtil.getTextLogo());
        preloadViewController = new PreloadViewController(this, binding);
        // StubPrefs.DEFAULT_LAST_RESULT_CODE means no result code was stored within the week. A
        // stored code is shown without calling SA or the auth server.
        int lastResultCodeWithinAWeek = StubPrefs.getInstance().getLastResultCodeWithinAWeek();
        if (lastResultCodeWithinAWeek != StubPrefs.DEFAULT_LAST_RESULT_CODE) {
            // show preload view for the error and do not call sa/auth
            showPreloadView(lastResultCodeWithinAWeek);
        } else if (!SaTokenUtil.isSaSignedIn()) {
            showPreloadView("NONE");
        } else {
            preloadRequestAccessToken();
        }
    }

    public void onNearbyOffersButtonClick(View view) {
        uiHelper.onNearbyOffersButtonClick(this);
    }

    public void onMyCouponsButtonClick(View view) {
        uiHelper.onMyCouponsButtonClick(this);
    }

    public void onAboutVisitInLayoutClick(View view) {
        uiHelper.onAboutVisitInLayoutClick(this);
    }

    /**
     * Runs on the io thread from performAgreeLC; blockingGet waits for the agree call and passes
     * its boolean to handleAgreeLcResult.
     */
    void runAgreeLcResult(Integer lcId) throws Exception {
        handleAgreeLcResult(SaServerAPIsImpl.getInstance()
                .agree(Collections.singletonList(lcId))
                .blockingGet());
    }

    public void onCreateShortcutSwitchLayoutClick(View view) {
        uiHelper.onCreateShortcutSwitchLayoutClick();
    }

    public void onCouponReminderSwitchLayoutClick(View view) {
        uiHelper.onCouponReminderSwitchLayoutClick();
    }


    /**
     * Passes deactivateGeoPush as a callback, so the helper decides, after its own UI step,
     * whether push is turned off.
     */
    public void onDeletePnButtonClick(View view) {
        uiHelper.onDeletePnButtonClick(this, this::deactivateGeoPush);
    }

    public void onSettingsStopLookingForNearbyStoresButtonClick(View view) {
        uiHelper.onSettingsStopLookingForNearbyButtonClick(this);
    }

    /**
     * On result 0 the preload view uses the country code from SaTokenUtil. Any other result only
     * logs, and no view is shown.
     */
    void runPreloadAccessTokenResult(final Integer resultCode) throws Exception {
        if (resultCode == 0) {
            LogUtil.i(TAG, "preloadRequestAccessToken : SA signed In");
            final String saCc;
            saCc = SaTokenUtil.getSaCC();
            showPreloadView(saCc);
        } else {
            LogUtil.w(TAG, "preloadRequestAccessToken : SA token is invalid");
        }
    }

    /**
     * A token-check error falls back to the same "NONE" view used when SA is not signed in.
     */
    void runPreloadAccessTokenError(final Throwable throwable) throws Exception {
        showPreloadView("NONE");
        LogUtil.w(TAG, "preloadRequestAccessToken - onError : e="
                + throwable);
    }

    private void preloadRequestAccessToken() {
        compositeDisposable.add(
                SaTokenUtil.subscribeHasValidSAAccessToken()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::runPreloadAccessTokenResult,
                                this::runPreloadAccessTokenError
                        )
        );
    }

    /**
     * Registered from onResume only after every check has passed. A later mode change then runs
     * initVisitIn when location turns on, or the location-off popup when it turns off. Receivers
     * registered this way are called on the main thread, so these UI calls can run directly.
     */
    private void registerLocationSettingReceiver() {
        if (locationSettingReceiver != null) return;
        locationSettingReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean isLocationEnabled = locationManager.isLocationEnabled();
                if (isLocationEnabled) {
                    initVisitIn();
                } else {
                    handleLocationServiceNotEnabled();
                }
            }
        };
        LogUtil.i(TAG, "registerLocationSettingReceiver");
        // From TIRAMISU on, the overload with an explicit export flag is used; earlier levels use
        // the two-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationSettingReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION));
        } else {
            registerReceiver(locationSettingReceiver, new IntentFilter(LocationManager.MODE_CHANGED_ACTION), Context.RECEIVER_EXPORTED);
        }
    }

    private void unregisterLocationSettingReceiver() {
        if (locationSettingReceiver == null) return;
        LogUtil.i(TAG, "unregisterLocationSettingReceiver");
        unregisterReceiver(locationSettingReceiver);
        // Cleared so the next onResume can register a new receiver.
        locationSettingReceiver = null;
    }

    /**
     * setIntent replaces the stored intent, so getIntent in onOptionsItemSelected sees the latest
     * intentFrom extra.
     */
    @Override
    public void onNewIntent(Intent intent) {
        LogUtil.iv(TAG, "onNewIntent", "intent - " + (intent == null ? null :
                "getAction=" + intent.getAction() + ", getDataString=" + intent.getDataString()
                        + ", getExtras=" + (intent.getExtras() == null ? null : intent.getExtras().toString())));
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public void onInlineCueActionClicked(View view) {
        uiHelper.onInlineCueActionClicked();
    }

    public void onInlineCueNotNowClicked(View view) {
        uiHelper.onInlineCueNotNowClicked();
    }

    public void onLeaveServiceButtonClick(View view) {
        uiHelper.onLeaveServiceButtonClick(this);
    }

    public void onCancelLeaveServiceButtonClick(View view) {
        uiHelper.onCancelLeaveServiceButtonClick(this, this::deactivateGeoPush);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 224 matches requestNotificationPermissionIfPossible. Only a grant in the first result
        // slot restarts the SA check; an empty result array counts as denied.
        if (requestCode == 224) {
            boolean granted = grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED;
            LogUtil.i(TAG, "onRequestPermissionsResult : Post Notification granted == " + granted);

            if (granted) {
                checkSaAndServiceApproval();
            }
        }
    }

    /**
     * isTokenRequestedPreviously is never reset in this class, so after the first call every later
     * call, including the retry from code 2000, returns at once.
     */
    @Override
    public void requestAccessToken() {
        LogUtil.i(TAG, "requestAccessToken : isTokenRequestedPreviously=" + isTokenRequestedPreviously);

        if (isTokenRequestedPreviously) return;
        isTokenRequestedPreviously = true;

        requestAccessTokenBase(
                this::runRequestAccessToken,
                mBinding.settingsProgressBar);
    }

    /**
     * Reloads the agreement flag before requesting the token, so the log in runRequestAccessToken
     * shows the current state; passed to uiHelper.handleResume as its callback.
     */
    private void refreshAgreementAndRequestAccessToken() {
        mUserAgreed = GeoPushUtilityFunction.userHasAgreedToUseVisitIn();
        requestAccessToken();
    }

    /**
     * Refreshes permission state, then checks roaming, supported country, location service and
     * notification permission in order, and returns at the first failure after showing its cue.
     * Only when all pass is the location receiver registered and handleResume called with the
     * refresh callback, isRubinEnabled and justLeft.
     */
    @Override
    public void onResume() {
        super.onResume();

        uiHelper.setCreateIconText();

        hasLocationPermission = IpsUtilityFunction.checkSelfLocationPermission(this);
        uiHelper.setHasLocationPermission(hasLocationPermission);

        // A missing location permission shows the request cue but does not stop the resume checks;
        // checkSaAndServiceApproval skips on its own while the flag is false.
        if (!hasLocationPermission) {
            uiHelper.showLocationPermissionRequestIfNotGranted();
        }

        // check if roaming
        final int roamingCheckResult = NetworkUtil.isInternationalRoaming();
        LogUtil.i(TAG, "onResume : roamingCheckResult = " + roamingCheckResult);

        if (roamingCheckResult != 1) {
            uiHelper.handleExceptionalRoamingCheckResult(roamingCheckResult);
            return;
        }

        if (GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc()) {
            LogUtil.w(TAG, "onResume : unsupported country");
            showErrorDialog(mBinding.settingsProgressBar,
                    String.format(getString(R.string.user_msg_unsupported_country),
                            getString(CommonUtil.getServiceName())),
                    (dialog) -> onResumeDialogDismissed(dialog));
            return;
        }


        if (!IpsUtilityFunction.checkLocationServiceEnabled(this)) {
            LogUtil.i(TAG, "onResume : location service not enabled");
            handleLocationServiceNotEnabled();
            return;
        }

        if (!NotificationUtilKt.isNotificationPermissionEnabled()) {
            uiHelper.showNotificationPermissionInlineCueIfNotGranted();
            return;
        }

        registerLocationSettingReceiver();

        uiHelper.handleResume(this::refreshAgreementAndRequestAccessToken,
                isRubinEnabled(), justLeft);
    }
}
