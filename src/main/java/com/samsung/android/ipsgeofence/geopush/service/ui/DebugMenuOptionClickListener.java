/*
 * Dialog click listener that forwards the dialog and the clicked index to one of three DebugMenu
 * server-index setters, chosen by the mode fixed at construction, so one class serves several
 * dialogs.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

public final class DebugMenuOptionClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DebugMenu menu;

    public DebugMenuOptionClickListener(DebugMenu debugMenu, int i) {
        this.mode = i;
        this.menu = debugMenu;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                this.menu.setServerIndex(dialogInterface, i);
                return;
            case 1:
                this.menu.setServerIndexFromChoice(dialogInterface, i);
                return;
            // Modes other than 0 and 1 reach setServerIndexFromDialog.
            default:
                this.menu.setServerIndexFromDialog(dialogInterface, i);
                return;
        }
    }
}
