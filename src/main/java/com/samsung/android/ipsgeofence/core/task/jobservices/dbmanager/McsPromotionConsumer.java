/*
 * Java Consumer that casts each received item to MCSPromotionInfo and hands it to
 * GeofenceDBUpdateMcsAutoClientHandler.logPromotionCount; any other item type throws
 * ClassCastException.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSPromotionInfo;

import java.util.function.Consumer;

public final class McsPromotionConsumer implements Consumer {
    @Override
    public final void accept(Object promotionInfo) {
        GeofenceDBUpdateMcsAutoClientHandler.logPromotionCount((MCSPromotionInfo) promotionInfo);
    }
}
