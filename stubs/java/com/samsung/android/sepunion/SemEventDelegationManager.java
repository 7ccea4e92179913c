/*
 * Stand-in for the vendor platform service com.samsung.android.sepunion.SemEventDelegationManager
 * ("semeventdelegator"). It keeps the registrations; the test host serves one instance under that
 * name and, as the platform does, fires the PendingIntents registered for a package it removes.
 */
package com.samsung.android.sepunion;

import android.app.PendingIntent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SemEventDelegationManager {
    private final Map<PendingIntent, List<String>> registrations = new HashMap<>();

    public void registerPendingIntent(IntentFilter filter, PendingIntent intent, int flags, List<String> packages) {
        registrations.put(intent, packages);
    }

    public void unregisterPendingIntent(IntentFilter filter, PendingIntent intent) {
        registrations.remove(intent);
    }
}
