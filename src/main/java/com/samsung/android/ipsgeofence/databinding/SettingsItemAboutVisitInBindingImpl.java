/*
 * Fills the about-visit-in item's TextView with a formatted string built from a string resource
 * and the service name. There are no variables or observed fields, so only invalidateAll sets the
 * one dirty bit, 0x1, and the constructor calls it. executeBindings then clears that bit and
 * passes the text pieces to BindingAdapters.setFormattedText.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.ipsgeofence.R;

public class SettingsItemAboutVisitInBindingImpl extends SettingsItemAboutVisitInBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.TextView mboundView1;

  public SettingsItemAboutVisitInBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two bound views: slot 0 is the root and slot 1 is the TextView, both found by tag because
    // sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private SettingsItemAboutVisitInBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since nothing is observed; this is why onFieldChange returns false.
    super(bindingComponent, root, 0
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
      return true;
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
    // Only a full rebind sets 0x1, so a rebind without invalidateAll leaves the text unchanged.
    if ((dirtyFlags & 0x1L) != 0) {

        // The resource is read through the TextView's own Resources, so it follows that view's
        // configuration.
        com.samsung.android.ipsgeofence.geopush.service.ui.BindingAdapters.setFormattedText(this.mboundView1, this.mboundView1.getResources().getString(R.string.settings_about_geopush_switch_title), com.samsung.android.ipsgeofence.common.util.CommonUtil.getServiceName());
    }
  }
  // 0x1: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
