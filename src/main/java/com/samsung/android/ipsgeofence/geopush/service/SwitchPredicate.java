/*
 * A Predicate that holds one String operand and chooses its test by kind at construction: kinds 0
 * and 2 check a BranchReward for an issued coupon ID or coupon extra info, kind 1 checks whether a
 * ClaimedRewards belongs to a promotion, and other kinds compare strings.
 */
package com.samsung.android.ipsgeofence.geopush.service;

import com.samsung.android.ipsgeofence.geopush.server.model.mcs.BranchReward;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewards;

import java.util.function.Predicate;

public final class SwitchPredicate implements Predicate {
  public final int kind;
  public final String operand;

  public SwitchPredicate(
          String str, int i) {
    this.kind = i;
    this.operand = str;
  }

  @Override
  public final boolean test(
          Object obj) {
    String str;
    boolean res;
    // The operand stays fixed across calls while obj changes per test, so one instance can filter
    // a whole stream against a single ID.
    switch (this.kind) {
      case 0:
        str = this.operand;
        res = ClaimedRewardRequester.isIssuedCouponWithId(
                str, (BranchReward) obj);
        break;
      case 1:
        str = this.operand;
        res = ClaimedRewardRequester.isRewardOfPromotion(
                str, (ClaimedRewards) obj);
        break;
      case 2:
        str = this.operand;
        res = ClaimedRewardRequester.hasCouponExtraInfo(
                str, (BranchReward) obj);
        break;
      // Any kind other than 0 to 2 lands here. It checks whether operand ends with obj, not the
      // reverse.
      default:
        str = this.operand;
        // With operand "abc", obj "bc" gives true and obj "abcd" gives false.
        res = str.endsWith((String) obj);
        break;
    }
    return res;
  }
}
