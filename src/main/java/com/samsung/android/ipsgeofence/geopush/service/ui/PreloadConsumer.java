package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

/**
 * Type 0 expects a PreloadDialogType value.
 */
public final class PreloadConsumer implements Consumer {
    // Selects which controller callback receives the value.
    public final int type;
    public final PreloadViewController controller;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                this.controller.onPreloadSuccess((PreloadDialogType) obj);
                return;
            // Every nonzero type lands here, so a value that is not a Throwable throws
            // ClassCastException.
            default:
                this.controller.onPreloadError((Throwable) obj);
                return;
        }
    }

    public PreloadConsumer(PreloadViewController preloadViewController, int i) {
        this.type = i;
        this.controller = preloadViewController;
    }
}
