/*
 * Feeds a ConsentForStandalonePnActivity into a consent screen's views: the description text, the
 * link text, the visibility of a first-consent group, a text logo and the agree button's label.
 * The constructor locates nine views from the root, clears their tags and calls invalidateAll,
 * which schedules the first executeBindings. setActivity and invalidateAll only set bits in
 * mDirtyFlags under the object lock. executeBindings later takes and clears those bits and
 * rewrites only the views whose bit group is set. Bit 0x1 means the activity changed, and 0x2
 * means a full refresh.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.R;

public class ConsentForStandalonePnLayoutBindingImpl extends ConsentForStandalonePnLayoutBinding {

    /**
     * No included sub-layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slots 1 to 5 are absent here; those are the
     * views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.onboarding_image, 6);
        sViewsWithIds.put(R.id.onboarding_image_bg, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
    }
    /**
     * Root layout at slot 0, kept only so its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ConsentForStandalonePnLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, covering indices 0 to 8 used in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ConsentForStandalonePnLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count: no observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[8]
            );
        // Resets the tags these views carried while being mapped.
        this.agreeButn.setTag(null);
        this.firstConsentGroup.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.onboardingDescription.setTag(null);
        this.onboardingTextLogo.setTag(null);
        this.pnWithLink.setTag(null);
        // Associates this binding with the root view.
        setRootTag(root);
        // Without this first invalidation the views would keep their layout defaults until
        // setActivity is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones start value instead of ORing into it. 0x2 passes both
                // the 0x3 test and the 0x2 test in executeBindings, so every bound view is
                // rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones start value, means a rebind is still
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is recognised; it is the same id setActivity reports through
        // notifyPropertyChanged. An object of another type passed with id 1 fails the cast with
        // ClassCastException.
        if (1 == variableId) {
            setActivity((com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity) variable);
        }
        else {
            // Unknown ids change nothing and report false to the caller.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // ORed so that a pending full refresh (0x2) is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear about id 1 before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared in one locked step. A setActivity call that arrives during the
        // rebind therefore sets a fresh bit and causes another pass instead of being erased.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String activityGetConsentDescText = null;
        int activityIsReConsentGoneVisible = 0;
        boolean consentForStandalonePnActivityIsReConsent = false;
        android.text.SpannableString activityGetConsentWithLinkText = null;
        boolean isCountryToSetButtonAsAgree = false;
        java.lang.String agreeButtonText = null;
        // mActivity is read once, so all values in this pass come from the same instance.
        com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity activity = mActivity;
        android.graphics.drawable.Drawable textLogoDrawable = null;

        // Runs when the activity changed or on a full refresh. The logo drawable is resolved
        // against the activity, or against onboardingTextLogo's context when the activity is null.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null activity the texts stay null and isReConsent stays false, so the
                // group shows VISIBLE with empty description and link. With isReConsent true the
                // group gets GONE.
                if (activity != null) {
                    // read activity.getConsentDescText()
                    activityGetConsentDescText = activity.getConsentDescText();
                    // read Activity.isReConsent
                    consentForStandalonePnActivityIsReConsent = activity.isReConsent;
                    // read activity.getConsentWithLinkText()
                    activityGetConsentWithLinkText = activity.getConsentWithLinkText();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(consentForStandalonePnActivityIsReConsent) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read Activity.isReConsent ? View.GONE : View.VISIBLE
                activityIsReConsentGoneVisible = ((consentForStandalonePnActivityIsReConsent) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read CommonUtil.getTextLogo()
                textLogoDrawable = androidx.core.content.ContextCompat.getDrawable(activity != null ? activity : onboardingTextLogo.getContext(), com.samsung.android.ipsgeofence.common.util.CommonUtil.getTextLogo());
        }
        // Only a full refresh recomputes the button label, because it comes from a static method
        // rather than from the activity. After setActivity alone, dirtyFlags is 0x1, and 0x1 & 0x2
        // is 0, so the label is left unchanged. True picks agree_button and false picks
        // continue_button, both read from agreeButn's resources.
        if ((dirtyFlags & 0x2L) != 0) {

                // read ConsentForStandalonePnActivity.isCountryToSetButtonAsAgree()
                isCountryToSetButtonAsAgree = (com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity.isCountryToSetButtonAsAgree());
            if((dirtyFlags & 0x2L) != 0) {
                if(isCountryToSetButtonAsAgree) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read ConsentForStandalonePnActivity.isCountryToSetButtonAsAgree() ? @string/agree_button : @string/continue_button
                agreeButtonText = ((isCountryToSetButtonAsAgree) ? (agreeButn.getResources().getString(R.string.agree_button)) : (agreeButn.getResources().getString(R.string.continue_button)));
        }
        // Views are written only after all values are computed, under the same masks as the
        // computations above.
        if ((dirtyFlags & 0x3L) != 0) {

            this.firstConsentGroup.setVisibility(activityIsReConsentGoneVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.onboardingDescription, activityGetConsentDescText);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.onboardingTextLogo, textLogoDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pnWithLink, activityGetConsentWithLinkText);
        }
        // Button text is written only on a full refresh.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.agreeButn, agreeButtonText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
        flag 2 (0x4L): activity.isReConsent ? View.GONE : View.VISIBLE
        flag 3 (0x8L): activity.isReConsent ? View.GONE : View.VISIBLE
        flag 4 (0x10L): ConsentForStandalonePnActivity.isCountryToSetButtonAsAgree() ? @string/agree_button : @string/continue_button
        flag 5 (0x20L): ConsentForStandalonePnActivity.isCountryToSetButtonAsAgree() ? @string/agree_button : @string/continue_button
    flag mapping end*/
}
