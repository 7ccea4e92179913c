package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(HostRunner.class)
public class GeofencingServiceTest {
    private static final String CLIENT = "com.example.client";
    private IIpsGeofencingService service;
    private final List<String> results = new ArrayList<>();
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
        IpsGeofenceMainDb.destroyInstance();
        IpsGeofenceGeofenceDb.destroyInstance();
        Host.makeServiceAvailable();
        service = IIpsGeofencingService.Stub.asInterface(
                Robolectric.buildService(IpsGeofencingService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void clientRegistersAddsAndRemovesGeofences() throws Exception {
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", false, 24, 0, listener);
            ArrayList<Bundle> geofences = new ArrayList<>();
            geofences.add(geofence("store-1", "mall"));
            geofences.add(geofence("store-2", "mall"));
            service.addGeofences(CLIENT, geofences, listener);
            return null;
        });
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
        assertEquals(List.of("registerClient() ok", "addGeofences() ok", "removeGeofences() ok", "removeAllGeofences() ok"), results);
    }

    private static int geofenceCount() throws Exception {
        return Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao().getAll().size());
    }

    private static Bundle geofence(String id, String group) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("geofenceId", id);
        bundle.putCharSequence("groupId", group);
        bundle.putDouble("latitude", 37.5);
        bundle.putDouble("longitude", 127.0);
        bundle.putInt("geoType", 3);
        bundle.putInt("maxEnterNotiCnt", 5);
        bundle.putInt("maxExitNotiCnt", 5);
        bundle.putString("dailyStartTime", "00:00:00");
        bundle.putString("dailyEndTime", "23:59:59");
        bundle.putLong("expirationDate", System.currentTimeMillis() + 86_400_000L);
        return bundle;
    }
}
