package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import android.content.SharedPreferences;

import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.BranchReward;
import com.samsung.android.ipsgeofence.geopush.service.ClaimedRewardRequester;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Owner and arg types must match the kind. Kind 0 takes two HashMaps with GeofenceInfo items, 1
 * two double arrays with DetectionDbInfo, and 2 a HashMap and String with BranchReward. Any other
 * kind takes McsRequiredInfoPrefs and SharedPreferences with String items; a mismatch throws
 * ClassCastException.
 */
public final class TaskDispatchConsumer implements Consumer {
    public final Object arg;
    public final Object owner;

    public final int kind;

    /**
     * Unlike the sibling consumers, kind is the first constructor argument.
     */
    public TaskDispatchConsumer(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        Object obj2 = this.arg;
        Object obj3 = this.owner;
        switch (i) {
            case 0:
                WifiBasedGeofencingTask.recordLevelAndGroup((HashMap) obj3,
                        (HashMap) obj2, (GeofenceInfo) obj);
                return;
            case 1:
                WifiBasedGeofencingTask.updateMinPoints((double[]) obj3,
                        (double[]) obj2, (DetectionDbInfo) obj);
                return;
            case 2:
                ClaimedRewardRequester.collectCouponByBranchId((HashMap) obj3,
                        (String) obj2, (BranchReward) obj);
                return;
            default:
                McsRequiredInfoPrefs.copyPreference((McsRequiredInfoPrefs) obj3,
                        (SharedPreferences) obj2, (String) obj);
        }
    }
}
