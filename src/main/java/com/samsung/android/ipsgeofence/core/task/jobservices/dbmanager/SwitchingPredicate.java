/*
 * Tests either a GeofenceInfo or an MCSPromotionInfo through static checks on
 * GeofenceDBUpdateMcsAutoClientHandler, with the int from construction choosing which. Selector 0
 * tests a GeofenceInfo and every other value tests an MCSPromotionInfo, so the element type being
 * filtered must match the selector.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSPromotionInfo;

import java.util.function.Predicate;

public final class SwitchingPredicate implements Predicate {
    // Selects which handler callback this instance delegates to.
    public final int switchingField;

    public SwitchingPredicate(int switchingOn) {
        this.switchingField = switchingOn;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.switchingField) {
            case 0:
                return GeofenceDBUpdateMcsAutoClientHandler.hasGroupId((GeofenceInfo) obj);
            default:
                return GeofenceDBUpdateMcsAutoClientHandler.isValidPromotionInfo((MCSPromotionInfo) obj);
        }
    }
}
