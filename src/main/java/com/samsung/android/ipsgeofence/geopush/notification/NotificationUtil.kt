/*
 * Top-level helpers that create the notification channels, build and post notifications, and
 * cancel or rename them through the system NotificationManager. Each use of notificationManager
 * asks the application context for the service again. Notifications are matched by channel id
 * together with an int id. CHANNEL_NAMES is the one list of channel ids that the naming, bulk
 * cancel and renaming helpers work on.
 */
package com.samsung.android.ipsgeofence.geopush.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.PowerManager
import android.widget.RemoteViews
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.samsung.android.ipsgeofence.R
import com.samsung.android.ipsgeofence.common.util.CommonUtil
import com.samsung.android.ipsgeofence.common.util.LogUtil
import com.samsung.android.ipsgeofence.geopush.constants.Constants.NotificationChannelId

private const val TAG = "[IPSA] NotificationUtil"
/**
 * 3000 ms. Because acquire() is given a timeout, the system lets the lock go by itself when the
 * timeout ends.
 */
private const val WAKE_LOCK_TIMEOUT_MS = 3000L

/**
 * Channel ids of the promotions part and the names that each shows in the system settings.
 */
private val CHANNEL_NAMES = mapOf(
    NotificationChannelId.CHANNEL_ID_GENERAL to R.string.noti_channel_name_general_notifications,
    NotificationChannelId.CHANNEL_ID_REWARDS to R.string.noti_channel_name_rewards,
    NotificationChannelId.CHANNEL_ID_NEARBY_PROMOTIONS to R.string.noti_channel_name_nearby_promotions,
    NotificationChannelId.CHANNEL_ID_COUPON_REMINDER to R.string.noti_channel_name_coupon_reminder
)

/**
 * A getter, not a stored value, so each use fetches the service again.
 */
private val notificationManager: NotificationManager
    get() = CommonUtil.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

fun createNotificationChannelBase(id: String, name: String) {
    // Called before every custom notification. For a channel that already exists, Android keeps
    // its importance and the user's settings and updates only its name.
    notificationManager.createNotificationChannel(NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT))
}

fun getNotificationCompatBuilderBase(context: Context, id: String): NotificationCompat.Builder {
    // With autoCancel set, the notification is removed when the user taps it.
    return NotificationCompat.Builder(context, id)
        .setSmallIcon(R.drawable.visitin_icon_noti)
        .setAutoCancel(true)
        .setShowWhen(true)
}

/**
 * A notification of the given channel whose collapsed and expanded views show the two images.
 * Null when the views can't be made.
 */
fun getCustomNotiBuilder(
    context: Context,
    id: String,
    @DrawableRes slimRes: Int,
    @DrawableRes bigRes: Int,
    text: String
): NotificationCompat.Builder? {
    return try {
        // An id that is not in CHANNEL_NAMES still gets a channel, and that channel takes the
        // general channel's name.
        createNotificationChannelBase(id, context.getString(CHANNEL_NAMES[id] ?: R.string.noti_channel_name_general_notifications))
        val slimView = RemoteViews(context.packageName, R.layout.custom_noti_layout).apply {
            setImageViewResource(R.id.custom_noti_image, slimRes)
        }
        val bigView = RemoteViews(context.packageName, R.layout.custom_noti_expanded_layout).apply {
            setImageViewResource(R.id.custom_noti_image_expanded, bigRes)
        }
        // DecoratedCustomViewStyle keeps the system header (icon, app name and time) around the
        // custom slim and expanded views.
        getNotificationCompatBuilderBase(context, id)
            .setContentTitle(context.getString(CommonUtil.getServiceName()))
            .setContentText(text)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(slimView)
            .setCustomBigContentView(bigView)
    } catch (e: Exception) {
        // Any failure here yields null and a log line: for example, a missing resource, or a
        // channel that cannot be created.
        LogUtil.e(TAG, "getCustomNotiBuilder : e=$e")
        null
    }
}

/**
 * Wakes the screen's CPU for a moment so that the notification is posted at once.
 */
fun acquireAndReleaseWakeLock(context: Context) {
    // If there is no power service, the function returns without a wake lock and without an error.
    val powerManager = context.getSystemService(PowerManager::class.java) ?: return
    // A partial lock keeps the CPU running, not the screen. Nothing here releases it; the 3000 ms
    // timeout ends it.
    powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG).acquire(WAKE_LOCK_TIMEOUT_MS)
}

fun showNotification(id: Int, notification: Notification) {
    LogUtil.i(TAG, "showNotification : id=$id")
    notificationManager.notify(id, notification)
}

/**
 * A notification posted for key has the id key.hashCode() in its channel.
 */
fun isNotificationExist(channelId: String, key: String?): Boolean {
    // A null key matches nothing, so cancelNotification() also does nothing for it.
    if (key == null) return false
    return notificationManager.activeNotifications.any {
        // Both the id and the channel must match, so the same hash posted in another channel does
        // not count.
        it.id == key.hashCode() && it.notification.channelId == channelId
    }
}

fun cancelNotification(channelId: String, key: String?) {
    if (isNotificationExist(channelId, key)) {
        LogUtil.i(TAG, "cancelNotification : channelId=$channelId, key=$key")
        // This is reached only after isNotificationExist() returned true, so key is not null here.
        // cancel(id) cancels without a tag.
        notificationManager.cancel(key.hashCode())
    }
}

fun cancelAllNotificationByChannelId(channelId: String) {
    notificationManager.activeNotifications
        .filter { it.notification.channelId == channelId }
        .forEach { notificationManager.cancel(it.tag, it.id) }
}

fun cancelAllGeoPushNotification() {
    LogUtil.i(TAG, "cancelAllGeoPushNotification")
    // Only the four channels in CHANNEL_NAMES are cleared; notifications in other channels of the
    // app stay.
    CHANNEL_NAMES.keys.forEach { cancelAllNotificationByChannelId(it) }
}

fun deleteAllNotificationChannels() {
    // Removes every channel of the app, not just the ones in CHANNEL_NAMES.
    notificationManager.notificationChannels.forEach { notificationManager.deleteNotificationChannel(it.id) }
}

fun isNotificationPermissionEnabled(): Boolean {
    return notificationManager.areNotificationsEnabled()
}

/**
 * Renames the channels that exist to the names of the current language.
 */
fun updateNotificationChannelNames(context: Context) {
    notificationManager.notificationChannels.forEach { channel ->
        CHANNEL_NAMES[channel.id]?.let {
            channel.name = context.getString(it)
            // Creating a channel again with the changed object is how the name gets updated.
            // Channels not in the map keep their names, and channels that don't exist are not
            // created here.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
