package com.samsung.android.ipsgeofence.geopush.task.util;

import android.content.Context;

import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;

import io.reactivex.functions.Consumer;

/**
 * Shared Consumer whose kind fixes both the cast of target and the type expected of the emitted
 * value. Both kinds expect a Context.
 */
public final class ObjectCallbackDispatcher implements Consumer {
    public final int kind;
    public final Object target;

    public ObjectCallbackDispatcher(Object obj, int i) {
        kind = i;
        target = obj;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                FirstRegistrationDateUpdateService.startRegistrationDateLookup((FirstRegistrationDateUpdateService) target, (Context) obj);
                return;
            case 1:
                LocationStatusTask.dispatchLocationStatusNext((LocationStatusTask) target, (Context) obj);
                return;
            // Any kind other than 0-1 is a caller's mistake.
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
