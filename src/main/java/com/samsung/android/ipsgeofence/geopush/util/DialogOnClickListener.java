/*
 * Handles a dialog button click by passing the dialog and the clicked button's value unchanged to
 * a static dismiss routine in GeoPushUtilityFunction.
 */
package com.samsung.android.ipsgeofence.geopush.util;

import android.content.DialogInterface;

/**
 * Dialog click listener that forwards to GeoPushUtilityFunction.
 */
public final class DialogOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int value) {
        GeoPushUtilityFunction.dismissGalaxyAppsWarningDialog(dialogInterface, value);
    }
}
