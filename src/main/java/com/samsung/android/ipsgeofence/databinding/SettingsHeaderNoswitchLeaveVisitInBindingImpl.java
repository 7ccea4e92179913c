/*
 * Binds the "leave visit in" settings header by driving its FrameLayout and inner TextView from an
 * ObservableBoolean menu flag. setVariable and the setter store the observable, register a
 * listener in slot 0 and set dirty bit 0x1. When the observed value changes, onFieldChange sets
 * the same bit. invalidateAll sets bit 0x2. executeBindings reads the flag to set the frame's
 * enabled state and the text's alpha, and it fills the title text only when bit 0x2 is set.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.R;

public class SettingsHeaderNoswitchLeaveVisitInBindingImpl extends SettingsHeaderNoswitchLeaveVisitInBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; mapBindings still finds the root and the TextView and
        // fills slots 0 and 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView1;

    public SettingsHeaderNoswitchLeaveVisitInBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the size of the bindings array: the FrameLayout root in slot 0 and the TextView in
        // slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SettingsHeaderNoswitchLeaveVisitInBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the observable one registration slot, slot 0, which
        // setMenuEnabledObservable and onFieldChange both use.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            );
        this.layout_2.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh, which is the only bit that sets the title text; 0x1 is
                // left clear here until a variable is set.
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
        // 11 is the binding id of menuEnabledObservable
        if (11 == variableId) {
            setMenuEnabledObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuEnabledObservable(@Nullable androidx.databinding.ObservableBoolean MenuEnabledObservable) {
        // Moves the listener in slot 0 from the old observable to the new one, so later set()
        // calls on the new one reach onFieldChange; null leaves nothing registered.
        updateRegistration(0, MenuEnabledObservable);
        this.mMenuEnabledObservable = MenuEnabledObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 11 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuEnabledObservable((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuEnabledObservable(androidx.databinding.ObservableBoolean MenuEnabledObservable, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableBoolean reports on set(); returning
        // true makes the base class request a rebind.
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
            // Copying and clearing under the lock means a change that arrives mid-pass sets new
            // bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidDatabindingViewDataBinding014
        = false;
        float androidDatabindingViewDataBinding017
        = 0f;
        androidx.databinding.ObservableBoolean menuEnabledObservable = mMenuEnabledObservable;

        // Either bit 0x1 (variable or value change) or bit 0x2 (full refresh) recomputes both
        // outputs; for example, get() returning true gives enabled true and alpha 1.0, while false
        // gives enabled false and alpha 0.4.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null observable leaves the flag false, so the header shows as disabled and
                // dimmed to 0.4.
                if (menuEnabledObservable != null) {
                    // read menuEnabledObservable.get()
                    androidDatabindingViewDataBinding014 = menuEnabledObservable.get();
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(androidDatabindingViewDataBinding014) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if(androidDatabindingViewDataBinding014) {
                    androidDatabindingViewDataBinding017 = 1.0f;
                } else {
                    androidDatabindingViewDataBinding017 = 0.4f;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.layout_2.setEnabled(androidDatabindingViewDataBinding014);
            // View.setAlpha exists only from API level 11, so older builds skip the dimming.
            if(getBuildSdkInt() >= 11) {

                this.mboundView1.setAlpha(androidDatabindingViewDataBinding017);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The title comes from a string resource and the service name, neither of which
            // depends on the menu flag, so it is written only on a full refresh.
            com.samsung.android.ipsgeofence.geopush.service.ui.BindingAdapters.setFormattedText(this.mboundView1, this.mboundView1.getResources().getString(R.string.leave_service_button_title), com.samsung.android.ipsgeofence.common.util.CommonUtil.getServiceName());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
