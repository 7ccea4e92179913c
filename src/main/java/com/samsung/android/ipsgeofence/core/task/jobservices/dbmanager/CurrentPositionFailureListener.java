/*
 * Task listener that forwards cancellation and failure of a Play services task to
 * CurrentPositionRequestWorker's static logging helpers, so one instance can serve both
 * registrations.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

public final class CurrentPositionFailureListener implements OnCanceledListener, OnFailureListener {
    @Override
    public void onCanceled() {
        CurrentPositionRequestWorker.logFusedCanceled();
    }

    @Override
    public void onFailure(Exception e) {
        CurrentPositionRequestWorker.logFusedFailure(e);
    }
}
