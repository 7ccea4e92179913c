/*
 * Defers starting location updates on a SetCurrentLocationAsGeofenceTask: mode 0 starts GPS
 * updates, and every other value starts network updates.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager;

public final class LocationTaskRunnable implements Runnable {
    public final int mode;

    public final SetCurrentLocationAsGeofenceTask task;
    public LocationTaskRunnable(SetCurrentLocationAsGeofenceTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                task.startGpsLocationUpdates();
                break;
            }
            default:{
                task.startNetLocationUpdates();
            }
        }
    }
}
