/*
 * Packs fourteen single-argument mappings into one Function, picked by the int fixed at
 * construction. Each case casts its input and delegates to a static method on
 * GeofenceDBUpdateMcsAutoClientHandler, except the default, which reads the promotion id directly
 * from an MCSPromotionInfo. Most cases read a key or value from a GeofenceInfo, RegionIndexInfo or
 * RegionIndexGroup. Case 2 maps a String and case 9 takes a DailyActiveTime.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexGroup;
import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.DailyActiveTime;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSPromotionInfo;

import java.util.function.Function;

public final class SwitchingFunction implements Function {
    // Selects which handler callback this instance delegates to.
    public final int switchingField;

    public SwitchingFunction(int switchingOn) {
        this.switchingField = switchingOn;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // The selector must match the runtime type of the input. For example, SwitchingFunction(7)
        // given a GeofenceInfo throws ClassCastException at the cast, before the handler is
        // called.
        switch (this.switchingField) {
            case 0:
                return GeofenceDBUpdateMcsAutoClientHandler.getGroupIdForPromotion((GeofenceInfo) obj);
            case 1:
                return GeofenceDBUpdateMcsAutoClientHandler.getUpdateDate((GeofenceInfo) obj);
            case 2:
                return GeofenceDBUpdateMcsAutoClientHandler.toPackageName((String) obj);
            case 3:
                return GeofenceDBUpdateMcsAutoClientHandler.getGroupId((GeofenceInfo) obj);
            case 4:
                return GeofenceDBUpdateMcsAutoClientHandler.getManageIndexForDelete((GeofenceInfo) obj);
            case 5:
                return GeofenceDBUpdateMcsAutoClientHandler.getManageIndexForSort((GeofenceInfo) obj);
            case 6:
                return GeofenceDBUpdateMcsAutoClientHandler.getManageIndex((GeofenceInfo) obj);
            case 7:
                return GeofenceDBUpdateMcsAutoClientHandler.getRegionGroupIndex((RegionIndexGroup) obj);
            case 8:
                return GeofenceDBUpdateMcsAutoClientHandler.copyGeofenceInfo((GeofenceInfo) obj);
            case 9:
                return GeofenceDBUpdateMcsAutoClientHandler.toDailyActiveTimeJson((DailyActiveTime) obj);
            case 10:
                return GeofenceDBUpdateMcsAutoClientHandler.getRegionIndex((RegionIndexInfo) obj);
            case 11:
                return GeofenceDBUpdateMcsAutoClientHandler.getRegionIndexTime((RegionIndexInfo) obj);
            case 12:
                return GeofenceDBUpdateMcsAutoClientHandler.getRegionGroupCountBoxed((RegionIndexGroup) obj);
            // Every selector outside 0 to 12 falls through to this case, so an out-of-range value
            // expects an MCSPromotionInfo instead of failing early.
            default:
                return ((MCSPromotionInfo) obj).getPromotionId();
        }
    }
}
