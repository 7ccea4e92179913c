/*
 * Holds typed references to the seven views of the settings_preload_layout resource: a service
 * image, an error image and its text, three buttons and a progress bar. It also offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding.inflateInternal or bind with R.layout.settings_preload_layout.
 * SettingsPreloadLayoutBindingImpl supplies the resolved views through the constructor. The layout
 * declares no bindable variables, so there are no setters here.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class SettingsPreloadLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button closeButton;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final Button notNowButton;

  @NonNull
  public final ImageView serviceName;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final Button updateButton;

  /**
   * The view fields are final and assigned only here, so a subclass must resolve every view before
   * calling this. _localFieldCount is the number of observable slots ViewDataBinding tracks, and
   * SettingsPreloadLayoutBindingImpl passes 0.
   */
  public SettingsPreloadLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button closeButton, TextView errorDescription, ImageView errorImage, Button notNowButton,
      ImageView serviceName, ProgressBar settingsProgressBar, Button updateButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.errorDescription = errorDescription;
    this.errorImage = errorImage;
    this.notNowButton = notNowButton;
    this.serviceName = serviceName;
    this.settingsProgressBar = settingsProgressBar;
    this.updateButton = updateButton;
  }

  @NonNull
  public static SettingsPreloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component and delegates to the four-argument overload, so both paths
    // inflate the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsPreloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SettingsPreloadLayoutBinding>inflateInternal(inflater, R.layout.settings_preload_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsPreloadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsPreloadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the root's layout params are not applied, and the
    // caller must add the returned root view to a parent itself.
    return ViewDataBinding.<SettingsPreloadLayoutBinding>inflateInternal(inflater, R.layout.settings_preload_layout, null, false, component);
  }

  public static SettingsPreloadLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsPreloadLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from settings_preload_layout, so the library lookup
    // yields this binding type.
    return (SettingsPreloadLayoutBinding)bind(component, view, R.layout.settings_preload_layout);
  }
}
