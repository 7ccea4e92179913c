package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import com.samsung.android.ipsgeofence.geopush.server.model.mcs.BranchReward;
import com.samsung.android.ipsgeofence.geopush.service.ClaimedRewardRequester;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Owner and arg types must match the kind; a mismatch throws ClassCastException.
 */
public final class TaskDispatchConsumer implements Consumer {
    public final Object arg;
    public final Object owner;

    public final int kind;

    /**
     * Unlike the sibling consumers, kind is the first constructor argument.
     */
    public TaskDispatchConsumer(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.arg;
        Object obj3 = this.owner;
        // Kind 2, the only kind in use, takes a HashMap and String with BranchReward items.
        if (i == 2) {
            ClaimedRewardRequester.putIssuedCoupon((HashMap) obj3, (String) obj2, (BranchReward) obj);
        }
    }
}
