package com.samsung.android.ipsgeofence.geopush.server.repository.mcs;

import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.util.PackageFullyRemovedIntentUtils;

import io.reactivex.functions.Consumer;

// Dispatches the consumed value to one of several handlers, chosen by index.
public final class IndexedConsumer
        implements Consumer {
    /**
     * Values 0, 3, 4, 5 and 8 select a named handler. Any other value falls through to logRegisterFailure.
     */
    public final int caseIndex;

    public IndexedConsumer(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    /**
     * The value is cast to the type its handler takes. Cases 4 and 8 expect a Boolean and all
     * others a Throwable, so the wrong type throws ClassCastException.
     */
    @Override
    public final void accept(Object it) {
        switch (this.caseIndex) {
            case 0:
                McsServerAPIsImpl.onSendLogUrlError((Throwable) it);
                break;
            case 3:
                GeoPushInitUtil.onServiceAvailabilityCheckError((Throwable) it);
                break;
            case 4:
                GeoPushInitUtil.onDeleteAgreedComplete((Boolean) it);
                break;
            case 5:
                GeoPushInitUtil.onDeletePromotionDbError((Throwable) it);
                break;
            case 8:
                PackageFullyRemovedIntentUtils.logRegisterSuccess((Boolean) it);
                break;
            default:
                PackageFullyRemovedIntentUtils.logRegisterFailure((Throwable) it);
        }

    }
}
