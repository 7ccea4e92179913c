/*
 * RxJava completion Action bound to a JobService and its JobParameters, with kind picking the
 * callback. Kind 0 treats the service as ForceWakeup and calls its static onStartJobComplete; any
 * other kind casts it to PeriodicDBResetJob and calls onJobComplete.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.app.job.JobParameters;
import android.app.job.JobService;

import io.reactivex.functions.Action;

public final class JobCompletionAction implements Action {
    public final int kind;
    public final JobParameters params;
    public final JobService service;

    public JobCompletionAction(JobService jobService, JobParameters jobParameters, int kind) {
        this.kind = kind;
        this.service = jobService;
        this.params = jobParameters;
    }

    @Override
    public final void run() throws Exception {
        switch (this.kind) {
            case 0:
                ForceWakeup.onStartJobComplete((ForceWakeup) this.service, this.params);
                break;
            default:
                ((PeriodicDBResetJob) this.service).onJobComplete(this.params);
        }
    }
}
