/*
 * RxJava completion Action that calls a static DebugMenu handler with the stored menu: mode 0 runs
 * onRefreshComplete, and every other mode, including negatives, runs onResetComplete.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Action;

public final class DebugMenuAction implements Action {
    public final int mode;
    public final DebugMenu menu;

    public DebugMenuAction(DebugMenu debugMenu, int i) {
        this.mode = i;
        this.menu = debugMenu;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.mode) {
            case 0:
                DebugMenu.onRefreshComplete(this.menu);
                return;
            default:
                DebugMenu.onResetComplete(this.menu);
                return;
        }
    }
}
