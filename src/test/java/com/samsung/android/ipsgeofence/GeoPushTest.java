package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(HostRunner.class)
public class GeoPushTest {
    /** The app's own timers run on as in a process that goes on (the init job's 5 s schedule lock). */
    @After
    public void timePasses() {
        Host.letTimePass(java.time.Duration.ofSeconds(5));
    }

    @Test
    public void startEventAsksForConsentAndTheAgreementRegistersThePromotionsClient() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        // The core's start event reserved the init job; the platform runs it when due, and then
        // the availability (lite) and consent checks that it schedules.
        Host.runJob(570);
        Host.runDueJobs();
        assertTrue(IntegratedConsentInfoUtil.getConsentTypeListToAgree().contains("PN"));

        agreeInTheConsentScreen();

        assertNotNull(promotionsClient());
    }

    @Test
    public void availabilityResultCodesDecideWhatHappensToThePromotionsService() throws Exception {
        Host.signInToAccount("user-3");
        Host.makeServiceAvailable();
        GeoPushInitUtil init = GeoPushInitUtil.getInstance();
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        try {
            // Under the age limit: availability is checked again in 90 days.
            DebugUtil.setReplacedAuthResponseCode(3013);
            Host.onWorker(() -> init.initializeGeoPush(1));
            assertEquals(java.util.concurrent.TimeUnit.DAYS.toMillis(90), jobs.getPendingJob(574).getMinLatencyMillis());

            // The country is not served.
            DebugUtil.setReplacedAuthResponseCode(3000);
            Host.onWorker(() -> init.initializeGeoPush(1));
            assertTrue(GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc());

            // A communication error keeps what is known and tries again a day later.
            DebugUtil.setReplacedAuthResponseCode(9997);
            Host.onWorker(() -> init.initializeGeoPush(1));
            assertTrue(GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc());
            assertEquals(java.util.concurrent.TimeUnit.DAYS.toMillis(1), jobs.getPendingJob(570).getMinLatencyMillis());

            // Available: the user's agreement is recorded and the background job registers.
            DebugUtil.setReplacedAuthResponseCode(1000);
            Host.onWorker(() -> init.initializeGeoPush(1));
            assertFalse(GeoPushInfoPrefs.getInstance().isUnsupportedMccMnc());
            assertEquals(GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED, GeoPushInfoPrefs.getInstance().getGpAvailability());
            assertNotNull(jobs.getPendingJob(571));
        } finally {
            DebugUtil.setReplacedAuthResponseCode(0);
        }
    }

    /** What the consent screen does when the user agrees: then it checks the service availability. */
    static void agreeInTheConsentScreen() throws Exception {
        Host.onWorker(() -> {
            SaServerAPIsImpl.getInstance().agree(List.of(1)).blockingGet();
            IntegratedConsentInfoUtil.setAgreedAsTrueAndThenInitSavedConsentInfoForConsentListToAgree();
            GeoPushInitUtil.serviceAvailabilityCheckCompletable().blockingAwait();
            return null;
        });
        Host.runDueJobs();
    }

    static ClientInfo promotionsClient() throws Exception {
        return Host.onWorker(() -> IpsGeofenceMainDb.getMainDb().clientInfoDao().getClientInfoByName("Samsung Visit In"));
    }
}
