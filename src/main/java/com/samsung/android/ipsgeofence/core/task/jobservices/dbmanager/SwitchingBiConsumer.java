/*
 * Routes a two-argument callback to one of four static methods on
 * GeofenceDBUpdateMcsAutoClientHandler, chosen by the int given at construction. Cases 0 and 1
 * take a JSONArray as the first argument: case 0 pairs it with a JSONObject and case 1 with a
 * second JSONArray. Case 2 and the default take two Pair objects.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import androidx.core.util.Pair;

import java.util.function.BiConsumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SwitchingBiConsumer implements BiConsumer {
    // Selects which handler callback this instance delegates to.
    public final int switchingField;

    public SwitchingBiConsumer(int i) {
        this.switchingField = i;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        switch (this.switchingField) {
            case 0:
                GeofenceDBUpdateMcsAutoClientHandler.addNonEmptyJsonObject((JSONArray) obj, (JSONObject) obj2);
                return;
            case 1:
                GeofenceDBUpdateMcsAutoClientHandler.logJsonArrayCombine((JSONArray) obj, (JSONArray) obj2);
                return;
            case 2:
                GeofenceDBUpdateMcsAutoClientHandler.mergeClientPairs((Pair) obj, (Pair) obj2);
                return;
            // Any selector other than 0, 1 or 2 ends up here, so a mistyped selector takes the
            // Pair path instead of failing.
            default:
                GeofenceDBUpdateMcsAutoClientHandler.logPairCombine((Pair) obj, (Pair) obj2);
                return;
        }
    }
}
