/*
 * Drives the settings screen of the geo-push feature. It holds a set of ObservableBoolean flags
 * that initView binds into the layout, and updateSettingsLayout recomputes those flags from
 * several preference stores. handleResume refreshes the layout and then registers two
 * shared-preference listeners, which handlePause unregisters, so changes made elsewhere while the
 * screen is visible update the flags at once. Result codes from preferences and roaming checks are
 * mapped to a PopupType and shown as an alert dialog or as an inline cue. The inline cue's action
 * button then routes the user to a consent, account, store or system settings screen.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableBoolean;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.SettingsLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.notification.ConsentNotification;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.DoubleClickBlocker;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Package-private helper owned by the settings screen. It works only through the
 * SettingsLayoutBinding and Context passed to its constructor, plus singleton preference stores.
 */
class SettingsActivityUiHelper {
    private static final String TAG = "[IPSA] SettingsActivityUiHelper";

    /**
     * Bound as the menu visibility flag, so the Visit-in menu group starts visible until
     * updateSettingsLayout decides otherwise.
     */
    private final ObservableBoolean mMenuItemsForSupportedCountryVisibilityObservable = new ObservableBoolean(true);
    /**
     * Starts false, so the menu items stay disabled until a layout update or a preference change
     * enables them through setVisitInMenuItemsEnabled.
     */
    private final ObservableBoolean mMenuItemsEnabledObservable = new ObservableBoolean(false);
    private final ObservableBoolean mStopLookingForNearbyStoresButtonVisibilityObservable = new ObservableBoolean(false);
    private final ObservableBoolean mStopLookingForNearbyStoresButtonEnabledObservable = new ObservableBoolean(false);
    /**
     * Read once from preferences when the helper is built, then re-read on every
     * updateSettingsLayout and after each coupon switch change.
     */
    private final ObservableBoolean mCouponReminderSwitchCheckObservable = new ObservableBoolean(GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled());
    /**
     * Reflects whether the app icon currently exists rather than a stored preference, and is
     * refreshed the same way.
     */
    private final ObservableBoolean mCreateShortcutSwitchCheckedObservable = new ObservableBoolean(GeoPushUtilityFunction.isAppIconExisting());
    private final ObservableBoolean mLeaveServiceVisibilityObservable = new ObservableBoolean(false);
    /**
     * Package-private, and together with the next flag it is forced back to false on each layout
     * update and on each type11 result change.
     */
    final ObservableBoolean mDeleteAgreedButtonVisibilityObservable = new ObservableBoolean(false);
    final ObservableBoolean mCancelLeaveServiceButtonVisibilityObservable = new ObservableBoolean(false);

    // Key : roamingCheckResult
    private final PopupTypesMapForRoamingCheckResult popupTypesMapForRoamingCheckResult = new PopupTypesMapForRoamingCheckResult();
    // Key : type11ResultCode
    final PopupTypesMapForType11ResultCode popupTypesMapForType11ResultCode = new PopupTypesMapForType11ResultCode();

    /**
     * Gates only the enabling direction of setVisitInMenuItemsEnabled; disabling is always allowed
     * regardless of this value.
     */
    private boolean hasLocationPermission;
    private final Context context;
    /**
     * The layout binding through which every view and inline cue update in this helper is made.
     */
    private SettingsLayoutBinding binding;

    public SettingsActivityUiHelper(@NonNull SettingsLayoutBinding binding, @NonNull Context context, boolean hasLocationPermission) {
        this.binding = binding;
        this.context = context;
        this.hasLocationPermission = hasLocationPermission;
    }

    /**
     * Kept as a field so the same listener instance is passed to both registerListener and
     * unregisterListener; a fresh lambda at each call could not be unregistered.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener mGeopushAvailabilitySpListener = (sharedPreferences, key) ->
            handleGeopushPreferenceChanged(sharedPreferences, key);

    /**
     * Reacts to only two keys and ignores every other change in that preference store.
     */
    private void handleGeopushPreferenceChanged(SharedPreferences prefs, String key) {
        // Enables the Visit-in menu only when availability is PN_AGREED; any other availability
        // value disables it.
        if (key.equals("geopush_availability_preferences")) {
            GeoPushInfoPrefs.GeoPushAvailability geopushAvailability = GeoPushInfoPrefs.getInstance().getGpAvailability();
            LogUtil.i(TAG, "onSharedPreferenceChanged : geopushAvailability has changed as "
                    + geopushAvailability);
            setVisitInMenuItemsEnabled(geopushAvailability == GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED);
        } else if (key.equals("type11_result_code")) {
            binding.settingsProgressBar.setVisibility(View.GONE);
            binding.settingsItems.setVisibility(View.VISIBLE);
            mDeleteAgreedButtonVisibilityObservable.set(false);
            mCancelLeaveServiceButtonVisibilityObservable.set(false);

            // A missing value reads as -1, which is not handled here, so the current inline cue
            // stays untouched.
            int resultCode = prefs.getInt("type11_result_code", -1);
            LogUtil.i(TAG, "onSharedPreferenceChanged : resultCode = " + resultCode);
            // Result code 1000 clears any inline cue. A code found in the map is shown with
            // makeInlineCueOnly false, so a single-button type becomes an alert dialog. Unmapped
            // codes are ignored.
            if (resultCode == 1000) {
                binding.setPopupTypeForInlineCue(null);
            } else if (popupTypesMapForType11ResultCode.containsKey(resultCode)) {
                makeAlertDialogOrInlineCue(popupTypesMapForType11ResultCode.get(resultCode), false);
            }
        }
    }

    /**
     * Held as a field for the same register/unregister pairing reason as the availability
     * listener.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener
            mIntegratedPnInfoPrefsListener = (sharedPreferences, key) ->
            handleLcPreferenceChanged(sharedPreferences, key);

    /**
     * Keeps the stop-looking button in step with the two LC preference keys.
     */
    private void handleLcPreferenceChanged(SharedPreferences prefs, String key) {
        // The LC-needed flag decides whether the stop-looking button is shown at all.
        if (key.equals("is_lc_needed_country")) {
            boolean isLcNeededCountry =
                    prefs.getBoolean("is_lc_needed_country", false);
            LogUtil.i(TAG, "onSharedPreferenceChanged : isLcNeededCountry has changed as "
                    + isLcNeededCountry);
            mStopLookingForNearbyStoresButtonVisibilityObservable.set(isLcNeededCountry);
        } else if (key.equals("is_consent_agreed_for_type_lc")
                && prefs.getBoolean("is_lc_needed_country", false)) {
            // Only reached when the device is in an LC-needed country. Otherwise a change to the
            // agreed flag is ignored and the enabled flag keeps its previous value.
            boolean isLcAgreed = prefs.getBoolean("is_consent_agreed_for_type_lc", false);
            LogUtil.i(TAG, "onSharedPreferenceChanged : isLcAgreed has changed as "
                    + isLcAgreed);
            mStopLookingForNearbyStoresButtonEnabledObservable.set(isLcAgreed);
        }
    }

    /**
     * The int is used only as a lookup key into the roaming result map; an unknown value just logs
     * a warning.
     */
    public void handleExceptionalRoamingCheckResult(int isRoaming) {
        LogUtil.i(TAG, "handleExceptionalRoamingCheckResult");
        // A mapped result is shown with makeInlineCueOnly false, so it can pop up an alert dialog.
        if (popupTypesMapForRoamingCheckResult.containsKey(isRoaming)) {
            makeAlertDialogOrInlineCue(popupTypesMapForRoamingCheckResult.get(isRoaming), false);
        } else {
            LogUtil.w(TAG, "handleExceptionalRoamingCheckResult : Shouldn't be here. isRoaming="
                    + isRoaming);
        }
    }

    /**
     * Recomputes every menu flag from current preferences and then restores any inline cue. It is
     * called on resume, after an inline cue action, and after the notification permission cue.
     */
    public void updateSettingsLayout() {
        boolean isIpsAvailable = AvailabilityByVersionPrefs.getInstance().getPrefs();
        // Items are still shown when IPS is unavailable only because the user removed the location
        // permission. They may then be visible but disabled.
        boolean isShowVisitInItems = isIpsAvailable ||
                AvailabilityByVersionPrefs.getInstance().isIpsNotAvailableSinceLocationPermissionIsRemovedByUser();

        // The network country list drives both the enable check and the Leave service button.
        List<String> netCc3List = NetworkUtil.getCC3ListForNetworkMcc();

        LogUtil.i(TAG, "updateSettingsLayout : isIpsAvailable="
                + isIpsAvailable
                + ", isShowVisitInItems=" + isShowVisitInItems
                + ", netCc3ListSize=" + netCc3List.size());
        // When the items are hidden, none of the per-item flags below are refreshed, and they keep
        // their last values.
        mMenuItemsForSupportedCountryVisibilityObservable.set(isShowVisitInItems);

        if (isShowVisitInItems) {
            // The nested ternary yields true only if the country list is non-empty, the MCC/MNC is
            // supported, location service is on and the user agreed. For example, ["KOR"] with all
            // other checks passing gives true, while an empty list gives false.
            boolean enableVisitInMenuItem = netCc3List.isEmpty() ||
                    GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc() ||
                    !IpsUtilityFunction.checkLocationServiceEnabled(CommonUtil.getApplicationContext()) ||
                    !GeoPushUtilityFunction.userHasAgreedToUseVisitIn() ? false : true;
            // The result can still be turned to false inside setVisitInMenuItemsEnabled when
            // location permission is missing.
            setVisitInMenuItemsEnabled(enableVisitInMenuItem);
            mCouponReminderSwitchCheckObservable.set(GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled());
            mCreateShortcutSwitchCheckedObservable.set(GeoPushUtilityFunction.isAppIconExisting());
            // The Leave service entry appears only when "KOR" is among the network country codes.
            mLeaveServiceVisibilityObservable.set(netCc3List.contains("KOR"));
            mStopLookingForNearbyStoresButtonVisibilityObservable.set(
                    IntegratedPnInfoPrefs.getInstance().getIsLcNeededCountry());
            mStopLookingForNearbyStoresButtonEnabledObservable.set(
                    IntegratedPnInfoPrefs.getInstance().getIsConsentAgreedForCompletedOrAgreedLC());
        } else {
            LogUtil.w(TAG, "updateSettingsLayout : IPS is not available");
        }
        // Both test-only buttons are hidden on every refresh, whichever branch ran above.
        mDeleteAgreedButtonVisibilityObservable.set(false);
        mCancelLeaveServiceButtonVisibilityObservable.set(false);
        // Runs last so that a restored cue can disable the menu again after it was enabled above.
        // makeAlertDialogOrInlineCue disables it for most types.
        updateInlineCueLayout();
    }

    /**
     * Restores the inline cue of the last type11 result code while the SA token is expired.
     */
    private void updateInlineCueLayout() {
        // When the token is not expired, the current cue is left as it is and nothing is restored.
        if (!SaTokenUtil.isSaTokenExpired()) {
            return;
        }
        // -1 means no code was stored; both -1 and 1000 clear the cue.
        int lastType11ResultCode = GeoPushInfoPrefs.getInstance().getLastResultCodeForInlineCue();
        if (lastType11ResultCode == 1000 ||
                lastType11ResultCode == -1) {
            binding.setPopupTypeForInlineCue(null);
        } else if (popupTypesMapForType11ResultCode.containsKey(lastType11ResultCode)) {
            PopupType popupType = popupTypesMapForType11ResultCode.get(lastType11ResultCode);
            LogUtil.i(TAG, "updateInlineCueLayout : popupType=" + popupType);
            // Called with makeInlineCueOnly true, so single-button types are skipped instead of
            // opening a dialog.
            makeAlertDialogOrInlineCue(popupType, true);
        } else {
            LogUtil.w(TAG, "updateInlineCueLayout : lastType11ResultCode="
                    + lastType11ResultCode);
        }
    }

    /**
     * Must mirror handleResume. Both listeners are removed so preference changes stop touching the
     * binding while the screen is not in the foreground.
     */
    public void handlePause() {
        LogUtil.i(TAG, "handlePause");
        GeoPushInfoPrefs.getInstance().unregisterListener(mGeopushAvailabilitySpListener);
        IntegratedPnInfoPrefs.getInstance().unregisterListener(mIntegratedPnInfoPrefsListener);
        // When the stored add-icon status is false, the app icon status is also set to false
        // before leaving.
        if (!GeoPushInfoPrefs.getInstance().getAddAppIconStatus()) {
            GeoPushUtilityFunction.setAppIconStatus(false);
        }
    }

    /**
     * Refreshes the screen and starts listening for preference changes. The caller's action runs
     * before the layout is recomputed.
     */
    public void handleResume(Action settingsUiAction, boolean isRubinEnabled,
                             boolean isSaLeavingInProcess) {
        LogUtil.i(TAG, "handleResume : isRubinEnabled=" + isRubinEnabled
                + ", justLeft=" + isSaLeavingInProcess);

        // While the account leave process is running, the menu is disabled and nothing else runs,
        // including listener registration.
        if (isSaLeavingInProcess) {
            mMenuItemsEnabledObservable.set(false);
            return;
        }

        // PN type 1 relies on the flag passed in; when that flag is false, geo-push is
        // deregistered before the screen is refreshed.
        if (IntegratedPnInfoPrefs.getInstance().getPnType() == 1 && !isRubinEnabled) {
            GeoPushInitUtil.getInstance().deRegisterGeoPush(false);
        }
        // Any exception from the caller's action is only logged, so the layout refresh and
        // listener registration below still happen.
        try {
            settingsUiAction.run();
        } catch (Exception e) {
            LogUtil.w(TAG, "handleResume : e=" + e);
        }
        updateSettingsLayout();

        // Registered after the refresh, so the first callbacks apply on top of the freshly
        // computed state.
        GeoPushInfoPrefs.getInstance().registerListener(mGeopushAvailabilitySpListener);
        IntegratedPnInfoPrefs.getInstance().registerListener(mIntegratedPnInfoPrefsListener);
    }

    public void onAboutVisitInLayoutClick(Activity activity) {
        // Repeated taps on the same view within the given interval are dropped before any activity
        // starts.
        if (DoubleClickBlocker.isDoubleClicked(binding.buttonAboutVisitIn.layout_2, 1000L)) {
            return;
        }
        activity.startActivity(new Intent(activity, AboutGeoPushActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Only flips the visible switch; the checked-change listener set in initView does the saving
     * and the side effects.
     */
    public void onCouponReminderSwitchLayoutClick() {
        boolean currentValue = mCouponReminderSwitchCheckObservable.get();
        boolean toBeChecked = !currentValue;
        LogUtil.i(TAG, "onCouponReminderSwitchLayoutClick : currentValue is "
                + currentValue + ", set it as " + toBeChecked);

        // The toggle is logged before the double-click check, so a dropped tap still appears in
        // the log.
        if (DoubleClickBlocker.isDoubleClicked(binding.switchCouponReminder.layout_2)) {
            return;
        }
        // Calling setChecked fires the listener from initView, which persists the new state.
        binding.switchCouponReminder.subSwitchCouponReminder.setChecked(toBeChecked);
    }

    public void setCreateIconText() {
        // The title resource depends on whether the launcher is in home-only mode.
        @StringRes int stringResId = GeoPushUtilityFunction.isHomeOnlyLauncherMode() ?
                R.string.settings_create_icon_title_home_only_mode :
                R.string.settings_create_icon_title;
        setCreateIconText(stringResId);
    }

    private void setCreateIconText(@StringRes int stringId) {
        // The chosen string must take exactly one format argument, which is filled with the
        // service name.
        binding.switchCreateIcon.titleCreateIcon.setText(String.format(context.getString(stringId),
                context.getString(CommonUtil.getServiceName())));
    }

    /**
     * Like the coupon switch, this only flips the switch, and the listener in initView applies the
     * change.
     */
    public void onCreateShortcutSwitchLayoutClick() {
        boolean currentValue = mCreateShortcutSwitchCheckedObservable.get();
        boolean toBeChecked = !currentValue;
        LogUtil.i(TAG, "onCreateShortcutSwitchLayoutClick : currentValue is "
                + currentValue + ", set it as " + toBeChecked);

        if (DoubleClickBlocker.isDoubleClicked(binding.switchCreateIcon.layout_2)) {
            return;
        }
        binding.switchCreateIcon.subSwitchCreateIcon.setChecked(toBeChecked);
    }

    public void onLeaveServiceButtonClick(Activity activity) {
        if (DoubleClickBlocker.isDoubleClicked(binding.buttonLeaveService.layout_2, 2000L)) {
            return;
        }
        // Started for a result with request code 223, the same code used for the stop-looking
        // screen.
        activity.startActivityForResult(new Intent(activity, LeaveServiceActivity.class)
                , 223);
    }

    public void onNearbyOffersButtonClick(Activity activity) {
        if (DoubleClickBlocker.isDoubleClicked(binding.buttonNearbyOffers.layout_2, 2000L)) {
            return;
        }
        // Passes this helper's simple class name as the intentFrom extra so the target knows who
        // opened it.
        activity.startActivity(new Intent(activity, NearbyOffersActivity.class)
                .putExtra("intentFrom", getClass().getSimpleName()));
    }

    public void onSettingsStopLookingForNearbyButtonClick(Activity activity) {
        if (DoubleClickBlocker.isDoubleClicked(binding.buttonStopLookingForNearbyStores.layout_2, 1000L)) {
            return;
        }
        // Also uses request code 223, and SINGLE_TOP reuses an existing instance at the top of the
        // stack.
        activity.startActivityForResult(new Intent(activity, StopLookingForNearbyStoresActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 223);
    }

    public void onMyCouponsButtonClick(Activity activity) {
        if (DoubleClickBlocker.isDoubleClicked(binding.buttonMyCoupons.layout_2, 2000L)) {
            return;
        }
        activity.startActivity(new Intent(activity, MyCouponsActivity.class));
    }

    /**
     * Delegates to onDebugButtonClick with its test button view and type 1.
     */
    public void onCancelLeaveServiceButtonClick(@NonNull Activity activity,
                                                @NonNull Action onActionDone) {
        onDebugButtonClick(activity, onActionDone, binding.buttonCancelLeaveServiceOnlyForTest,
                1);
    }

    /**
     * Delegates to onDebugButtonClick with its test button view and type 0.
     */
    public void onDeletePnButtonClick(@NonNull Activity activity,
                                      @NonNull Action onActionDone) {
        onDebugButtonClick(activity, onActionDone, binding.buttonDeleteAgreedOnlyForTest,
                0);
    }

    public void onDebugButtonClick(@NonNull Activity activity,
                                   @NonNull Action onActionDone,
                                   @NonNull View view,
                                   int typeForDebuggingOnlyCriticalLeaving) {
    }

    /**
     * Clears the inline cue without running its action and without recomputing the menu.
     */
    public void onInlineCueNotNowClicked() {
        LogUtil.i(TAG, "onInlineCueNotNowClicked");
        binding.setPopupTypeForInlineCue(null);
    }

    /**
     * Runs the action for whichever PopupType the binding currently shows.
     */
    public void onInlineCueActionClicked() {
        PopupType popupType = binding.getPopupTypeForInlineCue();
        LogUtil.i(TAG, "onInlineCueActionClicked : clicked for " + popupType);
        // The integrated PN consent has its own checks in showPnConsentUi; every other type goes
        // through the switch.
        if (popupType == PopupType.AGREE_TO_INTEGRATED_PN_REQUEST) {
            showPnConsentUi();
        } else {
            performInlineCueAction(popupType);
        }
        // Recomputes the menu flags after the action has been started, which may also restore the
        // cue.
        updateSettingsLayout();
    }

    /**
     * Maps each inline cue type to the screen that lets the user resolve it. Unlisted types only
     * log a warning.
     */
    private void performInlineCueAction(PopupType popupType) {
        switch (popupType) {
            case SA_CUSTOMIZED_SERVICE_REQUEST:
                GeoPushUtilityFunction.showCustomizedServiceActivity(context);
                break;
            case SA_RUBIN_REQUEST:
            case SA_CUSTOMIZED_ADS_REQUEST:
                GeoPushUtilityFunction.showCustomizedServiceMainActivity(context);
                break;
            case SA_RUBIN_LOCATION_REQUEST:
                GeoPushUtilityFunction.showCustomizedServiceSIActivity(context);
                break;
            case SA_ENHANCED_PERSONALIZATION_REQUEST:
            case SA_NEWSLETTER_RECEPTION_REQUEST:
            case SA_DATA_PROCESSING_AND_SHARING_REQUEST:
                GeoPushUtilityFunction.showMarketingInsideActivity(context);
                break;
            case SA_SIGNIN_REQUEST:
                // This cast, and the one in requestTurnOnDeviceLocation, require the Context given
                // to the constructor to be an Activity.
                GeoPushUtilityFunction.makeSaLoginPage((Activity) context);
                break;
            case SA_INVALID_VERSION:
                // The account app is updated through the app store helper, using the account
                // package name.
                GeoPushUtilityFunction.updateFromGalaxyApps(context, "com.samsung.android.samsungaccount");
                break;
            case GEOPUSH_APP_UPDATE_REQUEST:
                GeoPushUtilityFunction.updateFromGalaxyApps(context, "com.samsung.android.ipsgeofence");
                break;
            case BACKGROUND_LOCATION_PERMISSION_DENIED:
            case FINE_LOCATION_PERMISSION_DENIED:
            case BACKGROUND_AND_FINE_LOCATION_PERMISSION_DENIED:
            case NOTIFICATION_PERMISSION_DENIED:
                // Every permission-denied type, notification permission included, opens the same
                // app details page.
                showAppSettingPage(context);
                break;
            case AGREE_TO_LC_REQUEST:
                showLcConsentUi();
                break;
            case DEVICE_LOCATION_SETTING_OFFED:
                requestTurnOnDeviceLocation();
                break;
            default:
                LogUtil.w(TAG, "onInlineCueActionClicked : should not be here. not defined popupType");
        }
    }

    private void requestTurnOnDeviceLocation() {
        GeoPushUtilityFunction.requestTurnOnLocationSetting((Activity) context);
    }

    /**
     * Builds a "package" scheme URI for this app so the system opens its app details settings
     * page.
     */
    private void showAppSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.samsung.android.ipsgeofence", null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Opens the PN consent screen only when the PN type is known and at least one consent type is
     * still to be agreed.
     */
    private void showPnConsentUi() {
        int pnType = IntegratedPnInfoPrefs.getInstance().getPnType();
        // Type 0 is treated as unknown and ends the action with a warning.
        if (pnType == 0) {
            LogUtil.w(TAG, "showPnConsentUi : should not be here. pnType is unknown");
            return;
        }

        if (IntegratedConsentInfoUtil.getConsentTypeListToAgree().isEmpty()) {
            LogUtil.w(TAG, "showPnConsentUi : consent type list to agree is empty");
            return;
        }

        // Any pending consent notification is cancelled before the consent screen opens.
        new ConsentNotification().cancelConsentNotification();
        showConsentUI(pnType);
    }

    private void showConsentUI(int pnType) {
        Intent intent;
        // PN type 1 opens the web view consent with SINGLE_TOP and CLEAR_TOP. Every other value,
        // such as 2, opens the standalone PN consent screen.
        if (pnType == 1) {
            intent = new Intent(context, ConsentWebViewActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            // The caller's simple class name is passed as intentFrom, as for the nearby offers
            // screen.
            intent = new Intent(context, ConsentForStandalonePnActivity.class)
                    .putExtra("intentFrom", context.getClass().getSimpleName());
        }
        context.startActivity(intent);
    }

    private void showLcConsentUi() {
        // The LC consent notification is cancelled first, and then the LC consent screen opens
        // with the same flags as the web view consent.
        new ConsentNotification().cancelLcConsentNotification();
        context.startActivity(new Intent(context, ConsentLcActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @StringRes
    private int getMessageId(@NonNull PopupType popupType) {
        // Outside LC-needed countries, the type's own message is always used.
        if (!IntegratedPnInfoPrefs.getInstance().getIsLcNeededCountry()) {
            return popupType.mMsgStringId;
        }

        // Six types have LC-country variants; every other type falls back to its own message.
        switch (popupType) {
            case SA_CUSTOMIZED_SERVICE_REQUEST:
                return R.string.user_msg_customized_service_request_for_lc_country;
            case SA_RUBIN_REQUEST:
                return R.string.user_msg_rubin_request_for_lc_country;
            case SA_RUBIN_LOCATION_REQUEST:
                return R.string.user_msg_rubin_location_request_for_lc_country;
            case SA_CUSTOMIZED_ADS_REQUEST:
                return R.string.user_msg_customized_ads_request_for_lc_country;
            case SA_ENHANCED_PERSONALIZATION_REQUEST:
                return R.string.user_msg_enhanced_personalization_request_for_lc_country;
            case SA_SIGNIN_REQUEST:
                return R.string.user_msg_sa_signin_request_for_lc_country;
            default:
                return popupType.mMsgStringId;
        }
    }

    /**
     * Builds the inline cue text by choosing a message resource and filling in as many format
     * arguments as the type declares.
     */
    private String makeMessageForInlineCue(@NonNull PopupType popupType) {
        //- Set resource id for string that will be used to show on a popup
        int msgId = getMessageId(popupType);
        // The newsletter message also depends on the account app version and the OS version, and
        // it overrides the choice made by getMessageId.
        if (popupType == PopupType.SA_NEWSLETTER_RECEPTION_REQUEST) {
            boolean isLcNeededCountry = IntegratedPnInfoPrefs.getInstance().getIsLcNeededCountry();
            // Versions at or above the threshold get the plain request text. For older versions,
            // SDK 29 (Q) gets the Q-OS settings-path text and SDK 28 gets the P-OS text.
            boolean isSaVersionOverThreshold = GeoPushUtilityFunction.getSamsungAccountVersion(context) >= 1100000000L;
            boolean isOsQ = ConfigUtil.INSTANCE.getVersionSDKInt() >= Build.VERSION_CODES.Q;
            if (isSaVersionOverThreshold) {
                msgId = isLcNeededCountry ?
                        R.string.user_msg_newsletter_reception_request_for_lc_country :
                        R.string.user_msg_newsletter_reception_request;
            } else {
                if (isLcNeededCountry) {
                    msgId = isOsQ ?
                            R.string.user_msg_newsletter_reception_settings_path_q_os_for_lc_country :
                            R.string.user_msg_newsletter_reception_settings_path_p_os_for_lc_country;
                } else {
                    msgId = isOsQ ?
                            R.string.user_msg_newsletter_reception_settings_path_q_os :
                            R.string.user_msg_newsletter_reception_settings_path_p_os;
                }
            }
        }
        // The extra count tells how many format arguments the chosen string takes.
        switch (popupType.mMsgExtraCount) {
            case 0:
                return context.getString(msgId);
            case 1:
                return String.format(context.getString(msgId),
                        context.getString(popupType.mMsgExtraStringId));
            case 2:
                // With two arguments, the service name comes first and the type's extra string
                // second.
                return String.format(context.getString(msgId),
                        context.getString(CommonUtil.getServiceName()),
                        context.getString(popupType.mMsgExtraStringId));
            default:
                LogUtil.e(TAG, "makeAlertDialog : shouldn't be here. This case is not supported yet. " +
                        "mMsgExtraCount=" + popupType.mMsgExtraCount);
        }
        // Reached only through the default branch, so an unsupported extra count yields an empty
        // message.
        return "";
    }

    /**
     * Make AlertDialog when PopupType has no second button.
     * Otherwise, make Inline cue
     *
     * @param popupType {@link PopupType}
     */
    public void makeAlertDialogOrInlineCue(@Nullable PopupType popupType, boolean makeInlineCueOnly) {
        // Either shows a one-button type as an alert dialog or puts a two-button type into the
        // inline cue, and disables the menu on the way for most types.
        if (popupType == null) {
            LogUtil.w(TAG, "makeAlertDialogOrInlineCue : popupType is null");
            return;
        }
        // A type with no first button is rejected before anything is changed.
        if (popupType.mButton1StringId == 0) {
            LogUtil.w(TAG, "makeAlertDialogOrInlineCue : must have at least one button. popupType="
                    + popupType);
            return;
        }

        // A second button id of 0 marks the dialog kind; any other value marks the inline cue
        // kind.
        String preText = popupType.mButton2StringId == 0 ? "AlertDialog" : "InlineCue";
        LogUtil.i(TAG, "make" + preText + " : popupType=" + popupType
                + ", makeInlineCueOnly=" + makeInlineCueOnly);

        // Every type except NETWORK_DISCONNECTED disables the menu, even when the dialog is then
        // skipped below.
        if (popupType != PopupType.NETWORK_DISCONNECTED) {
            setVisitInMenuItemsEnabled(false);
        }

        if (popupType.mButton2StringId == 0) {
            // Callers restoring cues pass true, so one-button types do not pop up a dialog at
            // those times.
            if (makeInlineCueOnly) {
                LogUtil.i(TAG, "makeAlertDialogOrInlineCue : skip popup");
                return;
            }
            // The under-age type gets a plural message built from the age limit, and then hands
            // off to the init utility's under-age handling.
            if (popupType.equals(PopupType.UNDER_AGE_LIMIT)) {
                makeAlertDialogForUnderAgeLimit(popupType);
                GeoPushInitUtil.getInstance().handleUnderAgeLimit();
                return;
            }
            // The positive button only dismisses the dialog.
            AlertDialogUtil.makeAlertDialog(context, popupType, true,
                    (dialog, id) -> onAlertPositiveClick(popupType, dialog, id));
        } else {
            // Must run before the binding is set so that the cue picks up the standalone PN
            // strings.
            changeMsgAndButtonStringOnAgreeToPnInlineCueForStandalonePn(popupType);

            // Storing the type in the binding both shows the cue and lets onInlineCueActionClicked
            // read it back later.
            binding.setPopupTypeForInlineCue(popupType);
            // In this case the description is a clickable span, which needs LinkMovementMethod to
            // receive taps.
            if (isLcNotAgreedAndLocationNotEnabledInAustralia(popupType)) {
                binding.inlineCue.inlineCueDesc.setText(makeClickableMessageForAustraliaLocationRequest(popupType));
                binding.inlineCue.inlineCueDesc.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                binding.inlineCue.inlineCueDesc.setText(makeMessageForInlineCue(popupType));
            }
        }
    }

    /**
     * Must be called before the flags matter, since it hands every observable to the binding and
     * installs the two switch listeners.
     */
    public void initView() {
        binding.setContext(context);
        binding.setMenuVisibilityObservable(mMenuItemsForSupportedCountryVisibilityObservable);
        binding.setMenuEnabledObservable(mMenuItemsEnabledObservable);
        binding.setDeleteAgreedButtonVisibilityObservable(mDeleteAgreedButtonVisibilityObservable);
        binding.setCancelLeaveServiceButtonVisibilityObservable(mCancelLeaveServiceButtonVisibilityObservable);
        binding.setStopLookingForNearbyStoresButtonVisibilityObservable(
                mStopLookingForNearbyStoresButtonVisibilityObservable);
        binding.setStopLookingForNearbyStoresButtonEnabledObservable(
                mStopLookingForNearbyStoresButtonEnabledObservable);
        binding.setLeaveServiceVisibilityObservable(
                mLeaveServiceVisibilityObservable);

        // The coupon switch listener is the only place the reminder preference is written from
        // this screen.
        binding.switchCouponReminder.setCheckedObservable(mCouponReminderSwitchCheckObservable);
        binding.switchCouponReminder.subSwitchCouponReminder.setOnCheckedChangeListener(
                (button, toBeChecked) -> {
                    LogUtil.i(TAG, "onCouponReminderSwitchCheckedChanged : button="
                            + button.isChecked()
                            + ", toBeChecked=" + toBeChecked
                            + ", mCheckObservable=" + mCouponReminderSwitchCheckObservable.get());

                    // When IPS is unavailable, the change is ignored and neither the preference
                    // nor the observable is touched.
                    if (!AvailabilityByVersionPrefs.getInstance().getPrefs()) {
                        LogUtil.w(TAG, "onCouponReminderSwitchCheckedChanged : IPS is not available, so do nothing");
                        return;
                    }

                    // Setting the observable programmatically can fire this listener again; a
                    // matching stored value ends it here, which stops loops.
                    if (GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled() == toBeChecked) {
                        LogUtil.i(TAG, "onCouponReminderSwitchCheckedChanged : couponReminder state is same. so discard it.");
                        return;
                    }

                    GeoPushInfoPrefs.getInstance().setIsCouponReminderEnabled(toBeChecked);
                    LogUtil.i(TAG, "onCouponReminderSwitchCheckedChanged : turning "
                            + (toBeChecked ? "on" : "off") + " coupon reminder");

                    // Turning the reminder on resets the canceled flag of every promotion.
                    if (toBeChecked) {
                        // The reset runs on an io thread, and the caller blocks for at most 3
                        // seconds. A timeout or error gives FALSE.
                        Boolean isResetResult =
                                Single.fromCallable(SettingsActivityUiHelper::resetCanceledForAll)
                                        .subscribeOn(Schedulers.io())
                                        .timeout(3, TimeUnit.SECONDS)
                                        .onErrorReturnItem(Boolean.FALSE).blockingGet();

                        LogUtil.i(TAG, "onCouponReminderSwitchCheckedChanged : "
                                + "init isCanceled for all result=" + isResetResult);
                    } else {
                        // Turning it off cancels every notification on the "Coupon reminder"
                        // channel.
                        NotificationUtilKt.cancelAllNotificationByChannelId("Coupon reminder");
                    }
                    // The observable is re-read from the stored value instead of using
                    // toBeChecked, so it shows what was actually saved.
                    mCouponReminderSwitchCheckObservable.set(GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled());
                });
        binding.switchCreateIcon.setCheckedObservable(mCreateShortcutSwitchCheckedObservable);
        binding.switchCreateIcon.subSwitchCreateIcon.setOnCheckedChangeListener(
                (button, toBeChecked) -> {
                    LogUtil.i(TAG, "onCreateShortcutSwitchCheckedChanged : button="
                            + button.isChecked()
                            + ", toBeChecked=" + toBeChecked
                            + ", mCreateShortcutSwitch=" + mCreateShortcutSwitchCheckedObservable.get());

                    // Compares against the real icon presence, so toggling to the state that
                    // already exists does nothing.
                    if (GeoPushUtilityFunction.isAppIconExisting() == toBeChecked) {
                        LogUtil.i(TAG, "onCreateShortcutSwitchCheckedChanged : appIcon state is same. so discard it.");
                        return;
                    }

                    GeoPushUtilityFunction.setAppIconStatus(toBeChecked);
                    mCreateShortcutSwitchCheckedObservable.set(toBeChecked);
                });

        // Without the user's agreement to use Visit-in, the menu starts disabled.
        if (!GeoPushUtilityFunction.userHasAgreedToUseVisitIn()) {
            setVisitInMenuItemsEnabled(false);
        }
    }

    /**
     * True only for the location-off cue when the account country is "AUS" and LC consent is not
     * agreed or completed.
     */
    private boolean isLcNotAgreedAndLocationNotEnabledInAustralia(PopupType popupType) {
        return popupType.equals(PopupType.DEVICE_LOCATION_SETTING_OFFED)
                && Objects.equals(SaTokenPrefs.getInstance().getSaCc(), "AUS")
                && !IntegratedPnInfoPrefs.getInstance().getIsConsentAgreedForCompletedOrAgreedLC();
    }

    private SpannableString makeClickableMessageForAustraliaLocationRequest(PopupType popupType) {
        // The format string takes two copies of the extra string plus "<" and ">" markers that
        // delimit the link text.
        String rawMessage = String.format(context.getString(R.string.user_msg_location_request_and_not_agreed_location_consent_in_australia),
                context.getString(popupType.mMsgExtraStringId),
                context.getString(popupType.mMsgExtraStringId), "<", ">");
        // The start index is taken before the markers are removed. For "Read <terms> now", start
        // is 5; after removing "<", ">" sits at 10, so the span covers "terms".
        int start = rawMessage.indexOf("<");
        rawMessage = rawMessage.replace("<", "");
        // Both markers must appear in the formatted text, otherwise indexOf returns -1 for the
        // span bounds.
        int end = rawMessage.indexOf(">");
        rawMessage = rawMessage.replace(">", "");
        SpannableString spannableString = new SpannableString(rawMessage);
        // Tapping the link opens the simple web view with caller type caller_type_all_pn.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                context.startActivity(new Intent(context,
                        SimpleWebviewActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("extra_caller_type", "caller_type_all_pn"));
            }

            // The link is drawn white, bold and underlined on top of the default link style.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                LogUtil.d(TAG, "updateDrawState");
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.WHITE);
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Assigns new string ids to the PopupType constant itself. Later uses of
     * AGREE_TO_INTEGRATED_PN_REQUEST therefore keep the view-details button and the standalone
     * message.
     */
    private void changeMsgAndButtonStringOnAgreeToPnInlineCueForStandalonePn(@NonNull PopupType popupType) {
        // Standalone PN type shows its own message and button on the PN inline cue.
        if (popupType == PopupType.AGREE_TO_INTEGRATED_PN_REQUEST && IntegratedPnInfoPrefs.getInstance().getPnType() == 2) {
            popupType.mButton1StringId = R.string.view_details_button;
            popupType.mMsgStringId = R.string.user_msg_agree_to_integrated_pn_request_for_standalone_pn;
        }
    }

    /**
     * The new value takes effect from the next setVisitInMenuItemsEnabled call; the current menu
     * flag is not recomputed here.
     */
    public void setHasLocationPermission(boolean hasLocationPermission) {
        this.hasLocationPermission = hasLocationPermission;
    }

    public void setVisitInMenuItemsEnabled(boolean isEnabled) {
        // A request to enable without location permission is turned into false.
        if (isEnabled && !hasLocationPermission) {
            LogUtil.w(TAG, "setVisitInMenuItemsEnabled : no location permission, so set false");
            mMenuItemsEnabledObservable.set(false);
            return;
        }
        // The previous state is read from the nearby offers layout's enabled flag.
        LogUtil.i(TAG, "setVisitInMenuItemsEnabled : "
                + isEnabled + " (previous=" + binding.buttonNearbyOffers.layout_2.isEnabled() + ")");
        mMenuItemsEnabledObservable.set(isEnabled);
    }

    /**
     * Shows a cue for missing location permissions only above SDK 30 (R).
     */
    public void showLocationPermissionRequestIfNotGranted() {
        if (ConfigUtil.INSTANCE.getVersionSDKInt() <= Build.VERSION_CODES.R) {
            LogUtil.w(TAG, "showLocationPermissionRequestIfNotGranted : location permission denial is not supported for this OS version");
            return;
        }
        boolean isBackgroundLocationGranted = IpsUtilityFunction.isBackgroundLocationGranted(context);
        boolean isFineLocationGranted = IpsUtilityFunction.isFineLocationGranted(context);
        PopupType popupType;
        // Both missing gives the combined type; otherwise the first missing permission picks the
        // type, and all granted gives null.
        if (!isBackgroundLocationGranted && !isFineLocationGranted) {
            popupType = PopupType.BACKGROUND_AND_FINE_LOCATION_PERMISSION_DENIED;
        } else if (!isBackgroundLocationGranted) {
            popupType = PopupType.BACKGROUND_LOCATION_PERMISSION_DENIED;
        } else if (!isFineLocationGranted) {
            popupType = PopupType.FINE_LOCATION_PERMISSION_DENIED;
        } else {
            popupType = null;
        }
        LogUtil.i(TAG, "showLocationPermissionRequestIfNotGranted : popupTypeToDisplayOnInlineCue=" + popupType);
        if (popupType == null) {
            return;
        }
        makeAlertDialogOrInlineCue(popupType, true);
        // The type's ordinal is stored as the last result code for the inline cue.
        GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(popupType.ordinal());
    }

    public void showNotificationPermissionInlineCueIfNotGranted() {
        // When notification permission is already enabled, nothing changes.
        if (NotificationUtilKt.isNotificationPermissionEnabled()) {
            return;
        }
        PopupType popupType = PopupType.NOTIFICATION_PERMISSION_DENIED;
        makeAlertDialogOrInlineCue(popupType, true);
        GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(popupType.ordinal());
        // Runs a full refresh after the cue and the stored code have been set.
        updateSettingsLayout();
    }

    private void makeAlertDialogForUnderAgeLimit(@NonNull PopupType popupType) {
        int ageLimit = GeoPushUtilityFunction.getAgeLimit();
        // The plural form is chosen by the age limit, and the message is filled with the service
        // name and the age limit.
        String msg = context.getResources().getQuantityString(popupType.mMsgStringId,
                ageLimit,
                context.getString(CommonUtil.getServiceName()),
                ageLimit);
        AlertDialogUtil.makeAlertDialogWithMessage(context, popupType, false,
                msg, (dialog, id) -> onUnderAgeLimitPositiveClick(popupType, dialog, id));
    }

    /**
     * Resets the canceled state of all promotions.
     *
     * @return status
     */
    static Boolean resetCanceledForAll() {
        // Any Throwable from the database call is logged and turned into FALSE, so the coupon
        // switch listener never sees an exception from here.
        try {
            VisitInPromotionDb.getInstance().promotionDbInfoDao().setIsCanceledForAll(false);
            return Boolean.TRUE;
        } catch (Throwable t) {
            LogUtil.e(TAG, "Fatal - " + t);
            return Boolean.FALSE;
        }
    }

    /**
     * Static dialog callback that only logs and dismisses; it changes no settings state.
     */
    static void onAlertPositiveClick(PopupType popupType, DialogInterface dialog, int id) {
        LogUtil.i(TAG, "onClick : positive button is clicked for " + popupType);
        dialog.dismiss();
    }

    /**
     * Same dismiss-only behaviour for the under-age dialog's positive button.
     */
    static void onUnderAgeLimitPositiveClick(PopupType popupType, DialogInterface dialog, int id) {
        LogUtil.i(TAG, "makeAlertDialogForUnderAgeLimit : positive button is clicked for " + popupType);
        dialog.dismiss();
    }
}
