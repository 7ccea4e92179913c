package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The availability check's result codes, in a process of their own (they change the service's state). */
@RunWith(HostRunner.class)
public class AvailabilityResultCodesTest {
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

    @Test
    public void anAccountTokenRefusedTwiceInARowCountsAsAFailureOfTheServer() throws Exception {
        Host.signInToAccount("user-4");
        AuthServerAPIsImpl auth = AuthServerAPIsImpl.getInstance();
        assertEquals(1000, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(1, 0)));
        // A token that the account service did not issue: the first refusal asks for a new token,
        // the second one counts.
        SaTokenPrefs.getInstance().setAccessToken("not-issued");
        assertEquals(2000, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(1, 0)));
        assertEquals(4000, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(1, 0)));
    }
}
