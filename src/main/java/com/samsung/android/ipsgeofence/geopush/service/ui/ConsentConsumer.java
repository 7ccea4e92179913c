package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

public final class ConsentConsumer implements Consumer {
    // Selects which activity callback receives the value.
    public final int type;
    public final ConsentForStandalonePnActivity activity;

    public ConsentConsumer(ConsentForStandalonePnActivity consentForStandalonePnActivity, int i) {
        this.type = i;
        this.activity = consentForStandalonePnActivity;
    }

    @Override
    public final void accept(Object obj) {
        // Each cast must match the chosen path: 0 and the default expect a Throwable, and 1
        // expects an Integer. For example, an instance built with 1 and handed a Throwable throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                this.activity.onServiceAvailabilityCheckError((Throwable) obj);
                return;
            case 1:
                this.activity.onSaTokenReceived((Integer) obj);
                return;
            default:
                this.activity.onSaTokenReceiveFailed((Throwable) obj);
                return;
        }
    }
}
