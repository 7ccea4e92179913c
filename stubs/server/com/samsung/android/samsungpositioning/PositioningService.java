/*
 * Stand-in for the device's positioning service (package com.samsung.android.samsungpositioning,
 * action com.samsung.android.samsungpositioning.START), which the host binds. It answers connect
 * through the client's callback and keeps whether its path history is being recorded; it gives no
 * locations of its own.
 */
package com.samsung.android.samsungpositioning;

import android.app.PendingIntent;
import android.os.RemoteException;

public class PositioningService extends ISamsungPositioning.Stub {
    /** The record condition asked for, or 0 while nothing is recorded. */
    public volatile int recording;

    @Override
    public void connect(IServiceStatusCallback callback, String clientPackage) throws RemoteException {
        callback.onServiceConnected();
    }

    @Override
    public void requestRecord(int condition) {
        recording = condition;
    }

    @Override
    public void removeRecord() {
        recording = 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void disconnect(IServiceStatusCallback callback) {
    }

    @Override
    public void requestLocationUpdates(int typeOfLoc, int azimuthOrient, int lowFreqTimer, ILocationListener callback) {
    }

    @Override
    public void removeUpdates(ILocationListener callback) {
    }

    @Override
    public void requestNotification(PendingIntent state, int incidence) {
    }

    @Override
    public void removeNotification(PendingIntent state) {
    }

    @Override
    public int registerCPGeoFence(double latitude, double longitude, int radius, int buffer, int serviceType) {
        return 0;
    }

    @Override
    public int deRegisterCPGeoFence(int geofenceIdentifier) {
        return 0;
    }
}
