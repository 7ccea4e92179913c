/*
 * Binds IpsGeofencingService through its AIDL stub and, in each test, registers a client whose
 * name is built from the test method's name, so every test uses a client name of its own.
 * Detection tests set a network fix and a Wi-Fi scan, send a frame from the modem through Host,
 * and read the broadcast that reaches the client. Other tests run jobs 517 and 599 by id and check
 * what they reschedule or send to the modem. The last test calls the DbManagerUtils time, date and
 * event checks on a bare GeofenceInfo. register adds the client and its geofences on the worker
 * thread and then runs the jobs that this schedules.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.LocationStatusTask;
import com.samsung.android.ipsgeofence.core.task.util.DbManagerUtils;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

@RunWith(HostRunner.class)
public class DetectionTest {
    @Rule
    public final TestName testName = new TestName();
    private String CLIENT;
    private IIpsGeofencingService service;
    private final IpsApiListener listener = new IpsApiListener.Default();

    @Before
    public void bind() throws Exception {
        // CLIENT is set here from the running test's name, which is why it is neither final nor
        // static.
        CLIENT = "com.example." + testName.getMethodName();
        Host.makeServiceAvailable();
        // onBind returns the service's binder, and asInterface wraps it so the test calls the
        // service through its interface in the same process.
        service = IIpsGeofencingService.Stub.asInterface(
                Robolectric.buildService(IpsGeofencingService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void clientLearnsThatTheDeviceEnteredAndLeftItsGeofence() throws Exception {
        register(0, GeofencingServiceTest.geofence("store-1", "mall", 100));
        Host.setNetworkLocation(37.5001, 127.0001);

        // The modem wakes the app without a location of its own (walk wake-up, no CPP fix).
        Host.sendFromModem("020001");

        Intent event = Host.broadcastTo(CLIENT, "GEOFENCE_EVENT_DETECTION");
        // The id and event-type arrays are parallel, and event type 1 is the enter that the test
        // expects here.
        assertArrayEquals(new String[] {"store-1"}, event.getStringArrayExtra("geofenceIdList"));
        assertArrayEquals(new int[] {1}, event.getIntArrayExtra("geofenceEventTypeList"));

        // Two passes outside the radius make an exit.
        Host.setNetworkLocation(37.51, 127.0);
        Host.sendFromModem("020001");
        Host.sendFromModem("020001");
        event = Host.broadcastTo(CLIENT, "GEOFENCE_EVENT_DETECTION");
        assertArrayEquals(new int[] {2}, event.getIntArrayExtra("geofenceEventTypeList"));
    }

    @Test
    public void clientLearnsThatTheDeviceIsAtItsWifiGeofenceFromAScan() throws Exception {
        Bundle geofence = GeofencingServiceTest.geofence("desk-1", "office", 11);
        geofence.putInt("poiRegisters", 5);
        // Three access point entries separated by "|", each with comma-separated fields, matching
        // the three access points scanned below.
        geofence.putString("wifiInfo", "73588229205,10,-50,3,2412|73588229206,10,-50,3,2412|73588229207,10,-50,3,2412");
        register(0, geofence);
        Host.setWifiAccessPoints("00:11:22:33:44:55", "00:11:22:33:44:56", "00:11:22:33:44:57");
        Host.setNetworkLocation(37.5001, 127.0001);

        Host.sendFromModem("020001");

        Intent event = Host.broadcastTo(CLIENT, "GEOFENCE_EVENT_DETECTION");
        assertArrayEquals(new String[] {"desk-1"}, event.getStringArrayExtra("geofenceIdList"));
        assertArrayEquals(new int[] {1}, event.getIntArrayExtra("geofenceEventTypeList"));
    }

    @Test
    public void selfManagedClientIsAskedForTheGeofencesAroundAFix() throws Exception {
        Host.onWorker(() -> {
            // Unlike register, the third argument is 2 and no geofences are added, since this test
            // expects the service to ask the client for geofences instead.
            service.registerClientV2(CLIENT, CLIENT + ".Receiver", 2, 24, 0, listener);
            return null;
        });
        Host.runDueJobs();
        Host.setNetworkLocation(37.5001, 127.0001);

        Host.sendFromModem("020001");

        Intent request = Host.broadcastTo(CLIENT, "GEOFENCE_REQUEST");
        // The defaults make a missing extra fail: a lower-left default of 90 is never below
        // 37.5001, and an upper-right default of -90 is never above it.
        assertTrue(request.getDoubleExtra("lowerLeftLatitude", 90) < 37.5001 && 37.5001 < request.getDoubleExtra("upperRightLatitude", -90));
        assertTrue(request.getDoubleExtra("lowerLeftLongitude", 180) < 127.0001 && 127.0001 < request.getDoubleExtra("upperRightLongitude", -180));
    }

    @Test
    public void eventInsideTheClientsMinimumIntervalIsNotDelivered() throws Exception {
        register(600, GeofencingServiceTest.geofence("store-1", "mall", 100));
        Host.setNetworkLocation(37.5001, 127.0001);
        Host.sendFromModem("020001");
        Host.setNetworkLocation(37.51, 127.0);
        Host.sendFromModem("020001");
        Host.sendFromModem("020001");

        // The moves are the same as in the enter-and-exit test, but with a minimum interval of 600
        // only the enter is delivered, so exactly one broadcast arrives.
        assertEquals(1, Host.broadcastsTo(CLIENT, "GEOFENCE_EVENT_DETECTION").size());
    }

    @Test
    public void dailyJobRemovesAnExpiredGeofenceTellsTheClientAndComesBack() throws Exception {
        Bundle expired = GeofencingServiceTest.geofence("sale-1", "mall", 100);
        expired.putLong("expirationDate", System.currentTimeMillis() - 1000);
        // The daily management runs between 20:00 and 02:00, local time: the registration's own run
        // comes at noon, and this one at 21:00.
        TimeZone zone = TimeZone.getDefault();
        int utcHour = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour();
        try {
            // The offset puts the local hour at 12, and floorMod keeps it between -12 and 11. For
            // example, at 03 UTC, floorMod(21, 24) - 12 = 9, giving UTC+9 and 12 local; at 20 UTC,
            // floorMod(4, 24) - 12 = -8, giving 12 local.
            TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(Math.floorMod(12 - utcHour + 12, 24) - 12)));
            register(0, expired, GeofencingServiceTest.geofence("store-1", "mall", 100));
            // The same formula as above with 21, so that job 517 runs at 21 local time, inside the
            // 20:00 to 02:00 window.
            TimeZone.setDefault(TimeZone.getTimeZone(java.time.ZoneOffset.ofHours(Math.floorMod(21 - utcHour + 12, 24) - 12)));
            JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
            Host.runJob(517);
            // The run reschedules job 517 asynchronously, so the test idles up to 100 times until
            // a pending job exists again.
            for (int i = 0; i < 100 && scheduler.getPendingJob(517) == null; i++) {
                Host.idle();
            }
            // A run at 21 local time is expected to reschedule itself 2 hours on, which is
            // 7,200,000 ms.
            assertEquals(2 * 3600_000L, scheduler.getPendingJob(517).getMinLatencyMillis());
        } finally {
            TimeZone.setDefault(zone);
        }

        Intent expiration = Host.broadcastTo(CLIENT, "EXPIRATION");
        assertArrayEquals(new String[] {"sale-1"}, expiration.getStringArrayExtra("geofenceIdList"));
        // Only the unexpired geofence is left in the database for this client and group.
        assertEquals(List.of("store-1"), Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao()
                .getGeofenceByClientNameAndGroupId(CLIENT, "mall").stream().map(g -> g.geofenceId).collect(Collectors.toList())));
    }

    @Test
    public void turningLocationOffStopsTheModemsServiceAndOnStartsRecordingAgain() throws Exception {
        register(0, GeofencingServiceTest.geofence("store-1", "mall", 100));
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The platform keeps the monitoring job that the first client's registration scheduled.
        LocationStatusTask.scheduleLocationStatusMonitoringJob();

        shadowOf(locationManager).setLocationEnabled(false);
        // The number of frames sent so far is saved, so get(sent) reads the first frame sent after
        // location was turned off.
        int sent = Host.framesToModem().size();
        Host.runJob(599);
        Host.runDueJobs();
        assertEquals("119300060000", Host.framesToModem().get(sent));

        // The positioning record is cleared first, so a recording value of 500 afterwards can only
        // come from turning location back on.
        Host.POSITIONING.removeRecord();
        shadowOf(locationManager).setLocationEnabled(true);
        Host.runJob(599);
        Host.runDueJobs();
        assertEquals(500, Host.POSITIONING.recording);
    }

    @Test
    public void deliveryConditionsOfAGeofence() {
        long now = System.currentTimeMillis();
        GeofenceInfo geofence = new GeofenceInfo();
        // An empty list lets the start and end times below decide the result.
        geofence.dailyActiveTimeList = "";
        // Each window edge lies at least an hour from now, even when plusHours wraps past
        // midnight, so a slow run cannot move now across an edge.
        LocalTime utc = LocalTime.now(java.time.ZoneOffset.UTC);
        // Daily window: an hour from now to two hours from now excludes now; the window that
        // wraps the other way round, across midnight, holds it; start == end never matches.
        geofence.geofencingStartTime = hhmmss(utc.plusHours(1));
        geofence.geofencingEndTime = hhmmss(utc.plusHours(2));
        assertFalse(DbManagerUtils.checkTimeCondition(geofence));
        geofence.geofencingStartTime = hhmmss(utc.plusHours(2));
        geofence.geofencingEndTime = hhmmss(utc.plusHours(1));
        assertTrue(DbManagerUtils.checkTimeCondition(geofence));
        geofence.geofencingEndTime = geofence.geofencingStartTime;
        assertFalse(DbManagerUtils.checkTimeCondition(geofence));
        // A list of daily windows replaces the start and end times.
        geofence.dailyActiveTimeList = "[{\"start\":" + hhmmss(utc.plusHours(1)) + ",\"end\":" + hhmmss(utc.plusHours(2))
                + "},{\"start\":" + hhmmss(utc.plusHours(2)) + ",\"end\":" + hhmmss(utc.plusHours(1)) + "}]";
        // The list matches because its second window, the one that wraps across midnight, holds
        // now.
        assertTrue(DbManagerUtils.checkTimeCondition(geofence));

        // Dates: from its start to its expiration.
        geofence.geofenceStartDate = now - 1000;
        geofence.geofenceExpirationDate = now + 60_000;
        assertTrue(DbManagerUtils.checkDateCondition(geofence));
        geofence.geofenceStartDate = now + 30_000;
        assertFalse(DbManagerUtils.checkDateCondition(geofence));
        geofence.geofenceStartDate = now - 60_000;
        geofence.geofenceExpirationDate = now - 1000;
        assertFalse(DbManagerUtils.checkDateCondition(geofence));

        // Events: an enter geofence under its daily count and past its interval.
        geofence.geofenceEventType = 1;
        geofence.maxEnterEventPerDay = 2;
        geofence.maxExitEventPerDay = 2;
        geofence.interEnterEventInterval = 60_000;
        geofence.enterEventCnt = 1;
        geofence.lastEnterEventTime = now - 120_000;
        // Count 1 is below the maximum of 2, and 120 s since the last enter is past the 60 s
        // interval, so the check is true; with count 2 it fails, and with the last enter 30 s ago
        // it fails too.
        assertTrue(DbManagerUtils.checkEventCondition(geofence));
        geofence.enterEventCnt = 2;
        assertFalse(DbManagerUtils.checkEventCondition(geofence));
        geofence.enterEventCnt = 1;
        geofence.lastEnterEventTime = now - 30_000;
        assertFalse(DbManagerUtils.checkEventCondition(geofence));
        // An exit geofence counts its exits alone.
        geofence.geofenceEventType = 2;
        // The enter count and time set above no longer matter, and the exit count left at its
        // default does not block.
        assertTrue(DbManagerUtils.checkEventCondition(geofence));
    }

    /**
     * Packs a time as an hhmmss number: 14:05:09 gives 14 * 10000 + 5 * 100 + 9 = 140509.
     */
    private static int hhmmss(LocalTime time) {
        return time.getHour() * 10000 + time.getMinute() * 100 + time.getSecond();
    }

    private void register(int minimumNotificationInterval, Bundle... geofences) throws Exception {
        Host.onWorker(() -> {
            service.registerClientV2(CLIENT, CLIENT + ".Receiver", 0, 24, minimumNotificationInterval, listener);
            service.addGeofences(CLIENT, new ArrayList<>(List.of(geofences)), listener);
            return null;
        });
        // Runs the jobs that registration and the new geofences scheduled, so the geofences are in
        // place before the test sends anything from the modem.
        Host.runDueJobs();
    }
}
