/*
 * Gives typed access to the views of one nearby-offers list row as final fields, plus three
 * bindable values (a Context, a Boolean for whether a map app exists, and a Marketing item) whose
 * setters are left abstract for NearbyOffersItemLayoutBindingImpl to implement. Every inflate
 * overload ends in ViewDataBinding.inflateInternal, and every bind overload ends in
 * ViewDataBinding.bind, both with R.layout.nearby_offers_item_layout; the data binding library
 * picks the concrete instance returned. The getters only return the protected fields, so a setter
 * must assign its field for the matching getter to see the new value.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing;

public abstract class NearbyOffersItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView promotionAffiliate;

  @NonNull
  public final ImageView promotionBottomFrame;

  @NonNull
  public final TextView promotionDistance;

  @NonNull
  public final TextView promotionHeadline;

  @NonNull
  public final ImageView promotionIcon;

  @NonNull
  public final ImageView promotionImage;

  @NonNull
  public final ConstraintLayout promotionItem;

  @NonNull
  public final TextView promotionNewTag;

  @NonNull
  public final TextView promotionPeriod;

  @NonNull
  public final TextView promotionViewLocation;

  /**
   * Assigned by setContext in the implementation and read there when the distance and period texts
   * are built and when the view-location link is clicked.
   */
  @Bindable
  protected Context mContext;

  /**
   * Boxed, so it can be null; the implementation reads it through safeUnbox, which turns null into
   * false.
   */
  @Bindable
  protected Boolean mIsMapAppExist;

  /**
   * Null means no offer is bound yet; the implementation then draws skeleton placeholders instead
   * of offer text.
   */
  @Bindable
  protected Marketing mItem;

  /**
   * The implementation passes 0 for _localFieldCount and supplies the views in this parameter
   * order from its bindings array, so changing the order here means changing the casts there.
   */
  public NearbyOffersItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView promotionAffiliate, ImageView promotionBottomFrame, TextView promotionDistance,
      TextView promotionHeadline, ImageView promotionIcon, ImageView promotionImage,
      ConstraintLayout promotionItem, TextView promotionNewTag, TextView promotionPeriod,
      TextView promotionViewLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promotionAffiliate = promotionAffiliate;
    this.promotionBottomFrame = promotionBottomFrame;
    this.promotionDistance = promotionDistance;
    this.promotionHeadline = promotionHeadline;
    this.promotionIcon = promotionIcon;
    this.promotionImage = promotionImage;
    this.promotionItem = promotionItem;
    this.promotionNewTag = promotionNewTag;
    this.promotionPeriod = promotionPeriod;
    this.promotionViewLocation = promotionViewLocation;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  public abstract void setIsMapAppExist(@Nullable Boolean isMapAppExist);

  @Nullable
  public Boolean getIsMapAppExist() {
    return mIsMapAppExist;
  }

  public abstract void setItem(@Nullable Marketing item);

  @Nullable
  public Marketing getItem() {
    return mItem;
  }

  /**
   * Uses the library's default component. With attachToRoot true the row is added to root; with
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static NearbyOffersItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NearbyOffersItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NearbyOffersItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NearbyOffersItemLayoutBinding>inflateInternal(inflater, R.layout.nearby_offers_item_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NearbyOffersItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NearbyOffersItemLayoutBinding>inflateInternal(inflater, R.layout.nearby_offers_item_layout, null, false, component);
  }

  /**
   * Wraps a view already inflated from nearby_offers_item_layout instead of inflating a new one.
   */
  public static NearbyOffersItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NearbyOffersItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The library result is cast to this type.
    return (NearbyOffersItemLayoutBinding)bind(component, view, R.layout.nearby_offers_item_layout);
  }
}
