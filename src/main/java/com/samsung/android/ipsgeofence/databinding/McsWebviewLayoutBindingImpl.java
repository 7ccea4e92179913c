/*
 * Shows the QR-code button only while the bound ObservableField holds a non-null CouponQrCodeData.
 * setCouponQrCodeDataObservable registers the field as local field 0, so that later set calls on
 * it reach onFieldChange, which marks dirty bit 0x1 and returns true to request a rebind.
 * executeBindings takes and clears the bits under the lock, reads the field's value and sets the
 * button to VISIBLE or GONE. Bit 0x2 is the full-invalidate bit, and 0x4 and 0x8 record which way
 * the null check went.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public class McsWebviewLayoutBindingImpl extends McsWebviewLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 4 are the frame, the WebView and the progress bar; slot 1 (the QR button) and
        // slot 0 (the root) have their tags cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mcs_webview_frame, 2);
        sViewsWithIds.put(R.id.webview, 3);
        sViewsWithIds.put(R.id.webview_progress_bar, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public McsWebviewLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private McsWebviewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved, which is the observable registered in slot 0 by the setter.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.webkit.WebView) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showQrCodeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 falls in the 0x3 mask, so the first pass computes visibility even with
                // no variable set; a null holder gives a null value and the button becomes GONE.
                mDirtyFlags = 0x2L;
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
        // Variable id 5 is the only one accepted, and a value that is not an ObservableField fails
        // at the cast.
        if (5 == variableId) {
            setCouponQrCodeDataObservable((androidx.databinding.ObservableField<com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCouponQrCodeDataObservable(@Nullable androidx.databinding.ObservableField<com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData> CouponQrCodeDataObservable) {
        // Registration happens before the field is stored, which moves the change listener from
        // the previous observable to the new one, or drops it when null is passed.
        updateRegistration(0, CouponQrCodeDataObservable);
        this.mCouponQrCodeDataObservable = CouponQrCodeDataObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 exists, so changes reported for any other slot are ignored.
                return onChangeCouponQrCodeDataObservable((androidx.databinding.ObservableField<com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCouponQrCodeDataObservable(androidx.databinding.ObservableField<com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData> CouponQrCodeDataObservable, int fieldId) {
        // ObservableField.set reports its change with field id 0, and returning true tells the
        // base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData> couponQrCodeDataObservable = mCouponQrCodeDataObservable;
        int couponQrCodeDataObservableVisibilityMboundView0AndroidViewViewGONEInt0 = 0;
        java.lang.Object couponQrCodeDataObservableGet = null;

        // Mask 0x3 matches either a new holder or a changed value (0x1) or a full invalidate
        // (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null holder is treated the same as a holder whose value is null.
                if (couponQrCodeDataObservable != null) {
                    // read couponQrCodeDataObservable.get()
                    couponQrCodeDataObservableGet = couponQrCodeDataObservable.get();
                }


                // read (couponQrCodeDataObservable.get()) != (null)
                boolean couponQrCodeDataObservableGetJavaLangObjectNull = (couponQrCodeDataObservableGet) != (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(couponQrCodeDataObservableGetJavaLangObjectNull) {
                        // These branch bits are set only on the local copy and are not read again
                        // later in this method.
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read (couponQrCodeDataObservable.get()) != (null) ? View.VISIBLE : View.GONE
                couponQrCodeDataObservableVisibilityMboundView0AndroidViewViewGONEInt0 = ((couponQrCodeDataObservableGetJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
        }
        // For example, binding a field that holds data gives dirtyFlags 0x1 and the button becomes
        // VISIBLE; a later field.set(null) sets 0x1 again through onFieldChange and the button
        // becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.showQrCodeButton.setVisibility(couponQrCodeDataObservableVisibilityMboundView0AndroidViewViewGONEInt0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): couponQrCodeDataObservable
        flag 1 (0x2L): null
        flag 2 (0x4L): couponQrCodeDataObservable.get() == null
        flag 3 (0x8L): couponQrCodeDataObservable.get() != null
    flag mapping end*/
}
