/*
 * Keeps the coupon reminder switch row in step with two ObservableBoolean inputs. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits in one synchronized step, reads only the observables whose bits are
 * set, and writes enabled state, label alpha and checked state to the views. Bit 0x1 marks the
 * enabled observable as changed, 0x2 the checked observable, and 0x4 a full refresh.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class SettingsSubSwitchCouponReminderBindingImpl extends SettingsSubSwitchCouponReminderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // With no id table, mapBindings places views by their binding tags: slot 0 is the
    // RelativeLayout, 1 and 2 are the two labels, and 3 is the Switch, for four slots in all.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final TextView mboundView1;

  @NonNull
  private final TextView mboundView2;

  /**
   * Starts with every bit set, so any check made before the constructor finishes sees pending
   * work. invalidateAll then narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public SettingsSubSwitchCouponReminderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private SettingsSubSwitchCouponReminderBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Two observable slots: slot 0 for the enabled observable and slot 1 for the checked one,
    // matching the updateRegistration calls and the onFieldChange cases.
    super(bindingComponent, root, 2
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.Switch) bindings[3]
        );
    // The tags used to locate views are cleared once the views are mapped to fields.
    this.layout_2.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.subSwitchCouponReminder.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is part of both masks executeBindings tests (0x5 and 0x6), so a full refresh updates
        // every view.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 11 selects the enabled observable and id 3 the checked one; these are the same ids the
    // setters pass to notifyPropertyChanged. Any other id returns false.
    if (11 == variableId) {
      setMenuEnabledObservable((androidx.databinding.ObservableBoolean) variable);
    }
    else if (3 == variableId) {
      setCheckedObservable((androidx.databinding.ObservableBoolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration, so 0 is the enabled observable and 1
    // the checked one. Unknown slots return false and cause no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeMenuEnabledObservable((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeCheckedObservable((androidx.databinding.ObservableBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeMenuEnabledObservable(ObservableBoolean MenuEnabledObservable,
      int fieldId) {
    // Only fieldId 0 marks the binding dirty. Returning true asks the runtime for a rebind; false
    // leaves the views alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeCheckedObservable(ObservableBoolean CheckedObservable, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setCheckedObservable(@Nullable ObservableBoolean CheckedObservable) {
    // updateRegistration drops the listener on any previously set observable and listens to the
    // new one. As a result, a replaced observable no longer triggers rebinds.
    updateRegistration(1, CheckedObservable);
    this.mCheckedObservable = CheckedObservable;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public void setMenuEnabledObservable(@Nullable ObservableBoolean MenuEnabledObservable) {
    updateRegistration(0, MenuEnabledObservable);
    this.mMenuEnabledObservable = MenuEnabledObservable;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // Taking and clearing the flags under the lock means a change that arrives during the view
        // updates sets fresh bits and gets its own rebind instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean menuEnabledObservableGet = false;
    androidx.databinding.ObservableBoolean menuEnabledObservable = mMenuEnabledObservable;
    float menuEnabledObservableMenuEnabledViewTextColorTransAlpha1MenuEnabledViewTextColorTransAlpha0 = 0;
    boolean checkedObservableGet = false;
    androidx.databinding.ObservableBoolean checkedObservable = mCheckedObservable;

    // Example: after only setMenuEnabledObservable the flags are 0x1. Since 0x1 & 0x5 is nonzero
    // this block runs, while 0x1 & 0x6 is zero, so the checked block is skipped and the switch
    // keeps its checked state.
    if ((dirtyFlags & 0x5L) != 0) {



                // A null observable keeps the default false, so the row ends up disabled and
                // dimmed.
                if (menuEnabledObservable != null) {
                    // read menuEnabledObservable.get()
                    menuEnabledObservableGet = menuEnabledObservable.get();
                }
        if((dirtyFlags & 0x5L) != 0) {
            if(menuEnabledObservableGet) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


                // labels are fully opaque when enabled and dimmed when disabled
                menuEnabledObservableMenuEnabledViewTextColorTransAlpha1MenuEnabledViewTextColorTransAlpha0 = ((menuEnabledObservableGet) ? (1.0F) : (0.4F));
    }
    if ((dirtyFlags & 0x6L) != 0) {



                if (checkedObservable != null) {
                    // read checkedObservable.get()
                    checkedObservableGet = checkedObservable.get();
                }
    }
    if ((dirtyFlags & 0x5L) != 0) {

        this.layout_2.setEnabled(menuEnabledObservableGet);
        this.subSwitchCouponReminder.setEnabled(menuEnabledObservableGet);
        // View.setAlpha exists only from API 11. On older builds the labels stay fully opaque
        // while the row and the switch are still disabled.
        if (getBuildSdkInt() >= 11) {

            this.mboundView1.setAlpha(menuEnabledObservableMenuEnabledViewTextColorTransAlpha1MenuEnabledViewTextColorTransAlpha0);
            this.mboundView2.setAlpha(menuEnabledObservableMenuEnabledViewTextColorTransAlpha1MenuEnabledViewTextColorTransAlpha0);
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // The adapter calls setChecked only when the switch's current state differs, which avoids
        // a redundant checked-change callback.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.subSwitchCouponReminder, checkedObservableGet);
    }
  }
}
