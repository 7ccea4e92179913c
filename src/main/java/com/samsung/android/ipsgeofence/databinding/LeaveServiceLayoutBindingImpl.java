/*
 * Fills the leave-service binding by mapping the layout's views into five slots and setting the
 * leave button's text on a full binding pass. The text is built by
 * BindingAdapters.setFormattedText from a string resource and CommonUtil.getServiceName(). There
 * are no variables or observed fields, so the single dirty bit 0x1 is set only by invalidateAll.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public class LeaveServiceLayoutBindingImpl extends LeaveServiceLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 hold the image, the description and the progress bar; slot 1 (the button)
        // and slot 0 (the root) have their tags cleared in the constructor instead.
        sViewsWithIds.put(R.id.leave_image, 2);
        sViewsWithIds.put(R.id.leave_description, 3);
        sViewsWithIds.put(R.id.leave_service_progress_bar, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LeaveServiceLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LeaveServiceLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in parameter order: button from slot 1, text from slot 3, image from
        // slot 2 and progress bar from slot 4.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ProgressBar) bindings[4]
            );
        this.leaveButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // mDirtyFlags starts as all ones, and invalidateAll narrows it to 0x1 so the first pass
        // sets the button text.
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
        // Returns true for every id without storing anything, since this layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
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
        // The service name is read at binding time. For example, after construction dirtyFlags is
        // 0x1 and the text is written, while a later pass with 0 skips it, so a changed service
        // name reaches the button only after invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {

            com.samsung.android.ipsgeofence.geopush.service.ui.BindingAdapters.setFormattedText(this.leaveButton, this.leaveButton.getResources().getString(R.string.leave_service_page_button), com.samsung.android.ipsgeofence.common.util.CommonUtil.getServiceName());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
