package com.samsung.android.ipsgeofence.geopush.service;

import com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver;
import com.samsung.android.ipsgeofence.geopush.task.util.FirstCallDateUpdateService;

import io.reactivex.functions.Action;

/**
 * RxJava Action. kind picks which static helper runs against target, which is cast to that
 * helper's type.
 */
public final class SwitchAction implements Action {
  public final int kind;
  public final Object target;

  public SwitchAction(
          Object instance, int i) {
    this.kind = i;
    this.target = instance;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        IpsEventHandlerJobIntentService.retryReceivedFcmWork(
                (IpsEventHandlerJobIntentService) this.target);
        break;
      case 1:
        FirstCallDateUpdateService.runFirstCall(
                (FirstCallDateUpdateService) this.target);
        break;
      // Any kind other than 0 and 1 lands here, so target must be a
      // PushNotificationActionReceiver.
      default:
        PushNotificationActionReceiver.disposeReceiverDisposables(
                (PushNotificationActionReceiver) this.target);
        break;
    }
  }
}
