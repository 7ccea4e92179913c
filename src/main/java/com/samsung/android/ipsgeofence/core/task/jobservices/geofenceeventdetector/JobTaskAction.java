/*
 * An RxJava Action that, when run, passes its stored service and argument to one of three
 * job-completion handlers chosen by kind. Kind 1 goes to FirstCallDateUpdateService, kind 2 to
 * FirstRegistrationDateUpdateService, and kind 3 to LocationStatusTask. Each call is static, with
 * the service passed as its first argument.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import android.app.Service;
import android.app.job.JobParameters;

import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.geopush.task.util.FirstCallDateUpdateService;
import com.samsung.android.ipsgeofence.geopush.task.util.FirstRegistrationDateUpdateService;

import io.reactivex.functions.Action;

/**
 * Picks one completion handler by kind; every kind needs JobParameters. The service must be the
 * matching class or run() throws ClassCastException.
 */
public final class JobTaskAction implements Action {
    public final int kind;

    public final Service service;
    public final Object argument;

    /**
     * The kind comes last and is not validated here, so a bad kind only fails later, when run() is
     * called.
     */
    public JobTaskAction(Service service, Object obj, int i) {
        this.kind = i;
        this.service = service;
        this.argument = obj;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.argument;
        Service obj2 = this.service;
        switch (i) {
            case 1:
                FirstCallDateUpdateService.handleStartJobComplete((FirstCallDateUpdateService) obj2, (JobParameters) obj);
                return;
            case 2:
                FirstRegistrationDateUpdateService.handleStartJobComplete((FirstRegistrationDateUpdateService) obj2, (JobParameters) obj);
                return;
            case 3:
                LocationStatusTask.dispatchStartJobComplete((LocationStatusTask) obj2, (JobParameters) obj);
                return;
            // Any kind other than 1, 2 or 3, including 0, throws IllegalArgumentException when
            // run.
            default:
                throw new IllegalArgumentException("unknown kind " + i);
        }
    }
}
