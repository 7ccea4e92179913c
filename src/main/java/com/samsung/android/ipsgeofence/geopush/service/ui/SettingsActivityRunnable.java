package com.samsung.android.ipsgeofence.geopush.service.ui;

public final class SettingsActivityRunnable implements Runnable {
    // Selects which activity task runs.
    public final int type;
    public final SettingsActivity activity;

    public SettingsActivityRunnable(SettingsActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Code 0 hides and code 1 shows, and any other code runs runUpdateViews.
        switch (this.type) {
            case 0:
                SettingsActivity.runHideProgressCircle(this.activity);
                return;
            case 1:
                SettingsActivity.runShowProgressCircle(this.activity);
                return;
            default:
                SettingsActivity.runUpdateViews(this.activity);
                return;
        }
    }
}
