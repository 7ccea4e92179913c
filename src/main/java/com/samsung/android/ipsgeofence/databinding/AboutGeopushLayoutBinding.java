/*
 * Abstract data-binding base for the about_geopush_layout screen. It holds final references to the
 * layout's views and one bindable String, mSaCc3. It also provides static inflate and bind
 * factories that go to ViewDataBinding with that layout id. A generated subclass supplies setSaCc3
 * and the work of pushing the value into the views.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

/**
 * Callers obtain instances only through the inflate and bind factories, which return the concrete
 * subclass typed as this base.
 */
public abstract class AboutGeopushLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar aboutGeopushProgressBar;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final Button locationTermsOfService;

  @NonNull
  public final Button opensource;

  @NonNull
  public final Button privacyNoticeOrPrivacyPolicy;

  @NonNull
  public final TextView propertyForTest;

  @NonNull
  public final Button tnc;

  @NonNull
  public final AppCompatButton updateButton;

  @NonNull
  public final Button updateVersionButton;

  @NonNull
  public final TextView updateVersionDescription;

  /**
   * Protected so the subclass setter can store the value; the getter returns it unchanged, and it
   * may be null.
   */
  @Bindable
  protected String mSaCc3;

  /**
   * Views arrive as positional arguments from the subclass, which takes them from its binding
   * array; their order must match the parameter list.
   */
  public AboutGeopushLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar aboutGeopushProgressBar, TextView appName, TextView appVersion,
      Button locationTermsOfService, Button opensource, Button privacyNoticeOrPrivacyPolicy,
      TextView propertyForTest, Button tnc, AppCompatButton updateButton,
      Button updateVersionButton, TextView updateVersionDescription) {
    // _localFieldCount is the number of observable fields the base class tracks for change
    // callbacks.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutGeopushProgressBar = aboutGeopushProgressBar;
    this.appName = appName;
    this.appVersion = appVersion;
    this.locationTermsOfService = locationTermsOfService;
    this.opensource = opensource;
    this.privacyNoticeOrPrivacyPolicy = privacyNoticeOrPrivacyPolicy;
    this.propertyForTest = propertyForTest;
    this.tnc = tnc;
    this.updateButton = updateButton;
    this.updateVersionButton = updateVersionButton;
    this.updateVersionDescription = updateVersionDescription;
  }

  @Nullable
  public String getSaCc3() {
    return mSaCc3;
  }

  /**
   * Implementations must store the value and schedule a rebind so the views reflect it.
   */
  public abstract void setSaCc3(@Nullable String saCc3);

  @NonNull
  public static AboutGeopushLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component in place of an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutGeopushLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutGeopushLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by id and returns the binding created for it, cast to
    // this type.
    return ViewDataBinding.<AboutGeopushLayoutBinding>inflateInternal(inflater, R.layout.about_geopush_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AboutGeopushLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the caller must add the returned root view
    // to a hierarchy.
    return ViewDataBinding.<AboutGeopushLayoutBinding>inflateInternal(inflater, R.layout.about_geopush_layout, null, false, component);
  }

  public static AboutGeopushLayoutBinding bind(@NonNull View view) {
    // For a view already inflated from this layout, not created by an inflate call here.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutGeopushLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for the view using the layout id, then casts it to this
    // type.
    return (AboutGeopushLayoutBinding)bind(component, view, R.layout.about_geopush_layout);
  }
}
