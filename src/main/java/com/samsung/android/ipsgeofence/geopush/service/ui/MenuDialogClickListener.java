package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

public final class MenuDialogClickListener implements DialogInterface.OnClickListener {
    // Selects which callback handles the click.
    public final int type;

    /**
     * No target is captured, so each handler has only the dialog and the button index to work
     * from.
     */
    public MenuDialogClickListener(int i) {
        this.type = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Codes 1 to 3 split the DebugMenu positive, negative and neutral buttons, and codes 5 to
        // 7 do the same for McsCouponWebViewUtil. Anything outside 0 to 9 falls to
        // StopLookingForNearbyStoresActivity.
        switch (this.type) {
            case 0:
                BaseActivity.onDialogButtonClick(dialogInterface, i);
                return;
            case 1:
                DebugMenu.onDialogPositiveClick(dialogInterface, i);
                return;
            case 2:
                DebugMenu.onDialogNegativeClick(dialogInterface, i);
                return;
            case 3:
                DebugMenu.onDialogNeutralClick(dialogInterface, i);
                return;
            case 4:
                DeletePnOrCancelLeaveServiceButtonClickedHandler.onDialogClick(dialogInterface, i);
                return;
            case 5:
                McsCouponWebViewUtil.onDialogPositiveClick(dialogInterface, i);
                return;
            case 6:
                McsCouponWebViewUtil.onDialogNegativeClick(dialogInterface, i);
                return;
            case 7:
                McsCouponWebViewUtil.onDialogCloseClick(dialogInterface, i);
                return;
            case 8:
                LeaveServiceActivity.onDialogClick(dialogInterface, i);
                return;
            case 9:
                SimpleWebviewActivity.onDialogClick(dialogInterface, i);
                return;
            default:
                StopLookingForNearbyStoresActivity.onDialogClick(dialogInterface, i);
                return;
        }
    }
}
