package com.samsung.android.ipsgeofence.geopush.service.ui;

import kotlin.jvm.functions.Function1;

/**
 * Stateless. Returns whatever logApplyLcConsentError returns for the Throwable.
 */
public final class ConsentLcErrorFunction implements Function1 {
    public ConsentLcErrorFunction() {
    }

    @Override
    public final Object invoke(Object obj) {
        return ConsentLcActivity.logApplyLcConsentError((Throwable) obj);
    }
}
