/*
 * Adapts a Kotlin one-argument function to calls on EarlierPrivacyNoticeListActivity, so one class
 * can serve as either the error or the list callback. The type chosen at construction picks the
 * activity method, and invoke always returns Unit.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class EarlierPrivacyNoticeListCallback implements Function1 {
    public final int callbackType;
    public final EarlierPrivacyNoticeListActivity activity;

    public EarlierPrivacyNoticeListCallback(EarlierPrivacyNoticeListActivity earlierPrivacyNoticeListActivity, int type) {
        this.callbackType = type;
        this.activity = earlierPrivacyNoticeListActivity;
    }

    // type 0 handles a load error, any other type a loaded privacy notice list
    @Override
    public final Object invoke(Object obj) {
        switch (this.callbackType) {
            case 0:
                this.activity.showTryLaterError();
                return kotlin.Unit.INSTANCE;
            default:
                // The argument is cast unchecked, so anything other than a List fails with
                // ClassCastException.
                this.activity.showPdpList((List) obj);
                return kotlin.Unit.INSTANCE;
        }
    }
}
