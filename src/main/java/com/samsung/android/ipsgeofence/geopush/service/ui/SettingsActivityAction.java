package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Action;

public final class SettingsActivityAction implements Action {
    // Selects which activity callback runs.
    public final int type;
    public final SettingsActivity activity;

    public SettingsActivityAction(SettingsActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Every code other than 0 and 1 runs runRequestComplete.
        switch (this.type) {
            case 0:
                SettingsActivity.runRequestAccessToken(this.activity);
                return;
            case 1:
                SettingsActivity.runDeactivateGeoPush(this.activity);
                return;
            default:
                SettingsActivity.runRequestComplete(this.activity);
                return;
        }
    }
}
