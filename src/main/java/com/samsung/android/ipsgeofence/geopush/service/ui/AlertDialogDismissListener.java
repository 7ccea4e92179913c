package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

/**
 * Stateless. Every dismissal is forwarded to AlertDialogUtil with nothing but the dialog.
 */
public final class AlertDialogDismissListener implements DialogInterface.OnDismissListener {
    public AlertDialogDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AlertDialogUtil.onDialogDismissed(dialogInterface);
    }
}
