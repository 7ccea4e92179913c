/*
 * Callable whose call returns the result of one of three static methods picked by mode: 0 calls
 * DebugMenu.checkSaAccessTokenValid, 1 calls resetCanceledForAll, and any other mode calls
 * checkServiceAvailability.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import java.util.concurrent.Callable;

public final class SettingsValueCallable implements Callable {
    public final int mode;

    public SettingsValueCallable(int i) {
        this.mode = i;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.mode) {
            case 0:
                return DebugMenu.checkSaAccessTokenValid();
            case 1:
                return SettingsActivityUiHelper.resetCanceledForAll();
            default:
                return SettingsActivity.checkServiceAvailability();
        }
    }
}
