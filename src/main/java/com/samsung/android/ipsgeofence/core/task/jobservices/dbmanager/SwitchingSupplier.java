/*
 * Returns a container chosen at construction: selector 0 asks the handler for an empty client
 * Pair, and any other value builds a new JSONArray.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import java.util.function.Supplier;

import org.json.JSONArray;

public final class SwitchingSupplier implements Supplier {
    // Selects which value this instance supplies.
    public final int switchingField;

    public SwitchingSupplier(int i) {
        this.switchingField = i;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        switch (this.switchingField) {
            case 0:
                return GeofenceDBUpdateMcsAutoClientHandler.createEmptyClientPair();
            default:
                // Each call creates a new array, which a collector's supplier needs so that every
                // partial result has its own accumulator.
                return new JSONArray();
        }
    }
}
