/*
 * Declares the typed binding for the settings_item_stop_looking_for_nearby_stores layout. It holds
 * the root FrameLayout and one bindable ObservableBoolean, which subclasses apply to the views
 * through the abstract setter. Instances come from the inflate overloads, which build the layout
 * and its binding, or from bind, which wraps a view already inflated from this layout. Overloads
 * without a component supply DataBindingUtil's default component to the longer forms.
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

public abstract class SettingsItemStopLookingForNearbyStoresBinding extends ViewDataBinding {
  /**
   * Root view, supplied by the subclass constructor from its bindings array.
   */
  @NonNull
  public final FrameLayout layout_2;

  @Bindable
  protected ObservableBoolean mStopLookingForNearbyStoresButtonEnabledObservable;

  public SettingsItemStopLookingForNearbyStoresBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout layout_2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
  }

  /**
   * Implementations must store the observable, register for its changes and request a rebind.
   */
  public abstract void setStopLookingForNearbyStoresButtonEnabledObservable(
      @Nullable ObservableBoolean stopLookingForNearbyStoresButtonEnabledObservable);

  @Nullable
  public ObservableBoolean getStopLookingForNearbyStoresButtonEnabledObservable() {
    return mStopLookingForNearbyStoresButtonEnabledObservable;
  }

  @NonNull
  public static SettingsItemStopLookingForNearbyStoresBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsItemStopLookingForNearbyStoresBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; the result is cast from the binding the
    // library creates for this layout id.
    return (SettingsItemStopLookingForNearbyStoresBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_item_stop_looking_for_nearby_stores, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsItemStopLookingForNearbyStoresBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsItemStopLookingForNearbyStoresBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the views are not attached.
    return (SettingsItemStopLookingForNearbyStoresBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_item_stop_looking_for_nearby_stores, null, false, component);
  }

  public static SettingsItemStopLookingForNearbyStoresBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsItemStopLookingForNearbyStoresBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view from this layout instead of inflating a new one.
    return (SettingsItemStopLookingForNearbyStoresBinding)bind(component, view, R.layout.settings_item_stop_looking_for_nearby_stores);
  }
}
