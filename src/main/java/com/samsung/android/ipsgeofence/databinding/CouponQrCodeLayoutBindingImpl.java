/*
 * Binds a coupon QR layout so that a serial string appears in a text view and a close button
 * dismisses an AlertDialog held as a binding variable. Each setter stores its value, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose bits are set. The click listener is built once in
 * the constructor and sends clicks back through _internalCallbackOnClick. Bit 0x1 tracks the
 * serial, 0x2 the dialog and 0x4 a full invalidate.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public class CouponQrCodeLayoutBindingImpl extends CouponQrCodeLayoutBinding implements com.samsung.android.ipsgeofence.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the array that mapBindings fills; slots 3 and 4 hold the
        // description text and the QR image, while slots 0 to 2 are not listed here and have their
        // tags cleared in the constructor after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.coupon_desc, 3);
        sViewsWithIds.put(R.id.coupon_qr_image, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public CouponQrCodeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 5 covers slots 0 through 4, the highest slot used by this layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CouponQrCodeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are registered because neither variable is observable; the views are
        // passed by slot: 3 description, 2 close button, 4 QR image, 1 serial text.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.couponQrButtonClose.setTag(null);
        this.couponQrSerial.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.samsung.android.ipsgeofence.generated.callback.OnClickListener(this, 1);
        // Starts the first binding pass; mDirtyFlags begins as all ones and is narrowed here to
        // the full-invalidate bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending bits are replaced by 0x4 alone;
                // executeBindings then sees 0x4, which matches both the listener mask 0x4 and the
                // text mask 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 6 (serial) and 14 (dialog) are recognised; any other id returns false, and
        // a value of the wrong type throws ClassCastException at the cast.
        if (6 == variableId) {
            setCouponSerial((String) variable);
        }
        else if (14 == variableId) {
            setQrCodeDialog((android.app.AlertDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponSerial(@Nullable String CouponSerial) {
        this.mCouponSerial = CouponSerial;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setQrCodeDialog(@Nullable android.app.AlertDialog QrCodeDialog) {
        this.mQrCodeDialog = QrCodeDialog;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String couponSerial = mCouponSerial;
        // The listener is attached only on a pass that includes 0x4, which comes from
        // invalidateAll, so later setter calls never reattach it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.couponQrButtonClose.setOnClickListener(mCallback1);
        }
        // Mask 0x5 covers a serial change (0x1) or a full invalidate (0x4); for example, after
        // setCouponSerial alone dirtyFlags is 0x1, so the text is updated and the listener is left
        // alone. Bit 0x2 matches neither mask, because the dialog is read only when the button is
        // clicked.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.couponQrSerial, couponSerial);
        }
    }
    /**
     * Reads mQrCodeDialog once into a local so the null check and dismiss use the same reference;
     * if no dialog has been set, a click does nothing, and sourceId is not consulted.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        android.app.AlertDialog qrCodeDialog = mQrCodeDialog;
        // qrCodeDialog != null
        boolean qrCodeDialogJavaLangObjectNull = false;



        qrCodeDialogJavaLangObjectNull = (qrCodeDialog) != (null);
        if (qrCodeDialogJavaLangObjectNull) {





            qrCodeDialog.dismiss();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponSerial
        flag 1 (0x2L): qrCodeDialog
        flag 2 (0x4L): null
    flag mapping end*/
}
