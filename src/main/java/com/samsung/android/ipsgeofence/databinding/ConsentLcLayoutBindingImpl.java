/*
 * Supplies the concrete views for ConsentLcLayoutBinding and sets one image. visitInLogo gets the
 * drawable whose id CommonUtil.getTextLogo() returns, loaded through the context from
 * CommonUtil.getApplicationContext(). The constructor maps twelve slots from the root, clears the
 * tags of the root and visitInLogo, and calls invalidateAll. There are no variables and no watched
 * fields, so the single dirty bit 0x1 is set only by invalidateAll, and the logo is loaded on the
 * executeBindings that follows each call.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.R;

public class ConsentLcLayoutBindingImpl extends ConsentLcLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Ten views are found by id in slots 2 to 11. Slot 1, visitInLogo, is absent and is one of
        // the two views whose tag is cleared below.
        sViewsWithIds.put(R.id.text_start_guide_line, 2);
        sViewsWithIds.put(R.id.text_end_guide_line, 3);
        sViewsWithIds.put(R.id.stock_image_guide_line, 4);
        sViewsWithIds.put(R.id.bottom_guide_line, 5);
        sViewsWithIds.put(R.id.lc_description, 6);
        sViewsWithIds.put(R.id.stock_image, 7);
        sViewsWithIds.put(R.id.lc_consent_web_view, 8);
        sViewsWithIds.put(R.id.cancel_button, 9);
        sViewsWithIds.put(R.id.continue_button, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ConsentLcLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0 plus the eleven views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ConsentLcLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent constructor's parameters; for example, slot 5
        // becomes bottomGuideLine and slot 1 becomes visitInLogo.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[10]
            , (android.webkit.WebView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.visitInLogo.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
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
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Read and clear under the lock, so an invalidateAll arriving mid-pass schedules a further
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable textLogoDrawable = null;
        android.content.Context commonUtilGetApplicationContext = null;

        // The drawable is resolved against the application context rather than visitInLogo's own
        // context.
        if ((dirtyFlags & 0x1L) != 0) {


                // read CommonUtil.getApplicationContext()
                commonUtilGetApplicationContext = com.samsung.android.ipsgeofence.common.util.CommonUtil.getApplicationContext();

                // read CommonUtil.getTextLogo()
                textLogoDrawable = androidx.core.content.ContextCompat.getDrawable(    commonUtilGetApplicationContext, com.samsung.android.ipsgeofence.common.util.CommonUtil.getTextLogo());
        }
        // Applied only in a pass that followed invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.visitInLogo, textLogoDrawable);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
