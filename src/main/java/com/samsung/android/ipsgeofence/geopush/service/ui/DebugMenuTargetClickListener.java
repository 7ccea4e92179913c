/*
 * Dialog click listener whose stored target is cast according to the mode: mode 0 treats it as an
 * int array for onNotificationTypeSelected, any other mode as an EditText for checkDebugPassword.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DebugMenuTargetClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DebugMenu menu;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // A target of the wrong type fails with ClassCastException only when the button is
                // clicked, not at construction.
                menu.onNotificationTypeSelected((int[]) target, dialog, which);
                return;
            default:
                menu.checkDebugPassword((EditText) target, dialog, which);
                return;
        }
    }

    public DebugMenuTargetClickListener(DebugMenu debugMenu, Object obj, int i) {
        mode = i;
        menu = debugMenu;
        target = obj;
    }
}
