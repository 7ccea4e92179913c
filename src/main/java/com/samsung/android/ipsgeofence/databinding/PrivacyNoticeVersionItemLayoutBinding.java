/*
 * Gives typed access to the three views of a privacy-notice version row, a ConstraintLayout with
 * date and version TextViews. Its inflate and bind entry points resolve to
 * R.layout.privacy_notice_version_item_layout through ViewDataBinding. It declares no bindable
 * variables, so callers set the texts directly on the fields. The overloads without a component
 * argument forward to the deprecated ones, passing DataBindingUtil.getDefaultComponent().
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class PrivacyNoticeVersionItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout privacyNoticeVersionItem;

  @NonNull
  public final TextView privacyNoticeVersionItemDate;

  @NonNull
  public final TextView privacyNoticeVersionItemVersion;

  /**
   * Stores the views as given and passes _localFieldCount to ViewDataBinding unchanged.
   */
  public PrivacyNoticeVersionItemLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout privacyNoticeVersionItem,
      TextView privacyNoticeVersionItemDate, TextView privacyNoticeVersionItemVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyNoticeVersionItem = privacyNoticeVersionItem;
    this.privacyNoticeVersionItemDate = privacyNoticeVersionItemDate;
    this.privacyNoticeVersionItemVersion = privacyNoticeVersionItemVersion;
  }

  /**
   * With attachToRoot true the row is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static PrivacyNoticeVersionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrivacyNoticeVersionItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PrivacyNoticeVersionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PrivacyNoticeVersionItemLayoutBinding>inflateInternal(inflater, R.layout.privacy_notice_version_item_layout, root, attachToRoot, component);
  }

  /**
   * Uses a null root and no attachment, so the caller must add getRoot() to a parent.
   */
  @Deprecated
  @NonNull
  public static PrivacyNoticeVersionItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PrivacyNoticeVersionItemLayoutBinding>inflateInternal(inflater, R.layout.privacy_notice_version_item_layout, null, false, component);
  }

  public static PrivacyNoticeVersionItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must come from privacy_notice_version_item_layout; the library's bind result is cast
   * to this type.
   */
  @Deprecated
  public static PrivacyNoticeVersionItemLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (PrivacyNoticeVersionItemLayoutBinding)bind(component, view, R.layout.privacy_notice_version_item_layout);
  }
}
