/*
 * Adapts one of two activity loaders to a Callable, chosen by the type given at construction; the
 * stored activity must be the subclass that the chosen branch casts to.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import java.util.concurrent.Callable;

public final class BaseActivityCallable implements Callable {

    public final BaseActivity activity;

    public BaseActivityCallable(BaseActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    public final int type;
    @Override
    public final Object call() throws Exception {
        switch (type) {
            case 0:
                return ((NearbyOffersActivity) activity).fetchEventList();
            default:
                return ((SettingsActivity) activity).loadLcInfo();
        }
    }
}
