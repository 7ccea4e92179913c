/*
 * Drives the app's modem link and its entry points through the Host helpers: modem frames,
 * broadcasts, due jobs and bound AIDL services. The tests then check the availability prefs, the
 * stored location, the frames sent to the modem, pending JobScheduler jobs and WorkManager specs.
 * App state lives on from one test to the next, so each test that checks outgoing frames first
 * records how many were already sent and looks only past that index. Room and binder calls go
 * through Host.onWorker, which hands back the lambda's result.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * HostRunner installs the manifest's content providers before the application's onCreate, which
 * WorkManager needs in order to start.
 */
@RunWith(HostRunner.class)
public class ModemLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void versionResponseMakesTheServiceAvailableAndIsAcked() throws Exception {
        // Earlier tests leave their frames in the list, so this size marks where this test's
        // frames begin.
        int sent = Host.framesToModem().size();
        Host.makeServiceAvailable();

        assertTrue(AvailabilityByVersionPrefs.getInstance().getPrefs());
        // The new frames are searched with contains, so the expected frame may appear anywhere
        // among them. The frame list is also the assertion's failure message.
        List<String> frames = Host.framesToModem().subList(sent, Host.framesToModem().size());
        assertTrue(frames.toString(), frames.contains("11930007040000"));
    }

    @Test
    public void versionOutsideTheSupportedRangeLeavesTheServiceUnavailable() throws Exception {
        // Location permissions are granted first, so that an unavailable result is down to the
        // version in the frame.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // Starting from false means the assertion shows that this frame did not turn availability
        // on.
        AvailabilityByVersionPrefs.getInstance().changePrefs(false);
        // CP version 1001000 (1001) with the SSH tracker is below 1002.
        Host.sendFromModem("0001000F46A801");

        assertFalse(AvailabilityByVersionPrefs.getInstance().getPrefs());
    }

    @Test
    public void modemLocationIsStoredAndLeadsToAPositionRequest() throws Exception {
        Host.makeServiceAvailable();
        // Type 2, walk wake-up 0, location type 0 (coordinates), then big-endian fixes in 1/20000
        // degree: 37.5 and 127.0, smoothed the same, accuracy 30 m, and a timestamp.
        Host.sendFromModem("0200000000" + "000B71B0" + "0026C1E0" + "000B71B0" + "0026C1E0" + "0000001E" + "0000001E" + "00000000");

        // In the frame's 1/20000 degree units, 37.5 × 20000 = 750000 (0x000B71B0) and 127.0 ×
        // 20000 = 2540000 (0x0026C1E0). The 1e-6 tolerance allows for the division back to
        // degrees.
        assertEquals(37.5, com.samsung.android.ipsgeofence.core.sharedprefs.LastCppLocationPrefs.getInstance().getLastCppLatitude(), 1e-6);
        assertEquals(127.0, com.samsung.android.ipsgeofence.core.sharedprefs.LastCppLocationPrefs.getInstance().getLastCppLongitude(), 1e-6);
        // The position request is only seen through its log line, so this depends on the exact
        // message prefix.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogs().stream()
                .anyMatch(log -> log.msg.startsWith("getCppLocation() : try to get CPP Location")));
    }

    @Test
    public void modemOnAndOffAreReservedAcrossTheNightWindowInSeconds() throws Exception {
        // Whatever the hour, an ON ends with one delayed reservation: OFF before 23:00 when the day
        // allows ON, or ON after 06:00 inside the night window.
        boolean night = com.samsung.android.ipsgeofence.core.task.workers.CpOnOffUtil.isRestrictTimeNow();
        // Only one of the two boundaries applies at a time, and the expected delay is measured
        // against it.
        long minutes = night ? com.samsung.android.ipsgeofence.core.task.workers.CpOnOffUtil.getRemainMinutesUntilRestrictTimeEnd()
                : com.samsung.android.ipsgeofence.core.task.workers.CpOnOffUtil.getRemainMinutesUntilRestrictTimeStart();

        // The ON worker is only enqueued here; runDueJobs then runs it, and the delayed OFF or ON
        // reservation is made then.
        com.samsung.android.ipsgeofence.core.task.workers.CpOnWorker.Companion.enqueueTurnOnCp();
        Host.runDueJobs();

        // The reservation is read from WorkManager's own database, because the delay only shows in
        // the stored work spec.
        androidx.work.impl.WorkDatabase work = androidx.work.impl.WorkManagerImpl.getInstance(app).getWorkDatabase();
        String reserved = night ? "[IPSA-C] CpOnWorker" : "[IPSA-C] CpOffWorker";
        // The first unfinished work of the unique name is taken, so a reservation must exist or
        // get(0) throws.
        long delay = Host.onWorker(() -> work.workSpecDao().getWorkSpec(
                work.workSpecDao().getUnfinishedWorkWithName(reserved).get(0)).initialDelay);
        // The delay must be more than the remaining minutes and less than them plus two hours. For
        // example, with 120 minutes left it must lie between 7,200,000 and 14,400,000 ms.
        assertTrue(delay + " ms for " + minutes + " min", delay > minutes * 60_000 && delay < (minutes * 60 + 7200) * 1000);
    }

    @Test
    public void bootWithAClientAsksTheModemForItsVersionAndMonitorsLocation() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // A client is registered as a "package,receiver" string, so that boot has a client to
        // serve.
        com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs.getInstance().putPrefs("com.example.boot,Receiver");
        int sent = Host.framesToModem().size();

        // setPackage limits the boot broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Host.runDueJobs();

        // Exactly the first frame after boot is compared, so the version request must be sent
        // before any other frame.
        assertEquals("119300060004", Host.framesToModem().get(sent));
        // Location monitoring waits for the location setting to change.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(599));
    }

    @Test
    public void appUpdateAsksTheModemForItsVersionAndLooksUpTheFirstCallDate() throws Exception {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        int sent = Host.framesToModem().size();

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        Host.idle();

        // This is the same version request frame that boot sends.
        assertEquals("119300060004", Host.framesToModem().get(sent));
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(598));

        // The phone service tells the first call's date.
        com.sec.phone.SecPhoneService phone = Host.servePhoneService();
        // The date is set on the phone service object before job 598 runs, so the lookup reads it.
        phone.activationDate = java.time.LocalDate.of(2024, 3, 9);
        // Job 598 is run directly, not waited for, because it is only scheduled and is not due
        // yet.
        Host.runJob(598);
        // At most 50 idle rounds are made while waiting for the date to be written, so a missing
        // write ends in a failed assertion rather than a hang.
        for (int i = 0; i < 50 && !GeoPushUtilityFunction.isFctWritten(); i++) {
            Host.idle();
        }
        // The expected value is midnight of 2024-03-09 in the JVM's default time zone, as epoch
        // milliseconds in a string.
        assertEquals(String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse("2024-03-09").getTime()),
                GeoPushInfoPrefs.getInstance().getFirstCallDateInMilli());
    }

    @Test
    public void simRemovedWithAClientTurnsTheModemsServiceOff() throws Exception {
        // The service is made available, a network fix is set and a client is registered, so that
        // the SIM change has a running service to turn off.
        Host.makeServiceAvailable();
        Host.setNetworkLocation(37.5, 127.0);
        com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs.getInstance().putPrefs("com.example.sim,Receiver");
        Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                .setSimState(android.telephony.TelephonyManager.SIM_STATE_ABSENT);
        // Boot enables the receiver of SIM changes.
        app.getPackageManager().setComponentEnabledSetting(new android.content.ComponentName(app,
                "com.samsung.android.ipsgeofence.task.receivers.SimStateChangedReceiver"),
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        // The count is taken after all setup, so the frame at this index is the first one caused
        // by the SIM broadcast.
        int sent = Host.framesToModem().size();

        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").setPackage(app.getPackageName()));
        Host.runDueJobs();

        // This frame differs from the version request sent at boot and on update.
        assertEquals("119300060000", Host.framesToModem().get(sent));
    }

    @Test
    public void developerApiReportsAClientsGeofenceTable() throws Exception {
        Host.makeServiceAvailable();
        // Calling onBind and then asInterface on the in-process binder gives the Stub itself, so
        // the AIDL calls run in the caller's thread.
        IIpsGeofencingService service = IIpsGeofencingService.Stub.asInterface(
                Robolectric.buildService(IpsGeofencingService.class).create().get().onBind(new Intent()));
        Host.onWorker(() -> {
            service.registerClient("com.example.tester", "Receiver", false, 24, 0, new IpsApiListener.Default());
            java.util.ArrayList<android.os.Bundle> geofences = new java.util.ArrayList<>();
            // The geofence is built by the helper in GeofencingServiceTest, with id "store-1",
            // name "mall" and radius 100.
            geofences.add(GeofencingServiceTest.geofence("store-1", "mall", 100));
            service.addGeofences("com.example.tester", geofences, new IpsApiListener.Default());
            return null;
        });
        // Jobs scheduled by the add are run so that the geofence is in the table before it is
        // queried.
        Host.runDueJobs();
        IIpsGeofenceDevApi devApi = IIpsGeofenceDevApi.Stub.asInterface(
                Robolectric.buildService(IpsGeofenceDevApi.class).create().get().onBind(new Intent()));

        String table = Host.onWorker(() -> devApi.getGeofenceTableStatus("com.example.tester", ""));

        // Only the head and the last entry of the table are checked. The entry's last field is the
        // radius 100 given at 293.
        assertTrue(table, table.startsWith("1|0|") && table.endsWith("|store-1,1,37.5,127.0,100|"));
    }

    @Test
    public void developerApiPassesEventsToTheModemAndSchedulesTheDailyJob() throws Exception {
        IIpsGeofenceDevApi devApi = IIpsGeofenceDevApi.Stub.asInterface(
                Robolectric.buildService(IpsGeofenceDevApi.class).create().get().onBind(new Intent()));
        int sent = Host.framesToModem().size();

        Host.onWorker(() -> {
            // The payload bytes 05 06 are expected at the end of the frame sent to the modem.
            devApi.sendDevEvtToCp(null, new byte[] {0x05, 0x06});
            devApi.generateDailyAlarm();
            return null;
        });

        // Only the frame's ending is compared, so its leading bytes are free to change.
        assertTrue(Host.framesToModem().get(sent), Host.framesToModem().get(sent).endsWith("70010506"));
        // Job 517 is the daily job that generateDailyAlarm schedules.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(517));
    }
}
