/*
 * Gives typed access to the three views of simple_webview_layout (a web view, an error text and a
 * progress bar) and static factories that either bind an existing view tree or inflate the layout.
 * Every factory ends in the data binding library's bind or inflateInternal with
 * R.layout.simple_webview_layout. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(), the app-wide component, which is null unless one was set.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

/**
 * Binding for simple_webview_layout. The view references are fixed at construction and are never reassigned.
 */
public abstract class SimpleWebviewLayoutBinding extends ViewDataBinding {
  @NonNull
  public final WebView contentsWebview;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar webviewProgressBar;

  public SimpleWebviewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView contentsWebview, TextView errorText, ProgressBar webviewProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentsWebview = contentsWebview;
    this.errorText = errorText;
    this.webviewProgressBar = webviewProgressBar;
  }

  /**
   * The view must be the root of an inflated simple_webview_layout, since the cast below holds
   * only when the mapper returns this layout's binding.
   */
  public static SimpleWebviewLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SimpleWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleWebviewLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SimpleWebviewLayoutBinding)bind(component, view, R.layout.simple_webview_layout);
  }

  @Deprecated
  @NonNull
  public static SimpleWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated root view is
    // not added to it.
    return (SimpleWebviewLayoutBinding)inflateInternal(inflater, R.layout.simple_webview_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SimpleWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and attachToRoot is false, so the inflated view gets no parent layout
    // parameters until a caller adds it somewhere.
    return (SimpleWebviewLayoutBinding)inflateInternal(inflater, R.layout.simple_webview_layout, null, false, component);
  }
}
