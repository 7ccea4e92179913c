/*
 * An RxJava error Consumer shared by several job services. kind selects which service's static
 * error handler receives the throwable, and service is cast to that service's type. kind and
 * service must therefore match, or the cast throws ClassCastException.
 */
package com.samsung.android.ipsgeofence.geopush.task.util;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;

import io.reactivex.functions.Consumer;

public final class JobCallbackDispatcher implements Consumer {
    public final int kind;
    public final JobService service;
    public final JobParameters parameters;

    public JobCallbackDispatcher(JobService jobService, JobParameters jobParameters, int i) {
        kind = i;
        service = jobService;
        parameters = jobParameters;
    }

    @Override
    public final void accept(Object obj) {
        int kind = this.kind;
        // The cast assumes this instance is only ever used as an onError consumer, since any other
        // value would fail to cast.
        Throwable t = (Throwable) obj;
        switch (kind) {
            case 0:
                FirstCallDateUpdateService.handleStartJobError((FirstCallDateUpdateService) service, parameters, t);
                return;
            case 1:
                FirstRegistrationDateUpdateService.handleStartJobError((FirstRegistrationDateUpdateService) service, parameters, t);
                return;
            case 2:
                LocationStatusTask.dispatchStartJobError((LocationStatusTask) service, parameters, t);
                return;
            // A kind outside 0–2 throws, and that exception escapes from inside the error
            // callback.
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
