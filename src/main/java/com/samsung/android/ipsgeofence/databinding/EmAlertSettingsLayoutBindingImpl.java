/*
 * Binds the alert screen, whose only real work is the included row binding. Invalidation, the
 * pending check and execution are each passed on to settingsLayout.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.samsung.android.ipsgeofence.R;

/**
 * Slot 0 is the root, slot 1 the included row.
 */
public class EmAlertSettingsLayoutBindingImpl extends EmAlertSettingsLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    // Include index 0 means the row sits inside the root view; the row takes slot 1 and is
    // inflated from em_alert_settings_item.
    sIncludes.setIncludes(0, new String[] {"em_alert_settings_item"}, new int[] {1},
        new int[] {R.layout.em_alert_settings_item});
  }

  private long mDirtyFlags = -1L;

  public EmAlertSettingsLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, null));
  }

  private EmAlertSettingsLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (EmAlertSettingsItemBinding) bindings[1]);
    ((View) bindings[0]).setTag(null);
    // Makes the row forward its rebind requests to this binding, so one executePendingBindings on
    // the screen runs both bindings.
    setContainedBinding(this.settingsLayout);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    settingsLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the row counts as pending work for the screen.
    return settingsLayout.hasPendingBindings();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This binding has no variables; the row's checkObservable must be set on settingsLayout
    // directly.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
    executeBindingsOn(settingsLayout);
  }
}
