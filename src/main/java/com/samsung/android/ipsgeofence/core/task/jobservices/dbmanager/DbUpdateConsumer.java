package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.os.Bundle;

import java.util.List;
import java.util.function.Consumer;

/**
 * Consumer that carries captured state for its callback: it fills geofence data from Bundle items
 * for an AddGeofencesTask.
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
        AddGeofencesTask.acceptGeofenceBundle((AddGeofencesTask) this.target, this.text, this.firstList, this.secondList, this.thirdList, (Bundle) obj);
    }
}
