/*
 * Adapts two unrelated callbacks to one java.util.function.Consumer. The int given at construction
 * picks which static handler receives the accepted value, and target and extra are passed through
 * as captured arguments. Case 0 hands a GeofenceInfo to GeofenceDBUpdateMcsAutoClientHandler along
 * with a Map and an ArrayList. Any other value sends a Location to CurrentPositionRequestWorker
 * with a SingleEmitter.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.location.Location;

import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Consumer;

public final class LocationCallbackConsumer implements Consumer {
    // Selects which callback this instance delegates to.
    public final int switchingField;
    public final Object target;
    public final Object extra;

    public LocationCallbackConsumer(int i, Object target, Object extra) {
        this.switchingField = i;
        this.target = target;
        this.extra = extra;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The casts depend on the chosen case, so a target or extra of the wrong type throws
        // ClassCastException only when accept runs, not at construction.
        switch (this.switchingField) {
            case 0:
                GeofenceDBUpdateMcsAutoClientHandler.copyMutableValuesIfPresent((Map) this.target, (ArrayList) this.extra, (GeofenceInfo) obj);
                return;
            default:
                CurrentPositionRequestWorker.emitLocation((CurrentPositionRequestWorker) this.target, (SingleEmitter) this.extra, (Location) obj);
                return;
        }
    }
}
