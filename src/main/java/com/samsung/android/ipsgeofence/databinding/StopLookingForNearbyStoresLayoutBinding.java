/*
 * Gives typed access to the four views of stop_looking_for_nearby_stores_layout (a button, a
 * description text, an image and a progress bar) and static factories that bind or inflate that
 * layout. The factories come in pairs: the plain overload fetches
 * DataBindingUtil.getDefaultComponent() and delegates to the deprecated overload taking an
 * explicit component. That overload calls the library's bind or inflateInternal with
 * R.layout.stop_looking_for_nearby_stores_layout and casts the result. The default component is
 * null unless the app set one.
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

/**
 * Binding for stop_looking_for_nearby_stores_layout. The view references are fixed at construction and are never reassigned.
 */
public abstract class StopLookingForNearbyStoresLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button stopLookingForNearbyStoresButton;

  @NonNull
  public final TextView stopLookingForNearbyStoresDescriptionTextview;

  @NonNull
  public final ImageView stopLookingForNearbyStoresImage;

  @NonNull
  public final ProgressBar stopLookingForNearbyStoresProgressBar;

  public StopLookingForNearbyStoresLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button stopLookingForNearbyStoresButton, TextView stopLookingForNearbyStoresDescriptionTextview, ImageView stopLookingForNearbyStoresImage, ProgressBar stopLookingForNearbyStoresProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stopLookingForNearbyStoresButton = stopLookingForNearbyStoresButton;
    this.stopLookingForNearbyStoresDescriptionTextview = stopLookingForNearbyStoresDescriptionTextview;
    this.stopLookingForNearbyStoresImage = stopLookingForNearbyStoresImage;
    this.stopLookingForNearbyStoresProgressBar = stopLookingForNearbyStoresProgressBar;
  }

  /**
   * The view must be the root of an inflated stop_looking_for_nearby_stores_layout, and a view
   * from another layout will not yield this type.
   */
  public static StopLookingForNearbyStoresLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static StopLookingForNearbyStoresLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StopLookingForNearbyStoresLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the mapper returning the binding registered for this layout id, which
    // happens only when the view really is this layout's root.
    return (StopLookingForNearbyStoresLayoutBinding)bind(component, view, R.layout.stop_looking_for_nearby_stores_layout);
  }

  @Deprecated
  @NonNull
  public static StopLookingForNearbyStoresLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root; when false, root only supplies the
    // layout parameters for the inflated view.
    return (StopLookingForNearbyStoresLayoutBinding)inflateInternal(inflater, R.layout.stop_looking_for_nearby_stores_layout, root, attachToRoot, component);
  }

  @NonNull
  public static StopLookingForNearbyStoresLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StopLookingForNearbyStoresLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the inflated view detached and without parent
    // layout parameters, so the caller must add it to a parent.
    return (StopLookingForNearbyStoresLayoutBinding)inflateInternal(inflater, R.layout.stop_looking_for_nearby_stores_layout, null, false, component);
  }
}
