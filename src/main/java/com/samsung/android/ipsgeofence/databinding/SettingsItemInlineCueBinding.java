/*
 * Declares the typed binding for the settings_item_inline_cue layout. It holds the root
 * ConstraintLayout, three TextViews and two bindable variables, a Context and a PopupType.
 * Subclasses implement the setters and turn those two values into the cue's visibility and its
 * action button label. The inflate overloads create the views and binding from the layout, bind
 * wraps an already inflated view, and overloads without a component pass on DataBindingUtil's
 * default component.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.service.ui.PopupType;

public abstract class SettingsItemInlineCueBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonAction;

  @NonNull
  public final TextView buttonNotNow;

  @NonNull
  public final TextView inlineCueDesc;

  @NonNull
  public final ConstraintLayout layout_2;

  @Bindable
  protected Context mContext;

  @Bindable
  protected PopupType mPopupTypeForInlineCue;

  public SettingsItemInlineCueBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonAction, TextView buttonNotNow, TextView inlineCueDesc,
      ConstraintLayout layout_2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAction = buttonAction;
    this.buttonNotNow = buttonNotNow;
    this.inlineCueDesc = inlineCueDesc;
    this.layout_2 = layout_2;
  }

  /**
   * Implementations store the value, mark it dirty and request a rebind.
   */
  public abstract void setContext(@Nullable Context context);

  public abstract void setPopupTypeForInlineCue(@Nullable PopupType popupTypeForInlineCue);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  @Nullable
  public PopupType getPopupTypeForInlineCue() {
    return mPopupTypeForInlineCue;
  }

  @NonNull
  public static SettingsItemInlineCueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsItemInlineCueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding the library creates for this layout id; the views attach to root only
    // when attachToRoot is true.
    return (SettingsItemInlineCueBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_item_inline_cue, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsItemInlineCueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsItemInlineCueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the views stay unattached.
    return (SettingsItemInlineCueBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_item_inline_cue, null, false, component);
  }

  public static SettingsItemInlineCueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsItemInlineCueBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout.
    return (SettingsItemInlineCueBinding)bind(component, view, R.layout.settings_item_inline_cue);
  }
}
