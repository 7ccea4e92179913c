/*
 * Keeps the nearby-offers header's enabled state in step with an ObservableBoolean. When it is
 * true, the root FrameLayout is enabled and the TextView fully opaque; when it is false or absent,
 * the layout is disabled and the text dimmed to 0.4 alpha. Setting the variable or changing the
 * observed value sets bit 0x1 in mDirtyFlags and requests a rebind. executeBindings later reads
 * and clears the flags under the object's lock, then updates both views.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class SettingsHeaderNoswitchNearbyOffersBindingImpl extends SettingsHeaderNoswitchNearbyOffersBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Both are null, so mapBindings finds every bound view by its binding tag alone, with no
    // included layouts.
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.TextView mboundView1;

  public SettingsHeaderNoswitchNearbyOffersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two bound views: slot 0 is the root FrameLayout and slot 1 is the TextView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SettingsHeaderNoswitchNearbyOffersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field: the observable registered at id 0 in setMenuEnabledObservable.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[0]
        );
    // Clears the tags that mapBindings used to locate these views.
    this.layout_2.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Marks a full rebind, so the first executeBindings applies the current state; with no
    // observable yet set, that state is disabled and dimmed.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 11: id of the menuEnabledObservable variable
    if (11 == variableId) {
      setMenuEnabledObservable((androidx.databinding.ObservableBoolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMenuEnabledObservable(@Nullable ObservableBoolean MenuEnabledObservable) {
    // Moves the change listener from any previous observable to this one at local field 0; a null
    // argument only removes the old listener.
    updateRegistration(0, MenuEnabledObservable);
    this.mMenuEnabledObservable = MenuEnabledObservable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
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
  private boolean onChangeMenuEnabledObservable(ObservableBoolean MenuEnabledObservable, int fieldId) {
    // ObservableBoolean reports a change of its value with field id 0. Other ids return false, so
    // no rebind follows.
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
    androidx.databinding.ObservableBoolean menuEnabledObservable = mMenuEnabledObservable;
    // Stays false when the observable is null, so a missing observable disables the header.
    boolean androidxDatabindingViewDataBindingSafeUnboxMenuEnabledObservable = false;
    float mboundView1Alpha = 0;

    // Mask 0x3 matches both a variable or value change (0x1) and a full rebind (0x2).
    if ((dirtyFlags & 0x3L) != 0) {



        if (menuEnabledObservable != null) {
          androidxDatabindingViewDataBindingSafeUnboxMenuEnabledObservable = menuEnabledObservable.get();
        }
        if((dirtyFlags & 0x3L) != 0) {
          // Example: get() returning false leads to alpha 0.4 and setEnabled(false); true leads to
          // alpha 1.0 and setEnabled(true).
          if(androidxDatabindingViewDataBindingSafeUnboxMenuEnabledObservable) {
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }


            // the text is dimmed while the menu is disabled
            mboundView1Alpha = ((androidxDatabindingViewDataBindingSafeUnboxMenuEnabledObservable) ? (1.0f) : (0.4f));
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.layout_2.setEnabled(androidxDatabindingViewDataBindingSafeUnboxMenuEnabledObservable);
    }
    if ((dirtyFlags & 0x3L) != 0) {

                // setAlpha needs API 11, so older builds get only the enabled state.
                if (getBuildSdkInt() >= 11) {
            this.mboundView1.setAlpha(mboundView1Alpha);
        }
    }
  }
  // 0x1: menuEnabledObservable changed, 0x2: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
