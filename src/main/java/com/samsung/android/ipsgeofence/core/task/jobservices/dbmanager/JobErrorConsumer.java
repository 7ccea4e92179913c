/*
 * RxJava error Consumer with the same fields and kind switch as JobCompletionAction. Kind 0
 * reports the Throwable through ForceWakeup.onStartJobError; any other kind calls onJobError on
 * the service cast to PeriodicDBResetJob. The service type must match kind, or the cast throws.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.app.job.JobParameters;
import android.app.job.JobService;

import io.reactivex.functions.Consumer;

public final class JobErrorConsumer implements Consumer {
    public final int kind;
    public final JobParameters params;
    public final JobService service;

    public JobErrorConsumer(JobService jobService, JobParameters jobParameters, int kind) {
        this.kind = kind;
        this.service = jobService;
        this.params = jobParameters;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        switch (this.kind) {
            case 0:
                ForceWakeup.onStartJobError((ForceWakeup) this.service, this.params, (Throwable) obj);
                break;
            default:
                ((PeriodicDBResetJob) this.service).onJobError(this.params, (Throwable) obj);
        }
    }
}
