package com.samsung.android.ipsgeofence.geopush.service.ui;

import androidx.databinding.ObservableField;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Needs the QR-code helper, a String and an ObservableField captured, with a List value.
 */
public final class ProgressConsumer implements Consumer {
    // Selects which callback receives the value along with the captured arguments.
    public final int type;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * The type is the third argument, placed between the first and second captured values.
     */
    public ProgressConsumer(Object obj, Object obj2, int i, Object obj3) {
        this.type = i;
        this.target = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }

    @Override
    public final void accept(Object obj) {
        McsCouponWebViewQrCodeUtil.handleCodeList((McsCouponWebViewQrCodeUtil) this.target, (String) this.firstArg, (ObservableField) this.secondArg, (List) obj);
    }
}
