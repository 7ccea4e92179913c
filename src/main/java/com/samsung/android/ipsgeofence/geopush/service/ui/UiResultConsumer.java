/*
 * RxJava Consumer that routes each emitted value to one of ten static handlers in DebugMenu,
 * AboutGeoPushActivity, ConsentLcActivity, EarlierPrivacyNoticeListActivity and
 * StopLookingForNearbyStoresActivity, chosen by mode. The stored target is cast to the type that
 * handler needs and passed along with the value, so mode and target type must match, or the first
 * emission throws ClassCastException.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.functions.Consumer;

public final class UiResultConsumer implements Consumer {
    public final int mode;
    public final Object target;

    public UiResultConsumer(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 require an Integer emission; mode 0 passes the boxed Integer,
                // while mode 1 unboxes it with intValue.
                DebugMenu.onDebugValueResult((DebugMenu) this.target, (Integer) obj);
                return;
            case 1:
                AboutGeoPushActivity.onVersionResult((AboutGeoPushActivity) this.target, ((Integer) obj).intValue());
                return;
            case 2:
                // Modes 2 through 9 pass the emission on uncast, leaving its type check to the
                // handler.
                ConsentLcActivity.acceptConsentResult((ConsentLcFunction) this.target, obj);
                return;
            case 3:
                ConsentLcActivity.acceptConsentError((ConsentLcErrorFunction) this.target, obj);
                return;
            case 4:
                ConsentLcActivity.acceptConsentUpdate((ConsentLcFunction) this.target, obj);
                return;
            case 5:
                EarlierPrivacyNoticeListActivity.acceptNoticeListResult((EarlierPrivacyNoticeListCallback) this.target, obj);
                return;
            case 6:
                EarlierPrivacyNoticeListActivity.acceptNoticeDetailResult((EarlierPrivacyNoticeListCallback) this.target, obj);
                return;
            case 7:
                StopLookingForNearbyStoresActivity.acceptStopServiceResult((StopNearbyStoresFunction) this.target, obj);
                return;
            case 8:
                StopLookingForNearbyStoresActivity.acceptConsentWithdrawResult((StopNearbyStoresFunction) this.target, obj);
                return;
            // Any mode above 8 or below 0 ends here.
            default:
                StopLookingForNearbyStoresActivity.acceptDataDeleteResult((StopNearbyStoresFunction) this.target, obj);
                return;
        }
    }
}
