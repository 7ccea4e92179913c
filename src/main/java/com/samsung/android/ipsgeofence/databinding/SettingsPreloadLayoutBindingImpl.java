/*
 * Binds settings_preload_layout by finding the root ConstraintLayout and the seven id-tagged views
 * in one pass and handing them to the base class. After that there is nothing to bind, because the
 * layout has no expressions. The dirty-flag field is still kept so that the runtime's
 * pending-binding checks and rebind requests work as for any binding.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public class SettingsPreloadLayoutBindingImpl extends SettingsPreloadLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array mapBindings returns. Slot 0 is the root, so the
    // ids take slots 1 to 7 and the array size passed below is 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.service_name, 1);
    sViewsWithIds.put(R.id.error_image, 2);
    sViewsWithIds.put(R.id.error_description, 3);
    sViewsWithIds.put(R.id.not_now_button, 4);
    sViewsWithIds.put(R.id.update_button, 5);
    sViewsWithIds.put(R.id.close_button, 6);
    sViewsWithIds.put(R.id.settings_progress_bar, 7);
  }

  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public SettingsPreloadLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private SettingsPreloadLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No observable slots are registered. Each index must match the table above; for example, slot
    // 6 (close_button) becomes closeButton and slot 1 (service_name) becomes serviceName.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.Button) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ProgressBar) bindings[7]
        , (android.widget.Button) bindings[5]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // setRootTag records this binding on the root view, so later lookups on that view find this
    // instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single bit is enough because nothing can change selectively. It only keeps
        // hasPendingBindings true until the next executeBindings.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        // With no expressions there are no view updates to apply, so clearing the flags is the
        // whole rebind.
        mDirtyFlags = 0;
    }
  }
}
