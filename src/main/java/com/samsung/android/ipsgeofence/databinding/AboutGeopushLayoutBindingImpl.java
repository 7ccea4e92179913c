/*
 * Concrete binding for about_geopush_layout that shows and hides the legal-document buttons from
 * one country-code string. It also fills in the version text and a debug property line. Changes
 * are tracked as bits in mDirtyFlags: setSaCc3 sets 0x1 and invalidateAll sets 0x2.
 * executeBindings reads and clears those bits under the object lock, then recomputes only what the
 * set bits require. Text and visibility are applied to the views at the end of that pass.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest;

public class AboutGeopushLayoutBindingImpl extends AboutGeopushLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are located by id into binding slots 6 to 11. Slots 1 to 5 are views
        // found through their binding tags, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_name, 6);
        sViewsWithIds.put(R.id.update_version_description, 7);
        sViewsWithIds.put(R.id.update_version_button, 8);
        sViewsWithIds.put(R.id.update_button, 9);
        sViewsWithIds.put(R.id.opensource, 10);
        sViewsWithIds.put(R.id.about_geopush_progress_bar, 11);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flags
    private long mDirtyFlags = -1L;

    public AboutGeopushLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the size of the slot array that mapBindings fills; the highest index used is 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AboutGeopushLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[1]
            , (Button) bindings[5]
            , (Button) bindings[10]
            , (Button) bindings[4]
            , (TextView) bindings[2]
            , (Button) bindings[3]
            , (AppCompatButton) bindings[9]
            , (Button) bindings[8]
            , (TextView) bindings[7]
            );
        // Clears the binding tags that were used to locate the tagged views, so those tags stay
        // free for other use after mapping.
        this.appVersion.setTag(null);
        this.locationTermsOfService.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.privacyNoticeOrPrivacyPolicy.setTag(null);
        this.propertyForTest.setTag(null);
        this.tnc.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the views are filled right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x2 alone still matches both masks in executeBindings,
                // so every binding runs on the next pass.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, 0x1 or 0x2, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 15 is the variable id for saCc3; it must match the id given to notifyPropertyChanged in
        // setSaCc3, or listeners and setVariable would refer to different properties.
        if (15 == variableId) {
            setSaCc3((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSaCc3(@Nullable String SaCc3) {
        this.mSaCc3 = SaCc3;
        synchronized(this) {
            // ORing keeps a pending 0x2 in place. Several calls before the pass runs merge into
            // one executeBindings, which reads the latest value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of zero, no observable fields are registered, so nothing here
        // starts a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock: a setter running during this pass sets a fresh bit
            // and requests another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String saCc3 = mSaCc3;
        boolean saCc3KOR = false;
        int privacyNoticeOrPrivacyPolicyVisibility = 0;
        int tncVisibility = 0;
        int locationTermsOfServiceVisibility = 0;
        java.lang.String propertyForTestText = null;
        int propertyForTestVisibility = 0;

        // Runs when saCc3 changed or everything was invalidated.
        if ((dirtyFlags & 0x3L) != 0) {
                // read TextUtils.isEmpty(saCc3)
                boolean saCc3Empty = TextUtils.isEmpty(saCc3);
                if((dirtyFlags & 0x3L) != 0) {
                    if(saCc3Empty) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
                // read saCc3.equals("KOR")
                if (saCc3 != null) {
                    // Case-sensitive, and null stays false. For "KOR", locationTermsOfService is
                    // shown; for "kor" or "USA", it is hidden.
                    saCc3KOR = saCc3.equals("KOR");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(saCc3KOR) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read TextUtils.isEmpty(saCc3) ? View.GONE : View.VISIBLE
                privacyNoticeOrPrivacyPolicyVisibility = ((saCc3Empty) ? (View.GONE) : (View.VISIBLE));
                // read TextUtils.isEmpty(saCc3) ? View.INVISIBLE : View.VISIBLE
                tncVisibility = ((saCc3Empty) ? (View.INVISIBLE) : (View.VISIBLE));
                // read saCc3.equals("KOR") ? View.VISIBLE : View.GONE
                locationTermsOfServiceVisibility = ((saCc3KOR) ? (View.VISIBLE) : (View.GONE));
        }
        // Only invalidateAll sets 0x2, so the static test properties are read on the first pass
        // and on later full invalidations, never on a saCc3-only change.
        if ((dirtyFlags & 0x2L) != 0) {

            // read PropertyForTest.MCC_FOR_TEST
            java.lang.String propertyForTestMCCFORTEST = PropertyForTest.MCC_FOR_TEST;
            // read PropertyForTest.SKIP_CHECKING_EXTRA_OPT_IN_CONDITIONS_FOR_TEST
            boolean propertyForTestSKIPCHECKINGEXTRAOPTINCONDITIONSFORTEST = PropertyForTest.SKIP_CHECKING_EXTRA_OPT_IN_CONDITIONS_FOR_TEST;
            // read PropertyForTest.MNC_FOR_TEST
            java.lang.String propertyForTestMNCFORTEST = PropertyForTest.MNC_FOR_TEST;
            // read PropertyForTest.SA_CC3_FOR_TEST
            java.lang.String propertyForTestSACC3FORTEST = PropertyForTest.SA_CC3_FOR_TEST;
            // read PropertyForTest.SKIP_CHECKING_SIM_FOR_TEST
            boolean propertyForTestSKIPCHECKINGSIMFORTEST = PropertyForTest.SKIP_CHECKING_SIM_FOR_TEST;
                if((dirtyFlags & 0x2L) != 0) {
                    if(propertyForTestSKIPCHECKINGSIMFORTEST) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            String extraOptInConditionsText = String.valueOf(propertyForTestSKIPCHECKINGEXTRAOPTINCONDITIONSFORTEST);
            String skipCheckingSimText = String.valueOf(propertyForTestSKIPCHECKINGSIMFORTEST);
            // The debug line appears only when SKIP_CHECKING_SIM_FOR_TEST is true; the other flags
            // affect only its text.
            propertyForTestVisibility = ((propertyForTestSKIPCHECKINGSIMFORTEST) ? (View.VISIBLE) : (View.GONE));
            // The five format arguments are passed in this order: SIM skip, extra opt-in skip,
            // country code, MCC, MNC. The string resource's placeholders must follow the same
            // order.
            propertyForTestText = propertyForTest.getResources().getString(R.string.properties_only_for_test, skipCheckingSimText, extraOptInConditionsText, propertyForTestSACC3FORTEST, propertyForTestMCCFORTEST, propertyForTestMNCFORTEST);
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
                // The version shown is a fixed literal, inserted into the about_geopush_version
                // string resource.
                TextViewBindingAdapter.setText(this.appVersion, this.appVersion.getResources().getString(R.string.about_geopush_version, "4.1.18.03"));
                TextViewBindingAdapter.setText(this.propertyForTest, propertyForTestText);
                this.propertyForTest.setVisibility(propertyForTestVisibility);
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Visibility values are pushed to the views in one batch after every computation
                // above has finished.
                this.locationTermsOfService.setVisibility(locationTermsOfServiceVisibility);
                this.privacyNoticeOrPrivacyPolicy.setVisibility(privacyNoticeOrPrivacyPolicyVisibility);
                this.tnc.setVisibility(tncVisibility);
        }
    }
}
