package com.samsung.android.ipsgeofence.geopush.service.ui;

import kotlin.jvm.functions.Function1;

public final class ConsentLcFunction implements Function1 {
    // Selects which activity callback receives the value.
    public final int type;
    public final ConsentLcActivity activity;

    public ConsentLcFunction(ConsentLcActivity consentLcActivity, int i) {
        this.type = i;
        this.activity = consentLcActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Code 0 casts the argument to Boolean. Any other code treats it as the Throwable of a
        // failed apply.
        switch (this.type) {
            case 0:
                return ConsentLcActivity.onApplyLcConsentResult(this.activity, (Boolean) obj);
            default:
                return ConsentLcActivity.onApplyLcConsentError(this.activity, (Throwable) obj);
        }
    }
}
