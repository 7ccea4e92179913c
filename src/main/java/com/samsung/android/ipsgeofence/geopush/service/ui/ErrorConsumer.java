package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    // Selects which callback receives the error.
    public final int type;

    public ErrorConsumer(int i) {
        this.type = i;
    }

    @Override
    public final void accept(Object obj) {
        // Every branch casts the emission to Throwable, so this consumer fits an error slot. Codes
        // 1 to 3 all go to DebugMenu, and any code outside 0 to 5 goes to
        // SimpleWebviewActivity.logThrowable.
        switch (this.type) {
            case 0:
                BaseActivity.onRequestError((Throwable) obj);
                return;
            case 1:
                DebugMenu.logRequestError((Throwable) obj);
                return;
            case 2:
                DebugMenu.logResetError((Throwable) obj);
                return;
            case 3:
                DebugMenu.logCancelError((Throwable) obj);
                return;
            case 4:
                McsCouponWebViewQrCodeUtil.onCodeListError((Throwable) obj);
                return;
            case 5:
                SettingsActivity.logThrowable((Throwable) obj);
                return;
            default:
                SimpleWebviewActivity.logThrowable((Throwable) obj);
                return;
        }
    }
}
