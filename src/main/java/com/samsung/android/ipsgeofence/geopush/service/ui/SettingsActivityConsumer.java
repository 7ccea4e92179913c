package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

public final class SettingsActivityConsumer implements Consumer {
    // Selects which activity callback receives the value.
    public final int type;
    public final SettingsActivity activity;

    public SettingsActivityConsumer(SettingsActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Result and error codes pair up by request: 1 with 2, 3 with 4, and 5 with every
        // remaining code, while 0 has only a result path. Results are cast to Integer and errors
        // to Throwable.
        switch (this.type) {
            case 0:
                this.activity.runAgreeLcResult((Integer) obj);
                return;
            case 1:
                this.activity.runCheckApprovalResult((Integer) obj);
                return;
            case 2:
                this.activity.runCheckApprovalError((Throwable) obj);
                return;
            case 3:
                this.activity.runPreloadAccessTokenResult((Integer) obj);
                return;
            case 4:
                this.activity.runPreloadAccessTokenError((Throwable) obj);
                return;
            case 5:
                this.activity.runCheckSaResult((Integer) obj);
                return;
            default:
                this.activity.runCheckSaErrorHandler((Throwable) obj);
                return;
        }
    }
}
