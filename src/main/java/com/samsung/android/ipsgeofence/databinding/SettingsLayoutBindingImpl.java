/*
 * Binds a settings screen's scrolling layout to several ObservableBoolean flags, a popup type and
 * a Context, and passes some of them on to eight included child bindings. Each setter stores its
 * value, starts listening to it if it is an ObservableBoolean, sets one bit in mDirtyFlags and
 * asks for a rebind; onFieldChange sets the same bit when a watched value reports a change.
 * executeBindings then takes and clears those bits under the lock and recomputes only the values
 * whose masks match. It turns each visibility flag into VISIBLE or GONE, applies the results to
 * views and children, and finally runs each child binding. invalidateAll sets the one bit that
 * every mask contains, so the next pass refreshes everything.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.R;

/**
 * Adds three views the parent type does not expose, plus the dirty-bit state; every other view,
 * child binding and variable field used here belongs to SettingsLayoutBinding and is filled
 * through the super constructor call.
 */
public class SettingsLayoutBindingImpl extends SettingsLayoutBinding {

    /**
     * Tells mapBindings which child layouts sit inside which parent view, so it can build each
     * child binding and store it at its own slot index.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 16 matches the slot count passed to mapBindings, so slots run from 0 to 15.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(16);
        // Slot 1, the settingsItems LinearLayout, holds the inline cue at slot 7 and the about
        // item at slot 14; the name, slot and layout arrays are read in parallel, so they must
        // keep the same length and order.
        sIncludes.setIncludes(1, 
            new String[] {"settings_item_inline_cue", "settings_item_about_visit_in"},
            new int[] {7, 14},
            new int[] {R.layout.settings_item_inline_cue,
                R.layout.settings_item_about_visit_in});
        // Slot 2, the LinearLayout kept in mboundView2, holds five includes at slots 8 to 12, so
        // hiding that one container hides all five rows together.
        sIncludes.setIncludes(2, 
            new String[] {"settings_header_noswitch_nearby_offers", "settings_header_noswitch_my_coupons", "settings_sub_switch_coupon_reminder", "settings_switch_create_icon", "settings_header_noswitch_leave_visit_in"},
            new int[] {8, 9, 10, 11, 12},
            new int[] {R.layout.settings_header_noswitch_nearby_offers, R.layout.settings_header_noswitch_my_coupons,
                R.layout.settings_sub_switch_coupon_reminder, R.layout.settings_switch_create_icon,
                R.layout.settings_header_noswitch_leave_visit_in});
        // Slot 3, the LinearLayout kept in mboundView3, holds only the stop-looking row at slot
        // 13.
        sIncludes.setIncludes(3, 
            new String[] {"settings_item_stop_looking_for_nearby_stores"},
            new int[] {13},
            new int[] {R.layout.settings_item_stop_looking_for_nearby_stores});
        // These two views are found by resource id rather than by binding tag: the margin view
        // lands in slot 6 and the progress bar in slot 15. Slots 0 to 5 are the tagged views whose
        // tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.leave_service_margin, 6);
        sViewsWithIds.put(R.id.settings_progress_bar, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Slot 2 container; executeBindings sets its visibility from menuVisibilityObservable, which
     * shows or hides all five rows included in it at once.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    /**
     * Slot 3 container; its visibility follows
     * stopLookingForNearbyStoresButtonVisibilityObservable, so the stop-looking row disappears
     * with it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    /**
     * mapBindings walks root once and returns a 16-entry array indexed by slot. The private
     * constructor casts each entry to the type it expects, so a layout whose slots no longer match
     * sIncludes and sViewsWithIds shows up as a ClassCastException there.
     */
    public SettingsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    /**
     * The 15 passed to super is the number of local field ids, matching cases 0 to 14 in
     * onFieldChange. The remaining arguments give the parent its child bindings, two buttons, the
     * margin view, settingsItems and the progress bar, taken from slots 14, 5, 4, 12, 9, 8, 13, 7,
     * 6, 1, 15, 10 and 11 in the parent's parameter order.
     */
    private SettingsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 15
            , (com.samsung.android.ipsgeofence.databinding.SettingsItemAboutVisitInBinding) bindings[14]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[4]
            , (com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchLeaveVisitInBinding) bindings[12]
            , (com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchMyCouponsBinding) bindings[9]
            , (com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchNearbyOffersBinding) bindings[8]
            , (com.samsung.android.ipsgeofence.databinding.SettingsItemStopLookingForNearbyStoresBinding) bindings[13]
            , (com.samsung.android.ipsgeofence.databinding.SettingsItemInlineCueBinding) bindings[7]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[15]
            , (com.samsung.android.ipsgeofence.databinding.SettingsSubSwitchCouponReminderBinding) bindings[10]
            , (com.samsung.android.ipsgeofence.databinding.SettingsSwitchCreateIconBinding) bindings[11]
            );
        // setContainedBinding makes this binding the container of the child, so a rebind the child
        // asks for is sent up through this binding rather than scheduled on its own.
        setContainedBinding(this.buttonAboutVisitIn);
        // Plain views have their binding tag cleared now that they are stored in fields, so the
        // tag does not stay on the view afterward.
        this.buttonCancelLeaveServiceOnlyForTest.setTag(null);
        this.buttonDeleteAgreedOnlyForTest.setTag(null);
        setContainedBinding(this.buttonLeaveService);
        setContainedBinding(this.buttonMyCoupons);
        setContainedBinding(this.buttonNearbyOffers);
        setContainedBinding(this.buttonStopLookingForNearbyStores);
        setContainedBinding(this.inlineCue);
        // Root ScrollView from slot 0; its tag is cleared here, and setRootTag below then tags
        // root with this binding object.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.settingsItems.setTag(null);
        setContainedBinding(this.switchCouponReminder);
        setContainedBinding(this.switchCreateIcon);
        setRootTag(root);
        // Finishes construction with a full invalidation. This replaces the initial value of
        // mDirtyFlags, which has every bit set, with 0x20000, and schedules the first
        // executeBindings.
        invalidateAll();
    }

    /**
     * Assigns 0x20000 instead of OR-ing it, which is enough because every test mask in
     * executeBindings includes that bit, so each block runs on the next pass. The children are
     * invalidated before requestRebind, so they refresh in that same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20000L;
        }
        inlineCue.invalidateAll();
        buttonNearbyOffers.invalidateAll();
        buttonMyCoupons.invalidateAll();
        switchCouponReminder.invalidateAll();
        switchCreateIcon.invalidateAll();
        buttonLeaveService.invalidateAll();
        buttonStopLookingForNearbyStores.invalidateAll();
        buttonAboutVisitIn.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's own bits under the lock first, then each of the eight children in
     * turn. It returns false only when all nine are clean, and true as soon as one is not.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (inlineCue.hasPendingBindings()) {
            return true;
        }
        if (buttonNearbyOffers.hasPendingBindings()) {
            return true;
        }
        if (buttonMyCoupons.hasPendingBindings()) {
            return true;
        }
        if (switchCouponReminder.hasPendingBindings()) {
            return true;
        }
        if (switchCreateIcon.hasPendingBindings()) {
            return true;
        }
        if (buttonLeaveService.hasPendingBindings()) {
            return true;
        }
        if (buttonStopLookingForNearbyStores.hasPendingBindings()) {
            return true;
        }
        if (buttonAboutVisitIn.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Maps a numeric variable id to its setter. Each id is the same one that setter passes to
     * notifyPropertyChanged; for example, 11 calls setMenuEnabledObservable, which notifies 11. An
     * unknown id changes nothing and returns false. A known id with a value of the wrong type
     * throws ClassCastException at the cast, while null passes the cast and clears that variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setMenuEnabledObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (10 == variableId) {
            setLeaveServiceVisibilityObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (16 == variableId) {
            setStopLookingForNearbyStoresButtonEnabledObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (13 == variableId) {
            setPopupTypeForInlineCue((com.samsung.android.ipsgeofence.geopush.service.ui.PopupType) variable);
        }
        else if (2 == variableId) {
            setCancelLeaveServiceButtonVisibilityObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (7 == variableId) {
            setDeleteAgreedButtonVisibilityObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (12 == variableId) {
            setMenuVisibilityObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (17 == variableId) {
            setStopLookingForNearbyStoresButtonVisibilityObservable((androidx.databinding.ObservableBoolean) variable);
        }
        else if (4 == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The parent stores the owner first, then the same owner is handed to all eight children, so
     * every included layout uses the owner this binding uses.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        inlineCue.setLifecycleOwner(lifecycleOwner);
        buttonNearbyOffers.setLifecycleOwner(lifecycleOwner);
        buttonMyCoupons.setLifecycleOwner(lifecycleOwner);
        switchCouponReminder.setLifecycleOwner(lifecycleOwner);
        switchCreateIcon.setLifecycleOwner(lifecycleOwner);
        buttonLeaveService.setLifecycleOwner(lifecycleOwner);
        buttonStopLookingForNearbyStores.setLifecycleOwner(lifecycleOwner);
        buttonAboutVisitIn.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Each change handler acts only on fieldId 0, setting its own bit under the lock and returning
     * true so a rebind follows. Any other fieldId returns false and leaves the bits alone. Here
     * the bit is 0x1, which reruns the menu-enabled block.
     */
    private boolean onChangeMenuEnabledObservable(androidx.databinding.ObservableBoolean MenuEnabledObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 belongs to the about child. None of the masks tested in executeBindings include it,
     * nor 0x10, 0x80, 0x200, 0x800, 0x1000, 0x2000 or 0x4000, so these child bits only make
     * hasPendingBindings true until the next pass clears them.
     */
    private boolean onChangeButtonAboutVisitIn(com.samsung.android.ipsgeofence.databinding.SettingsItemAboutVisitInBinding ButtonAboutVisitIn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 matches mask 0x20004, which recomputes one value shared by the leave-service row and
     * its margin.
     */
    private boolean onChangeLeaveServiceVisibilityObservable(androidx.databinding.ObservableBoolean LeaveServiceVisibilityObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 matches mask 0x20008, which hands the enabled observable to the stop-looking child
     * again.
     */
    private boolean onChangeStopLookingForNearbyStoresButtonEnabledObservable(androidx.databinding.ObservableBoolean StopLookingForNearbyStoresButtonEnabledObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 marks the inline cue child; that child gets its inputs through masks 0x30000 and
     * 0x28000, not through this bit.
     */
    private boolean onChangeInlineCue(com.samsung.android.ipsgeofence.databinding.SettingsItemInlineCueBinding InlineCue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 matches mask 0x20020, which sets the cancel-leave test button's visibility.
     */
    private boolean onChangeCancelLeaveServiceButtonVisibilityObservable(androidx.databinding.ObservableBoolean CancelLeaveServiceButtonVisibilityObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 matches mask 0x20040, which sets the delete-agreed test button's visibility.
     */
    private boolean onChangeDeleteAgreedButtonVisibilityObservable(androidx.databinding.ObservableBoolean DeleteAgreedButtonVisibilityObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 marks the stop-looking child, whose enabled input comes through bit 0x8.
     */
    private boolean onChangeButtonStopLookingForNearbyStores(com.samsung.android.ipsgeofence.databinding.SettingsItemStopLookingForNearbyStoresBinding ButtonStopLookingForNearbyStores, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 matches mask 0x20100, which sets the visibility of the slot 2 container.
     */
    private boolean onChangeMenuVisibilityObservable(androidx.databinding.ObservableBoolean MenuVisibilityObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 marks the nearby-offers child, which gets the menu-enabled value through bit 0x1.
     */
    private boolean onChangeButtonNearbyOffers(com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchNearbyOffersBinding ButtonNearbyOffers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 matches mask 0x20400, which sets the visibility of the slot 3 container.
     */
    private boolean onChangeStopLookingForNearbyStoresButtonVisibilityObservable(androidx.databinding.ObservableBoolean StopLookingForNearbyStoresButtonVisibilityObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 marks the my-coupons child, which also gets the menu-enabled value through bit
     * 0x1.
     */
    private boolean onChangeButtonMyCoupons(com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchMyCouponsBinding ButtonMyCoupons, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1000 marks the create-icon switch child.
     */
    private boolean onChangeSwitchCreateIcon(com.samsung.android.ipsgeofence.databinding.SettingsSwitchCreateIconBinding SwitchCreateIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2000 marks the leave-service child; its root visibility comes from bit 0x4, not from
     * this bit.
     */
    private boolean onChangeButtonLeaveService(com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchLeaveVisitInBinding ButtonLeaveService, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4000 marks the coupon-reminder switch child.
     */
    private boolean onChangeSwitchCouponReminder(com.samsung.android.ipsgeofence.databinding.SettingsSubSwitchCouponReminderBinding SwitchCouponReminder, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sends each change to a handler by its local field id, the first argument given to
     * updateRegistration. Ids 0, 2, 3, 5, 6, 8 and 10 belong to the ObservableBoolean setters and
     * the rest to child bindings. Any id outside 0 to 14 returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuEnabledObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeButtonAboutVisitIn((com.samsung.android.ipsgeofence.databinding.SettingsItemAboutVisitInBinding) object, fieldId);
            case 2 :
                return onChangeLeaveServiceVisibilityObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeStopLookingForNearbyStoresButtonEnabledObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeInlineCue((com.samsung.android.ipsgeofence.databinding.SettingsItemInlineCueBinding) object, fieldId);
            case 5 :
                return onChangeCancelLeaveServiceButtonVisibilityObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeDeleteAgreedButtonVisibilityObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeButtonStopLookingForNearbyStores((com.samsung.android.ipsgeofence.databinding.SettingsItemStopLookingForNearbyStoresBinding) object, fieldId);
            case 8 :
                return onChangeMenuVisibilityObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeButtonNearbyOffers((com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchNearbyOffersBinding) object, fieldId);
            case 10 :
                return onChangeStopLookingForNearbyStoresButtonVisibilityObservable((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeButtonMyCoupons((com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchMyCouponsBinding) object, fieldId);
            case 12 :
                return onChangeSwitchCreateIcon((com.samsung.android.ipsgeofence.databinding.SettingsSwitchCreateIconBinding) object, fieldId);
            case 13 :
                return onChangeButtonLeaveService((com.samsung.android.ipsgeofence.databinding.SettingsHeaderNoswitchLeaveVisitInBinding) object, fieldId);
            case 14 :
                return onChangeSwitchCouponReminder((com.samsung.android.ipsgeofence.databinding.SettingsSubSwitchCouponReminderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Copies the bits and clears them inside one locked step. A change that arrives during this
     * pass therefore sets bits for the next pass instead of being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so every block in this pass uses the same values
        // even if a setter runs meanwhile.
        androidx.databinding.ObservableBoolean menuEnabledObservable = mMenuEnabledObservable;
        androidx.databinding.ObservableBoolean leaveServiceVisibilityObservable = mLeaveServiceVisibilityObservable;
        androidx.databinding.ObservableBoolean stopLookingForNearbyStoresButtonEnabledObservable = mStopLookingForNearbyStoresButtonEnabledObservable;
        com.samsung.android.ipsgeofence.geopush.service.ui.PopupType popupTypeForInlineCue = mPopupTypeForInlineCue;
        androidx.databinding.ObservableBoolean cancelLeaveServiceButtonVisibilityObservable = mCancelLeaveServiceButtonVisibilityObservable;
        androidx.databinding.ObservableBoolean deleteAgreedButtonVisibilityObservable = mDeleteAgreedButtonVisibilityObservable;
        androidx.databinding.ObservableBoolean menuVisibilityObservable = mMenuVisibilityObservable;
        androidx.databinding.ObservableBoolean stopLookingForNearbyStoresButtonVisibilityObservable = mStopLookingForNearbyStoresButtonVisibilityObservable;
        // Each visibility local is only read by a block that uses the same mask as the block that
        // computed it, so its default of 0 is never applied.
        int leaveServiceVisibilityObservableViewVISIBLEViewGONE = 0;
        int cancelLeaveServiceButtonVisibilityObservableViewVISIBLEViewGONE = 0;
        int deleteAgreedButtonVisibilityObservableViewVISIBLEViewGONE = 0;
        int menuVisibilityObservableViewVISIBLEViewGONE = 0;
        int stopLookingForNearbyStoresButtonVisibilityObservableViewVISIBLEViewGONE = 0;
        android.content.Context context = mContext;

        // Each test joins a variable's own bit with 0x20000. A single setter therefore runs only
        // its own blocks, while invalidateAll runs all of them.
        if ((dirtyFlags & 0x20001L) != 0) {
            if (menuEnabledObservable != null) {
                menuEnabledObservable.get();
            }
        }
        // Null counts as false, so the row becomes GONE. For example, with bits 0x4 and an
        // observable holding true, 0x4 & 0x20004 is nonzero and the value becomes View.VISIBLE.
        if ((dirtyFlags & 0x20004L) != 0) {
            boolean leaveServiceVisible = leaveServiceVisibilityObservable != null ? leaveServiceVisibilityObservable.get() : false;
            // remember which branch was taken
            if (leaveServiceVisible) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
            leaveServiceVisibilityObservableViewVISIBLEViewGONE = leaveServiceVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x20008L) != 0) {
            if (stopLookingForNearbyStoresButtonEnabledObservable != null) {
                stopLookingForNearbyStoresButtonEnabledObservable.get();
            }
        }
        // Same pattern for the cancel-leave button: a null or false observable gives GONE, and
        // true gives VISIBLE.
        if ((dirtyFlags & 0x20020L) != 0) {
            boolean cancelLeaveServiceVisible = cancelLeaveServiceButtonVisibilityObservable != null ? cancelLeaveServiceButtonVisibilityObservable.get() : false;
            if (cancelLeaveServiceVisible) {
                dirtyFlags |= 0x200000L;
            } else {
                dirtyFlags |= 0x100000L;
            }
            cancelLeaveServiceButtonVisibilityObservableViewVISIBLEViewGONE = cancelLeaveServiceVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Same pattern for the delete-agreed button, tested with mask 0x20040.
        if ((dirtyFlags & 0x20040L) != 0) {
            boolean deleteAgreedVisible = deleteAgreedButtonVisibilityObservable != null ? deleteAgreedButtonVisibilityObservable.get() : false;
            if (deleteAgreedVisible) {
                dirtyFlags |= 0x8000000L;
            } else {
                dirtyFlags |= 0x4000000L;
            }
            deleteAgreedButtonVisibilityObservableViewVISIBLEViewGONE = deleteAgreedVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The menu visibility value computed here is used for the whole slot 2 container, not for
        // single rows.
        if ((dirtyFlags & 0x20100L) != 0) {
            boolean menuVisible = menuVisibilityObservable != null ? menuVisibilityObservable.get() : false;
            if (menuVisible) {
                dirtyFlags |= 0x2000000L;
            } else {
                dirtyFlags |= 0x1000000L;
            }
            menuVisibilityObservableViewVISIBLEViewGONE = menuVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // A null observable hides the slot 3 container along with the stop-looking row inside it.
        if ((dirtyFlags & 0x20400L) != 0) {
            boolean stopLookingVisible = stopLookingForNearbyStoresButtonVisibilityObservable != null ? stopLookingForNearbyStoresButtonVisibilityObservable.get() : false;
            if (stopLookingVisible) {
                dirtyFlags |= 0x80000L;
            } else {
                dirtyFlags |= 0x40000L;
            }
            stopLookingForNearbyStoresButtonVisibilityObservableViewVISIBLEViewGONE = stopLookingVisible ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // One menu-enabled observable is shared by five children; the about, inline cue and
        // stop-looking children do not receive it.
        if ((dirtyFlags & 0x20001L) != 0) {
            this.buttonLeaveService.setMenuEnabledObservable(menuEnabledObservable);
            this.buttonMyCoupons.setMenuEnabledObservable(menuEnabledObservable);
            this.buttonNearbyOffers.setMenuEnabledObservable(menuEnabledObservable);
            this.switchCouponReminder.setMenuEnabledObservable(menuEnabledObservable);
            this.switchCreateIcon.setMenuEnabledObservable(menuEnabledObservable);
        }
        // Passes the observable itself, not its current value, so the child can watch later
        // changes on its own.
        if ((dirtyFlags & 0x20008L) != 0) {
            this.buttonStopLookingForNearbyStores.setStopLookingForNearbyStoresButtonEnabledObservable(stopLookingForNearbyStoresButtonEnabledObservable);
        }
        // For example, after only setMenuVisibilityObservable the bits are 0x100, so this block
        // and the visibility block above run and the other masks are skipped.
        if ((dirtyFlags & 0x20100L) != 0) {
            this.mboundView2.setVisibility(menuVisibilityObservableViewVISIBLEViewGONE);
        }
        // The Context and the popup type are plain values with no registration, so only their
        // setters or invalidateAll set bits 0x10000 and 0x8000. Each is pushed to the inline cue
        // independently of the other.
        if ((dirtyFlags & 0x30000L) != 0) {
            this.inlineCue.setContext(context);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            this.inlineCue.setPopupTypeForInlineCue(popupTypeForInlineCue);
        }
        // Applies the stop-looking visibility to the container rather than to the child's root.
        if ((dirtyFlags & 0x20400L) != 0) {
            this.mboundView3.setVisibility(stopLookingForNearbyStoresButtonVisibilityObservableViewVISIBLEViewGONE);
        }
        // The test buttons change only through bits 0x20 and 0x40 or a full invalidation.
        if ((dirtyFlags & 0x20020L) != 0) {
            this.buttonCancelLeaveServiceOnlyForTest.setVisibility(cancelLeaveServiceButtonVisibilityObservableViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x20040L) != 0) {
            this.buttonDeleteAgreedOnlyForTest.setVisibility(deleteAgreedButtonVisibilityObservableViewVISIBLEViewGONE);
        }
        // The leave-service child's root and the separate margin view in slot 6 take the same
        // value, so they appear and disappear together.
        if ((dirtyFlags & 0x20004L) != 0) {
            this.buttonLeaveService.getRoot().setVisibility(leaveServiceVisibilityObservableViewVISIBLEViewGONE);
            this.leaveServiceMargin.setVisibility(leaveServiceVisibilityObservableViewVISIBLEViewGONE);
        }
        // Children run only after their inputs have been set above, so each child's pass in this
        // same call already sees the new values.
        executeBindingsOn(inlineCue);
        executeBindingsOn(buttonNearbyOffers);
        executeBindingsOn(buttonMyCoupons);
        executeBindingsOn(switchCouponReminder);
        executeBindingsOn(switchCreateIcon);
        executeBindingsOn(buttonLeaveService);
        executeBindingsOn(buttonStopLookingForNearbyStores);
        executeBindingsOn(buttonAboutVisitIn);
    }

    /**
     * updateRegistration with local id 0 moves listening from the old observable to the new one,
     * so a later set on it reaches case 0 in onFieldChange. Bit 0x1 then reruns the menu-enabled
     * block, and id 11 is reported to property callbacks.
     */
    @Override
    public void setMenuEnabledObservable(@Nullable androidx.databinding.ObservableBoolean MenuEnabledObservable) {
        updateRegistration(0, MenuEnabledObservable);
        this.mMenuEnabledObservable = MenuEnabledObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Local id 2, bit 0x4 and property id 10 tie this setter to the leave-service visibility block
     * and to case 10 in setVariable.
     */
    @Override
    public void setLeaveServiceVisibilityObservable(@Nullable androidx.databinding.ObservableBoolean LeaveServiceVisibilityObservable) {
        updateRegistration(2, LeaveServiceVisibilityObservable);
        this.mLeaveServiceVisibilityObservable = LeaveServiceVisibilityObservable;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Local id 3, bit 0x8 and property id 16; a null argument stops listening and is passed to the
     * stop-looking child as null.
     */
    @Override
    public void setStopLookingForNearbyStoresButtonEnabledObservable(@Nullable androidx.databinding.ObservableBoolean StopLookingForNearbyStoresButtonEnabledObservable) {
        updateRegistration(3, StopLookingForNearbyStoresButtonEnabledObservable);
        this.mStopLookingForNearbyStoresButtonEnabledObservable = StopLookingForNearbyStoresButtonEnabledObservable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Nothing is registered here, so only a new call to this setter sets bit 0x8000 and reaches
     * the inline cue.
     */
    @Override
    public void setPopupTypeForInlineCue(@Nullable com.samsung.android.ipsgeofence.geopush.service.ui.PopupType popupTypeForInlineCue) {
        this.mPopupTypeForInlineCue = popupTypeForInlineCue;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Local id 5, bit 0x20 and property id 2 tie this setter to the cancel-leave button
     * visibility.
     */
    @Override
    public void setCancelLeaveServiceButtonVisibilityObservable(@Nullable androidx.databinding.ObservableBoolean CancelLeaveServiceButtonVisibilityObservable) {
        updateRegistration(5, CancelLeaveServiceButtonVisibilityObservable);
        this.mCancelLeaveServiceButtonVisibilityObservable = CancelLeaveServiceButtonVisibilityObservable;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Local id 6, bit 0x40 and property id 7 tie this setter to the delete-agreed button
     * visibility.
     */
    @Override
    public void setDeleteAgreedButtonVisibilityObservable(@Nullable androidx.databinding.ObservableBoolean DeleteAgreedButtonVisibilityObservable) {
        updateRegistration(6, DeleteAgreedButtonVisibilityObservable);
        this.mDeleteAgreedButtonVisibilityObservable = DeleteAgreedButtonVisibilityObservable;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    /**
     * Local id 8, bit 0x100 and property id 12 tie this setter to the slot 2 container.
     */
    @Override
    public void setMenuVisibilityObservable(@Nullable androidx.databinding.ObservableBoolean menuVisibilityObservable) {
        updateRegistration(8, menuVisibilityObservable);
        this.mMenuVisibilityObservable = menuVisibilityObservable;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Local id 10, bit 0x400 and property id 17 tie this setter to the slot 3 container.
     */
    @Override
    public void setStopLookingForNearbyStoresButtonVisibilityObservable(@Nullable androidx.databinding.ObservableBoolean stopLookingForNearbyStoresButtonVisibilityObservable) {
        updateRegistration(10, stopLookingForNearbyStoresButtonVisibilityObservable);
        this.mStopLookingForNearbyStoresButtonVisibilityObservable = stopLookingForNearbyStoresButtonVisibilityObservable;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * The Context is not registered either; bit 0x10000 only reaches the inline cue through mask
     * 0x30000.
     */
    @Override
    public void setContext(@Nullable android.content.Context context) {
        this.mContext = context;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuEnabledObservable
        flag 1 (0x2L): buttonAboutVisitIn
        flag 2 (0x4L): leaveServiceVisibilityObservable
        flag 3 (0x8L): stopLookingForNearbyStoresButtonEnabledObservable
        flag 4 (0x10L): inlineCue
        flag 5 (0x20L): cancelLeaveServiceButtonVisibilityObservable
        flag 6 (0x40L): deleteAgreedButtonVisibilityObservable
        flag 7 (0x80L): buttonStopLookingForNearbyStores
        flag 8 (0x100L): menuVisibilityObservable
        flag 9 (0x200L): buttonNearbyOffers
        flag 10 (0x400L): stopLookingForNearbyStoresButtonVisibilityObservable
        flag 11 (0x800L): buttonMyCoupons
        flag 12 (0x1000L): switchCreateIcon
        flag 13 (0x2000L): buttonLeaveService
        flag 14 (0x4000L): switchCouponReminder
        flag 15 (0x8000L): popupTypeForInlineCue
        flag 16 (0x10000L): context
        flag 17 (0x20000L): null
    flag mapping end*/
}
