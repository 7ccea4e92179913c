/*
 * Declares the typed handles for the settings screen layout: child bindings for included rows and
 * headers, plain buttons, a margin view, the item container and a progress bar, all final and set
 * once in the constructor. Nine bindable values, mostly ObservableBoolean flags plus a Context and
 * a PopupType, are stored in protected fields. Their setters are abstract and left to a concrete
 * subclass, and their getters simply return the field. Static inflate and bind methods produce an
 * instance from R.layout.settings_layout, and each shorter overload fills in the default binding
 * component.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.service.ui.PopupType;

/**
 * Callers work with this abstract type, and the object that inflate or bind returns is a concrete
 * subclass that supplies the setters.
 */
public abstract class SettingsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final SettingsItemAboutVisitInBinding buttonAboutVisitIn;
    @NonNull
    public final Button buttonCancelLeaveServiceOnlyForTest;
    @NonNull
    public final Button buttonDeleteAgreedOnlyForTest;
    @NonNull
    public final SettingsHeaderNoswitchLeaveVisitInBinding buttonLeaveService;
    @NonNull
    public final SettingsHeaderNoswitchMyCouponsBinding buttonMyCoupons;
    @NonNull
    public final SettingsHeaderNoswitchNearbyOffersBinding buttonNearbyOffers;
    @NonNull
    public final SettingsItemStopLookingForNearbyStoresBinding buttonStopLookingForNearbyStores;
    @NonNull
    public final SettingsItemInlineCueBinding inlineCue;
    @NonNull
    public final View leaveServiceMargin;
    @NonNull
    public final LinearLayout settingsItems;
    @NonNull
    public final ProgressBar settingsProgressBar;
    @NonNull
    public final SettingsSubSwitchCouponReminderBinding switchCouponReminder;
    @NonNull
    public final SettingsSwitchCreateIconBinding switchCreateIcon;

    /**
     * These fields have no setters here; the abstract setters below are the route for updating
     * them, and until one is called each getter returns null.
     */
    @Bindable
    protected ObservableBoolean mCancelLeaveServiceButtonVisibilityObservable;

    @Bindable
    protected Context mContext;

    @Bindable
    protected ObservableBoolean mDeleteAgreedButtonVisibilityObservable;

    @Bindable
    protected ObservableBoolean mLeaveServiceVisibilityObservable;

    @Bindable
    protected ObservableBoolean mMenuEnabledObservable;

    @Bindable
    protected ObservableBoolean mMenuVisibilityObservable;

    @Bindable
    protected PopupType mPopupTypeForInlineCue;

    @Bindable
    protected ObservableBoolean mStopLookingForNearbyStoresButtonEnabledObservable;

    @Bindable
    protected ObservableBoolean mStopLookingForNearbyStoresButtonVisibilityObservable;

    /**
     * _localFieldCount goes straight to the base class and sets how many observable slots the
     * subclass can register; the child bindings and views are passed in by the caller, already
     * located in the inflated tree.
     */
    public SettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SettingsItemAboutVisitInBinding buttonAboutVisitIn, Button buttonCancelLeaveServiceOnlyForTest,
        Button buttonDeleteAgreedOnlyForTest, SettingsHeaderNoswitchLeaveVisitInBinding buttonLeaveService,
        SettingsHeaderNoswitchMyCouponsBinding buttonMyCoupons,
        SettingsHeaderNoswitchNearbyOffersBinding buttonNearbyOffers,
        SettingsItemStopLookingForNearbyStoresBinding buttonStopLookingForNearbyStores,
        SettingsItemInlineCueBinding inlineCue, View leaveServiceMargin, LinearLayout settingsItems,
        ProgressBar settingsProgressBar, SettingsSubSwitchCouponReminderBinding switchCouponReminder,
        SettingsSwitchCreateIconBinding switchCreateIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonAboutVisitIn = buttonAboutVisitIn;
        this.buttonCancelLeaveServiceOnlyForTest = buttonCancelLeaveServiceOnlyForTest;
        this.buttonDeleteAgreedOnlyForTest = buttonDeleteAgreedOnlyForTest;
        this.buttonLeaveService = buttonLeaveService;
        this.buttonMyCoupons = buttonMyCoupons;
        this.buttonNearbyOffers = buttonNearbyOffers;
        this.buttonStopLookingForNearbyStores = buttonStopLookingForNearbyStores;
        this.inlineCue = inlineCue;
        this.leaveServiceMargin = leaveServiceMargin;
        this.settingsItems = settingsItems;
        this.settingsProgressBar = settingsProgressBar;
        this.switchCouponReminder = switchCouponReminder;
        this.switchCreateIcon = switchCreateIcon;
    }

    /**
     * Abstract, so the observable wiring lives in the concrete subclass, while the matching getter
     * only reads the field.
     */
    public abstract void setCancelLeaveServiceButtonVisibilityObservable(
        @Nullable ObservableBoolean cancelLeaveServiceButtonVisibilityObservable);

    @Nullable
    public ObservableBoolean getCancelLeaveServiceButtonVisibilityObservable() {
        return mCancelLeaveServiceButtonVisibilityObservable;
    }

    /**
     * Context is a plain bindable value, not an observable, so a new Context is seen only when
     * this setter is called again.
     */
    public abstract void setContext(@Nullable Context context);

    @Nullable
    public Context getContext() {
        return mContext;
    }

    public abstract void setDeleteAgreedButtonVisibilityObservable(
        @Nullable ObservableBoolean deleteAgreedButtonVisibilityObservable);

    @Nullable
    public ObservableBoolean getDeleteAgreedButtonVisibilityObservable() {
        return mDeleteAgreedButtonVisibilityObservable;
    }

    public abstract void setLeaveServiceVisibilityObservable(
        @Nullable ObservableBoolean leaveServiceVisibilityObservable);

    @Nullable
    public ObservableBoolean getLeaveServiceVisibilityObservable() {
        return mLeaveServiceVisibilityObservable;
    }

    public abstract void setMenuEnabledObservable(@Nullable ObservableBoolean menuEnabledObservable);

    @Nullable
    public ObservableBoolean getMenuEnabledObservable() {
        return mMenuEnabledObservable;
    }

    public abstract void setMenuVisibilityObservable(@Nullable ObservableBoolean menuVisibilityObservable);

    @Nullable
    public ObservableBoolean getMenuVisibilityObservable() {
        return mMenuVisibilityObservable;
    }

    public abstract void setPopupTypeForInlineCue(@Nullable PopupType popupTypeForInlineCue);

    @Nullable
    public PopupType getPopupTypeForInlineCue() {
        return mPopupTypeForInlineCue;
    }

    public abstract void setStopLookingForNearbyStoresButtonEnabledObservable(
        @Nullable ObservableBoolean stopLookingForNearbyStoresButtonEnabledObservable);

    @Nullable
    public ObservableBoolean getStopLookingForNearbyStoresButtonEnabledObservable() {
        return mStopLookingForNearbyStoresButtonEnabledObservable;
    }

    public abstract void setStopLookingForNearbyStoresButtonVisibilityObservable(
        @Nullable ObservableBoolean stopLookingForNearbyStoresButtonVisibilityObservable);

    @Nullable
    public ObservableBoolean getStopLookingForNearbyStoresButtonVisibilityObservable() {
        return mStopLookingForNearbyStoresButtonVisibilityObservable;
    }

    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Delegates with the default component; root may be null, and attachToRoot decides whether
        // the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and attachToRoot false, through the component overload
        // below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // All inflate paths end here or in the next overload, and both pass
        // R.layout.settings_layout, so every returned binding is for that layout.
        return (SettingsLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.settings_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false the new view has no parent, and the layout
        // params of its root element are not applied.
        return (SettingsLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.settings_layout, null, false, component);
    }

    public static SettingsLayoutBinding bind(@NonNull View view) {
        // Binds a view that is already inflated instead of creating one, using the default
        // component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SettingsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view should come from settings_layout; the result is cast to this type, so a binding
        // for a different layout would fail the cast.
        return (SettingsLayoutBinding)bind(component, view, R.layout.settings_layout);
    }
}
