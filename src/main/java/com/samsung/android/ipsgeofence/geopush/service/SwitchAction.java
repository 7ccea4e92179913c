package com.samsung.android.ipsgeofence.geopush.service;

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
    // Kind 1, the only kind in use, asks the modem for the first call date.
    if (this.kind == 1) {
      FirstCallDateUpdateService.requestFirstCall(
              (FirstCallDateUpdateService) this.target);
    }
  }
}
