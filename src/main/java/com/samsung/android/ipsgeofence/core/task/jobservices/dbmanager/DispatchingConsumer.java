/*
 * RxJava Consumer whose behavior is chosen by kind. Kind 0 forwards each item to a
 * CancelSignalOnErrorFunction target; any other kind passes the target and item to
 * ForceWakeup.forceWakeupOnNext.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.content.Context;

import io.reactivex.functions.Consumer;

public final class DispatchingConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public DispatchingConsumer(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((CancelSignalOnErrorFunction) this.target).invoke(obj);
                break;
            default:
                ForceWakeup.forceWakeupOnNext((ForceWakeup) this.target, (Context) obj);
        }
    }
}
