package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.os.Bundle;

import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess.MCSPromotionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Consumer that carries captured state for one of two callbacks. Value 0 converts MCSPromotionInfo
 * items for the handler; any other value fills geofence data from Bundle items for an
 * AddGeofencesTask.
 */
public final class DbUpdateConsumer implements Consumer {
    // Selects which callback this instance delegates to.
    public final int switchingField;
    public final Object target;
    public final String text;
    public final List firstList;
    public final List secondList;
    public final List thirdList;

    public DbUpdateConsumer(Object target, String text, List firstList, List secondList, List thirdList, int i) {
        this.switchingField = i;
        this.target = target;
        this.text = text;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.switchingField) {
            case 0:
                // Case 0 needs target to be the handler and secondList and thirdList to be
                // ArrayList instances, or the casts throw.
                ArrayList arrayList = (ArrayList) this.thirdList;
                GeofenceDBUpdateMcsAutoClientHandler.convertPromotionInfoForHandler((GeofenceDBUpdateMcsAutoClientHandler) this.target, this.text, this.firstList, (ArrayList) this.secondList, arrayList, (MCSPromotionInfo) obj);
                return;
            default:
                AddGeofencesTask.fillGeoInfoFromBundle((AddGeofencesTask) this.target, this.text, this.firstList, this.secondList, this.thirdList, (Bundle) obj);
                return;
        }
    }
}
