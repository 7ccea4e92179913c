package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceMainDb;
import com.samsung.android.ipsgeofence.core.databases.entity.ClientInfo;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(HostRunner.class)
public class GeoPushTest {
    @Test
    public void startEventAsksForConsentAndTheAgreementRegistersThePromotionsClient() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        startEventRunsTheInitChain();
        assertTrue(IntegratedConsentInfoUtil.getConsentTypeListToAgree().contains("PN"));

        agreeInTheConsentScreen();

        assertNotNull(promotionsClient());
    }

    /**
     * The core's start event reserved the init job; the platform runs it when due, and then the
     * availability (lite) and consent checks that it schedules, until the app has asked the consent
     * server what the user has to agree to.
     */
    static void startEventRunsTheInitChain() throws Exception {
        Host.runJob(570);
        for (int i = 0; i < 50 && IntegratedConsentInfoUtil.isNeverReceivedPnInfoViaRequiredApiBefore(); i++) {
            Host.runDueJobs();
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
