/*
 * Holds four views of the coupon_qr_code_layout layout and two bindable variables, a coupon serial
 * string and an AlertDialog. The getters return the protected fields directly, while the setters
 * are abstract. Whether and how a new value reaches the views therefore depends on the subclass.
 * Static inflate and bind overloads all pass the coupon_qr_code_layout id, using the default
 * component when none is given.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public abstract class CouponQrCodeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final TextView couponDesc;

    @NonNull
    public final Button couponQrButtonClose;

    @NonNull
    public final ImageView couponQrImage;

    @NonNull
    public final TextView couponQrSerial;

    @Bindable
    protected String mCouponSerial;

    /**
     * Bindable like the serial, and null until a subclass assigns it.
     */
    @Bindable
    protected AlertDialog mQrCodeDialog;

    public CouponQrCodeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView couponDesc, Button couponQrButtonClose, ImageView couponQrImage,
            TextView couponQrSerial) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponDesc = couponDesc;
        this.couponQrButtonClose = couponQrButtonClose;
        this.couponQrImage = couponQrImage;
        this.couponQrSerial = couponQrSerial;
    }

    /**
     * The getter below returns only what a subclass has stored in mCouponSerial.
     */
    public abstract void setCouponSerial(@Nullable String couponSerial);

    @Nullable
    public String getCouponSerial() {
        return mCouponSerial;
    }

    /**
     * The getter below returns only what a subclass has stored in mQrCodeDialog.
     */
    public abstract void setQrCodeDialog(@Nullable AlertDialog qrCodeDialog);

    @Nullable
    public AlertDialog getQrCodeDialog() {
        return mQrCodeDialog;
    }

    /**
     * With attachToRoot true the result is added to root; the default component is used.
     */
    @NonNull
    public static CouponQrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CouponQrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit component, which may be null; the other inflate overloads end here or in
     * the two-argument form below.
     */
    @Deprecated
    @NonNull
    public static CouponQrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<CouponQrCodeLayoutBinding>inflateInternal(inflater, R.layout.coupon_qr_code_layout, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static CouponQrCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (CouponQrCodeLayoutBinding)ViewDataBinding.<CouponQrCodeLayoutBinding>inflateInternal(inflater, R.layout.coupon_qr_code_layout, null, false, component);
    }

    /**
     * For a view already inflated from coupon_qr_code_layout, using the default component.
     */
    public static CouponQrCodeLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CouponQrCodeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (CouponQrCodeLayoutBinding)bind(component, view, R.layout.coupon_qr_code_layout);
    }
}
