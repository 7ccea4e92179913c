package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

@RunWith(HostRunner.class)
public class DetectionTest {
    private static final String CLIENT = "com.example.detection";

    @Test
    public void clientLearnsThatTheDeviceEnteredItsGeofenceWhenTheModemWakesTheApp() throws Exception {
        Host.makeServiceAvailable();
        IIpsGeofencingService service = IIpsGeofencingService.Stub.asInterface(
                Robolectric.buildService(IpsGeofencingService.class).create().get().onBind(new Intent()));
        IpsApiListener listener = new IpsApiListener.Default();
        Host.onWorker(() -> {
            service.registerClient(CLIENT, CLIENT + ".Receiver", false, 24, 0, listener);
            ArrayList<Bundle> geofences = new ArrayList<>();
            geofences.add(GeofencingServiceTest.geofence("store-1", "mall", 100));
            service.addGeofences(CLIENT, geofences, listener);
            return null;
        });
        Host.runDueJobs();
        Host.setNetworkLocation(37.5001, 127.0001);

        // The modem wakes the app without a location of its own (walk wake-up, no CPP fix).
        Host.sendFromModem("020001");

        Intent event = Host.broadcastTo(CLIENT, "GEOFENCE_EVENT_DETECTION");
        assertArrayEquals(new String[] {"store-1"}, event.getStringArrayExtra("geofenceIdList"));
    }
}
