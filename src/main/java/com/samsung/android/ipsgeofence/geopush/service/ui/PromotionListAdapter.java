/*
 * Feeds a RecyclerView with promotion items from a caller-supplied list and binds each item to a
 * data-binding layout. Each bind loads the item's first image with Glide, falling back to a
 * bundled default image. Each bind also sends the item's impression log through McsServerAPIsImpl
 * and tags the row with its position for the shared click listener. Static helpers format an
 * item's distance and date range and open a map app at its coordinates. clear empties the list in
 * place and notifies the view.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.databinding.NearbyOffersItemLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Marketing;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;

import io.reactivex.disposables.CompositeDisposable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromotionListAdapter extends RecyclerView.Adapter<PromotionListAdapter.MyViewHolder> {
    private static final String TAG = "[IPSA] PromotionListAdapter";
    private final Context mContext;
    private final List<Marketing> mPromotionList;
    private final View.OnClickListener mItemClickListener;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Computed once in the constructor and pushed into every bound row. A map app installed or
     * removed later is not reflected until a new adapter is built.
     */
    private final boolean mIsMapAppExist;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        NearbyOffersItemLayoutBinding mBinding;

        public MyViewHolder(NearbyOffersItemLayoutBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    public PromotionListAdapter(Context context, List<Marketing> promotionList, View.OnClickListener onClickListener) {
        LogUtil.i(TAG, "PromotionCardAdapter");
        mContext = context;
        // The list is kept by reference, so clear() and getPromotionList() act on the caller's own
        // list.
        mPromotionList = promotionList;
        mItemClickListener = onClickListener;
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0"));
        // Asks which activities handle a geo: view intent. An empty result sets mIsMapAppExist to
        // false.
        final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        mIsMapAppExist = !resolveInfos.isEmpty();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, as RecyclerView requires, then binds. It
        // throws when bind yields null, because every holder relies on a non-null binding.
        NearbyOffersItemLayoutBinding binding =  DataBindingUtil.bind(LayoutInflater.from(mContext).inflate(R.layout.nearby_offers_item_layout, parent, false));
        if(binding == null) {
            LogUtil.e(TAG, "onCreateViewHolder : binding is null");
            throw new NullPointerException();
        }
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        LogUtil.v(TAG, "onBindViewHolder : position=" + position);
        Marketing marketing = mPromotionList.get(position);

        holder.mBinding.setContext(mContext);
        holder.mBinding.setIsMapAppExist(mIsMapAppExist);
        // A new outline provider is set on each bind. The rounded rectangle extends cornerRadius
        // below the view, so after clipping only the top corners look rounded. For example, a 16px
        // radius on a 300x200 image gives a 300x216 rect whose lower curves fall outside the view.
        holder.mBinding.promotionImage.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int cornerRadius = mContext.getResources().getDimensionPixelSize(R.dimen.nearby_offers_promotion_item_radius);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + cornerRadius, cornerRadius);
            }
        });
        holder.mBinding.promotionImage.setClipToOutline(true);

        // Only the first image is used, and only when the list is non-null, non-empty and its
        // first entry is non-null. Otherwise no load starts and setItem is not called in this
        // method.
        if (marketing.getXImage() != null && !marketing.getXImage().isEmpty() && marketing.getXImage().get(0) != null) {
            RequestManager requestManager = Glide.with(mContext);

            // Caches both source and decoded data on disk. It decodes to RGB_565, which uses two
            // bytes per pixel and has no alpha, to cut memory per row.
            RequestOptions requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565);
            // If the URL load fails, Glide runs the error request for the bundled default
            // drawable. Every listener returns false, so Glide still updates the target itself.
            requestManager.load(marketing.getXImage().get(0).getValue())
                    .apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade())
                    .error(requestManager.load(ContextCompat.getDrawable(mContext, R.drawable.nearby_offers_item_default_image))
                            .apply(requestOptions).transition(DrawableTransitionOptions.withCrossFade())
                            .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogUtil.e(TAG, "onLoadFailed for default image");
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The row's item is set only once an image, remote or default, is
                            // ready. If both loads fail, this method never sets it.
                            holder.mBinding.setItem(marketing);
                            LogUtil.i(TAG, "onResourceReady for default image");
                            return false;
                        }
                    }))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            LogUtil.e(TAG, "onLoadFailed : model=" + model.toString() +
                                    ", isFirstResource=" + isFirstResource + ", url=" + marketing.getXImage().get(0).getValue());
                            if(e != null) e.printStackTrace();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.mBinding.setItem(marketing);
                            LogUtil.i(TAG, "onResourceReady : isFirstResource=" + isFirstResource);
                            return false;
                        }
                    }).into(holder.mBinding.promotionImage);
        }else{
            String str = marketing.getXImage() == null ? "getXImage()" : "getXImage().get(0)";
            LogUtil.i(TAG, "onBindViewHolder : " + str + " is null.");
        }

        // send log
        String impressionLog = marketing.getImpressionLog();
        int impressionTryCount = 1;
        boolean showProgressPopup = false;
        // Sends the impression log on every bind with one try and no progress popup. A row that
        // scrolls back into view and is rebound sends it again.
        McsServerAPIsImpl.getInstance().sendLogUrl(impressionLog, impressionTryCount, showProgressPopup);

        holder.mBinding.promotionItem.setOnClickListener(mItemClickListener);
        // The shared listener can read this tag to find the tapped item. It holds the position as
        // of this bind.
        holder.mBinding.promotionItem.setTag(position); /* for TAG for onClick position */
    }

    @NonNull
    public static String getDistanceString(Context context, Marketing marketing) {
        if (marketing == null) {
            LogUtil.w(TAG, "getDistanceString : marketing is null");
            return "";
        }
        double distance;
        String distanceFromMarketing = marketing.getDistance();
        LogUtil.i(TAG, "getDistanceString : distanceFromMarketing = " + distanceFromMarketing);

        MeasureUnit distanceUnit = MeasureUnit.METER;
        try {
            distance = Double.parseDouble(distanceFromMarketing);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }

        if (distance >= 1000) {
            distance = distance / 1000;
            distanceUnit = MeasureUnit.KILOMETER;
        }

        Locale locale = Locale.getDefault();
        String format = context.getString(R.string.promotion_page_promotion_distance);
        // The measure text, formatted in NUMERIC width for the default locale, fills the
        // placeholder of the resource string.
        format = String.format(locale,
                format,
                MeasureFormat.getInstance(locale, MeasureFormat.FormatWidth.NUMERIC)
                            .formatMeasures(new Measure(distance, distanceUnit)));
        LogUtil.i(TAG, "getDistanceString : distanceFull = " + format);
        return format;
    }

    /**
     * Builds a geo: URI from the item's latitude and longitude and starts it only when some
     * activity resolves it. A device without a map app just logs instead of throwing
     * ActivityNotFoundException. Being static, it queries again rather than reading
     * mIsMapAppExist.
     */
    public static void onShowMapClick(Context context, Marketing marketing) {
        if (marketing == null) {
            LogUtil.w(TAG, "onShowMapClick : marketing is null");
            return;
        }
        LogUtil.i(TAG, "onShowMapClick : direction of " + marketing.getBranchName() +", " + marketing.getBenefitName());
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + marketing.getLatitude() + "," + marketing.getLongitude()));
        final List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        final boolean isMapAppExist = !resolveInfos.isEmpty();
        if(isMapAppExist)
            context.startActivity(intent);
        else
            LogUtil.i(TAG, "onShowMapClick : no app to show map");
    }

    /**
     * Start and end dates are strings of epoch milliseconds, parsed with Long.parseLong and shown
     * as yyyy.MM.dd in the default locale and time zone. A null item or an empty start or end date
     * returns an empty string.
     */
    public static String timeStampChangeToDate(Context context, Marketing marketing) {
        boolean isInvalid = marketing == null || TextUtils.isEmpty(marketing.getStartDate()) || TextUtils.isEmpty(marketing.getEndDate());
        if (isInvalid) {
            String msg = "";
            msg += marketing == null ? "marketing is null" : "has invalid startDate or endDate. " + marketing;
            LogUtil.w(TAG, "timeStampChangeToDate : " + msg);
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        String startDate = simpleDateFormat.format(new Date(Long.parseLong(marketing.getStartDate())));
        String endDate = simpleDateFormat.format(new Date(Long.parseLong(marketing.getEndDate())));
        // NOTE : order of placeholder
        String format = context.getString(R.string.promotion_page_promotion_date);
        // This String.format call takes the default locale for any locale-sensitive placeholder.
        return String.format(format, startDate, endDate); //NOTE: order of placeholder,startDate, endDate
    }

    public void clear() {
        // The size is read before clearing so notifyItemRangeRemoved reports the rows that
        // existed. Reading it afterwards would report zero.
        int size = mPromotionList.size();
        mPromotionList.clear();
        notifyItemRangeRemoved(0, size);
        LogUtil.i(TAG, "clear : disposable size before clear=" + mCompositeDisposable.size());
        // CompositeDisposable.clear disposes what it holds but leaves the container usable, unlike
        // dispose.
        mCompositeDisposable.clear();
    }

    @Override
    public int getItemCount() {
        return mPromotionList.size();
    }

    /**
     * Returns the live list, so changes made through it bypass the adapter's notify calls.
     */
    public List<Marketing> getPromotionList() {
        return mPromotionList;
    }
}
