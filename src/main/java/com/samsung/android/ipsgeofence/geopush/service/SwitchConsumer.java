/*
 * A Consumer whose action is fixed by kind at construction: kind 0 adds coupon extra info from
 * each BranchReward into the target list, and any other kind enables the component named by each
 * String value on the target Context.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import android.content.Context;

import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.BranchReward;

import java.util.List;
import java.util.function.Consumer;

public final class SwitchConsumer implements Consumer {
  public final int kind;
  public final Object target;

  public SwitchConsumer(
          Object instance, int i) {
    this.kind = i;
    this.target = instance;
  }

  @Override
  public final void accept(
          Object value) {
    switch (this.kind) {

      case 0:
        // The target must be a List and the value a BranchReward, or the casts throw
        // ClassCastException.
        ClaimedRewardRequester.addCouponExtraInfo(
                (List) this.target, (BranchReward) value);
        break;
      // Any kind other than 0 lands here, so target must then be a Context and value a
      // String.
      default:
        GeoPushInitUtil.enableComponent(
                (Context) this.target, (String) value);
        break;
    }
  }
}
