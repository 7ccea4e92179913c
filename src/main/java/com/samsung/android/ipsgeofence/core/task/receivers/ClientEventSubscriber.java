/*
 * Holds the arguments of one package cleanup. When a Single built from it is subscribed, it passes
 * them with the emitter to ClientEventReceiverUtil.runCleanPackageContext.
 */
package com.samsung.android.ipsgeofence.core.task.receivers;

import android.content.Context;
import android.content.Intent;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ClientEventSubscriber implements SingleOnSubscribe {
  public final Context context;
  public final Intent intent;
  public final String action;
  public final boolean removePackageFully;

  public ClientEventSubscriber(final Context context, final Intent intent, final String action, final boolean removePackageFully) {
    this.intent = intent;
    this.action = action;
    this.removePackageFully = removePackageFully;
    this.context = context;
  }

  @Override
  public final void subscribe(SingleEmitter singleEmitter) {
    // Runs synchronously on the subscribing thread; the result reaches the subscriber only through
    // the emitter.
    ClientEventReceiverUtil.runCleanPackageContext(this.intent, this.action, this.removePackageFully, this.context, singleEmitter);
  }
}
