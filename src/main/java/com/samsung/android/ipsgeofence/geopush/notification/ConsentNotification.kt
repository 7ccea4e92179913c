/*
 * Decides whether and when to post two consent notifications, a unified PN one and an LC one, and
 * builds them. Each show method runs a chain of early-return checks: an existing notification, LC
 * state or an active promotion, and a 30-day throttle since the last display. Outside 09:00 to
 * 18:00 local time it hands off to a one-time worker. That worker later calls the same show method
 * again, so every check is repeated then. A successful post goes through the lazily fetched
 * NotificationManager and stores the display time in GeoPushInfoPrefs, which feeds the next
 * throttle check. The cancel methods remove both the posted notification and any pending delayed
 * work.
 */
package com.samsung.android.ipsgeofence.geopush.notification

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ActivePromotionRespModel
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs
import com.samsung.android.ipsgeofence.geopush.util.ConsentStringUtil
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil

import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

class ConsentNotification {
    companion object {
        private const val TAG = "[IPSA] ConsentNotification"

        /**
         * Tags that isNotificationExist and cancelNotification use on the "General notifications"
         * channel: one for the PN consent notification and one for the LC one.
         */
        private const val CONSENT_NOTIFICATION = "consent_noti"
        private const val LC_CONSENT_NOTIFICATION = "lc_consent_noti"
    }

    /**
     * Fetched on first use from the application context, so the instance keeps no caller Context.
     * Each ConsentNotification a worker creates fetches its own.
     */
    private val notificationManager: NotificationManager by lazy {
        CommonUtil.getApplicationContext()
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Converts the random hour count to minutes and adds 10. The worker is enqueued as unique work
     * with REPLACE, so calling this again restarts the wait instead of queuing a second run.
     */
    private fun delayConsentNotification(isUnifiedPN: Boolean) {
        val timeLatencyMin = TimeUnit.HOURS.toMinutes(getRandomRemainHoursInDayTime().toLong()) + 10
        LogUtil.w(TAG, "delayConsentNotification : not dayTime, so delay PN consent noti. minute latency=$timeLatencyMin")
        DelayedConsentNotificationWorker.enqueueDayTimeNotification(timeLatencyMin, isUnifiedPN)
    }

    private fun delayLcNotification() {
        val timeLatencyMin = TimeUnit.HOURS.toMinutes(getRandomRemainHoursInDayTime().toLong()) + 10
        LogUtil.w(TAG, "delayLcNotification : not dayTime, so delay LC consent noti. minute latency=$timeLatencyMin")
        DelayedLcConsentNotificationWorker.enqueueDayTimeNotification(timeLatencyMin)
    }

    private fun getNotiBuilder(context: Context, isUnifiedPN: Boolean): NotificationCompat.Builder? {
        val notiStringArray = getTitleAndMessageString(context, isUnifiedPN)
            ?: return null

        return getTextNotiBuilderForConsentNoti(context, notiStringArray)
    }

    /**
     * Title comes from the service name and the text is a fixed LC message. The expanded view is a
     * RemoteViews layout wrapped in DecoratedCustomViewStyle, so the system header and actions are
     * drawn around it.
     */
    private fun getNotiBuilderForLcConsentNoti(context: Context): NotificationCompat.Builder {
        val channelName = context.getString(R.string.noti_channel_name_general_notifications)
        createNotificationChannelBase("General notifications", channelName)

        val builder: NotificationCompat.Builder =
            getNotificationCompatBuilderBase(context, "General notifications")
                .setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setContentTitle(context.getString(CommonUtil.getServiceName()))
                .setContentText(context.getString(R.string.lc_consent_notification_message))
                .setCustomBigContentView(
                    RemoteViews(
                        "com.samsung.android.ipsgeofence",
                        R.layout.location_consent_notification_expanded_layout
                    )
                )

        return builder
    }

    /**
     * Returns the whole hours from now until the next 09:00, plus a random 0 to 8 hours, and
     * ignores minutes past the hour. Example at 20:00: 24 + 9 - 20 = 13, plus 0..8 gives 13..21
     * hours. With the caller's extra 10 minutes, the run lands between 09:10 and 17:10.
     */
    private fun getRandomRemainHoursInDayTime(): Int {
        // Take time between 9 AM and 6 PM.
        val fromTime = 9

        val calendar: Calendar = Calendar.getInstance()
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        var remainHoursFromCurrentTimeToGatheringPeriodOfDayTimeStartPoint = fromTime - currentHour
        // Taken for every hour from 9 to 23, which moves the target to tomorrow's 09:00. Callers
        // only reach here at hours 0–8 or 18–23, because they check isInDayTime first.
        if (remainHoursFromCurrentTimeToGatheringPeriodOfDayTimeStartPoint <= 0) { // day is changed after 00:00
            remainHoursFromCurrentTimeToGatheringPeriodOfDayTimeStartPoint = 24 + fromTime - currentHour
        }

        // nextInt(9) yields 0..8. A run that still lands at or after 18:00 fails isInDayTime again
        // and is delayed once more. Example: started at 20:55 with 8, it lands at 18:05.
        val howManyHoursToDelay = remainHoursFromCurrentTimeToGatheringPeriodOfDayTimeStartPoint +
            Random().nextInt(9)

        return howManyHoursToDelay
    }

    /**
     * titleAndMessage[0] is the title and [1] is the message. The message is also the BigTextStyle
     * body, so it shows in full when expanded. Callers must pass two entries, which
     * getTitleAndMessageString guarantees.
     */
    private fun getTextNotiBuilderForConsentNoti(
        context: Context,
        titleAndMessage: Array<String>
    ): NotificationCompat.Builder {
        LogUtil.i(TAG, "getTextNotiBuilderForConsentNoti")
        val channelName = context.getString(R.string.noti_channel_name_general_notifications)
        createNotificationChannelBase("General notifications", channelName)

        val builder: NotificationCompat.Builder =
            getNotificationCompatBuilderBase(context, "General notifications")
                .setContentTitle(titleAndMessage[0])
                .setContentText(titleAndMessage[1])
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.visitin_app_icn))
                .setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(titleAndMessage[1])
                )

        return builder
    }

    /**
     * Returns null when saCc is missing, or when ConsentStringUtil does not return exactly two
     * non-empty strings. A null result makes showConsentNotification return without posting or
     * saving a display time.
     */
    private fun getTitleAndMessageString(context: Context, isUnifiedPN: Boolean): Array<String>? {
        val saCc = SaTokenPrefs.getInstance().saCc ?: run {
            LogUtil.e(TAG, "getTitleAndMessageString : saCc3 is null")
            return null
        }
        val consentString = ConsentStringUtil(
            context,
            isUnifiedPN,
            IntegratedPnInfoPrefs.getInstance().isReConsent(),
            saCc,
            IntegratedConsentInfoUtil.getConsentTypeListToAgree()
        )

        val notiStringArray = consentString.getTitleAndMessageForConsentNotification()
        if (notiStringArray.size != 2 || notiStringArray[0].isEmpty() || notiStringArray[1].isEmpty()) {
            return null
        }

        return notiStringArray
    }

    /**
     * True for hours 9 through 17 inclusive: 09:00 counts as day time, 18:00 does not.
     */
    private fun isInDayTime(): Boolean {
        val calendar: Calendar = Calendar.getInstance()
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

        // Take time between 9 AM and 6 PM.
        val fromTime = 9
        val toTime = 18

        return (fromTime <= currentHour) && (currentHour < toTime)
    }

    /**
     * Looks only at the first inventory of the returned page. A null response, an empty inventory
     * list or a first totalCount of 0 all count as no promotion.
     */
    private fun isThereAnyActivePromotion(): Boolean {
        val activePromotionRespModel: ActivePromotionRespModel? = McsServerAPIsImpl.getInstance().getActivePromotion()
        return activePromotionRespModel != null &&
            activePromotionRespModel.page.inventories.firstOrNull()?.let { it.totalCount > 0 } == true
    }

    /**
     * Picks the web-view consent screen for unified PN and the standalone PN screen otherwise.
     * From showConsentNotification only the unified branch is reached.
     */
    private fun makeClickNotificationIntent(
        context: Context,
        isUnifiedPN: Boolean
    ): Intent {
        val intentClassName: String = if (isUnifiedPN) {
            "com.samsung.android.ipsgeofence.geopush.service.ui.ConsentWebViewActivity"
        } else {
            "com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity"
        }

        return Intent().apply {
            setClassName(context, intentClassName)
            // If the activity is already in the task, CLEAR_TOP with SINGLE_TOP clears the
            // activities above it and hands it this intent instead of starting a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("intentFrom", "ConsentNotification")
        }
    }

    /**
     * Also cancels both pending workers, so a delayed run cannot post a notification again after
     * this call.
     */
    fun cancelAllConsentNotifications() {
        cancelConsentNotification()
        cancelLcConsentNotification()
    }

    fun cancelConsentNotification() {
        LogUtil.i(TAG, "cancelConsentNotification")
        cancelNotification("General notifications", CONSENT_NOTIFICATION)

        DelayedConsentNotificationWorker.cancelWork()
    }

    fun cancelLcConsentNotification() {
        LogUtil.i(TAG, "cancelLcConsentNotification")
        cancelNotification("General notifications", LC_CONSENT_NOTIFICATION)

        DelayedLcConsentNotificationWorker.cancelWork()
    }

    /**
     * Checks run in a fixed order and each one returns early. The notification is posted and the
     * time saved only when all of them pass. Non-unified PN is never shown here.
     */
    fun showConsentNotification(context: Context, isUnifiedPN: Boolean) {
        if (!isUnifiedPN) {
            LogUtil.w(TAG, "showConsentNotification : skip showing PN noti if it is not unified PN")
            return
        }

        if (isNotificationExist("General notifications", CONSENT_NOTIFICATION)) {
            LogUtil.w(TAG, "showConsentNotification : skip showing PN noti.")
            return
        }

        // The inline-cue result code is stored before the throttle and day-time checks, so it is
        // recorded even when the notification is then held back.
        GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(3011)
        val lastDisplayedTime = GeoPushInfoPrefs.getInstance().getConsentNotiLastDisplayedTime()
        // Shows at most once per 30 days. With no earlier display stored as 0, the check passes. A
        // display at day 0 blocks calls until day 30.
        if (System.currentTimeMillis() < lastDisplayedTime + TimeUnit.DAYS.toMillis(30)) {
            LogUtil.w(TAG, "showConsentNotification : prevent frequent display. last displayed=" +
                DateTimeUtil.getDateTimeString(lastDisplayedTime))
            return
        }

        // At night nothing is posted now. The delayed worker calls this method again later and
        // reruns every check.
        if (!isInDayTime()) {
            delayConsentNotification(isUnifiedPN)
            return
        }

        val notiBuilder: NotificationCompat.Builder = getNotiBuilder(context, isUnifiedPN)
            ?: return

        LogUtil.i(TAG, "showConsentNotification : isUnifiedPN=$isUnifiedPN")
        acquireAndReleaseWakeLock(context)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on a repeat
        // display and refreshes its extras. FLAG_IMMUTABLE stops the sender from changing the
        // intent.
        notiBuilder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                makeClickNotificationIntent(context, isUnifiedPN),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        notificationManager.notify(-1655854853, notiBuilder.build())
        // Saved only after notify, so an early return never starts the 30-day window.
        GeoPushInfoPrefs.getInstance().setConsentNotiLastDisplayedTime(System.currentTimeMillis())
    }

    fun showLcConsentNotification(context: Context) {
        if (IntegratedPnInfoPrefs.getInstance().isNoNeedToCheckLC()) {
            LogUtil.w(TAG, "showLcConsentNotification : LC not needed state. skip showing LC Notification")
            return
        }

        if (IntegratedPnInfoPrefs.getInstance().getIsLcConsentDisagreedByUser()) {
            LogUtil.w(TAG, "showLcConsentNotification : LC is disagreed before. skip showing LC Notification")
            return
        }
        // Stored once both LC state checks pass, even if a later check stops the display.
        GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(3021)
        if (isNotificationExist("General notifications", LC_CONSENT_NOTIFICATION)) {
            LogUtil.i(TAG, "showLcConsentNotification : already exists, skip showing LC notification.")
            return
        }

        // The promotion lookup comes before the throttle and day-time checks, so it is made on
        // every call that gets this far.
        if (!isThereAnyActivePromotion()) {
            LogUtil.i(TAG, "showLcConsentNotification : There is no active promotion. skip showing LC notification.")
            return
        }

        val lastDisplayedTime = GeoPushInfoPrefs.getInstance().getLcConsentNotiLastDisplayedTime()
        if (System.currentTimeMillis() < lastDisplayedTime + TimeUnit.DAYS.toMillis(30)) {
            LogUtil.w(TAG, "showLcConsentNotification : prevent frequent display. last displayed=" +
                DateTimeUtil.getDateTimeString(lastDisplayedTime))
            return
        }

        if (!isInDayTime()) {
            LogUtil.i(TAG, "showLcConsentNotification : Not in day time, so show notification later.")
            delayLcNotification()
            return
        }

        acquireAndReleaseWakeLock(context)

        // With location service on, the click opens the LC consent screen; with it off, it opens
        // the settings activity alias. Both use the same flags and intentFrom extra.
        val intent =
            if (IpsUtilityFunction.checkLocationServiceEnabled(context)) {
                Intent().apply {
                    setClassName(context, "com.samsung.android.ipsgeofence.geopush.service.ui.ConsentLcActivity")
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("intentFrom", "ConsentNotification")
                }
            } else {
                Intent().apply {
                    setClassName(context, "alias.SettingsActivity")
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra("intentFrom", "ConsentNotification")
                }
            }

        val applicationContext = CommonUtil.getApplicationContext()
        val builder =
            getNotiBuilderForLcConsentNoti(applicationContext)
                .setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )

        // Posted under a different ID than the PN notification, so the two can be shown together.
        notificationManager.notify(1631772355, builder.build())
        GeoPushInfoPrefs.getInstance().setLcConsentNotiLastDisplayedTime(System.currentTimeMillis())
    }
}
