package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class LeaveServiceConsumer implements Consumer {
    public final int type;
    public final Function1 callback;

    public LeaveServiceConsumer(int type, Function1 callback) {
        this.type = type;
        this.callback = callback;
    }

    // Forwards the received value to the LeaveServiceActivity callback selected by type
    @Override
    public final void accept(Object obj) {
        // Any type other than 0 or 1 goes to the delete-agree callback, so a new type needs its
        // own case.
        switch (this.type) {
            case 0:
                LeaveServiceActivity.invokeCancelDataClearCallback(this.callback, obj);
                return;
            case 1:
                LeaveServiceActivity.invokeRequestDataClearCallback(this.callback, obj);
                return;
            default:
                LeaveServiceActivity.invokeDeleteAgreeCallback(this.callback, obj);
                return;
        }
    }
}
