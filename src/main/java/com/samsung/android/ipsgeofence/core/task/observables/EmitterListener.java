/*
 * Adapts Play services task failure and cancellation callbacks onto an RxJava SingleEmitter, so
 * either unsuccessful outcome ends the Single with an error; success listeners are attached
 * separately by callers.
 */
package com.samsung.android.ipsgeofence.core.task.observables;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

import io.reactivex.SingleEmitter;

public final class EmitterListener implements OnFailureListener, OnCanceledListener {
    public final SingleEmitter emitter;

    public EmitterListener(SingleEmitter emitter) {
        super();
        this.emitter = emitter;
    }

    @Override
    public void onCanceled() {
        this.emitter.onError(new RuntimeException("UnexpectedCancellation"));
    }

    @Override
    public void onFailure(Exception exception) {
        this.emitter.onError(exception);
    }
}
