/*
 * Holds the three views of the consent_webview_layout layout (a progress bar, a loading label and
 * a WebView) and offers static inflate and bind entry points for that layout. Each overload fills
 * in the default binding component when none is given and ends in inflateInternal or
 * ViewDataBinding.bind with the consent_webview_layout id. No bindable variables are declared.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class ConsentWebviewLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final WebView webView;

    /**
     * Arguments go into the same-named final fields; callers must keep this order.
     */
    public ConsentWebviewLayoutBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ProgressBar loading, TextView loadingText, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loading = loading;
        this.loadingText = loadingText;
        this.webView = webView;
    }

    /**
     * With attachToRoot true the result is added to root.
     */
    @NonNull
    public static ConsentWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching.
     */
    @NonNull
    public static ConsentWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit component, which may be null.
     */
    @Deprecated
    @NonNull
    public static ConsentWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ConsentWebviewLayoutBinding>inflateInternal(inflater, R.layout.consent_webview_layout, root, attachToRoot, component);
    }

    /**
     * Same as the overload above with a null root and attachToRoot false.
     */
    @Deprecated
    @NonNull
    public static ConsentWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ConsentWebviewLayoutBinding)ViewDataBinding.<ConsentWebviewLayoutBinding>inflateInternal(inflater, R.layout.consent_webview_layout, null, false, component);
    }

    /**
     * The view must come from consent_webview_layout.
     */
    public static ConsentWebviewLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConsentWebviewLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (ConsentWebviewLayoutBinding)bind(component, view, R.layout.consent_webview_layout);
    }
}
