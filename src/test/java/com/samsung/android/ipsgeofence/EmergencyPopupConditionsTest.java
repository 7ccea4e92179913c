package com.samsung.android.ipsgeofence;

import static com.samsung.android.ipsgeofence.EmergencyTest.country;
import static com.samsung.android.ipsgeofence.EmergencyTest.emergency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.dao.EmergencyInfo;
import com.samsung.android.ipsgeofence.emergency.presentation.PopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Which emergencies at the device's location pop up: count, MCC, expiry and the intervals between popups. */
@RunWith(HostRunner.class)
public class EmergencyPopupConditionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A fix near all four locations, the geofence check's run, and the popup that it starts (if any). */
    private String popupAt(double lat, double lng) throws Exception {
        long lastRun = EmergencyPreferences.getInstance().getLastGeoFenceTime();
        Host.setNetworkLocation(lat, lng);
        Host.runJob(601);
        Host.waitFor(() -> EmergencyPreferences.getInstance().getLastGeoFenceTime() != lastRun);
        Host.idle();
        Intent popup = shadowOf(app).getNextStartedActivity();
        if (popup == null) {
            return null;
        }
        Robolectric.buildActivity(PopupActivity.class, popup).setup();
        return ((EmergencyInfo) popup.getSerializableExtra("emergency_info")).emergencyId;
    }

    @Test
    public void onlyAnEmergencyWithNotificationsLeftForThisNetworkUnexpiredAndPastItsIntervalsPopsUp() throws Exception {
        LocalServers.EMERGENCY_COUNTRIES.add(country("310", emergency("em-ok", 3, 86_400, "loc-ok", 40.0, -75.0),
                emergency("em-used", 0, 86_400, "loc-used", 40.0, -75.001),
                emergency("em-expired", 3, -86_400, "loc-expired", 40.001, -75.0)));
        LocalServers.EMERGENCY_COUNTRIES.add(country("311", emergency("em-other-network", 3, 86_400, "loc-other", 40.0, -74.999)));
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
        // Alerts on in a country on network 311, then the phone moves to network 310 of the same country.
        EmergencyTest.onNetwork("311260");
        EmergencyTest.tapTheAlertRow();
        Host.runJob(600);
        EmergencyTest.waitForStored("em-other-network");
        EmergencyTest.onNetwork("310260");
        app.sendBroadcast(new Intent("android.intent.action.SERVICE_STATE").setPackage(app.getPackageName()));
        Host.idle();

        assertEquals("em-ok", popupAt(40.0005, -75.0005));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The next check, 6 minutes on and walking north: the popup intervals (30 and 60 minutes)
        // have not passed.
        EmergencyPreferences preferences = EmergencyPreferences.getInstance();
        preferences.setLastGeoFenceTime(preferences.getLastGeoFenceTime() - Duration.ofMinutes(6).toMillis());
        assertNull(popupAt(40.0015, -75.0005));

        // An hour on, as the stored times tell it.
        long hour = Duration.ofMinutes(61).toMillis();
        preferences.setEmergencyPopupTime("em-ok", preferences.getEmergencyPopupTime("em-ok") - hour);
        preferences.setLocationPopupTime("loc-ok", preferences.getLocationPopupTime("loc-ok") - hour);
        preferences.setLastGeoFenceTime(preferences.getLastGeoFenceTime() - Duration.ofMinutes(6).toMillis());
        assertEquals("em-ok", popupAt(40.0025, -75.0005));
    }
}
