/*
 * Implements the alert row binding. The constructor finds the views and marks everything dirty.
 * Setting the observable, or a change inside it, sets a dirty bit and asks for a rebind.
 * executeBindings then copies the observable's value into the switch's checked state.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import com.samsung.android.ipsgeofence.BR;
import com.samsung.android.ipsgeofence.R;

/**
 * Slot 0 is the root, slot 1 the switch, slot 2 the row (found by id). Dirty bits: 0x1 the check
 * observable, 0x2 a full invalidate.
 */
public class EmAlertSettingsItemBindingImpl extends EmAlertSettingsItemBinding {
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 2);
  }

  /**
   * All bits start set; the constructor's invalidateAll narrows this to 0x2.
   */
  private long mDirtyFlags = -1L;

  public EmAlertSettingsItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private EmAlertSettingsItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 is the number of observable slots, and the check observable takes slot 0.
    super(bindingComponent, root, 1
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.Switch) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    // Clears the tag that mapBindings used to find the switch, so the view's tag is free again.
    this.emergencySwitch.setTag(null);
    setRootTag(root);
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
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.checkObservable == variableId) {
      setCheckObservable((ObservableBoolean) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the check observable, and fieldId 0 is what ObservableBoolean.set reports, so
    // toggling it marks bit 0x1.
    if (localFieldId == 0 && fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setCheckObservable(@Nullable ObservableBoolean CheckObservable) {
    // Moves the change listener from the old observable to the new one; passing null only
    // unregisters.
    updateRegistration(0, CheckObservable);
    this.mCheckObservable = CheckObservable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.checkObservable);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The flags are read and cleared under the lock, so a change that arrives during binding
        // sets a bit for the next pass instead of being lost.
        mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // A null observable leaves the switch unchecked.
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.emergencySwitch,
          mCheckObservable != null && mCheckObservable.get());
    }
  }
}
