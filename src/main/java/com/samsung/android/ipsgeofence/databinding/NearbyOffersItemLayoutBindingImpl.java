/*
 * Implements the nearby-offers row binding. Each setter stores its value, ORs in one dirty bit and
 * requests a rebind: 0x1 for item, 0x2 for isMapAppExist, 0x4 for context, and 0x8 for a full
 * invalidation. executeBindings later copies and clears those bits under the lock and updates only
 * the views that depend on what changed. While item is null the row shows skeleton backgrounds and
 * hides its icon. Distance and period texts come from PromotionListAdapter helpers, and clicks on
 * the view-location text reach PromotionListAdapter.onShowMapClick through mCallback1.
 */
package com.samsung.android.ipsgeofence.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing;
import com.samsung.android.ipsgeofence.geopush.service.ui.PromotionListAdapter;

import java.util.List;

/**
 * Implementing the callback Listener lets mCallback1 deliver clicks to _internalCallbackOnClick.
 */
public class NearbyOffersItemLayoutBindingImpl extends NearbyOffersItemLayoutBinding implements com.samsung.android.ipsgeofence.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the two views that get no bound values to slots 8 and 9 of the bindings array.
        // Slots 0 to 7 hold the views that executeBindings writes to, and their tags are cleared
        // in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.promotion_image, 8);
        sViewsWithIds.put(R.id.promotion_bottom_frame, 9);
    }
    /**
     * The initial all-bits value never reaches a binding pass, because the constructor's
     * invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public NearbyOffersItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns a 10-slot array, indices 0 to 9; the private
        // constructor casts each slot into a typed field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NearbyOffersItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count is 0 because no Observable fields are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags on the eight views that were found through them. The image and bottom
        // frame were found by id and keep their tags.
        this.promotionAffiliate.setTag(null);
        this.promotionDistance.setTag(null);
        this.promotionHeadline.setTag(null);
        this.promotionIcon.setTag(null);
        this.promotionItem.setTag(null);
        this.promotionNewTag.setTag(null);
        this.promotionPeriod.setTag(null);
        this.promotionViewLocation.setTag(null);
        // Stores this binding on root, so a later lookup of the binding for the same view returns
        // this instance.
        setRootTag(root);
        mCallback1 = new com.samsung.android.ipsgeofence.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 is assigned, because the pass it schedules attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the bits instead of ORing them in. 0x8 alone passes every check in
                // executeBindings, since 0xd, 0x9, 0xa and 0x8 all contain it, so every view is
                // rewritten.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll has run since the last executeBindings
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 9, 8 and 4 are the same ids that setItem, setIsMapAppExist and setContext pass to
        // notifyPropertyChanged. Any other id returns false, meaning the variable does not belong
        // to this layout. A value of the wrong type throws ClassCastException at the cast.
        if (9 == variableId) {
            setItem((com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing) variable);
        }
        else if (8 == variableId) {
            setIsMapAppExist((java.lang.Boolean) variable);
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
    public void setItem(@Nullable com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing Item) {
        // The field is written before the bit is set, so a pass that sees 0x1 reads the new item.
        // Example: only setItem runs, so dirtyFlags is 0x1; it passes the 0xd and 0x9 checks but
        // not 0xa, so the link's visibility is left unchanged.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setIsMapAppExist(@Nullable java.lang.Boolean IsMapAppExist) {
        this.mIsMapAppExist = IsMapAppExist;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // its bit for the next pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Marketing item = mItem;
        Boolean isMapAppExist = mIsMapAppExist;
        Context context = mContext;
        String itemBranchName = null;
        String itemBenefitName = null;
        String promotionDistanceText = null;
        String promotionPeriodText = null;
        String promotionViewLocationText = null;
        Drawable promotionAffiliateBackground = null;
        Drawable promotionDistanceBackground = null;
        Drawable promotionHeadlineBackground = null;
        Drawable promotionPeriodBackground = null;
        Drawable promotionViewLocationBackground = null;
        int promotionIconVisibility = 0;
        int promotionNewTagVisibility = 0;
        int promotionViewLocationVisibility = 0;

        // 0xd is item, context or full invalidation, the three inputs that the distance and period
        // texts depend on.
        if ((dirtyFlags & 0xdL) != 0) {
                // 0x9 is item or full invalidation. Only these change the texts, backgrounds and
                // visibilities derived from the item.
                if ((dirtyFlags & 0x9L) != 0) {
                    List<String> itemGetTags = null;
                    if (item != null) {
                        // read item.branchName
                        itemBranchName = item.getBranchName();
                        // read item.tags
                        itemGetTags = item.getTags();
                        // read item.benefitName
                        itemBenefitName = item.getBenefitName();
                    }

                    // read item == null
                    boolean itemIsNull = (item) == (null);
                    if((dirtyFlags & 0x9L) != 0) {
                        if(itemIsNull) {
                                dirtyFlags |= 0xaa8a0L;
                        }
                        else {
                                dirtyFlags |= 0x55450L;
                        }
                    }

                    // read item.tags.contains("New")
                    boolean tagsContainsNew = itemGetTags != null ? itemGetTags.contains("New") : false;
                    if((dirtyFlags & 0x9L) != 0) {
                        if(tagsContainsNew) {
                                dirtyFlags |= 0x200000L;
                        }
                        else {
                                dirtyFlags |= 0x100000L;
                        }
                    }

                    // skeleton placeholders are shown while no item is bound
                    promotionHeadlineBackground = itemIsNull ? AppCompatResources.getDrawable(promotionHeadline.getContext(), R.drawable.nearby_offers_item_skeleton) : null;
                    promotionPeriodBackground = itemIsNull ? AppCompatResources.getDrawable(promotionPeriod.getContext(), R.drawable.nearby_offers_item_skeleton) : null;
                    promotionAffiliateBackground = itemIsNull ? AppCompatResources.getDrawable(promotionAffiliate.getContext(), R.drawable.nearby_offers_item_skeleton) : null;
                    promotionIconVisibility = itemIsNull ? android.view.View.GONE : android.view.View.VISIBLE;
                    promotionDistanceBackground = itemIsNull ? AppCompatResources.getDrawable(promotionDistance.getContext(), R.drawable.nearby_offers_item_skeleton) : null;
                    // Unlike the other backgrounds this one is never null: skeleton while empty,
                    // ripple once an item is bound.
                    promotionViewLocationBackground = AppCompatResources.getDrawable(promotionViewLocation.getContext(), itemIsNull ? R.drawable.nearby_offers_item_skeleton : R.drawable.nearby_offers_item_ripple);
                    // A placeholder row shows the empty string resource instead of the
                    // view-location label.
                    promotionViewLocationText = itemIsNull ? promotionViewLocation.getResources().getString(R.string.empty) : promotionViewLocation.getResources().getString(R.string.offers_and_coupons_common_view_location);
                    promotionNewTagVisibility = tagsContainsNew ? android.view.View.VISIBLE : android.view.View.GONE;
                }
        // read PromotionListAdapter.getDistanceString(context, item)
        promotionDistanceText = PromotionListAdapter.getDistanceString(context, item);
        // read PromotionListAdapter.timeStampChangeToDate(context, item)
        promotionPeriodText = PromotionListAdapter.timeStampChangeToDate(context, item);
        }

        // 0xa is isMapAppExist or full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {

                // read safeUnbox(isMapAppExist)
                boolean safeUnboxIsMapAppExist = ViewDataBinding.safeUnbox(isMapAppExist);
                if((dirtyFlags & 0xaL) != 0) {
            if(safeUnboxIsMapAppExist) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
                }

                // read safeUnbox(isMapAppExist)? View.VISIBLE : View.INVISIBLE
                promotionViewLocationVisibility = safeUnboxIsMapAppExist? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }

        // When this bit is clear the locals still hold their null or 0 defaults. This guard must
        // therefore match the one that computed them, or views would be blanked.
        if ((dirtyFlags & 0x9L) != 0) {
            ViewBindingAdapter.setBackground(this.promotionAffiliate, promotionAffiliateBackground);
            TextViewBindingAdapter.setText(this.promotionAffiliate, itemBranchName);
            ViewBindingAdapter.setBackground(this.promotionDistance, promotionDistanceBackground);
            ViewBindingAdapter.setBackground(this.promotionHeadline, promotionHeadlineBackground);
            TextViewBindingAdapter.setText(this.promotionHeadline, itemBenefitName);
            this.promotionIcon.setVisibility(promotionIconVisibility);
            this.promotionNewTag.setVisibility(promotionNewTagVisibility);
            ViewBindingAdapter.setBackground(this.promotionPeriod, promotionPeriodBackground);
            ViewBindingAdapter.setBackground(this.promotionViewLocation, promotionViewLocationBackground);
            TextViewBindingAdapter.setText(this.promotionViewLocation, promotionViewLocationText);
        }
        // Matches the 0xd guard that computed these texts, so a context change alone refreshes
        // them.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.promotionDistance, promotionDistanceText);
            TextViewBindingAdapter.setText(this.promotionPeriod, promotionPeriodText);
        }
        // The listener reads item and context only at click time, so attaching it once on full
        // invalidation is enough, and later setItem calls need no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.promotionViewLocation.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.promotionViewLocation.setVisibility(promotionViewLocationVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is ignored because mCallback1 is the only callback. Reading the fields here
        // means the click uses the offer bound at that moment, which may be null.
        Marketing item = mItem;
        android.content.Context context = mContext;
        PromotionListAdapter.onShowMapClick(context, item);
    }
}
