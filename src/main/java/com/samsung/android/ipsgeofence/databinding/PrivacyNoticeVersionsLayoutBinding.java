/*
 * Typed handle for the privacy notice versions layout, exposing its error text, progress bar and
 * RecyclerView list as final fields. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.privacy_notice_versions_layout. The overloads without a component argument substitute
 * DataBindingUtil.getDefaultComponent(). A concrete subclass locates the views and passes them
 * into the constructor.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.ipsgeofence.R;

public abstract class PrivacyNoticeVersionsLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView privacyNoticeVersionsErrorText;
    @NonNull
    public final ProgressBar privacyNoticeVersionsProgressBar;
    @NonNull
    public final RecyclerView privacyVersionsList;
    /**
     * Subclasses pass views already found in the inflated tree; _localFieldCount goes to the base
     * class so it can hold that many observable registrations.
     */
    public PrivacyNoticeVersionsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView privacyNoticeVersionsErrorText
        , ProgressBar privacyNoticeVersionsProgressBar
        , RecyclerView privacyVersionsList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.privacyNoticeVersionsErrorText = privacyNoticeVersionsErrorText;
        this.privacyNoticeVersionsProgressBar = privacyNoticeVersionsProgressBar;
        this.privacyVersionsList = privacyVersionsList;
    }

    @NonNull
    public static PrivacyNoticeVersionsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component, so callers that have no DataBindingComponent still go
        // through the same inflation path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PrivacyNoticeVersionsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The view is inflated with root as parent for layout parameters and is added to root only
        // when attachToRoot is true; the generic argument types the result as this binding.
        return ViewDataBinding.<PrivacyNoticeVersionsLayoutBinding>inflateInternal(inflater, R.layout.privacy_notice_versions_layout, root, attachToRoot, component);
    }

    @NonNull
    public static PrivacyNoticeVersionsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PrivacyNoticeVersionsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the root view is returned detached and the
        // caller must add it to a hierarchy itself.
        return ViewDataBinding.<PrivacyNoticeVersionsLayoutBinding>inflateInternal(inflater, R.layout.privacy_notice_versions_layout, null, false, component);
    }

    public static PrivacyNoticeVersionsLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PrivacyNoticeVersionsLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view that is already inflated; the cast holds only if the view came from this
        // same layout resource.
        return (PrivacyNoticeVersionsLayoutBinding)bind(component, view, R.layout.privacy_notice_versions_layout);
    }
}
