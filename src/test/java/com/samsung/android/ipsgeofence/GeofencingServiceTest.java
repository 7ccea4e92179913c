/*
 * Drives the geofencing service through its binder interface as client apps would. Each test binds
 * a fresh service and calls it on the worker thread. It then runs the jobs those calls scheduled
 * and checks the geofence and client stores, the broadcasts to the client, and the listener's
 * record of outcomes. A package name built from the test method keeps each test's rows apart in
 * the shared stores.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class GeofencingServiceTest {
    // The process, its stores and its settings live on from test to test, as on a device: each
    // test is another client app.
    @Rule
    public final TestName testName = new TestName();
    /**
     * Set in bind() from the running test's method name, e.g.
     * "com.example.autoClientAddsGeofencesInItsBox", so no two tests share a client.
     */
    private String CLIENT;
    private IIpsGeofencingService service;
    /**
     * One entry per listener callback, in arrival order. Entries look like "addGeofences() ok" or
     * "addGeofences() 3". The assertions on this list therefore also check the order of the calls.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * A Stub so that it can be passed to the service as a binder listener. Success appends the
     * data string plus " ok". Failure appends the message plus the numeric code.
     */
    private final IpsApiListener listener = new IpsApiListener.Stub() {
        @Override
        public void onSuccess(int resultCode, String data) {
            results.add(data + " ok");
        }

        @Override
        public void onFailure(int errorCode, String message) {
            results.add(message + " " + errorCode);
        }
    };

    @Before
    public void bind() throws Exception {
        CLIENT = "com.example." + testName.getMethodName();
        // Runs before the service is built, so permissions, positioning and the modem response are
        // in place when it is created.
        Host.makeServiceAvailable();
        service = IIpsGeofencingService.Stub.asInterface(
                Robolectric.buildService(IpsGeofencingService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void clientRegistersAddsAndRemovesGeofences() throws Exception {
        // Service calls go through onWorker, which keeps the main looper running while the call
        // waits on it.
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", false, 24, 0, listener);
            ArrayList<Bundle> geofences = new ArrayList<>();
            geofences.add(geofence("store-1", "mall"));
            geofences.add(geofence("store-2", "mall"));
            service.addGeofences(CLIENT, geofences, listener);
            return null;
        });
        // Lets the jobs the calls scheduled run before the store is counted.
        Host.runDueJobs();
        assertEquals(2, geofenceCount());

        Host.onWorker(() -> {
            ArrayList<String> ids = new ArrayList<>();
            ids.add("store-1");
            service.removeGeofences(CLIENT, ids, listener);
            return null;
        });
        Host.runDueJobs();
        assertEquals(1, geofenceCount());

        Host.onWorker(() -> {
            service.removeAllGeofences(CLIENT, listener);
            return null;
        });
        Host.runDueJobs();
        assertEquals(0, geofenceCount());

        // Deregistration and the lookup share one worker call, so the lookup sees the store right
        // after deregistration.
        assertEquals(null, Host.onWorker(() -> {
            service.deregisterClient(CLIENT, listener);
            return IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName(CLIENT);
        }));
        assertEquals(List.of("registerClient() ok", "addGeofences() ok", "removeGeofences() ok", "removeAllGeofences() ok",
                "deregisterClient() ok"), results);
    }

    @Test
    public void geofencesWithStatusReachTheClientAtTheCurrentPosition() throws Exception {
        Host.setNetworkLocation(37.5, 127.0);
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", false, 24, 0, listener);
            ArrayList<Bundle> geofences = new ArrayList<>();
            geofences.add(geofence("store-1", "mall"));
            service.addGeofences(CLIENT, geofences, listener);
            // A second client with its own geofence in the same group. The status report below
            // must leave it out.
            service.registerClient(CLIENT + ".other", "Receiver", false, 24, 0, listener);
            ArrayList<Bundle> others = new ArrayList<>();
            others.add(geofence("other-1", "mall"));
            service.addGeofences(CLIENT + ".other", others, listener);
            return null;
        });
        // Both clients' geofences are stored before the status request is made.
        Host.runDueJobs();

        Host.onWorker(() -> {
            service.getGeofencesWithStatus(CLIENT, 2, listener);
            return null;
        });
        Host.runDueJobs();

        // Only this client's geofences, though other clients' stay in the same store.
        Intent report = Host.broadcastTo(CLIENT, "GEOFENCES_WITH_STATUS");
        assertEquals(List.of("store-1"), List.of(report.getStringArrayExtra("geofenceIdList")));
    }

    @Test
    public void autoClientAddsGeofencesInItsBox() throws Exception {
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", true, 24, 0, listener);
            ArrayList<Bundle> geofences = new ArrayList<>();
            geofences.add(geofence("store-1", "mall"));
            // Lower-left longitude and latitude, then upper-right: a 0.1 degree box around the store.
            service.addGeofencesInBox(CLIENT, geofences, 126.95, 37.45, 127.05, 37.55, listener);
            return null;
        });
        Host.runDueJobs();

        // One geofence, because 37.5, 127.0 lies within 37.45 to 37.55 latitude and 126.95 to
        // 127.05 longitude.
        assertEquals(1, geofenceCount());
        assertEquals(List.of("registerClient() ok", "addGeofencesInBox() ok"), results);
    }

    @Test
    public void currentLocationBecomesAGeofence() throws Exception {
        Host.setNetworkLocation(37.5, 127.0);
        // Three strong access points that every Wi-Fi scan will return while the current location
        // is taken.
        Host.setWifiAccessPoints("00:11:22:33:44:55", "00:11:22:33:44:66", "00:11:22:33:44:77");
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", false, 24, 0, listener);
            service.setCurrentLocationAsGeofence(CLIENT, geofence("here", "mall"), listener);
            return null;
        });
        Host.runDueJobs();

        // broadcastTo throws an AssertionError when no such broadcast exists, so this line checks
        // that the client was told.
        Host.broadcastTo(CLIENT, "SET_CURRENT_LOC_AS_GF");
        // The client's daily active time goes with it: 23:59:59 ends the day, not 0.
        assertTrue(Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao()
                .getGeofenceByClientNameAndGroupId(CLIENT, "mall").get(0).geofencingEndTime) > 0);
    }

    @Test
    public void removedClientAppLosesItsRegistrationAndGeofences() throws Exception {
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", false, 24, 0, listener);
            ArrayList<Bundle> geofences = new ArrayList<>();
            geofences.add(geofence("store-1", "mall"));
            service.addGeofences(CLIENT, geofences, listener);
            return null;
        });
        Host.runDueJobs();

        // On this Android version the platform tells the app through the PendingIntent that it
        // delegated for its clients' packages.
        Host.removePackage(CLIENT);

        // removePackage has already fired the delegated PendingIntents and run the due jobs, so
        // the stores are checked directly.
        assertEquals(null, Host.onWorker(() -> IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName(CLIENT)));
        assertEquals(0, geofenceCount());
    }

    @Test
    public void callsOutsideTheRulesFailWithTheirCodes() throws Exception {
        // Each call fails or succeeds on its arguments or the client's state. In order: adding
        // before registering gives 3, and a null client name gives 6. The first registration
        // succeeds and the repeated registration gives 5. A null geofence list gives 7. Removing
        // with no geofences stored gives 4. An empty list in the box gives 6, and getNearbyPlaces
        // gives 4.
        Host.onWorker(() -> {
            service.addGeofences(CLIENT, new ArrayList<>(), listener);
            service.registerClient(null, "Receiver", false, 24, 0, listener);
            service.registerClient(CLIENT, CLIENT + ".Receiver", true, 24, 0, listener);
            service.registerClient(CLIENT, CLIENT + ".Receiver", true, 24, 0, listener);
            service.addGeofences(CLIENT, null, listener);
            service.removeAllGeofences(CLIENT, listener);
            service.addGeofencesInBox(CLIENT, new ArrayList<>(), 127.0, 37.5, 127.5, 38.0, listener);
            service.getNearbyPlaces(CLIENT, 5, listener);
            return null;
        });
        // No jobs are run in this test, so every entry comes from the service's immediate listener
        // replies.
        assertEquals(List.of("addGeofences() 3", "registerClient() 6", "registerClient() ok", "registerClient() 5",
                "addGeofences() 7", "removeAllGeofences() 4", "addGeofencesInBox() 6", "getNearbyPlaces() 4"), results);
    }

    @Test
    public void policyUpdateChangesTheClientsSettings() throws Exception {
        ClientInfo client = Host.onWorker(() -> {
            // registerClientV2 reports to the listener under the name "registerClient()", as the
            // final assertion shows.
            service.registerClientV2(CLIENT, CLIENT + ".Receiver", 0, 24, 0, listener);
            // Sets the client's dbManagementPeriod to 48 and minimumNotificationInterval to
            // 600_000. The lookup that follows reads both back.
            service.updatePolicy(CLIENT, 48, 600_000, listener);
            return IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName(CLIENT);
        });
        assertEquals(48, client.dbManagementPeriod);
        assertEquals(600_000, client.minimumNotificationInterval);
        assertEquals(List.of("registerClient() ok", "updatePolicy() ok"), results);
    }

    /**
     * Counts only this test client's geofences in group "mall", which is the group every test here
     * uses.
     */
    private int geofenceCount() throws Exception {
        return Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao().getGeofenceByClientNameAndGroupId(CLIENT, "mall").size());
    }

    /**
     * Level 0 places the geofence below the 50 threshold at which the level becomes a radius in
     * meters.
     */
    private static Bundle geofence(String id, String group) {
        return geofence(id, group, 0);
    }

    /** A geofence at 37.5, 127.0 with the given level: 50 and more is a radius in meters. */
    static Bundle geofence(String id, String group, int level) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("geofenceId", id);
        bundle.putCharSequence("groupId", group);
        bundle.putDouble("latitude", 37.5);
        bundle.putDouble("longitude", 127.0);
        bundle.putInt("geoType", 3);
        bundle.putInt("geoLevel", level);
        bundle.putInt("maxEnterNotiCnt", 5);
        bundle.putInt("maxExitNotiCnt", 5);
        // The whole day is active, from midnight to the last second.
        bundle.putString("dailyStartTime", "00:00:00");
        bundle.putString("dailyEndTime", "23:59:59");
        // Expires one day after creation: 86_400_000 ms is 24 hours.
        bundle.putLong("expirationDate", System.currentTimeMillis() + 86_400_000L);
        return bundle;
    }
}
