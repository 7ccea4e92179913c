package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.view.View;

import com.samsung.android.ipsgeofence.geopush.service.model.PrivacyNotice;

import kotlin.jvm.functions.Function1;

/**
 * Binds one notice to the shared callback so each row's click passes its own notice to
 * it.
 */
public final class PrivacyNoticeClickListener implements View.OnClickListener {
    public final Function1 callback;
    public final PrivacyNotice privacyNotice;

    public PrivacyNoticeClickListener(PrivacyNotice privacyNotice, Function1 function1) {
        this.callback = function1;
        this.privacyNotice = privacyNotice;
    }

    @Override
    public final void onClick(View view) {
        this.callback.invoke(this.privacyNotice);
    }
}
