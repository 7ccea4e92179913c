package com.samsung.android.ipsgeofence.core.task.jobservices.geofenceeventdetector;

import com.samsung.android.ipsgeofence.core.databases.entity.DetectionDbInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Kind is fixed by the constructor used. The Long constructor sets 0 and, for each Map.Entry item
 * (the item itself is unused), calls removeSmallerGeofence, while the task constructor sets 1 and
 * forwards DetectionDbInfo items to handleDetectionEntry. The maps and list are stored by
 * reference, so the callee's changes reach the caller.
 */
public final class WifiDetectionConsumer implements Consumer {
    public final ArrayList list;
    public final HashMap firstMap;
    public final HashMap secondMap;
    public final Object owner;

    public final int kind;

    public WifiDetectionConsumer(ArrayList arrayList, Long l, HashMap hashMap, HashMap hashMap2) {
        this.kind = 0;
        this.list = arrayList;
        this.owner = l;
        this.firstMap = hashMap;
        this.secondMap = hashMap2;
    }

    /**
     * Argument order differs from the other constructor: here the list comes last.
     */
    public WifiDetectionConsumer(WifiBasedGeofencingTask wifiBasedGeofencingTask, HashMap hashMap, HashMap hashMap2, ArrayList arrayList) {
        this.kind = 1;
        this.owner = wifiBasedGeofencingTask;
        this.firstMap = hashMap;
        this.secondMap = hashMap2;
        this.list = arrayList;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                WifiBasedGeofencingTask.removeSmallerGeofence(list,
                        (Long) owner, firstMap, secondMap);
                return;
            default:
                ((WifiBasedGeofencingTask) owner).handleDetectionEntry(
                        firstMap, secondMap,
                        list, (DetectionDbInfo) obj);
        }
    }
}
