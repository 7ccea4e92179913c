/*
 * Binds one enabled flag, held in an ObservableBoolean, to a settings row made of a FrameLayout
 * and a TextView. Setting the observable, or the observable reporting a change, sets bit 0x1 in
 * mDirtyFlags and requests a rebind, while invalidateAll sets bit 0x2. executeBindings later takes
 * and clears those bits under the object lock, reads the flag once, and writes the enabled state
 * to both views and an alpha of 1.0 or 0.4 to the text. Every read and write of mDirtyFlags
 * happens inside synchronized(this).
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class SettingsItemStopLookingForNearbyStoresBindingImpl extends SettingsItemStopLookingForNearbyStoresBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final TextView mboundView1;

    public SettingsItemStopLookingForNearbyStoresBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the bindings array: index 0 is the root FrameLayout and index 1 the
        // TextView, and the casts below rely on that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SettingsItemStopLookingForNearbyStoresBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, local field id 0, which updateRegistration and
        // onFieldChange both use.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            );
        this.layout_2.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Queues the first executeBindings so the views show a state even before any observable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x2 alone is enough: executeBindings acts
                // on any bit in 0x3.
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
        // Only id 16 is handled, and any other id returns false so the caller can tell the
        // variable does not belong to this binding.
        if (16 == variableId) {
            setStopLookingForNearbyStoresButtonEnabledObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStopLookingForNearbyStoresButtonEnabledObservable(@Nullable androidx.databinding.ObservableBoolean StopLookingForNearbyStoresButtonEnabledObservable) {
        // Moves the slot-0 listener to the new observable, so its later changes arrive in
        // onFieldChange with localFieldId 0.
        updateRegistration(0, StopLookingForNearbyStoresButtonEnabledObservable);
        this.mStopLookingForNearbyStoresButtonEnabledObservable = StopLookingForNearbyStoresButtonEnabledObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStopLookingForNearbyStoresButtonEnabledObservable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStopLookingForNearbyStoresButtonEnabledObservable(androidx.databinding.ObservableBoolean StopLookingForNearbyStoresButtonEnabledObservable, int fieldId) {
        // field id 0 means the whole observable changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that the views are stale and need a rebind.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change flagged after this snapshot keeps its bit
            // and gets its own later pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety;
        androidx.databinding.ObservableBoolean stopLookingForNearbyStoresButtonEnabledObservable = mStopLookingForNearbyStoresButtonEnabledObservable;
        float stopLookingForNearbyStoresButtonEnabledObservable1F = 0f;
        boolean stopLookingForNearbyStoresButtonEnabledObservableGet = false;

        // Bit 0x1 (observable set or changed) or bit 0x2 (full invalidate) triggers a refresh;
        // with neither, the views are left untouched.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no observable the flag stays false, so a null setter leaves both views
                // disabled and the text at alpha 0.4.
                if (stopLookingForNearbyStoresButtonEnabledObservable != null) {
                    // read stopLookingForNearbyStoresButtonEnabledObservable.get()
                    stopLookingForNearbyStoresButtonEnabledObservableGet = stopLookingForNearbyStoresButtonEnabledObservable.get();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(stopLookingForNearbyStoresButtonEnabledObservableGet) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read stopLookingForNearbyStoresButtonEnabledObservable.get() ? 1.0f : 0.4f
                stopLookingForNearbyStoresButtonEnabledObservable1F = ((stopLookingForNearbyStoresButtonEnabledObservableGet) ? (1.0f) : (0.4f));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.layout_2.setEnabled(stopLookingForNearbyStoresButtonEnabledObservableGet);
            this.mboundView1.setEnabled(stopLookingForNearbyStoresButtonEnabledObservableGet);
            // Alpha is applied only on API 11 or later; on older builds only the enabled state
            // changes.
            if (getBuildSdkInt() >= 11) {

                this.mboundView1.setAlpha(stopLookingForNearbyStoresButtonEnabledObservable1F);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): stopLookingForNearbyStoresButtonEnabledObservable
        flag 1 (0x2L): null
        flag 2 (0x4L): stopLookingForNearbyStoresButtonEnabledObservable.get() ? 1.0f : 0.4f
        flag 3 (0x8L): stopLookingForNearbyStoresButtonEnabledObservable.get() ? 1.0f : 0.4f
    flag mapping end*/
}
