/*
 * Typed handle for the settings_sub_switch_coupon_reminder layout. It exposes the enclosing
 * RelativeLayout and the Switch, and it stores two ObservableBoolean inputs: one for whether the
 * switch is checked and one for whether the row is enabled. The setters are abstract;
 * SettingsSubSwitchCouponReminderBindingImpl stores each observable and registers it so that later
 * value changes reach the views. The static inflate and bind overloads all resolve to the same
 * layout resource and return this type.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class SettingsSubSwitchCouponReminderBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout layout_2;

  @NonNull
  public final Switch subSwitchCouponReminder;

  /**
   * Read when bindings execute. Null is allowed and reads as false, which leaves the switch
   * unchecked.
   */
  @Bindable
  protected ObservableBoolean mCheckedObservable;

  /**
   * Null reads as false, which disables the row and the switch and dims the two labels to 0.4
   * alpha.
   */
  @Bindable
  protected ObservableBoolean mMenuEnabledObservable;

  /**
   * _localFieldCount is the number of observable slots the runtime tracks; the implementing class
   * passes 2, one per ObservableBoolean.
   */
  public SettingsSubSwitchCouponReminderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout layout_2, Switch subSwitchCouponReminder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
    this.subSwitchCouponReminder = subSwitchCouponReminder;
  }

  /**
   * Implementations must register the observable for change callbacks as well as store it.
   * Otherwise later set() calls on it would not reach the Switch.
   */
  public abstract void setCheckedObservable(@Nullable ObservableBoolean checkedObservable);

  @Nullable
  public ObservableBoolean getCheckedObservable() {
    // Returns the stored observable object, not its current boolean value.
    return mCheckedObservable;
  }

  public abstract void setMenuEnabledObservable(@Nullable ObservableBoolean menuEnabledObservable);

  @Nullable
  public ObservableBoolean getMenuEnabledObservable() {
    return mMenuEnabledObservable;
  }

  @NonNull
  public static SettingsSubSwitchCouponReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsSubSwitchCouponReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let a caller pass a binding component in place of the default one.
    return ViewDataBinding.<SettingsSubSwitchCouponReminderBinding>inflateInternal(inflater, R.layout.settings_sub_switch_coupon_reminder, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsSubSwitchCouponReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsSubSwitchCouponReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the returned root is not attached, and the caller must add it to a view
    // group.
    return ViewDataBinding.<SettingsSubSwitchCouponReminderBinding>inflateInternal(inflater, R.layout.settings_sub_switch_coupon_reminder, null, false, component);
  }

  public static SettingsSubSwitchCouponReminderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsSubSwitchCouponReminderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from settings_sub_switch_coupon_reminder.
    return (SettingsSubSwitchCouponReminderBinding)bind(component, view, R.layout.settings_sub_switch_coupon_reminder);
  }
}
