/*
 * Abstract data-binding base for consent_for_standalone_pn_layout. It keeps final references to
 * the consent screen's views, including a constraint Group, and one bindable variable that holds
 * the owning ConsentForStandalonePnActivity. Static inflate and bind factories send every creation
 * path to ViewDataBinding with this layout id, and a generated subclass implements setActivity.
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
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity;

/**
 * Callers obtain instances only through the factories, which return the concrete subclass typed as
 * this base.
 */
public abstract class ConsentForStandalonePnLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button agreeButn;

  @NonNull
  public final Group firstConsentGroup;

  @NonNull
  public final TextView onboardingDescription;

  @NonNull
  public final ImageView onboardingImage;

  @NonNull
  public final ImageView onboardingImageBg;

  @NonNull
  public final ImageView onboardingTextLogo;

  @NonNull
  public final TextView pnWithLink;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Protected so the subclass setter can assign it; it stays null until setActivity is called.
   */
  @Bindable
  protected ConsentForStandalonePnActivity mActivity;

  /**
   * The subclass passes views in this exact parameter order, taken from its slot array; reordering
   * either side would assign views to the wrong fields.
   */
  public ConsentForStandalonePnLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button agreeButn, Group firstConsentGroup,
      TextView onboardingDescription, ImageView onboardingImage, ImageView onboardingImageBg,
      ImageView onboardingTextLogo, TextView pnWithLink, ProgressBar progressBar) {
    // _localFieldCount is how many observable fields the base tracks for change callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeButn = agreeButn;
    this.firstConsentGroup = firstConsentGroup;
    this.onboardingDescription = onboardingDescription;
    this.onboardingImage = onboardingImage;
    this.onboardingImageBg = onboardingImageBg;
    this.onboardingTextLogo = onboardingTextLogo;
    this.pnWithLink = pnWithLink;
    this.progressBar = progressBar;
  }

  @Nullable
  public ConsentForStandalonePnActivity getActivity() {
    // Returns whatever was last set, or null before any setActivity call.
    return mActivity;
  }

  /**
   * Implementations must store the activity and schedule a rebind so bound expressions can use it.
   */
  public abstract void setActivity(@Nullable ConsentForStandalonePnActivity activity);

  @NonNull
  public static ConsentForStandalonePnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConsentForStandalonePnLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ConsentForStandalonePnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and casts the binding it creates to this type.
    return ViewDataBinding.<ConsentForStandalonePnLayoutBinding>inflateInternal(inflater, R.layout.consent_for_standalone_pn_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ConsentForStandalonePnLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must attach the returned root view itself.
    return ViewDataBinding.<ConsentForStandalonePnLayoutBinding>inflateInternal(inflater, R.layout.consent_for_standalone_pn_layout, null, false, component);
  }

  public static ConsentForStandalonePnLayoutBinding bind(@NonNull View view) {
    // For a view already inflated from this layout by other means.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConsentForStandalonePnLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for the view using this layout id, then casts the result.
    return (ConsentForStandalonePnLayoutBinding)bind(component, view, R.layout.consent_for_standalone_pn_layout);
  }
}
