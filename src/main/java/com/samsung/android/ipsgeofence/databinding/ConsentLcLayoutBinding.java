/*
 * Holds references to eleven views of the consent_lc_layout layout and offers static ways to
 * inflate that layout or bind a view already inflated from it. Each inflate overload fills in the
 * default binding component when none is given and ends in inflateInternal with the
 * consent_lc_layout id. Each bind overload reaches ViewDataBinding.bind with that same id. The
 * class is abstract and declares no variables; a subclass supplies the views through the
 * constructor.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class ConsentLcLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Guideline bottomGuideLine;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final WebView lcConsentWebView;

    @NonNull
    public final TextView lcDescription;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView stockImage;

    @NonNull
    public final Guideline stockImageGuideLine;

    @NonNull
    public final Guideline textEndGuideLine;

    @NonNull
    public final Guideline textStartGuideLine;

    @NonNull
    public final ImageView visitInLogo;

    /**
     * Views must be passed in exactly this parameter order; each is stored in a final field and
     * never reassigned.
     */
    public ConsentLcLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Guideline bottomGuideLine, Button cancelButton, Button continueButton,
            WebView lcConsentWebView, TextView lcDescription, ProgressBar progressBar,
            ImageView stockImage, Guideline stockImageGuideLine, Guideline textEndGuideLine,
            Guideline textStartGuideLine, ImageView visitInLogo) {
        // _localFieldCount tells the base class how many observable fields this binding watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomGuideLine = bottomGuideLine;
        this.cancelButton = cancelButton;
        this.continueButton = continueButton;
        this.lcConsentWebView = lcConsentWebView;
        this.lcDescription = lcDescription;
        this.progressBar = progressBar;
        this.stockImage = stockImage;
        this.stockImageGuideLine = stockImageGuideLine;
        this.textEndGuideLine = textEndGuideLine;
        this.textStartGuideLine = textStartGuideLine;
        this.visitInLogo = visitInLogo;
    }

    /**
     * With attachToRoot true the inflated layout is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ConsentLcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    @NonNull
    public static ConsentLcLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit component, which may be null; the three-argument overload above delegates
     * here.
     */
    @Deprecated
    @NonNull
    public static ConsentLcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ConsentLcLayoutBinding>inflateInternal(inflater, R.layout.consent_lc_layout, root, attachToRoot, component);
    }

    /**
     * Same as the overload above with a null root and attachToRoot false.
     */
    @Deprecated
    @NonNull
    public static ConsentLcLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (ConsentLcLayoutBinding)ViewDataBinding.<ConsentLcLayoutBinding>inflateInternal(inflater, R.layout.consent_lc_layout, null, false, component);
    }

    /**
     * For a view already inflated from consent_lc_layout, using the default component.
     */
    public static ConsentLcLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConsentLcLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (ConsentLcLayoutBinding)bind(component, view, R.layout.consent_lc_layout);
    }
}
