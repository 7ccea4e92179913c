/*
 * Drives the emergency alert through its settings screen, the fetch job 600, the geofence-check
 * job 601 and the popup, with LocalServers.EMERGENCY_COUNTRIES standing for the server's country
 * list. The static helpers are shared with EmergencyPopupConditionsTest: emergency builds one
 * emergency as JSON text, country wraps emergencies and an MCC list into a JsonNode, and onNetwork
 * puts the device on a network with location permitted. The @Before resets the emergency state and
 * replaces the list with one country on MCCs 310 and 311 that holds em-1. Tests tap the alert row,
 * run the jobs, and then read the stored data, the popup or the pending jobs.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.PeriodicDBResetJob;
import com.samsung.android.ipsgeofence.emergency.EmergencyPreferences;
import com.samsung.android.ipsgeofence.emergency.EmergencyStateReset;
import com.samsung.android.ipsgeofence.emergency.data.repository.local.LocalRepository;
import com.samsung.android.ipsgeofence.emergency.presentation.PopupActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.EmergencyAlertSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;


/** The emergency alert: its settings switch, the emergency server's list, the geofence check and the popup. */
@RunWith(HostRunner.class)
public class EmergencyTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** An emergency of the emergency server, at one location (with one access point). */
    static String emergency(String emergencyId, int maxNotiNumber, long expiresInSeconds, String locationId, double lat, double lng) {
        // expirationDate is in epoch seconds: the current millis divided by 1000, plus
        // expiresInSeconds, so 86_400 expires a day from now and a negative value is already
        // expired. Each description holds %s, which the popup fills with descLink, as the expected
        // text "See the shelter map." shows.
        return "{\"emergencyId\":\"" + emergencyId + "\",\"contentsId\":\"c-" + emergencyId + "\",\"contents\":["
                + "{\"language\":\"ko\",\"title\":\"홍수 경보\",\"description\":\"높은 곳으로 대피하세요. %s\",\"button1Text\":\"자세히\"},"
                + "{\"language\":\"en\",\"title\":\"Flood warning\",\"description\":\"Move to higher ground. See %s.\","
                + "\"button1Text\":\"Details\",\"button2Text\":\"Close\"}],"
                + "\"descLink\":\"the shelter map\",\"descLinkUrl\":\"https://example.org/shelters\",\"offlineNotification\":true,"
                + "\"activeTime\":[],\"expirationDate\":" + (System.currentTimeMillis() / 1000 + expiresInSeconds) + ","
                + "\"iniAtSameLocation\":60,\"iniAtDifferentLocation\":30,\"maxNotiNumber\":" + maxNotiNumber + ","
                + "\"locations\":[{\"locationId\":\"" + locationId + "\",\"lat\":" + lat + ",\"lng\":" + lng
                + ",\"radius\":500,\"refApList\":[73588229205]}]}";
    }

    /** A country of the emergency server: its MCCs and emergencies. */
    static JsonNode country(String mccs, String... emergencies) throws Exception {
        // mccs goes into the JSON array unquoted, so it must be comma-separated numbers such as
        // "310,311"; readTree throws on text that is not valid JSON.
        return new ObjectMapper().readTree("{\"countryCode\":\"USA\",\"mccList\":[" + mccs + "],\"emergencyInformation\":["
                + String.join(",", emergencies) + "]}");
    }


    /** A device on a carrier's network (the given MCC), with location on and permitted. */
    static void onNetwork(String operator) {
        Application app = RuntimeEnvironment.getApplication();
        // The first three digits of the operator code are the MCC, so "310260" puts the device on
        // MCC 310.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setNetworkOperator(operator);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    static ActivityController<EmergencyAlertSettingsActivity> tapTheAlertRow() {
        ActivityController<EmergencyAlertSettingsActivity> screen = Robolectric.buildActivity(EmergencyAlertSettingsActivity.class).setup();
        // Each click on the row toggles the alert; the controller is returned so that a test can
        // click again or read the switch.
        screen.get().findViewById(R.id.container).performClick();
        return screen;
    }

    /** Waits until the emergency fetch has stored the given emergency. */
    static void waitForStored(String emergencyId) throws Exception {
        Host.waitFor(() -> {
            try {
                // The repository is read on the worker thread, and the checked exception from that
                // call is rethrown unchecked because the polled condition cannot throw it.
                return Host.onWorker(() -> new LocalRepository().getEmergencyHashMapAll().containsKey(emergencyId));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Before
    public void alertsOffAndServerWithOneEmergency() throws Exception {
        EmergencyStateReset.reset();
        // The list is static and would keep the emergencies from earlier tests, so it is cleared
        // before the default country is added.
        LocalServers.EMERGENCY_COUNTRIES.clear();
        LocalServers.EMERGENCY_COUNTRIES.add(country("310,311", emergency("em-1", 3, 86_400, "loc-1", 40.0, -75.0)));
        onNetwork("310260");
    }

    @Test
    public void switchingAlertsOnFetchesTheEmergenciesAndALocationInsideOnePopsUpTheAlertInTheDevicesLanguage() throws Exception {
        Host.setNetworkLocation(40.001, -75.0);

        tapTheAlertRow();
        Host.runJob(600);
        waitForStored("em-1");
        // MCC 311 also maps to "USA" although the device is on 310, so the country is stored for
        // each MCC in its list.
        assertEquals("USA", EmergencyPreferences.getInstance().getMccCountry(311));
        Host.runJob(601);
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        // The alert comes while the phone is locked.
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
        Robolectric.buildActivity(PopupActivity.class, popup).setup();
        // The popup's dialog shows the English content, with %s replaced by descLink.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Move to higher ground. See the shelter map.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("em-1", EmergencyPreferences.getInstance().getLastPopupEmergencyId());
    }

    @Test
    public void aLocationOfTwoEmergenciesIsKeptForEach() throws Exception {
        LocalServers.EMERGENCY_COUNTRIES.set(0, country("310,311", emergency("em-1", 3, 86_400, "loc-1", 40.0, -75.0),
                emergency("em-2", 3, 86_400, "loc-1", 40.0, -75.0)));

        tapTheAlertRow();
        Host.runJob(600);
        waitForStored("em-2");
        // Both emergencies share loc-1, and each one still gets that location from the repository.
        assertEquals(1, Host.onWorker(() -> new LocalRepository().getLocationListInEmergencyList(java.util.List.of("em-1"))).size());
        assertEquals(1, Host.onWorker(() -> new LocalRepository().getLocationListInEmergencyList(java.util.List.of("em-2"))).size());
    }

    @Test
    public void switchingAlertsOffAfterConfirmingStopsTheirJobs() throws Exception {
        ActivityController<EmergencyAlertSettingsActivity> screen = tapTheAlertRow();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Turning alerts on is expected to have scheduled the geofence-check job.
        assertTrue(jobs.getPendingJob(601) != null);

        Host.letTimePass(java.time.Duration.ofSeconds(2));
        screen.get().findViewById(R.id.container).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms turning alerts off; without that confirmation the switch
        // would not be expected to change.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();

        assertFalse(EmergencyPreferences.getInstance().isEmergencyAlertEnabled());
        assertFalse(((Switch) screen.get().findViewById(R.id.emergency_switch)).isChecked());
        assertNull(jobs.getPendingJob(600));
        assertNull(jobs.getPendingJob(601));
    }

    @Test
    public void emergencyModeCancelsTheGeofencingJobsWhileAClientIsRegistered() throws Exception {
        Host.makeServiceAvailable();
        IIpsGeofencingService service =
                IIpsGeofencingService.Stub.asInterface(Robolectric.buildService(
                        IpsGeofencingService.class).create().get().onBind(new Intent()));
        Host.onWorker(() -> {
            service.registerClient("com.example.em", "Receiver", false, 24, 0,
                    new IpsApiListener.Default());
            return null;
        });
        // Schedules job 517 directly, and the assert below checks that it is pending before the
        // broadcast.
        PeriodicDBResetJob.scheduleJob();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertTrue(jobs.getPendingJob(517) != null);

        app.sendBroadcast(new Intent("com.samsung.intent.action.EMERGENCY_STATE_CHANGED").putExtra("reason", 2)
                .setPackage(app.getPackageName()));
        Host.idle();

        // After the broadcast with reason 2, job 517 is no longer pending.
        assertNull(jobs.getPendingJob(517));
    }
}
