/*
 * Holds the alert row's row container and switch, plus the observable that drives the switch.
 * EmAlertSettingsItemBindingImpl fills these from the inflated view and implements the setter.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for em_alert_settings_item: the emergency alert row, whose switch follows
 * checkObservable.
 */
public abstract class EmAlertSettingsItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final Switch emergencySwitch;

  /**
   * Changed only through setCheckObservable; when it is null the switch is shown unchecked.
   */
  @Bindable
  protected ObservableBoolean mCheckObservable;

  /**
   * _localFieldCount is how many observables the subclass can register; the Impl passes 1.
   */
  public EmAlertSettingsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, Switch emergencySwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.emergencySwitch = emergencySwitch;
  }

  public abstract void setCheckObservable(@Nullable ObservableBoolean checkObservable);
}
