package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.Activity;
import android.content.DialogInterface;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    // Selects which activity callback handles the dismissal.
    public final int type;
    public final Activity activity;

    public ActivityDismissListener(Activity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only 0 selects SettingsActivity. Every other code, 1 or otherwise, casts the activity to
        // SimpleWebviewActivity.
        switch (this.type) {
            case 0:
                SettingsActivity.onResumeDialogDismissed((SettingsActivity) this.activity, dialogInterface);
                return;
            default:
                SimpleWebviewActivity.onPdpConsentDialogDismissed((SimpleWebviewActivity) this.activity, dialogInterface);
                return;
        }
    }
}
