package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

public final class PopupClickListener implements DialogInterface.OnClickListener {
    // Selects which callback handles the click.
    public final int type;
    public final PopupType popupType;

    public PopupClickListener(PopupType popupType, int i) {
        this.type = i;
        this.popupType = popupType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Code 0 calls onUnderAgeLimitPositiveClick, and any other code calls the general
        // onAlertPositiveClick.
        switch (this.type) {
            case 0:
                SettingsActivityUiHelper.onUnderAgeLimitPositiveClick(this.popupType, dialogInterface, i);
                return;
            default:
                SettingsActivityUiHelper.onAlertPositiveClick(this.popupType, dialogInterface, i);
                return;
        }
    }
}
