package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.view.View;

public final class PreloadClickListener implements View.OnClickListener {
    // Selects which controller callback handles the click.
    public final int type;
    public final PreloadViewController controller;

    public PreloadClickListener(PreloadViewController preloadViewController, int i) {
        this.type = i;
        this.controller = preloadViewController;
    }

    @Override
    public final void onClick(View view) {
        // Any code other than 0 or 1 runs the close handler, so adding another button means adding
        // a case above the default.
        switch (this.type) {
            case 0:
                PreloadViewController.onAgreeClick(this.controller, view);
                return;
            case 1:
                PreloadViewController.onDisagreeClick(this.controller, view);
                return;
            default:
                PreloadViewController.onCloseClick(this.controller, view);
                return;
        }
    }
}
