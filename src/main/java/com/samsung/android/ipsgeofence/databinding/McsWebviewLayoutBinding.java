/*
 * Declares the views of the MCS webview layout (a frame, a QR-code button, a WebView and a
 * progress bar) and one bindable variable, an ObservableField of CouponQrCodeData. The setter is
 * abstract so the subclass can register for changes on the observable before storing it, and the
 * getter returns whatever holder was stored. The static bind and inflate overloads resolve
 * R.layout.mcs_webview_layout through ViewDataBinding and cast the result, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData;

public abstract class McsWebviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout mcsWebviewFrame;

  @NonNull
  public final Button showQrCodeButton;

  @NonNull
  public final WebView webview;

  @NonNull
  public final ProgressBar webviewProgressBar;

  @Bindable
  protected ObservableField<CouponQrCodeData> mCouponQrCodeDataObservable;

  public McsWebviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout mcsWebviewFrame, Button showQrCodeButton, WebView webview,
      ProgressBar webviewProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mcsWebviewFrame = mcsWebviewFrame;
    this.showQrCodeButton = showQrCodeButton;
    this.webview = webview;
    this.webviewProgressBar = webviewProgressBar;
  }

  /**
   * The implementation must register the new observable, replacing any previous one, so its later
   * set calls trigger a rebind.
   */
  public abstract void setCouponQrCodeDataObservable(
      @Nullable ObservableField<CouponQrCodeData> CouponQrCodeDataObservable);

  @Nullable
  public ObservableField<CouponQrCodeData> getCouponQrCodeDataObservable() {
    return mCouponQrCodeDataObservable;
  }

  public static McsWebviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static McsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static McsWebviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being of this type.
    return (McsWebviewLayoutBinding)bind(component, view, R.layout.mcs_webview_layout);
  }

  @Deprecated
  @NonNull
  public static McsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and the inflated view is added to it only when attachToRoot is
    // true.
    return (McsWebviewLayoutBinding)inflateInternal(inflater, R.layout.mcs_webview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static McsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static McsWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, leaving the caller to attach the returned root.
    return (McsWebviewLayoutBinding)inflateInternal(inflater, R.layout.mcs_webview_layout, null, false, component);
  }
}
