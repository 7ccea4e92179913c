/*
 * Produces an int from one of two object types, chosen at construction, by delegating to
 * GeofenceDBUpdateMcsAutoClientHandler, and returns it without boxing. Selector 0 reads an
 * MCSPromotionInfo. Any other value reads a RegionIndexGroup, so passing the wrong element type
 * for the selector throws ClassCastException.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import com.samsung.android.ipsgeofence.core.databases.entity.RegionIndexGroup;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSPromotionInfo;

import java.util.function.ToIntFunction;

public final class SwitchingIntFunction implements ToIntFunction {
    // Selects which handler callback this instance delegates to.
    public final int switchingField;

    public SwitchingIntFunction(int switchingOn) {
        this.switchingField = switchingOn;
    }

    @Override // java.util.function.ToIntFunction
    public final int applyAsInt(Object obj) {
        switch (this.switchingField) {
            case 0:
                return GeofenceDBUpdateMcsAutoClientHandler.countGeofences((MCSPromotionInfo) obj);
            default:
                return GeofenceDBUpdateMcsAutoClientHandler.getRegionGroupCount((RegionIndexGroup) obj);
        }
    }
}
