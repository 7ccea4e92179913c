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

    // Forwards the received value to the captured LeaveServiceActivity callback; type only names it
    @Override
    public final void accept(Object obj) {
        // Type 0 names the cancel-data-clear callback, 1 the request-data-clear one and any other
        // the delete-agree one.
        switch (this.type) {
            case 0:
                this.callback.invoke(obj);
                return;
            case 1:
                this.callback.invoke(obj);
                return;
            default:
                this.callback.invoke(obj);
                return;
        }
    }
}
