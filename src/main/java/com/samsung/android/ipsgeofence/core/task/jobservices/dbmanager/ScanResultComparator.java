/*
 * Orders ScanResult objects by delegating to SetCurrentLocationAsGeofenceTask.compareBssid; other
 * element types throw on the cast.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

import android.net.wifi.ScanResult;

import java.util.Comparator;

public final class ScanResultComparator implements Comparator {
    @Override
    public final int compare(Object arg1, Object arg2) {
        return  SetCurrentLocationAsGeofenceTask.compareBssid((ScanResult) arg1, (ScanResult) arg2);
    }
}
