/*
 * Builds and posts location-based notifications for three kinds of promotion push, plus one
 * fixed-id notification whose tap sends a VISIT_IN_UNSUPPORTED_APP_VERSION broadcast.
 * showLbsNotification is the entry point. It checks location permission and the rubin state, then
 * creates the channel and base builder for the depth and attaches a web-view content intent and
 * action buttons. It then picks a notification id, reports a show event, downloads up to two
 * images and styles the notification from them before posting through NotificationUtilKt. Depth 1
 * is nearby promotions, 2 rewards (coupon push) and 3 coupon reminders; a coupon push yields to a
 * showing reminder for its promotion, and a reminder yields to a showing Rewards notification for
 * its coupon. Several steps block the caller: database lookups, a location-source query of up to
 * 10 seconds, and image loading of up to 15 seconds.
 */
package com.samsung.android.ipsgeofence.geopush.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.util.Pair;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants;
import com.samsung.android.ipsgeofence.geopush.database.EventLoggingRepository;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.database.entity.EventLoggingLocationSource;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.EventLoggingPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Has no fields besides static constants; each call works only on its arguments and shared
 * preference singletons, so one instance can serve any number of calls.
 */
public class LbsNotification {
    /**
     * Notifications that are generated based on the location
     * are called "Location based notifications" (LBS notifications)
     */

    private static final String TAG = "[IPSA] LbsNotificationUtil";
    /**
     * Its hashCode is the fixed notification id used by showUnsupportedAppNotification, so a
     * repeated call replaces the earlier notification instead of adding another.
     */
    private static final String UNSUPPORTED_APP_NOTIFICATION = "unsupported_app_noti";

    /**
     * Adjusts the coupon-reminder content intent in place, before showLbsNotification wraps it in
     * a PendingIntent. With no coupon ID it retargets the intent to MyCouponsActivity; otherwise
     * it overwrites the LOAD_URL extra set earlier with a coupon detail link.
     */
    private void updateIntentForCouponReminder(@NonNull Context context,
                                               @NonNull String dbId,
                                               @NonNull String couponId,
                                               @NonNull Intent resultIntent) {
        if (couponId.equals("")) {
            LogUtil.w(TAG, "updateIntentForCouponReminder : mapped couponId is empty, " +
                    "cannot make coupon url. So make it to go to coupon box instead.");

            resultIntent
                    .setClassName(context, "com.samsung.android.ipsgeofence.geopush.service.ui.MyCouponsActivity")
                    .putExtra("fromWhat", "Coupon_Reminder");

        } else {
            String serverPrefix = GeoPushUtilityFunction.getMcsServerAddress(2);
            LogUtil.i(TAG, "updateIntentForCouponReminder : couponId=" + couponId);

            // E.g. dbId "R,P7" and couponId "C9" give prefix +
            // "promotion/coupondetail.html?itemId=C9&promotionId=P7"; dbId must contain a comma,
            // since index 1 of the split is read.
            String deeplinkUri = serverPrefix + "promotion/coupondetail.html?itemId=" + couponId +
                    "&promotionId=" + dbId.split(",")[1];

            resultIntent
                    .putExtra("LOAD_URL", deeplinkUri);
        }
    }

    /**
     * Shows the image alone in both the collapsed and heads-up views;
     * handleBitmapsAndGetNotification uses it for very wide main images.
     */
    private void setCustomSlimLayoutForLbsNoti(@NonNull NotificationCompat.Builder builder,
                                               @NonNull Bitmap largeIconBitmap) {
        RemoteViews customSlimLayout = new RemoteViews("com.samsung.android.ipsgeofence", R.layout.custom_noti_layout);
        customSlimLayout.setImageViewBitmap(R.id.custom_noti_image, largeIconBitmap);
        builder.setCustomContentView(customSlimLayout);
        builder.setCustomHeadsUpContentView(customSlimLayout);
    }

    /**
     * Cold observable: nothing is fetched until subscription, and then the URL is opened and
     * decoded on the io scheduler. It emits one bitmap and completes, or errors on an I/O failure
     * or when decoding yields null, so a subscriber sees either one item or an error.
     */
    private Observable<Bitmap> getObservableBitmap(String imageUrl) {
        /**
         * to load image
         */
        return Observable.create((ObservableEmitter<Bitmap> emitter) -> {
            LogUtil.v(TAG, "getObservableBitmap - subscribe : imageUrl=" + imageUrl);

            // try-with-resources closes the stream on the success, null-decode and exception paths
            // alike.
            try (InputStream inputStream = new URL(imageUrl).openStream()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory but
                // dropping alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream, null, options);

                if (decodedBitmap != null) {
                    emitter.onNext(decodedBitmap);
                    emitter.onComplete();
                } else {
                    LogUtil.w(TAG, "getObservableBitmap - subscribe : decodedBitmap is null for imageUrl (" + imageUrl + ")");
                    emitter.onError(new Throwable("decodedBitmap is null"));
                }
            } catch (IOException e) {
                LogUtil.w(TAG, "getObservableBitmap - subscribe : exception occurred for imageUrl (" + imageUrl + "), e=" + e);
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Merges the image loads into a single list emission. With one URL empty, only the other
     * observable is used, because the empty side's observable is null. With both present, zip
     * waits for both and emits [main, sub], and an error on either side fails the whole result.
     * Callers must not pass both flags true, since both observables would then be null.
     */
    private Observable<List<Bitmap>> getObservableBitmaps(boolean isMainImageEmpty,
                                                          boolean isSubImageEmpty,
                                                          Observable<Bitmap> mainImageObservable,
                                                          Observable<Bitmap> subImageObservable) {
        if (isMainImageEmpty || isSubImageEmpty) {
            return (isMainImageEmpty ? subImageObservable : mainImageObservable).map(bitmap -> {
                LogUtil.i(TAG, "apply - getObservableBitmaps : bitmap.getWidth=" + bitmap.getWidth());
                return new ArrayList<>(Collections.singletonList(bitmap));
            });
        } else {
            return Observable.zip(mainImageObservable, subImageObservable, (mainBitmap, subBitmap) -> {
                LogUtil.i(TAG, "apply - getObservableBitmaps : mainBitmap.getWidth=" + mainBitmap.getWidth()
                        + ", subBitmap.getWidth=" + subBitmap.getWidth());
                return new ArrayList<>(Arrays.asList(mainBitmap, subBitmap));
            });
        }
    }

    /**
     * Returns (main, sub) bitmaps, with null on each side whose URL was empty, and (null, null)
     * when loading failed or timed out.
     */
    @NonNull
    private Pair<Bitmap, Bitmap> retrieveImageBitmapsFromUrls(@Nullable String mainImageUrl,
                                                              @Nullable String subImageUrl) {
        boolean isMainImageEmpty = TextUtils.isEmpty(mainImageUrl);
        boolean isSubImageEmpty = TextUtils.isEmpty(subImageUrl);

        LogUtil.i(TAG, "retrieveImageBitmapsFromUrls : start to retrieve image."
                + " check empty=" + isMainImageEmpty + ", " + isSubImageEmpty);

        // Nothing to load; returning here also keeps getObservableBitmaps from receiving two null
        // observables.
        if (isMainImageEmpty && isSubImageEmpty) {
            return new Pair<>(null, null);
        }

        Observable<Bitmap> mainImageObservable = !isMainImageEmpty ? getObservableBitmap(mainImageUrl) : null;
        Observable<Bitmap> subImageObservable = !isSubImageEmpty ? getObservableBitmap(subImageUrl) : null;

        // Marker list returned when loading fails or times out
        Bitmap errorBitmap = BitmapFactory.decodeResource(
                CommonUtil.getApplicationContext().getResources(),
                R.drawable.geopush_icon);
        ArrayList<Bitmap> errorImageBitmaps = new ArrayList<>(Collections.singletonList(errorBitmap));

        // Blocks the calling thread until the first list arrives; a 15 second timeout or any load
        // error is replaced by errorImageBitmaps, so blockingFirst does not throw for those.
        List<Bitmap> retrievedBitmaps = getObservableBitmaps(
                isMainImageEmpty, isSubImageEmpty, mainImageObservable, subImageObservable
        ).timeout(15, TimeUnit.SECONDS)
                .doOnError(throwable -> {
                    LogUtil.i(TAG, "doOnError : throwable=" + throwable.toString());
                }).onErrorReturnItem(errorImageBitmaps)
                .blockingFirst();

        LogUtil.i(TAG, "retrieveImageBitmapsFromUrls : retrievedBitmaps size=" + retrievedBitmaps.size()
                + ", has error item=" + retrievedBitmaps.equals(errorImageBitmaps));

        // onErrorReturnItem hands back this same list instance, so equality here identifies the
        // fallback and maps it to (null, null).
        if (retrievedBitmaps.equals(errorImageBitmaps)) {
            return new Pair<>(null, null);
        }
        // Size 1 means only one URL was given, and the bitmap goes to that side: main empty and
        // sub set gives (null, bitmap).
        switch (retrievedBitmaps.size()) {
            case 1:
                return new Pair<>(
                        isMainImageEmpty ? null : retrievedBitmaps.get(0),
                        isSubImageEmpty ? null : retrievedBitmaps.get(0)
                );
            // Size 2 comes from zip, which always orders main before sub.
            case 2:
                return new Pair<>(retrievedBitmaps.get(0), retrievedBitmaps.get(1));
            default:
                LogUtil.w(TAG, "retrieveImageBitmapsFromUrls : shouldn't be here");
                return new Pair<>(null, null);
        }
    }

    /**
     * Finds the db ID linked to a coupon ID, first through PromotionDbUtil and then as the first
     * store POI map key whose value equals the coupon ID. Returns "" when neither has a match. If
     * several keys map to the coupon ID, the one picked depends on HashMap iteration order.
     */
    @NonNull
    private String getMappedDbIdForCouponPush(@NonNull String couponId) {
        LogUtil.i(TAG, "getMappedDbIdForCouponPush : couponId=" + couponId);

        String mappedDbIdForCouponPush = PromotionDbUtil.getGuidPromotionId(couponId);

        if (mappedDbIdForCouponPush.equals("")) {
            HashMap<String, String> poiHashMap = PoiPrefs.getInstance().getStorePois();

            // A null POI map leaves the result empty.
            if (poiHashMap != null) {
                LogUtil.i(TAG,"getMappedDbIdForCouponPush : Let's find from hash-map. poiHashMap size=" + poiHashMap.size());

                for (Map.Entry<String, String> poiEntry : poiHashMap.entrySet()) {
                    if (poiEntry.getValue().equals(couponId)) {
                        LogUtil.i(TAG, "getMappedDbIdForCouponPush : coupon ID exists with " + poiEntry.getKey());
                        mappedDbIdForCouponPush = poiEntry.getKey();
                        break;
                    }
                }
            }
        }
        return mappedDbIdForCouponPush;
    }

    /**
     * Maps depth to (channel group name, localized channel name). The group names are the same
     * literals that showLbsNotification and areBothImageUrlsEmpty pass to isNotificationExist and
     * cancelNotification, so "Rewards" and "Coupon reminder" must stay in step with those calls.
     */
    @NonNull
    private Pair<String, String> getNotificationChannelInfo(@NonNull Context context, int depth) {
        String channelName;
        String channelGroupName;
        switch (depth) {
            case 1:
                channelGroupName = "Nearby promotions";
                channelName = context.getString(R.string.noti_channel_name_nearby_promotions);
                break;
            case 2:
                channelGroupName = "Rewards";
                channelName = context.getString(R.string.noti_channel_name_rewards);
                // Depths 2 and 3 also flag the coupon view for refresh, as a side effect of merely
                // fetching channel info.
                GeoPushInfoPrefs.getInstance().setNeedToRefreshCouponView(true);
                break;
            case 3:
                channelGroupName = "Coupon reminder";
                channelName = context.getString(R.string.noti_channel_name_coupon_reminder);
                GeoPushInfoPrefs.getInstance().setNeedToRefreshCouponView(true);
                break;
            // Any other depth yields empty names, so createNotiChannelAndGetNotiBuilder returns
            // null and showLbsNotification stops; past that point depth is always 1, 2 or 3.
            default:
                LogUtil.e(TAG, "getNotificationChannelInfo : shouldn't be here. depth=" + depth);
                channelGroupName = "";
                channelName = "";
                break;
        }
        return new Pair<>(channelGroupName, channelName);
    }

    /**
     * Returns true when neither image URL is set, so the caller posts a text-only notification.
     * For a depth-3 reminder, it first cancels a showing reminder tagged with the same dbId so
     * that the new one replaces it.
     */
    private boolean areBothImageUrlsEmpty(int depth,
                                          @Nullable String mainImageUrl,
                                          @Nullable String subImageUrl,
                                          @NonNull String dbId) {
        boolean areBothImageUrlsEmpty = TextUtils.isEmpty(mainImageUrl) && TextUtils.isEmpty(subImageUrl);
        if (areBothImageUrlsEmpty) {
            if (depth == 3) {
                if (NotificationUtilKt.isNotificationExist("Coupon reminder", dbId)) {
                    LogUtil.i(TAG, "areBothImageUrlsEmpty : same promotion's reminder exists -> need to replace it");
                    NotificationUtilKt.cancelNotification("Coupon reminder", dbId);
                } else {
                    LogUtil.i(TAG, "areBothImageUrlsEmpty : same promotion's reminder does not exist -> need to notify it");
                }
            } else {
                LogUtil.i(TAG, "areBothImageUrlsEmpty : Empty imageUrl. need to show notification with no images");
            }
        }
        return areBothImageUrlsEmpty;
    }

    /**
     * Returns null for an unknown depth. Otherwise it creates the channel, briefly takes a wake
     * lock, and returns a builder with the title. When message is non-empty it adds BigTextStyle
     * so the full text shows when expanded; a later BigPictureStyle replaces that style.
     */
    @Nullable
    private NotificationCompat.Builder createNotiChannelAndGetNotiBuilder(Context context,
                                                                          int depth,
                                                                          String title,
                                                                          String message) {
        Pair<String, String> notificationChannelInfo = getNotificationChannelInfo(context, depth);

        if (TextUtils.isEmpty(notificationChannelInfo.first) || TextUtils.isEmpty(notificationChannelInfo.second)) {
            LogUtil.w(TAG, "createNotiChannelAndGetNotiBuilder : return null. notificationChannelInfo="
                    + notificationChannelInfo);
            return null;
        }

        NotificationUtilKt.createNotificationChannelBase(notificationChannelInfo.first, notificationChannelInfo.second);
        NotificationUtilKt.acquireAndReleaseWakeLock(context);

        NotificationCompat.Builder baseCompatBuilder = NotificationUtilKt.getNotificationCompatBuilderBase(
                context, notificationChannelInfo.first);

        baseCompatBuilder.setContentTitle(title);
        if (!TextUtils.isEmpty(message)) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                    .bigText(message);
            baseCompatBuilder.setStyle(bigTextStyle);
            baseCompatBuilder.setContentText(message);
        }

        return baseCompatBuilder;
    }

    /**
     * Tags the content intent with the same show-event type that showLbsNotification reports.
     * Depth 3 tells a reminder from a late coupon by comparing the title with the localized
     * reminder string, as the depth-3 branch of showLbsNotification also does. Depths outside 1 to
     * 3 add no extra.
     */
    private void putNotiEventType(Intent resultIntent, Context context, int depth, String title) {
        /**
         * for Event Logging. This is "notification type"
         */
        if (depth == 1) {
            resultIntent
                    .putExtra("NOTI_EVENT_TYPE", EventLoggingConstants.Type.PROMOTION_SHOW_MARKETING_NOTI.getType());
        } else if (depth == 2) {
            resultIntent
                    .putExtra("NOTI_EVENT_TYPE", EventLoggingConstants.Type.PROMOTION_SHOW_COUPON_NOTI.getType());
        } else if (depth == 3) {
            if (title.equals(context.getString(R.string.coupon_reminder))) {
                resultIntent
                        .putExtra("NOTI_EVENT_TYPE", EventLoggingConstants.Type.PROMOTION_SHOW_COUPON_REMINDER_NOTI.getType());
            } else {
                resultIntent
                        .putExtra("NOTI_EVENT_TYPE", EventLoggingConstants.Type.PROMOTION_SHOW_LATE_COUPON_NOTI.getType());
            }
        }
    }

    /**
     * Looks up the location source stored under promotionId + branchId on the io scheduler,
     * waiting up to 10 seconds and falling back to the dummy source on timeout or error. It then
     * reports one promotion event stamped with the current time and hour of day. The geo level is
     * read under promotionId + "_" + depth, e.g. "P7_3" for a depth-3 notification of promotion
     * P7.
     */
    private void reportShowEventLogging(EventLoggingConstants.Type eventLoggingType,
                                        String promotionId,
                                        String branchId,
                                        String guidCouponId,
                                        long interEventTime,
                                        int depth) {
/** for Event Logging */
        EventLoggingLocationSource eventLoggingLocationSource = EventLoggingRepository.getInstance().getEventLoggingLocationSource(promotionId + branchId)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(EventLoggingRepository.getDummyEventLoggingLocationSource())
                .blockingGet();

        LogUtil.d(TAG, "promotionId:" + promotionId + " branchId:" + branchId + "  locationSource:" + eventLoggingLocationSource.toString());

        EventLoggingApi.getInstance().reportPromotionEvent(
                new EventLoggingData.Builder().setCategory(EventLoggingConstants.Category.PROMOTION)
                        .setType(eventLoggingType)
                        .setTimeEpoch(System.currentTimeMillis())
                        .setEventHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                        .setPromotionId(promotionId)
                        .setPlaceId(eventLoggingLocationSource.getStoreId())
                        .setInterEventTime(interEventTime)
                        .setCouponId(guidCouponId)
                        .setLocSource(eventLoggingLocationSource.getLocationSource())
                        .setLatitude(eventLoggingLocationSource.getLatitude())
                        .setLongitude(eventLoggingLocationSource.getLongitude())
                        .setDist(eventLoggingLocationSource.getDist())
                        .setScanResult(eventLoggingLocationSource.getScannedWifiInfo())
                        .setGeoLevel(EventLoggingPrefs.getInstance().getStoreGeoLevel(promotionId + "_" + depth))
                        .build());
    }

    /**
     * Posts on the "General notifications" channel with slim and full images; tapping sends
     * VISIT_IN_UNSUPPORTED_APP_VERSION to PushNotificationActionReceiver. Returns without posting
     * if getCustomNotiBuilder yields null.
     */
    public void showUnsupportedAppNotification(Context context) {
        LogUtil.d(TAG, "showUnsupportedAppNotification");

        NotificationUtilKt.acquireAndReleaseWakeLock(context);

        NotificationCompat.Builder builder = NotificationUtilKt.getCustomNotiBuilder(
                context,
                "General notifications",
                R.drawable.img_noti_update_slim,
                R.drawable.img_noti_update,
                String.format(context.getString(R.string.user_msg_geopush_app_update_request_title),
                        context.getString(CommonUtil.getServiceName()))
                        + ". "
                        + context.getString(R.string.user_msg_geopush_app_update_request_msg));

        if (builder == null) {
            LogUtil.e(TAG, "showUnsupportedAppNotification : builder is null");
            return;
        }

        Intent notiVisitAction = new Intent();
        notiVisitAction.setClassName(context, "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver");
        notiVisitAction.setAction("com.samsung.intent.action.VISIT_IN_UNSUPPORTED_APP_VERSION");

        // The millisecond clock cast to int gives a request code that differs between calls, so
        // each call gets its own PendingIntent rather than updating an older one.
        builder.setContentIntent(PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), notiVisitAction,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationUtilKt.showNotification(UNSUPPORTED_APP_NOTIFICATION.hashCode(), builder.build());
    }

    /**
     * Builds an action button that broadcasts whatBroadcast with the DB_ID extra to
     * PushNotificationActionReceiver; title is a string resource ID. It provides the Close button
     * of depth-2 coupon pushes and the close action of depth-3 reminders.
     */
    @NonNull
    private NotificationCompat.Action getNotiActionWith(@NonNull Context context, String dbId,
                                                        String whatBroadcast, int title) {
        Intent notiAutoCloseAction = new Intent();
        notiAutoCloseAction.setClassName(context, "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver");
        notiAutoCloseAction.setAction(whatBroadcast);
        notiAutoCloseAction.putExtra("DB_ID", dbId);

        return new NotificationCompat.Action(
                android.R.drawable.ic_menu_close_clear_cancel,
                context.getString(title),
                PendingIntent.getBroadcast(context,
                        (int) System.currentTimeMillis(),
                        notiAutoCloseAction,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * lbsNotificationQuest :
     * depth 3 : coupon reminder (db ID holds the promotion ID as its second comma-separated part)
     * depth 2 : coupon data push (DB ID : CouponId)
     * depth 1 : nearby promotions
     * dbId "OTHERS" gets a unique notification id for every notification
     */
    public void showLbsNotification(Context context,
                                    int depth,
                                    String dbId,
                                    String placeId,
                                    @NonNull String title,
                                    @Nullable String message,
                                    @Nullable String mainImageUrl,
                                    @Nullable String subImageUrl,
                                    @Nullable String promotionUrl,
                                    @Nullable String clickLog,
                                    @Nullable String promotionType) {
        // Stops without posting on any of these: denied location permission, missing rubin state,
        // a state other than "OK" or location off, an unknown depth, or, for depths 2 and 3, a
        // conflicting notification already showing.
        LogUtil.iv(TAG, "showLbsNotification : " +
                        "depth=" + depth + ", dbOrCouponId=" + dbId +
                        ", branchId=" + placeId + ", title=" + title + ", message=" + message + ", ptType=" + promotionType,
                "main(small)ImageUrl=" + mainImageUrl + ", sub(big)ImageUrl=" + subImageUrl +
                        ", linkUri=" + promotionUrl + ", clickLog=" + clickLog);

        if (!IpsUtilityFunction.checkSelfLocationPermission(context)) {
            LogUtil.i(TAG, "Location permission is denied");
            return;
        }

        BaseBundle rubinState = GeoPushUtilityFunction.getRubinState();
        if (rubinState == null) {
            LogUtil.i(TAG, "rubin state is null, cannot send notification");
            return;
        }

        String currentRubinState = rubinState.getString("currentRubinState");
        boolean isLocationOn = rubinState.getBoolean("location");

        // A missing "location" key reads as false from BaseBundle.getBoolean, which also blocks
        // the notification.
        if (currentRubinState == null || !currentRubinState.equals("OK") || !isLocationOn) {
            LogUtil.i(TAG, "rubin state = " + currentRubinState + ", l = " + isLocationOn + " : cannot send notification");
            return;
        }

        NotificationCompat.Builder baseCompatBuilder = createNotiChannelAndGetNotiBuilder(
                context, depth, title, message);

        // Null only for a depth other than 1, 2 or 3.
        if (baseCompatBuilder == null) {
            return;
        }

        PendingIntent pendingIntent = null;
        String guidCouponId = "";

        // A content intent is attached only when there is a URL to open or a click log; otherwise
        // pendingIntent stays null, and the depth-2 Show action below receives that null.
        if (!TextUtils.isEmpty(promotionUrl) || !TextUtils.isEmpty(clickLog)) {
            long timeMillis = System.currentTimeMillis();

            // setType with dbId plus the time makes each intent differ under Intent.filterEquals.
            // Together with the per-call request code, this keeps PendingIntents of different
            // notifications from overwriting each other's extras under FLAG_UPDATE_CURRENT.
            Intent resultIntent = new Intent()
                    .setClassName(context, "com.samsung.android.ipsgeofence.geopush.service.ui.McsCouponWebView")
                    .putExtra("CLICK_LOG_URL", clickLog)
                    .putExtra("DB_ID", dbId)
                    .putExtra("BRANCH_ID", placeId)
                    .putExtra("DEPTH", depth)
                    .putExtra("fromWhat", "LbsNotification")
                    .putExtra("fromWhen", timeMillis)
                    .putExtra("LOAD_URL", promotionUrl)
                    .setType(dbId + (int) timeMillis);

            putNotiEventType(resultIntent, context, depth, title);

            // guidCouponId is filled only here. Case 3 below uses guidCouponIdForEventLogging to
            // find a showing Rewards notification.
            if (depth == 3) {
                guidCouponId = PromotionDbUtil.getCouponIdFromDbId_Blocking(dbId);
                // Rewrites resultIntent's target or URL, so it must run before getActivity
                // captures the intent below.
                updateIntentForCouponReminder(context, dbId, guidCouponId, resultIntent);
            }

            pendingIntent = PendingIntent.getActivity(context, (int) timeMillis, resultIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            baseCompatBuilder.setContentIntent(pendingIntent);
        }

        int lbsNotificationId = -1;
        EventLoggingConstants.Type eventType = null;
        long interEventTime = 0;

        // Promotion ID parsed from the URL; depth 3 replaces it with a value taken from dbId
        // below.
        String promotionIdForEventLogging = GeoPushUtilityFunction.getPromotionIdFrom(promotionUrl);
        String guidCouponIdForEventLogging;

        // Depth 2 uses dbId directly as the coupon ID for logging and lookups; the other depths
        // resolve it from the database, blocking.
        if (depth == 2) {
            guidCouponIdForEventLogging = dbId;
        } else {
            guidCouponIdForEventLogging = PromotionDbUtil.getCouponIdFromDbId_Blocking(dbId);
        }

        switch (depth) {
            case 1: {
                // only for event logging
                eventType = EventLoggingConstants.Type.PROMOTION_SHOW_MARKETING_NOTI;
                EventLoggingPrefs.getInstance().setShowMarketingNotiTimestamp(promotionIdForEventLogging + placeId);

                // Adding the clock makes the id normally differ per call, so each nearby-promotion
                // notification stacks rather than replacing an earlier one. E.g. dbId "A" at two
                // different moments hashes to two different ids.
                lbsNotificationId = (dbId + (int) System.currentTimeMillis()).hashCode();
                break;
            }
            case 2: {
                String mappedDbIdForCouponPush = getMappedDbIdForCouponPush(dbId);

                // A coupon push is dropped when a reminder for its mapped promotion is already
                // showing; case 3 makes the reverse check against Rewards.
                if (!mappedDbIdForCouponPush.equals("")
                        && NotificationUtilKt.isNotificationExist("Coupon reminder", mappedDbIdForCouponPush)) {
                    LogUtil.i(TAG, "showLbsNotification : same promotion's reminder exists -> do not show FCM message. mappedDbId=" + mappedDbIdForCouponPush);
                    return;
                }

                // "OTHERS" pushes get a per-call id, like depth 1, so they never replace one
                // another.
                if ("OTHERS".equals(dbId)) {
                    lbsNotificationId = (dbId + (int) System.currentTimeMillis()).hashCode();
                } else {
                    // Any other dbId gets a stable id, so a repeat push for the same coupon
                    // replaces the earlier one. It is kept ongoing and not cancelled on tap, and
                    // gets Close and Show buttons, with Show reusing the content intent.
                    lbsNotificationId = dbId.hashCode();
                    baseCompatBuilder.setAutoCancel(false)
                            .setOngoing(true)
                            .addAction(getNotiActionWith(context, dbId, "com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_PUSH",
                                    R.string.close))
                            .addAction(new NotificationCompat.Action(
                                    android.R.drawable.ic_menu_close_clear_cancel,
                                    context.getString(R.string.show), pendingIntent));

                }

                // load again for simple code.
                placeId = EventLoggingPrefs.getInstance().getCurrentBranchId(promotionIdForEventLogging);

                // only for event logging
                EventLoggingPrefs.getInstance().setShowCouponNotiTimestamp(promotionIdForEventLogging + placeId);
                // Milliseconds since the marketing notification for the same promotion and branch
                // was clicked.
                interEventTime = (System.currentTimeMillis()
                        - EventLoggingPrefs.getInstance().getClickMarketingNotiTimestamp(promotionIdForEventLogging + placeId));
                eventType = EventLoggingConstants.Type.PROMOTION_SHOW_COUPON_NOTI;
                break;
            }
            case 3: {
                // A reminder yields to a showing Rewards notification tagged with its coupon ID.
                if (NotificationUtilKt.isNotificationExist("Rewards", guidCouponIdForEventLogging)) {
                    LogUtil.i(TAG, "showLbsNotification : same promotion's FCM push exists -> do not show Coupon Reminder");
                    return;
                }

                // Stable id from dbId, so a later reminder for the same dbId replaces the earlier
                // one.
                lbsNotificationId = dbId.hashCode();
                // E.g. dbId "R,P7" gives "P7"; without a comma, the promotion is logged as
                // "Unknown".
                promotionIdForEventLogging = dbId.contains(",") ? dbId.split(",")[1] : "Unknown";
                placeId = EventLoggingPrefs.getInstance().getCurrentBranchId(promotionIdForEventLogging);

                // A title equal to the localized reminder text marks a real reminder, which gets a
                // close action. Any other title is treated as a late coupon notification and
                // logged with its time since the marketing click.
                if (title.equals(context.getString(R.string.coupon_reminder))) {
                    LogUtil.i(TAG, "showLbsNotification : add action for coupon reminder. db Id=" + dbId);
                    baseCompatBuilder.addAction(getNotiActionWith(context, dbId,
                            "com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_REMINDER", R.string.coupon_reminder_close_this_noti_action));

                    // for event logging
                    EventLoggingPrefs.getInstance().setShowCouponReminderNotiTimestamp(promotionIdForEventLogging + placeId);
                    eventType = EventLoggingConstants.Type.PROMOTION_SHOW_COUPON_REMINDER_NOTI;
                } else {
                    // for event logging
                    EventLoggingPrefs.getInstance().setShowLateCouponNotiTimestamp(promotionIdForEventLogging + placeId);
                    interEventTime = (System.currentTimeMillis()
                            - EventLoggingPrefs.getInstance().getClickMarketingNotiTimestamp(promotionIdForEventLogging + placeId));
                    eventType = EventLoggingConstants.Type.PROMOTION_SHOW_LATE_COUPON_NOTI;
                }
                break;
            }
            // Unreachable in practice: other depths already returned when the builder came back
            // null.
            default: {
                break;
            }
        }

        LogUtil.i(TAG, "showLbsNotification : notificationId=" + lbsNotificationId);
        // Reported before any image is loaded, so the show event is logged even when the
        // notification is later posted without images or not posted at all.
        reportShowEventLogging(eventType, promotionIdForEventLogging, placeId, guidCouponIdForEventLogging, interEventTime, depth);

        // Text-only path: there are no images to fetch.
        if (areBothImageUrlsEmpty(depth, mainImageUrl, subImageUrl, dbId)) {
            NotificationUtilKt.showNotification(lbsNotificationId, baseCompatBuilder.build());
            return;
        }

        // Blocks for up to 15 seconds while the images download.
        Pair<Bitmap, Bitmap> bitmapPair = retrieveImageBitmapsFromUrls(mainImageUrl, subImageUrl);

        // Both loads failed or timed out, so the text-only notification is posted instead.
        if (bitmapPair.first == null && bitmapPair.second == null) {
            LogUtil.i(TAG, "showLbsNotification : mainImageBitmap, subImageBitmap are null");
            NotificationUtilKt.showNotification(lbsNotificationId, baseCompatBuilder.build());
            return;
        }

        // On this image path the notification is dropped when push notifications are disagreed,
        // after the show event was already reported.
        if (GeoPushInfoPrefs.getInstance().getGpAvailability() == GeoPushInfoPrefs.GeoPushAvailability.PN_DISAGREED) {
            LogUtil.i(TAG, "showLbsNotification : geopush has turned off, so don't need to show notification");
            return;
        }

        LogUtil.i(TAG, "showLbsNotification : onResponse. Valid bitmap. NotificationManager notify with "
                + lbsNotificationId);
        NotificationUtilKt.showNotification(
                lbsNotificationId,
                handleBitmapsAndGetNotification(baseCompatBuilder, depth, promotionType, bitmapPair.first, bitmapPair.second)
        );
    }

    /**
     * Applies the downloaded images to the builder and builds the final notification. Depths 1 and
     * 2 use the main image as a slim banner or large icon, then add a big picture when there is
     * one. Depth 3 skips the thumbnail step and goes straight to the big picture built from the
     * sub image.
     */
    @NonNull
    private Notification handleBitmapsAndGetNotification(@NonNull NotificationCompat.Builder baseCompatBuilder,
                                                         int depth,
                                                         String promotionType,
                                                         @Nullable Bitmap mainImageBitmap,
                                                         @Nullable Bitmap subImageBitmap) {
        if (depth == 1 || depth == 2) {
            if (mainImageBitmap != null) {
                // Integer division: 600x100 gives 6 and takes the slim banner layout; 500x100
                // gives 5 and becomes the large icon; an image taller than wide gives 0.
                int ratio = mainImageBitmap.getWidth() / mainImageBitmap.getHeight();
                LogUtil.i(TAG, "handleBitmapsAndGetNotification : mainImageBitmap"
                        + " w=" + mainImageBitmap.getWidth()
                        + ", h=" + mainImageBitmap.getHeight()
                        + ", ratio=" + ratio);

                if (ratio > 5) {
                    setCustomSlimLayoutForLbsNoti(baseCompatBuilder, mainImageBitmap);

                    if (subImageBitmap == null) {
                        LogUtil.w(TAG, "handleBitmapsAndGetNotification : subImageBitmap for depth 1 is null. So "
                                + " it uses mainImageBitmap.");
                        // Lets the expanded view show the wide image too when no sub image was
                        // loaded.
                        subImageBitmap = mainImageBitmap;
                    }
                } else {
                    baseCompatBuilder.setLargeIcon(mainImageBitmap);
                }
            }

            // Depth 1 with no sub image needs no big picture style; depth 2 always continues,
            // because its big picture is the main image.
            if (subImageBitmap == null && depth != 2) {
                return baseCompatBuilder.build();
            }
        } else {
            LogUtil.e(TAG, "handleBitmapsAndGetNotification : shouldn't be here. depth=" + depth);
        }

        // The style attaches itself to the builder and replaces any BigTextStyle. Depth 2 shows
        // the main image and the other depths the sub image, while bigLargeIcon(null) hides the
        // large icon in the expanded view.
        Notification bigPictureStyleNoti = new NotificationCompat.BigPictureStyle(baseCompatBuilder)
                .bigPicture(depth == 2 ? mainImageBitmap : subImageBitmap)
                .bigLargeIcon((Bitmap) null)
                .build();
        Objects.requireNonNull(bigPictureStyleNoti);
        return bigPictureStyleNoti;
    }
}
