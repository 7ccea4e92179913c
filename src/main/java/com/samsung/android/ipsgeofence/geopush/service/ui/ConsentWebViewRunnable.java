package com.samsung.android.ipsgeofence.geopush.service.ui;

public final class ConsentWebViewRunnable implements Runnable {
    // Selects which activity task runs.
    public final int type;
    public final ConsentWebViewActivity activity;

    public ConsentWebViewRunnable(ConsentWebViewActivity consentWebViewActivity, int i) {
        this.type = i;
        this.activity = consentWebViewActivity;
    }

    @Override
    public final void run() {
        // Every code beyond 1, not only 2, hides the loading view.
        switch (this.type) {
            case 0:
                this.activity.doShowLoadingView();
                return;
            case 1:
                this.activity.doLoadConsentUrl();
                return;
            default:
                this.activity.doHideLoadingView();
                return;
        }
    }
}
