package com.samsung.android.ipsgeofence.emergency;

import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.emergency.job.EmergencyServiceInitJob;
import com.samsung.android.ipsgeofence.emergency.job.GeoFenceJob;

/**
 * The emergency alert's state changes: the settings switch turns it on (activate) and off (reset);
 * a boot, a service-state change or a deferred list fetch starts a new active window for the
 * country that the device is in (restartWindow).
 */
public class EmergencyStateReset {
    private static final int FIRST_GEOFENCE_DELAY_MS = 3000;

    /** Alert on: the emergency list is fetched and the geofence check starts. */
    public static void activate() {
        EmergencyPreferences.getInstance().setEmergencyAlertEnabled(true);
        EmergencyServiceInitJob.schedulePeriodicJob(0);
        restartWindow();
    }

    /** Alert off: its jobs stop. */
    public static void reset() {
        EmergencyPreferences.getInstance().setEmergencyAlertEnabled(false);
        EmergencyServiceInitJob.cancelJob();
        GeoFenceJob.cancelJob();
    }

    /**
     * A new active window for the current country: the list is asked for again and the geofence
     * check runs every 5 minutes until the active duration has passed.
     */
    public static void restartWindow() {
        EmergencyPreferences preferences = EmergencyPreferences.getInstance();
        int mcc = IpsUtilityFunction.getMcc();
        if (mcc != 0) {
            preferences.setLastMcc(mcc);
        }
        preferences.setLastCountryChangeTime(System.currentTimeMillis());
        preferences.setType2Requested(false);
        preferences.setGeoFenceActive(true);
        GeoFenceJob.scheduleJob(FIRST_GEOFENCE_DELAY_MS);
    }
}
