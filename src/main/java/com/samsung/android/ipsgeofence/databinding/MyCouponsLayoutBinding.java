/*
 * Holds the views of the my-coupons layout as final fields: an empty view, a ConstraintLayout
 * Group for the no-coupons case, the image and text for that case, a swipe-refresh container, a
 * WebView and a progress bar. There are no binding variables. The static bind and inflate
 * overloads delegate to ViewDataBinding with R.layout.my_coupons_layout and cast the result,
 * passing DataBindingUtil.getDefaultComponent() when no component is supplied.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.ipsgeofence.R;

public abstract class MyCouponsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View emptyView;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so toggling this
   * field shows or hides the no-coupons views together.
   */
  @NonNull
  public final Group noCouponsCaseGroup;

  @NonNull
  public final ImageView noCouponsImageView;

  @NonNull
  public final TextView noCouponsTextView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshCoupon;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ProgressBar webviewProgressBar;

  /**
   * The subclass passes the views from its mapped slots in this parameter order.
   */
  public MyCouponsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyView, Group noCouponsCaseGroup, ImageView noCouponsImageView,
      TextView noCouponsTextView, SwipeRefreshLayout swipeRefreshCoupon, WebView webview,
      ProgressBar webviewProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.noCouponsCaseGroup = noCouponsCaseGroup;
    this.noCouponsImageView = noCouponsImageView;
    this.noCouponsTextView = noCouponsTextView;
    this.swipeRefreshCoupon = swipeRefreshCoupon;
    this.webview = webview;
    this.webviewProgressBar = webviewProgressBar;
  }

  public static MyCouponsLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MyCouponsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyCouponsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being of this type.
    return (MyCouponsLayoutBinding)bind(component, view, R.layout.my_coupons_layout);
  }

  @Deprecated
  @NonNull
  public static MyCouponsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and the view is attached to it only when attachToRoot is true.
    return (MyCouponsLayoutBinding)inflateInternal(inflater, R.layout.my_coupons_layout, root, attachToRoot, component);
  }

  @NonNull
  public static MyCouponsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyCouponsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the returned root.
    return (MyCouponsLayoutBinding)inflateInternal(inflater, R.layout.my_coupons_layout, null, false, component);
  }
}
