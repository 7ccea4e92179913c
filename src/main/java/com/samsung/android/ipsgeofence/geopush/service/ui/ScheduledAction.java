package com.samsung.android.ipsgeofence.geopush.service.ui;

import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob;

import io.reactivex.functions.Action;

/**
 * Stateless Action. Type 2 and above, and negative types, schedule the periodic database reset job
 * instead of touching any activity.
 */
public final class ScheduledAction implements Action {
    // Selects which action runs.
    public final int type;

    public ScheduledAction(int i) {
        this.type = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BaseActivity.onAccessTokenRequestComplete();
                return;
            case 1:
                DebugMenu.onClearLcAgreeDataComplete();
                return;
            default:
                PeriodicDBResetJob.scheduleJob();
                return;
        }
    }
}
