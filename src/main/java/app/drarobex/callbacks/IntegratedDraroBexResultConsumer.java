/*
 * Wraps a CheckIntegratedDraroBex job and its JobParameters as an RxJava Consumer, which passes an
 * emitted value to one of two static handlers, chosen by kind. Success and error streams can then
 * share one class.
 */
package app.drarobex.callbacks;

import android.app.job.JobParameters;

import com.samsung.android.ipsgeofence.geopush.init.CheckIntegratedDraroBex;

import io.reactivex.functions.Consumer;

public final class IntegratedDraroBexResultConsumer implements Consumer {

    public final CheckIntegratedDraroBex job;
    public final JobParameters parameters;
    // 0 handles a Boolean result, anything else handles a Throwable.
    public final int kind;

    public IntegratedDraroBexResultConsumer(CheckIntegratedDraroBex job, JobParameters parameters, int kind) {
        this.kind = kind;
        this.job = job;
        this.parameters = parameters;
    }

    @Override
    public final void accept(Object result) {
        switch (kind) {
            // The cast throws ClassCastException if a kind-0 consumer gets a value that is not a
            // Boolean. A null value passes the cast unchanged.
            case 0 : CheckIntegratedDraroBex.handleConsentCheckResult (this.job, this.parameters, (Boolean)   result); break;
            // Any nonzero kind treats the value as a Throwable, so such an instance fits an
            // onError slot.
            default: CheckIntegratedDraroBex.handleConsentCheckError (this.job, this.parameters, (Throwable) result); break;
        }
    }

}
