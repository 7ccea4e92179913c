/*
 * Declares the typed binding for the settings_item_about_visit_in layout; it exposes only the root
 * FrameLayout and no bindable variables. The inflate overloads create the layout's views and
 * binding, and bind wraps an already inflated view. Overloads without a component fill in
 * DataBindingUtil's default component before delegating to the longer forms.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class SettingsItemAboutVisitInBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout layout_2;

  public SettingsItemAboutVisitInBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout layout_2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout_2 = layout_2;
  }

  @NonNull
  public static SettingsItemAboutVisitInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsItemAboutVisitInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the library creates for this layout id, cast to this type; the views
    // attach to root only when attachToRoot is true.
    return (SettingsItemAboutVisitInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_item_about_visit_in, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsItemAboutVisitInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsItemAboutVisitInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent, so the views are never attached.
    return (SettingsItemAboutVisitInBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_item_about_visit_in, null, false, component);
  }

  public static SettingsItemAboutVisitInBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsItemAboutVisitInBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view from this layout instead of inflating a new one.
    return (SettingsItemAboutVisitInBinding)bind(component, view, R.layout.settings_item_about_visit_in);
  }
}
