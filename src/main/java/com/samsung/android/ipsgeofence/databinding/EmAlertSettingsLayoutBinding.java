package com.samsung.android.ipsgeofence.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for em_alert_settings_layout: the emergency alert screen with its one included row.
 */
public abstract class EmAlertSettingsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final EmAlertSettingsItemBinding settingsLayout;

  public EmAlertSettingsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EmAlertSettingsItemBinding settingsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsLayout = settingsLayout;
  }
}
