/*
 * Dialog click listener that hands a shared int array, the dialog and the clicked index to a
 * static DebugMenu method: mode 0 goes to storeSelectedAuthCodeIndex, any other mode to
 * storeSelectedNotificationIndex.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

public final class DebugMenuSelectionListener implements DialogInterface.OnClickListener {
    public final int mode;
    /**
     * The same array reference is passed on every click.
     */
    public final int[] selection;

    public DebugMenuSelectionListener(int[] selection, int i) {
        this.mode = i;
        this.selection = selection;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                DebugMenu.storeSelectedAuthCodeIndex(this.selection, dialogInterface, i);
                return;
            default:
                DebugMenu.storeSelectedNotificationIndex(this.selection, dialogInterface, i);
                return;
        }
    }
}
