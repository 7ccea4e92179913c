/*
 * Gives typed access to the views of the nearby-offers screen layout as final fields: a
 * SwipeRefreshLayout, a RecyclerView, a progress bar, a count text, a plain empty view, and a
 * Group with an image and text for corner cases. It declares no bindable variables, so callers
 * inflate or bind it and then drive these views directly. Every inflate and bind overload ends in
 * ViewDataBinding with R.layout.nearby_offers_layout. The overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent().
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.samsung.android.ipsgeofence.R;

public abstract class NearbyOffersLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Group cornerCaseGroup;

  @NonNull
  public final ImageView cornerCaseImageView;

  @NonNull
  public final TextView cornerCaseTextView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View emptyView;

  @NonNull
  public final ProgressBar nearbyOffersProgressBar;

  @NonNull
  public final RecyclerView nearbyOffersRecyclerView;

  @NonNull
  public final TextView promotionsCount;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshCampaign;

  /**
   * _localFieldCount is passed through unchanged; the implementation supplies 0 because it watches
   * no fields.
   */
  public NearbyOffersLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group cornerCaseGroup, ImageView cornerCaseImageView, TextView cornerCaseTextView,
      View emptyView, ProgressBar nearbyOffersProgressBar, RecyclerView nearbyOffersRecyclerView,
      TextView promotionsCount, SwipeRefreshLayout swipeRefreshCampaign) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cornerCaseGroup = cornerCaseGroup;
    this.cornerCaseImageView = cornerCaseImageView;
    this.cornerCaseTextView = cornerCaseTextView;
    this.emptyView = emptyView;
    this.nearbyOffersProgressBar = nearbyOffersProgressBar;
    this.nearbyOffersRecyclerView = nearbyOffersRecyclerView;
    this.promotionsCount = promotionsCount;
    this.swipeRefreshCampaign = swipeRefreshCampaign;
  }

  /**
   * With attachToRoot true the inflated views are added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static NearbyOffersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NearbyOffersLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NearbyOffersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NearbyOffersLayoutBinding>inflateInternal(inflater, R.layout.nearby_offers_layout, root, attachToRoot, component);
  }

  /**
   * Uses a null root and no attachment, so the caller must place getRoot() in a parent.
   */
  @Deprecated
  @NonNull
  public static NearbyOffersLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NearbyOffersLayoutBinding>inflateInternal(inflater, R.layout.nearby_offers_layout, null, false, component);
  }

  /**
   * For a view already inflated from nearby_offers_layout; wraps it instead of inflating again.
   */
  public static NearbyOffersLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NearbyOffersLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (NearbyOffersLayoutBinding)bind(component, view, R.layout.nearby_offers_layout);
  }
}
