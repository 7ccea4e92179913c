/*
 * Maps the my-coupons layout into seven slots, with the SwipeRefreshLayout as the root in slot 0.
 * The layout has no binding expressions, so executeBindings only clears the dirty bits.
 * hasPendingBindings therefore reports true from construction until the first binding pass runs.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public class MyCouponsLayoutBindingImpl extends MyCouponsLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids fill slots 1 to 6, and slot 0 is left for the root, which mapBindings places there.
        sViewsWithIds.put(R.id.webview, 1);
        sViewsWithIds.put(R.id.webview_progress_bar, 2);
        sViewsWithIds.put(R.id.no_coupons_case_group, 3);
        sViewsWithIds.put(R.id.no_coupons_image_view, 4);
        sViewsWithIds.put(R.id.no_coupons_text_view, 5);
        sViewsWithIds.put(R.id.empty_view, 6);
    }

    public MyCouponsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover index 0 for the root plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MyCouponsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The swipe-refresh container is bindings[0], the root itself, so it needs no id entry.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.webkit.WebView) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.swipeRefreshCoupon.setTag(null);
        setRootTag(root);
        // Narrows the initial all-ones flags to 0x1 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            // Returns true for every id without storing anything, since the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No views are updated here; clearing the flags is what makes hasPendingBindings return
        // false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
