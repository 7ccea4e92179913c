/*
 * Drives the Wi-Fi collection worker and the footprint upload end to end through the Host helpers
 * and LocalServers, which logs each request it gets in RECEIVED and is set DOWN when a test wants
 * a failed upload. collectInAStore prepares a demo device, a store record in SRMProvider, location
 * permissions, a fix and one access point, then enqueues the unique "collect_footprint_work" and
 * runs due jobs. The tests then check the report the server got, the period the server sent back,
 * and the retry after a failure. The other tests check the demo-reset and package-removed
 * broadcasts, and that stored footprint rows outlive a failed upload and are cleared after an
 * accepted one.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.samsung.android.ipsgeofence.collector.source.CollectSharedPreference;
import com.samsung.android.ipsgeofence.collector.work.CollectWorkerManager;
import com.samsung.android.ipsgeofence.geopush.database.CollectedWiFiFootprintDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.CollectedWiFiFootprintDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.CollectedWiFiFootprint;
import com.samsung.android.ipsgeofence.geopush.server.repository.wifiscancollect.WiFiScanCollectServerAPIsImpl;
import com.samsung.retailagent.global.SRMProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.List;

/** Retail Wi-Fi collection and the Wi-Fi footprint upload, with the retail app and servers as stand-ins. */
@RunWith(HostRunner.class)
public class CollectionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * DOWN is a static flag and two tests set it to true, so it is reset after each test or it
     * would carry into the next test run in the same process.
     */
    @After
    public void serversUp() {
        LocalServers.DOWN = false;
    }


    /**
     * get() blocks on the WorkManager future; the tests read element 0, so exactly this one unique
     * work name must have been enqueued first.
     */
    private List<WorkInfo> collectWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("collect_footprint_work").get();
    }

    /** A demo phone (product code with '8' at index 10) in a store that the retail app knows, and collection started. */
    private void collectInAStore() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature("com.samsung.feature.samsung_experience_mobile", true);
        ShadowSystemProperties.override("ril.product_code", "SM-S918BZK8EUB");
        Settings.Secure.putInt(app.getContentResolver(), "shopdemo", 1);
        // Flat key and value pairs that the loop below reads two at a time into
        // SRMProvider.STORE_INFO; the array must keep an even length or rows[i + 1] throws.
        String[] rows = {"deviceId", "device-7", "btMac", "bt", "wifiMac", "wifi", "regionCode", "EU", "subsidiaryCode", "SEG",
                "country", "Germany", "channelCode", "CH1", "subChannelCode", "SUB", "storeCode", "store-42", "storeName", "Berlin Mitte"};
        for (int i = 0; i < rows.length; i += 2) {
            SRMProvider.STORE_INFO.put(rows[i], rows[i + 1]);
        }
        android.content.pm.ProviderInfo srm = new android.content.pm.ProviderInfo();
        srm.authority = "com.samsung.retailagent.global.SRMProvider";
        // The provider is registered under this authority, so content-resolver queries to it reach
        // the STORE_INFO map filled above.
        Robolectric.buildContentProvider(SRMProvider.class).create(srm);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Host.setNetworkLocation(52.52, 13.40);
        Host.setWifiAccessPoints("00:11:22:33:44:55");
        // The report test later waits for the stored configuration's period to become 28, which
        // shows that the period from the server's answer is taken over.
        LocalServers.COLLECT_PERIOD_DAYS = 28;

        // As a demo reset starts it.
        CollectSharedPreference.INSTANCE.saveDemoResetCompletedTime();
        // The demo-reset time is saved before the enqueue, and runDueJobs then lets the scheduled
        // work run.
        CollectWorkerManager.INSTANCE.enqueue(app, CollectSharedPreference.INSTANCE.getConfiguration());
        Host.runDueJobs();
    }

    @Test
    public void collectWorkUploadsTheStoresScansAndTakesTheServersSchedule() throws Exception {
        collectInAStore();
        // Each RECEIVED entry starts with the request path and a space, so the trailing space in
        // "/api/collect/v1 " keeps longer paths from matching.
        Host.waitFor(() -> LocalServers.RECEIVED.stream().anyMatch(r -> r.startsWith("/api/collect/v1 ")));

        String report = LocalServers.RECEIVED.stream().filter(r -> r.startsWith("/api/collect/v1 ")).findFirst().get();
        assertTrue(report, report.contains("\"deviceType\":\"L\"") && report.contains("\"countryCode\":\"DEU\"")
                && report.contains("\"s_storeId\":\"store-42\"") && report.contains("\"measuredLatitude\":52.52"));
        // With limit -1, split keeps trailing empty parts, so the part count minus one is the
        // number of times the bssid occurs. For example "xAyA" split on "A" gives "x", "y" and "",
        // three parts for two occurrences; here 20 occurrences of the one scanned access point are
        // expected.
        assertEquals(20, report.split("\"bssid\":\"00:11:22:33:44:55\"", -1).length - 1);
        // The configuration changes only after the upload's answer is handled, so the test polls
        // for it instead of reading it once.
        Host.waitFor(() -> CollectSharedPreference.INSTANCE.getConfiguration().getPeriod() == 28);
        assertEquals(WorkInfo.State.ENQUEUED, collectWork().get(0).getState());
    }

    @Test
    public void aFailedUploadIsTriedAgain() throws Exception {
        LocalServers.DOWN = true;
        collectInAStore();
        // A run attempt count of 1 shows the worker ran once; a state still ENQUEUED afterwards
        // means it was put back for another attempt rather than marked failed.
        Host.waitFor(() -> {
            try {
                return collectWork().get(0).getRunAttemptCount() == 1;
            } catch (Exception e) {
                // The polled condition cannot throw checked exceptions, so the failure of the
                // future is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        assertEquals(WorkInfo.State.ENQUEUED, collectWork().get(0).getState());
    }

    @Test
    public void inThisNonRetailBuildADemoResetSchedulesNothingAndTheRetailAppsRemovalLeavesCollection() throws Exception {
        CollectSharedPreference.INSTANCE.resetDemoResetCompletedTime();
        app.sendBroadcast(new Intent("com.samsung.srm.DEMO_RESET_COMPLETED").setPackage(app.getPackageName()));
        Host.idle();
        // The stored time stays 0, so this broadcast saved nothing in this build.
        assertEquals(0L, CollectSharedPreference.INSTANCE.getDemoResetCompletedTime());

        CollectSharedPreference.INSTANCE.saveDemoResetCompletedTime();
        // The intent names the receiver class directly, so it reaches only that receiver; a
        // nonzero time afterwards shows the removal left the saved collection state as it was.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED, android.net.Uri.parse("package:com.samsung.rms.retailagent.global"))
                .setClassName(app, "com.samsung.android.ipsgeofence.collector.receiver.RetailModeRemovedReceiver"));
        Host.idle();
        assertTrue(CollectSharedPreference.INSTANCE.getDemoResetCompletedTime() != 0L);
    }

    private static void upload() throws Exception {
        // The upload request is made on the worker thread; the lambda returns null only because
        // the call needs a value.
        Host.onWorker(() -> {
            WiFiScanCollectServerAPIsImpl.getInstance().collectedWifiFootPrintUploadReq();
            return null;
        });
    }

    @Test
    public void footprintUploadSendsTheStoredRowsAndClearsThemOnlyWhenTheServerTakesThem() throws Exception {
        // The operator code gives the device a network (MCC and MNC) to report with the upload.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setNetworkOperator("310260");
        CollectedWiFiFootprintDao footprints = CollectedWiFiFootprintDb.getInstance().collectedWiFiFootprintDao();
        Host.onWorker(() -> {
            // One row has a JSON list of bssids and the other has null, so the upload is checked
            // with both forms.
            footprints.insertCollectedWiFiFootprint(new CollectedWiFiFootprint(1000L, "store-1", 37.5, 127.0, 1, 12.5, "[\"00:11:22:33:44:55\"]"));
            footprints.insertCollectedWiFiFootprint(new CollectedWiFiFootprint(2000L, "store-2", 37.6, 127.1, 2, 3.0, null));
            return null;
        });

        LocalServers.DOWN = true;
        upload();
        Host.idle();
        // With the servers down, both rows are still stored after the attempt.
        assertEquals(2, (int) Host.onWorker(() -> footprints.getAll().size()));

        LocalServers.DOWN = false;
        upload();
        // One request starting "?type=1 " must carry both store ids, so both rows go out together.
        Host.waitFor(() -> LocalServers.RECEIVED.stream().anyMatch(r -> r.startsWith("?type=1 ") && r.contains("store-1") && r.contains("store-2")));
        Host.waitFor(() -> {
            try {
                // The rows are cleared only once the server has taken them, so the empty table is
                // polled for rather than read once.
                return Host.onWorker(() -> footprints.getAll().isEmpty());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
