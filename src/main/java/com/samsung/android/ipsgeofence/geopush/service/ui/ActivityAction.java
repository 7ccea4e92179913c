/*
 * Wraps one of several parameterless completion callbacks as a single RxJava Action. The
 * constructor captures an object and a type code, and run casts the object to whatever that code
 * needs before calling it.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

public final class ActivityAction implements Action {
    // Selects which action runs on the captured object.
    public final int type;
    public final Object target;

    public ActivityAction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Code 2 disposes the captured CompositeDisposable itself. Any code outside 0 to 4, such
        // as 5 or -1, falls to the default and needs a String target, or the cast throws
        // ClassCastException.
        switch (this.type) {
            case 0:
                ConsentForStandalonePnActivity.onActionComplete((ConsentForStandalonePnActivity) this.target);
                return;
            case 1:
                ConsentLcActivity.onActionComplete((ConsentLcActivity) this.target);
                return;
            case 2:
                ((CompositeDisposable) this.target).dispose();
                return;
            case 3:
                MyCouponsActivity.onActionComplete((MyCouponsActivity) this.target);
                return;
            case 4:
                NearbyOffersActivity.onActionComplete((NearbyOffersActivity) this.target);
                return;
            default:
                SimpleWebviewActivity.onFetchComplete((String) this.target);
                return;
        }
    }
}
