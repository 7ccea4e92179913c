package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Action;

public final class SimpleWebviewAction implements Action {
    // Selects which activity callback runs.
    public final int type;
    public final SimpleWebviewActivity activity;

    public SimpleWebviewAction(SimpleWebviewActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Codes 0 to 2 call onTcConsentChecked, onConsentChecked and onPnConsentChecked in turn.
        // Every other code runs onLcConsentChecked.
        switch (this.type) {
            case 0:
                SimpleWebviewActivity.onTcConsentChecked(this.activity);
                return;
            case 1:
                SimpleWebviewActivity.onConsentChecked(this.activity);
                return;
            case 2:
                SimpleWebviewActivity.onPnConsentChecked(this.activity);
                return;
            default:
                SimpleWebviewActivity.onLcConsentChecked(this.activity);
                return;
        }
    }
}
