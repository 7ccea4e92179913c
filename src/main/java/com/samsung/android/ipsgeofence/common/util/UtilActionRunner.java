/*
 * An RxJava Action that runs exactly one call, picked by the index given at construction, so a
 * single class can serve as several different callbacks. Indices 1, 3, 6, 7, 8, 9 and 11 each map
 * to one static or JNI call, and any other index throws when run.
 */
package com.samsung.android.ipsgeofence.common.util;

import com.samsung.android.ipsgeofence.common.jni.IpsHelperUtilJNI;
import com.samsung.android.ipsgeofence.geopush.database.PromotionDbUtil;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.util.PackageFullyRemovedIntentUtils;

import io.reactivex.functions.Action;

// Runs one of several actions, chosen by index.
public final class UtilActionRunner implements Action {
    /**
     * The index is fixed at construction, so each instance runs the same branch every time it is
     * run.
     */
    public final int caseIndex;

    public UtilActionRunner(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 1:
                new IpsHelperUtilJNI().updateValues();
                break;
            case 3:
                GeoPushInitUtil.serviceAvailabilityCheck();
                break;
            case 6:
                GeoPushInitUtil.onServiceAvailabilityCheckDone();
                break;
            case 7:
                PromotionDbUtil.deletePromotionDb();
                break;
            case 8:
                GeoPushInitUtil.onPromotionDbDeleted();
                break;
            case 9:
                GeoPushInitUtil.runInitializeGeoPushWithTypeInit();
                break;
            case 11:
                PackageFullyRemovedIntentUtils.signalCountDownForTest();
                break;
            default:
                // An unknown index fails only when run is called, not when the runner is built.
                throw new IllegalArgumentException("unknown case " + this.caseIndex);
        }
    }
}
