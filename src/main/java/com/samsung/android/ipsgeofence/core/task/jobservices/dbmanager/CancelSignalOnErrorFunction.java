/*
 * Kotlin one-argument callback that holds a CancellationSignal; invoking it with a Throwable
 * passes both to CurrentPositionRequestWorker.cancelNlpOnError.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.os.CancellationSignal;

import kotlin.jvm.functions.Function1;

public final class CancelSignalOnErrorFunction implements Function1 {
    public final CancellationSignal cancellationSignal;

    public CancelSignalOnErrorFunction(CancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public final Object invoke(Object throwable) {
        CurrentPositionRequestWorker.cancelNlpOnError(this.cancellationSignal, (Throwable) throwable);
        // Unit.INSTANCE is the value a Function1 returns when it produces nothing.
        return kotlin.Unit.INSTANCE;
    }
}
