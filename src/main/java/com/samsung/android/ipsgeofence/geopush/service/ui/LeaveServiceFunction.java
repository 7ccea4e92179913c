/*
 * Adapts one of three LeaveServiceActivity result handlers to Kotlin's Function1 so it can be
 * passed as a callback. Type 0 picks the data-cleared handler, 1 the agree-deleted handler and any
 * other value the clear-cancelled handler.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import kotlin.jvm.functions.Function1;

public final class LeaveServiceFunction implements Function1 {
    public final int type;
    public final LeaveServiceActivity activity;

    public LeaveServiceFunction(LeaveServiceActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    // Passes the boolean result to the LeaveServiceActivity handler selected by type
    @Override
    public final Object invoke(Object obj) {
        // obj must be a non-null Boolean; unboxing null throws NullPointerException.
        boolean result = (Boolean) obj;
        switch (this.type) {
            case 0:
                return LeaveServiceActivity.onDataClearedResult(this.activity, result);
            case 1:
                return LeaveServiceActivity.onAgreeDeletedResult(this.activity, result);
            default:
                return LeaveServiceActivity.onDataClearCancelledResult(this.activity, result);
        }
    }
}
