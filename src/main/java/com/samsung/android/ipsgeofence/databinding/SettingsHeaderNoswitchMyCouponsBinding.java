/*
 * Typed handle for the "my coupons" settings header layout, exposing its FrameLayout as layout_2
 * and holding a bindable ObservableBoolean that controls whether the menu is enabled. The setter
 * is abstract, so the subclass registers the observable and refreshes the views. All static
 * inflate and bind overloads resolve to R.layout.settings_header_noswitch_my_coupons, and those
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class SettingsHeaderNoswitchMyCouponsBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout layout_2;
    /**
     * Stores the observable last given to the setter, which may be null; the getter returns this
     * same reference.
     */
    @Bindable
    protected ObservableBoolean mMenuEnabledObservable;
    /**
     * The subclass passes 1 as _localFieldCount so the base class keeps one registration slot for
     * the menu observable.
     */
    public SettingsHeaderNoswitchMyCouponsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout layout_2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layout_2 = layout_2;
    }
    /**
     * Implementations must register the observable so its changes trigger a rebind, and they must
     * accept null.
     */
    public abstract void setMenuEnabledObservable(@Nullable ObservableBoolean menuEnabledObservable);
    @Nullable
    public ObservableBoolean getMenuEnabledObservable() {
        return mMenuEnabledObservable;
    }

    @NonNull
    public static SettingsHeaderNoswitchMyCouponsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component so callers without one share the same inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SettingsHeaderNoswitchMyCouponsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this header layout, adding it to root only when attachToRoot is true.
        return ViewDataBinding.<SettingsHeaderNoswitchMyCouponsBinding>inflateInternal(inflater, R.layout.settings_header_noswitch_my_coupons, root, attachToRoot, component);
    }

    @NonNull
    public static SettingsHeaderNoswitchMyCouponsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SettingsHeaderNoswitchMyCouponsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent the result is detached, and the caller must add it to a hierarchy.
        return ViewDataBinding.<SettingsHeaderNoswitchMyCouponsBinding>inflateInternal(inflater, R.layout.settings_header_noswitch_my_coupons, null, false, component);
    }

    public static SettingsHeaderNoswitchMyCouponsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SettingsHeaderNoswitchMyCouponsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only for a view inflated from this coupons header layout.
        return (SettingsHeaderNoswitchMyCouponsBinding)bind(component, view, R.layout.settings_header_noswitch_my_coupons);
    }
}
