/*
 * Shows or hides an inline cue and labels its action button from the bound PopupType, resolving
 * the label's string id through the bound Context. Each setter stores its value, sets its dirty
 * bit (0x1 for popup type, 0x2 for context) and requests a rebind. executeBindings takes and
 * clears the bits under the lock, derives the button text and the visibility, and writes them to
 * the views. Neither variable is observed for inner changes, so the views only change when a
 * setter or invalidateAll runs.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.service.ui.PopupType;

public class SettingsItemInlineCueBindingImpl extends SettingsItemInlineCueBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views without binding expressions are found by id: inline_cue_desc goes to slot 2 and
    // button_not_now to slot 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.inline_cue_desc, 2);
    sViewsWithIds.put(R.id.button_not_now, 3);
  }

  public SettingsItemInlineCueBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 is the root and 1 the action button, both found by tag, while 2 and 3 are
    // found by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private SettingsItemInlineCueBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // Only the views located by tag have their tags cleared.
    this.buttonAction.setTag(null);
    this.layout_2.setTag(null);
    setRootTag(root);
    // The first pass is a full rebind, which hides the cue because no popup type is set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone makes both the 0x7 and the 0x5 masks below match.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13: popupTypeForInlineCue variable id, 4: context variable id
    if (13 == variableId) {
      setPopupTypeForInlineCue((com.samsung.android.ipsgeofence.geopush.service.ui.PopupType) variable);
    }
    else if (4 == variableId) {
      setContext((android.content.Context) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPopupTypeForInlineCue(@Nullable PopupType PopupTypeForInlineCue) {
    this.mPopupTypeForInlineCue = PopupTypeForInlineCue;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setContext(@Nullable Context Context) {
    this.mContext = Context;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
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
    PopupType popupTypeForInlineCue = mPopupTypeForInlineCue;
    Context context = mContext;
    int popupTypeForInlineCueButton1StringId = 0;
    String buttonActionText = null;
    String contextGetStringButton1StringId = null;
    boolean popupTypeForInlineCueEqualsNull = false;
    int layoutVisibility = 0;

    // 0x7 matches a change of either variable or a full rebind.
    if ((dirtyFlags & 0x7L) != 0) {

        popupTypeForInlineCueEqualsNull = (popupTypeForInlineCue) == (null);
        // Visibility depends only on the popup type, so this mask, 0x5, leaves out the context
        // bit.
        if ((dirtyFlags & 0x5L) != 0) {
            if(popupTypeForInlineCueEqualsNull) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
        // 0x20 marks a non-null popup type, whose label is looked up below; 0x40 marks a null one.
        if ((dirtyFlags & 0x7L) != 0) {
            if(popupTypeForInlineCueEqualsNull) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }

            // the cue is hidden while no popup type is set
            layoutVisibility = ((dirtyFlags & 0x5L) != 0 && popupTypeForInlineCueEqualsNull) ? View.GONE : View.VISIBLE;
    }

    // 0x20: a popup type is set, so its button label is needed
    if ((dirtyFlags & 0x20L) != 0) {

        if(popupTypeForInlineCue != null) {
            popupTypeForInlineCueButton1StringId = popupTypeForInlineCue.mButton1StringId;
        }
        // Without a context the label stays null, and setText then clears the button text.
        if(context != null) {
            contextGetStringButton1StringId = context.getString(popupTypeForInlineCueButton1StringId);
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
            // Example: a null popup type gives the R.string.empty resource; a non-null type with a
            // context gives context.getString(mButton1StringId).
            buttonActionText = ((popupTypeForInlineCueEqualsNull) ? (this.buttonAction.getResources().getString(R.string.empty)) : (contextGetStringButton1StringId));
    }
    if ((dirtyFlags & 0x7L) != 0) {

        TextViewBindingAdapter.setText(this.buttonAction, buttonActionText);
    }
    // A change to the context alone (0x2) skips this step, so visibility stays as it was last set.
    if ((dirtyFlags & 0x5L) != 0) {

        this.layout_2.setVisibility(layoutVisibility);
    }
  }
  // 0x1: popupTypeForInlineCue changed, 0x2: context changed, 0x4: full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
