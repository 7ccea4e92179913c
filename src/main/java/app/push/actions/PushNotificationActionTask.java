/*
 * Wraps a PushNotificationActionReceiver and a notification tag as an RxJava Action, so a
 * completion callback can run one of two receiver steps for that notification. It either marks the
 * notification canceled or reports a coupon notification as closed.
 */
package app.push.actions;

import com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver;

import io.reactivex.functions.Action;

public final class PushNotificationActionTask implements Action {

    public final PushNotificationActionReceiver receiver;
    public final String notificationTag;
    // Selects which receiver callback run() invokes.
    public final int kind;

    /**
     * The tag is fixed at construction, so each notification needs its own instance.
     */
    public PushNotificationActionTask(PushNotificationActionReceiver receiver, String notificationTag, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.notificationTag = notificationTag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 : receiver.updateIsCanceledTrue(this.notificationTag); break;
            // Any kind other than 0 reports the close, not just 1.
            default: receiver.reportCouponNotificationClosed(this.notificationTag); break;
        }
    }

}
