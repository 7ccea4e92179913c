/*
 * Concrete binding for the nearby-offers screen that only maps views into typed fields. The
 * constructor has mapBindings fill an 8-slot array, casts each slot into the parent's fields, and
 * clears the tag on swipeRefreshCampaign. With no variables, setVariable stores nothing and
 * executeBindings only resets the dirty flags.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.R;

public class NearbyOffersLayoutBindingImpl extends NearbyOffersLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 7 are views found by id. Slot 0 has no entry here and becomes
        // swipeRefreshCampaign.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nearby_offers_progress_bar, 1);
        sViewsWithIds.put(R.id.corner_case_group, 2);
        sViewsWithIds.put(R.id.corner_case_image_view, 3);
        sViewsWithIds.put(R.id.corner_case_text_view, 4);
        sViewsWithIds.put(R.id.empty_view, 5);
        sViewsWithIds.put(R.id.promotions_count, 6);
        sViewsWithIds.put(R.id.nearby_offers_recycler_view, 7);
    }
    /**
     * The constructor's invalidateAll sets this to 0x1, and each executeBindings puts it back to
     * 0; no other code writes it.
     */
    private long mDirtyFlags = -1L;

    public NearbyOffersLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NearbyOffersLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Group) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.swipeRefreshCampaign.setTag(null);
        setRootTag(root);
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
            // Returns true for every id and stores nothing, since no field of this class holds a
            // variable.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no views to update. Clearing the flags makes hasPendingBindings report false
        // afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
