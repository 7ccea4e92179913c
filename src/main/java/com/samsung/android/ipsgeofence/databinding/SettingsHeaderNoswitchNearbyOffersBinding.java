/*
 * Declares the typed binding for the settings_header_noswitch_nearby_offers layout. It holds the
 * root FrameLayout and one bindable ObservableBoolean, which subclasses turn into view state.
 * Callers get an instance by inflating the layout through an inflate overload, or by wrapping an
 * already inflated view with bind. The shorter overloads pass DataBindingUtil's default component
 * to the longer ones, which cast the binding the library returns for that layout id.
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

public abstract class SettingsHeaderNoswitchNearbyOffersBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layout_2;

  @Bindable
  protected ObservableBoolean mMenuEnabledObservable;

  public SettingsHeaderNoswitchNearbyOffersBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout layout_2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
  }

  /**
   * Implementations must store the observable, register for its changes and request a rebind.
   */
  public abstract void setMenuEnabledObservable(@Nullable ObservableBoolean menuEnabledObservable);

  @Nullable
  public ObservableBoolean getMenuEnabledObservable() {
    return mMenuEnabledObservable;
  }

  @NonNull
  public static SettingsHeaderNoswitchNearbyOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsHeaderNoswitchNearbyOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaching it only when attachToRoot is true,
    // and returns the binding created for this layout id.
    return (SettingsHeaderNoswitchNearbyOffersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_header_noswitch_nearby_offers, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsHeaderNoswitchNearbyOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsHeaderNoswitchNearbyOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the views are inflated unattached.
    return (SettingsHeaderNoswitchNearbyOffersBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_header_noswitch_nearby_offers, null, false, component);
  }

  public static SettingsHeaderNoswitchNearbyOffersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsHeaderNoswitchNearbyOffersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout instead of inflating new views.
    return (SettingsHeaderNoswitchNearbyOffersBinding)bind(component, view, R.layout.settings_header_noswitch_nearby_offers);
  }
}
