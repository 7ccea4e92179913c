/*
 * Holds the views of the leave-service layout, namely a button, a description text, an image and a
 * progress bar, as final fields for callers to read. The static bind and inflate overloads
 * delegate to ViewDataBinding's bind and inflateInternal with R.layout.leave_service_layout and
 * cast the result to this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). No binding variables are declared, so callers interact
 * only through the view fields.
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

public abstract class LeaveServiceLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button leaveButton;

  @NonNull
  public final TextView leaveDescription;

  @NonNull
  public final ImageView leaveImage;

  @NonNull
  public final ProgressBar leaveServiceProgressBar;

  /**
   * _localFieldCount is the number of observable fields the subclass will track; the subclass
   * passes the views taken from its mapped slots.
   */
  public LeaveServiceLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button leaveButton, TextView leaveDescription, ImageView leaveImage,
      ProgressBar leaveServiceProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leaveButton = leaveButton;
    this.leaveDescription = leaveDescription;
    this.leaveImage = leaveImage;
    this.leaveServiceProgressBar = leaveServiceProgressBar;
  }

  public static LeaveServiceLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LeaveServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LeaveServiceLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being of this type.
    return (LeaveServiceLayoutBinding)bind(component, view, R.layout.leave_service_layout);
  }

  @Deprecated
  @NonNull
  public static LeaveServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater's rules: root supplies layout params, and the new view is added to
    // root only when attachToRoot is true.
    return (LeaveServiceLayoutBinding)inflateInternal(inflater, R.layout.leave_service_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LeaveServiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LeaveServiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view
    // itself.
    return (LeaveServiceLayoutBinding)inflateInternal(inflater, R.layout.leave_service_layout, null, false, component);
  }
}
