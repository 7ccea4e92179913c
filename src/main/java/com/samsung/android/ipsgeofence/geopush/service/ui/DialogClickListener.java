package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // Selects which callback handles the click.
    public final int type;
    public final Object target;

    public DialogClickListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The target's class must match the code. For example, code 1 needs a Runnable, which
        // BaseActivity.runOnDialogClick receives along with the dialog and the button index.
        switch (this.type) {
            case 0:
                BaseActivity.onActivityDialogClick((BaseActivity) this.target, dialogInterface, i);
                return;
            case 1:
                BaseActivity.runOnDialogClick((Runnable) this.target, dialogInterface, i);
                return;
            default:
                ConsentWebViewActivity.onJsConfirmClick((ConsentWebViewActivity) this.target, dialogInterface, i);
                return;
        }
    }
}
