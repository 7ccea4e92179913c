/*
 * Keeps the create-icon switch row in step with two ObservableBoolean inputs. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock, reads the observables whose bits are set, and
 * applies enabled state, title alpha and checked state. Bit 0x1 marks an enabled change, 0x2 a
 * checked change, and 0x4 a full refresh.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

public class SettingsSwitchCreateIconBindingImpl extends SettingsSwitchCreateIconBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // With no id table, views are placed by their binding tags: slot 0 is the row, 1 the Switch
    // and 2 the title, three slots in all.
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set so that pending work is reported until invalidateAll narrows it to
   * 0x4.
   */
  private long mDirtyFlags = -1L;

  public SettingsSwitchCreateIconBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private SettingsSwitchCreateIconBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots: 0 for the enabled observable and 1 for the checked one, matching
    // updateRegistration and onFieldChange.
    super(bindingComponent, root, 2
        , (android.widget.RelativeLayout) bindings[0]
        , (android.widget.Switch) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.layout_2.setTag(null);
    this.subSwitchCreateIcon.setTag(null);
    this.titleCreateIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 falls inside both masks tested later (0x5 and 0x6), so a full refresh rewrites all
        // three views.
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
    // Id 11 goes to the enabled setter and id 3 to the checked setter, the ids those setters also
    // pass to notifyPropertyChanged. Other ids return false.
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
    // The slot numbers here must stay aligned with the updateRegistration calls, or a change would
    // mark the wrong bit.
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
    // Only fieldId 0 sets the bit and returns true, which schedules a rebind. Other ids are
    // ignored.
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
    // Replacing the observable moves the listener from the old one to the new one before the field
    // is updated.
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
    // Same pattern as the checked setter, but with slot 0, bit 0x1 and id 11.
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
        // Taking and clearing the flags together lets changes made during the view updates set
        // fresh bits and trigger another rebind.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    boolean menuEnabledObservableGet = false;
    androidx.databinding.ObservableBoolean menuEnabledObservable = mMenuEnabledObservable;
    float menuEnabledObservableMenuEnabledViewTextColorTransAlpha1MenuEnabledViewTextColorTransAlpha0 = 0;
    boolean checkedObservableGet = false;
    androidx.databinding.ObservableBoolean checkedObservable = mCheckedObservable;

    // Example: right after construction the flags are 0x4. Both 0x4 & 0x5 and 0x4 & 0x6 are
    // nonzero, so the enabled state, the title alpha and the checked state are all applied.
    if ((dirtyFlags & 0x5L) != 0) {



                // A null observable leaves false, so the row is disabled and the title gets 0.4
                // alpha.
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


                // the title is fully opaque when enabled and dimmed when disabled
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
        this.subSwitchCreateIcon.setEnabled(menuEnabledObservableGet);
        // setAlpha needs API 11 or later. Below that the title stays opaque while the row and the
        // switch are still disabled.
        if (getBuildSdkInt() >= 11) {

            this.titleCreateIcon.setAlpha(menuEnabledObservableMenuEnabledViewTextColorTransAlpha1MenuEnabledViewTextColorTransAlpha0);
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        // The adapter changes the switch only when its state differs, so an unchanged value fires
        // no checked-change listener.
        androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.subSwitchCreateIcon, checkedObservableGet);
    }
  }
}
