package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The context and flag are captured at construction. They are passed to AlertDialogUtil together
 * with the dialog and the button index.
 */
public final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean flag;
    public final Context context;

    public AlertDialogClickListener(Context context, boolean z) {
        this.flag = z;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlertDialogUtil.onNetworkDisconnectedClick(this.flag, this.context, dialogInterface, i);
    }
}
