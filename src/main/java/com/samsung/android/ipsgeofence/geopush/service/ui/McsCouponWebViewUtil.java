/*
 * Helpers behind McsCouponWebView's dialogs and its promotion database. makeDialog picks a message
 * and a button for a service type code and wires the button to one of the static click handlers.
 * The map agreement variant builds a message with two tappable links that open
 * HereMapTermsPPActivity; its Continue button records consent, switches the page URL to heremap=y
 * and queues background work. The two Single factories read and write PromotionDbInfo rows through
 * VisitInPromotionDb when subscribed, and report the outcome as a Boolean rather than an error.
 * One shared instance is handed out through SingletonHolder.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.JobIntentService;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.notification.NotificationUtilKt;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

class McsCouponWebViewUtil {

    private static final String TAG = "[IPSA] McsCouponWebViewUtil";

    public McsCouponWebViewUtil() {
    }

    /**
     * The OK handlers only log; the AlertDialog closes itself after a button click, so no dismiss
     * call is needed.
     */
    public static void onOkCancel(DialogInterface dialog, int which) {
        LogUtil.i(TAG, "Ok button is clicked -> just cancel this dialog");
    }

    /**
     * Opens a fresh McsCouponWebView on top of the current one, loading the address
     * GeoPushUtilityFunction returns for argument 1.
     */
    public static void onShowCouponBox(McsCouponWebView mcsCouponWebView, DialogInterface dialog, int which) {
        LogUtil.i(TAG, "Ok button is clicked -> let's show the couponbox");
        Intent intent = new Intent(mcsCouponWebView, McsCouponWebView.class);
        intent.putExtra("LOAD_URL", GeoPushUtilityFunction.getMcsServerAddress(1));
        mcsCouponWebView.startActivity(intent);
    }

    public static void onOkIgnore(DialogInterface dialog, int which) {
        LogUtil.i(TAG, "Ok button is clicked -> just cancel this dialog");
    }

    public static void onOkDismiss(DialogInterface dialog, int which) {
        LogUtil.i(TAG, "Ok button is clicked -> just cancel this dialog");
    }

    /**
     * Runs when Continue is tapped in the map agreement dialog. It changes the calling activity's
     * mWebViewUrl and mWebView, so both must be set before the dialog is shown.
     */
    public static void onHereMapAgreed(McsCouponWebView mcsCouponWebView, DialogInterface dialog, int which) {
        GeoPushInfoPrefs.getInstance().setIsHereMapAgreed(true);
        LogUtil.i(TAG, "onClick : Continue button is clicked." +
                " does heremap query exist? " + mcsCouponWebView.mWebViewUrl.contains("heremap=n"));
        // String.replace swaps every occurrence; if the URL holds no heremap=n, it is reloaded
        // unchanged.
        mcsCouponWebView.mWebViewUrl = mcsCouponWebView.mWebViewUrl.replace("heremap=n",
                "heremap=y");
        LogUtil.v(TAG, "onClick : result webView url: " + mcsCouponWebView.mWebViewUrl);
        mcsCouponWebView.mWebView.loadUrl(mcsCouponWebView.mWebViewUrl);
        // Queues background work on GeoPushBgJobIntentService by class name, with this screen as
        // workFrom and 2 as workFor. All work for that service must share the job id passed here.
        Intent bgIntent = new Intent()
                .putExtra("workFrom", "McsCouponWebView")
                .putExtra("workFor", 2);
        JobIntentService.enqueueWork(mcsCouponWebView,
                new ComponentName(mcsCouponWebView,
                        "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"),
                571,
                bgIntent);
    }

    @NonNull
    public static McsCouponWebViewUtil getInstance() {
        return McsCouponWebViewUtil.SingletonHolder.getInstance();
    }

    /**
     * Builds a link span that opens the given URL in HereMapTermsPPActivity from the activity,
     * drawn underlined, bold and in the link colour.
     */
    private ClickableSpan getClickableSpan(@NonNull Activity activity, @NonNull String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Intent intent = new Intent(activity, HereMapTermsPPActivity.class)
                        .putExtra("HERE_MAP_LOAD_URL", url);
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(activity.getColor(R.color.link_text));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
    }

    /**
     * Formats the agreement text with the company and service names and four marker characters,
     * then strips the markers and uses their positions as the bounds of the terms and privacy
     * links.
     */
    private SpannableString getMapAgreementSpannableString(@NonNull Activity activity) {
        String hereCheckContent =  String.format(activity.getString(R.string.user_msg_here_map_agreement),
                activity.getString(R.string.here_map_company_name),
                activity.getString(CommonUtil.getServiceName()),
                activity.getString(R.string.here_map_company_name),
                "<",
                ">",
                "[",
                "]");

        // Each index is taken after the earlier markers are removed, so it already points into the
        // final text. Example: Read <Terms> and [Privacy] gives 5; then Read Terms> and [Privacy]
        // gives 10; then 15 and 22. The spans cover Terms (5 to 10) and Privacy (15 to 22) in Read
        // Terms and Privacy.
        int startExpOneIdx = hereCheckContent.indexOf("<");
        hereCheckContent = hereCheckContent.replace("<", "");
        int endExpOneIdx = hereCheckContent.indexOf(">");
        hereCheckContent = hereCheckContent.replace(">", "");
        int startExpThreeIdx = hereCheckContent.indexOf("[");
        hereCheckContent = hereCheckContent.replace("[", "");
        int endExpFourIdx = hereCheckContent.indexOf("]");
        hereCheckContent = hereCheckContent.replace("]", "");

        SpannableString ss = new SpannableString(hereCheckContent);
        // A missing marker leaves an index of -1 and setSpan throws; the exception is logged and
        // the text is returned with whatever spans were set before it.
        try {
            ss.setSpan(getClickableSpan(activity, "https://legal.here.com/terms"),
                    startExpOneIdx, endExpOneIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(getClickableSpan(activity, "https://legal.here.com/privacy"),
                    startExpThreeIdx, endExpFourIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            LogUtil.e(TAG, "getMapAgreementSpannableString : error=" + e);
        }

        return ss;
    }

    /**
     * Shows a dialog for the given serviceType; nothing is shown once the activity is finishing,
     * since its window is going away.
     */
    public void makeDialog(@NonNull McsCouponWebView mcsCouponWebView, int serviceType) {
        if (mcsCouponWebView.isFinishing()) {
            LogUtil.w(TAG, "makeDialog : activity is finishing");
            return;
        }

        LogUtil.i(TAG, "makeDialog : serviceType=" + serviceType);
        AlertDialog.Builder builder = new AlertDialog.Builder(mcsCouponWebView);
        builder.setTitle(mcsCouponWebView.getString(R.string.user_msg_self_checkin_failure_title))
                .setCancelable(true);

        // Cases 2 and 1 keep the failure title, 3, 4 and 10 clear it, and 5 keeps it with a
        // not-available message; any other value shows only the title, with no message or button.
        switch (serviceType) {
            case 2:
                builder.setMessage(mcsCouponWebView.getString(R.string.user_msg_self_checkin_no_coupon_here))
                        .setPositiveButton(mcsCouponWebView.getString(R.string.ok),
                                McsCouponWebViewUtil::onOkCancel);
                break;
            case 1:
                builder.setMessage(mcsCouponWebView.getString(R.string.user_msg_self_checkin_failure))
                        .setPositiveButton(mcsCouponWebView.getString(R.string.ok),
                                McsCouponWebViewUtil::onOkIgnore);
                break;
            case 3:
            case 4:
                builder.setTitle(null)
                        .setMessage(mcsCouponWebView.getString(R.string.user_msg_self_checkin_success))
                        .setPositiveButton(
                                mcsCouponWebView.getString(R.string.user_msg_self_checkin_success_button_view_coupon),
                                (dialog, which) -> onShowCouponBox(mcsCouponWebView, dialog, which));
                break;
            // The agreement message is a SpannableString whose links react to taps only because
            // the message view gets LinkMovementMethod below.
            case 10:
                builder.setTitle(null)
                        .setMessage(getMapAgreementSpannableString(mcsCouponWebView))
                        .setPositiveButton(mcsCouponWebView.getString(R.string.continue_button),
                                (dialog, which) -> onHereMapAgreed(mcsCouponWebView, dialog, which));
                break;
            case 5:
                builder.setMessage(String.format(mcsCouponWebView.getString(R.string.user_msg_currently_not_available),
                        mcsCouponWebView.getString(CommonUtil.getServiceName())))
                        .setPositiveButton(mcsCouponWebView.getString(R.string.ok),
                                McsCouponWebViewUtil::onOkDismiss);
                break;
        }

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The message TextView exists only after show(), which is why the movement method is set
        // afterwards.
        TextView tv = alertDialog.findViewById(android.R.id.message);
        if (null != tv) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Emits true whether or not the coupon row existed, and false only if the lookup, the
     * notification cancel or the delete throws.
     */
    public Single<Boolean> removeCouponIdFromDb(String couponId) {
        return Single.create(emitter -> {
            try {
                PromotionDbInfoDao dbInfoDao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
                PromotionDbInfo promotionDbInfo = dbInfoDao.getPromotionInfoByCouponId(couponId);

                if (promotionDbInfo != null) {
                    LogUtil.i(TAG, "remove promotionDbInfo - before : " + dbInfoDao.getCountPromotions());
                    // The reminder notification is cancelled with the row's guIdPromotionId before
                    // the row is deleted, since that id is gone once the row is deleted.
                    NotificationUtilKt.cancelNotification("Coupon reminder", promotionDbInfo.guIdPromotionId);
                    dbInfoDao.deletePromotionInfoByCouponId(couponId);
                    LogUtil.i(TAG, "remove promotionDbInfo - after : " + dbInfoDao.getCountPromotions());
                } else {
                    LogUtil.w(TAG, "removeCouponIdFromDb : " + couponId + " does not exist in db");
                }

                emitter.onSuccess(true);

            } catch (Throwable t) {
                LogUtil.e(TAG, "Fatal - " + t);
                emitter.onSuccess(false);
            }
        });
    }

    /**
     * Marks a promotion as clicked, creating its row when none exists yet. An existing row gets
     * clickLog true and actionLog false only if clickLog was false. A missing row is built from
     * dbId, whose second comma-separated field is the promotion id used to look up the expiration
     * time.
     */
    public Single<Boolean> updatePromotionDbIfRequired(@Nullable String dbId, String siteId) {

        return Single.create(emitter -> {
            LogUtil.i(TAG, "updatePromotionDbIfRequired");

            try {

                PromotionDbInfoDao dbInfoDao = VisitInPromotionDb.getInstance().promotionDbInfoDao();
                PromotionDbInfo promotionDbInfo = dbInfoDao.getPromotionInfoByDbId(dbId);

                if (promotionDbInfo != null) {
                    if (!promotionDbInfo.clickLog) {
                        LogUtil.i(TAG, "update promotion DB for click and action log of " +
                                dbId + ", with " + siteId);
                        promotionDbInfo.clickLog = true;
                        promotionDbInfo.actionLog = false;
                        dbInfoDao.updatePromotionInfo(promotionDbInfo);
                    } else {
                        LogUtil.i(TAG, "click log is already set : " + dbId);
                    }

                    LogUtil.d(TAG, "updatePromotionDbIfRequired : " + promotionDbInfo);

                    emitter.onSuccess(true);

                } else {
                    LogUtil.d(TAG, "promotionDbInfo db info is not generated yet, let's make DB of " +
                            dbId + " with only click log true");

                    if (!TextUtils.isEmpty(dbId)) {
                        // Example: dbId a,b yields b; a dbId with no comma throws
                        // ArrayIndexOutOfBoundsException, which the catch turns into false.
                        String promotionId = dbId.split(",")[1];
                        LogUtil.d(TAG, "split ID: " + promotionId);

                        if (promotionId != null) {

                            long expTime = GeoPushUtilityFunction.getExpirationTime(promotionId);

                            dbInfoDao.insertPromotionInfo(new PromotionDbInfo(
                                    dbId, false, false,
                                    expTime,
                                    "", "",
                                    false, false,
                                    true, false));

                            LogUtil.i(TAG, "count after insert=" + dbInfoDao.getCountPromotions() +
                                    ", currentTime=" + System.currentTimeMillis() + ", expTime=" + expTime);

                            emitter.onSuccess(true);
                        } else {
                            LogUtil.e(TAG, "promotionId is null");
                        }
                    } else {
                        LogUtil.e(TAG, "mDbId is null");
                    }
                }

                // Every path that does not throw reaches this line. A Single emitter ignores a
                // second onSuccess, so this false is delivered only when no branch above already
                // emitted true, such as for an empty dbId.
                emitter.onSuccess(false);

            } catch (Throwable t) {
                LogUtil.e(TAG, "update promotion info error : " + t);
                emitter.onSuccess(false);
            }
        });
    }

    /**
     * Lazy Initialization of Singleton Pattern
     */
    public static class SingletonHolder {
        private static final McsCouponWebViewUtil instance = new McsCouponWebViewUtil();

        private SingletonHolder() {
        }

        public static McsCouponWebViewUtil getInstance() {
            return instance;
        }
    }

}
