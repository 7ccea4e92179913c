/*
 * Typed handle for the settings_switch_create_icon layout. It exposes the RelativeLayout row, its
 * Switch and its title TextView, and it stores the two ObservableBoolean inputs that drive the
 * row: one for the checked state and one for whether the row is enabled.
 * SettingsSwitchCreateIconBindingImpl implements the abstract setters, storing each observable and
 * registering for its value changes. The static inflate and bind overloads all resolve to the same
 * layout resource and return this type.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class SettingsSwitchCreateIconBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final Switch subSwitchCreateIcon;

  /**
   * Its alpha is driven by the enabled observable: 1.0 when enabled, 0.4 otherwise.
   */
  @NonNull
  public final TextView titleCreateIcon;

  /**
   * Null is allowed and reads as false when bindings run, leaving the switch unchecked.
   */
  @Bindable
  protected ObservableBoolean mCheckedObservable;

  /**
   * Null reads as false, which disables the row and the switch and dims the title.
   */
  @Bindable
  protected ObservableBoolean mMenuEnabledObservable;

  /**
   * _localFieldCount is the number of observable slots tracked; the implementing class passes 2,
   * one per ObservableBoolean.
   */
  public SettingsSwitchCreateIconBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layout_2, Switch subSwitchCreateIcon,
      TextView titleCreateIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
    this.subSwitchCreateIcon = subSwitchCreateIcon;
    this.titleCreateIcon = titleCreateIcon;
  }

  /**
   * Implementations must register the observable for change callbacks as well as store it.
   * Otherwise later set() calls would not update the Switch.
   */
  public abstract void setCheckedObservable(@Nullable ObservableBoolean checkedObservable);

  @Nullable
  public ObservableBoolean getCheckedObservable() {
    return mCheckedObservable;
  }

  public abstract void setMenuEnabledObservable(@Nullable ObservableBoolean menuEnabledObservable);

  @Nullable
  public ObservableBoolean getMenuEnabledObservable() {
    return mMenuEnabledObservable;
  }

  @NonNull
  public static SettingsSwitchCreateIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsSwitchCreateIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let a caller pass a binding component in place of the default one.
    return ViewDataBinding.<SettingsSwitchCreateIconBinding>inflateInternal(inflater, R.layout.settings_switch_create_icon, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsSwitchCreateIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsSwitchCreateIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the root is returned unattached, and the caller must add it to a view group.
    return ViewDataBinding.<SettingsSwitchCreateIconBinding>inflateInternal(inflater, R.layout.settings_switch_create_icon, null, false, component);
  }

  public static SettingsSwitchCreateIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsSwitchCreateIconBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from settings_switch_create_icon.
    return (SettingsSwitchCreateIconBinding)bind(component, view, R.layout.settings_switch_create_icon);
  }
}
