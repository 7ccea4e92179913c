/*
 * Tests that call the server API singletons against LocalServers and check the codes, tokens and
 * records that come back. Each call runs through Host.onWorker, and every test starts with user-1
 * signed in. revokeTokens moves the account service's valid tokens into a per-test set, and the
 * @After method adds them back and brings the servers up again. That reset lets one test's
 * revocation or outage leave later tests unaffected. Tests that raise LocalServers.LATEST_VERSION
 * restore it in finally.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.core.util.Pair;

import com.msc.sa.service.RequestService;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.Branch;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushRespModel;
import com.samsung.android.ipsgeofence.geopush.constants.EventLoggingConstants;
import com.samsung.android.ipsgeofence.geopush.server.repository.auth.AuthServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingApi;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.EventLoggingData;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.server.repository.stub.StubServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(HostRunner.class)
public class ServersTest {
    @Before
    public void signIn() {
        Host.signInToAccount("user-1");
    }

    @After
    public void serversUpAndTokensHonoured() {
        LocalServers.DOWN = false;
        RequestService.VALID_TOKENS.addAll(revoked);
    }

    /**
     * JUnit creates a new instance for each test, so this set only ever holds tokens revoked by
     * the current test.
     */
    private final java.util.Set<String> revoked = new java.util.HashSet<>();

    /** The account service stops honouring the tokens that it has issued. */
    private void revokeTokens() {
        // The tokens are copied before the clear; the other order would lose them and the @After
        // method could not restore them.
        revoked.addAll(RequestService.VALID_TOKENS);
        RequestService.VALID_TOKENS.clear();
    }

    @Test
    public void availabilityCheckAnswersWithTheServersCodesAndBacksOffAfterFailures() throws Exception {
        AuthServerAPIsImpl auth = AuthServerAPIsImpl.getInstance();
        // A sequence of calls with the same arguments gives 1000 with a valid token, 2000 after
        // revocation, and 9997 while LocalServers is down.
        assertEquals(1000, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(0, 1)));

        // A token that the account service no longer honours.
        revokeTokens();
        assertEquals(2000, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(0, 1)));

        // After a failure, callers other than the user's own (0) wait out the backoff.
        LocalServers.DOWN = true;
        assertEquals(9997, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(0, 1)));
        LocalServers.DOWN = false;
        // This call comes right after the failure, so it answers 9999 even though the servers are
        // up again.
        assertEquals(9999, (int) Host.onWorker(() -> auth.checkServiceAvailabilityFull(0, 1)));
    }

    @Test
    public void mcsSignInStoresItsTokenAndRetriesATokenErrorOnce() throws Exception {
        McsServerAPIsImpl mcs = McsServerAPIsImpl.getInstance();
        Host.onWorker(() -> mcs.signInReq().blockingGet());
        // A successful sign-in stores the JWT with its "Bearer " prefix and leaves it unexpired.
        assertTrue(McsRequiredInfoPrefs.getInstance().getJwtValue().startsWith("Bearer "));
        assertFalse(mcs.isJwtExpired());

        revokeTokens();
        // After revocation two sign-ins run in a row. The second element of the pair is true for
        // the first and false for the second, which is the single retry the test name describes.
        Pair<Boolean, Boolean> first = Host.onWorker(() -> mcs.signInReq().blockingGet());
        Pair<Boolean, Boolean> second = Host.onWorker(() -> mcs.signInReq().blockingGet());
        assertTrue(first.second);
        assertFalse(second.second);
    }

    @Test
    public void mcsGeofencesOfAnAutoClientArriveAtAFixAndTheirPromotionAnswers() throws Exception {
        String client = "com.example.mcs";
        Host.makeServiceAvailable();
        // The service is bound through onBind, and the returned binder is turned back into the
        // AIDL interface for the client calls.
        IIpsGeofencingService service = IIpsGeofencingService.Stub.asInterface(
                Robolectric.buildService(IpsGeofencingService.class).create().get().onBind(new Intent()));
        Host.onWorker(() -> {
            service.registerClientV2(client, client + ".Receiver", 1, 24, 0, new IpsApiListener.Default());
            return null;
        });
        // Due jobs run first, then a network location is set next to the coordinates requested
        // later, then the modem message is sent. Only after all three are the stored geofences
        // read.
        Host.runDueJobs();
        Host.setNetworkLocation(37.5001, 127.0001);
        Host.sendFromModem("020001");

        // The geofence table may also hold rows for other clients, so only this client's rows are
        // kept.
        List<GeofenceInfo> geofences = Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao().getAll())
                .stream().filter(geofence -> geofence.clientPackageName.equals(client)).collect(java.util.stream.Collectors.toList());
        assertFalse(geofences.isEmpty());
        GeofenceInfo geofence = geofences.get(0);
        // The test uses the geofence's groupId as the promotion id in the server requests below.
        String promotionId = geofence.groupId;

        McsServerAPIsImpl mcs = McsServerAPIsImpl.getInstance();
        Host.onWorker(() -> mcs.signInReq().blockingGet());
        // The branch id, location id and push title are all built from the promotion id. The test
        // expects the title "Offer <id>" and one branch among the claimed rewards.
        GeoPushRespModel push = Host.onWorker(() -> mcs.getLocationPushInfo(new GeoPushReqModel("geopush.now.here", "37.5", "127.0",
                List.of(new Branch("b-" + promotionId, promotionId, "l-" + promotionId, 1, 0, 0, 0)))).body());
        assertEquals("Offer " + promotionId, push.getResultList().get(0).getPushMsgList().get(0).getTitle());
        assertEquals(1, Host.onWorker(() -> mcs.getClaimedRewards(promotionId).body()).getRewards().get(0).getBranches().size());
    }

    @Test
    public void privacyNoticeIsRequiredUntilTheUserAgrees() throws Exception {
        SaServerAPIsImpl consent = SaServerAPIsImpl.getInstance();
        assertTrue(Host.onWorker(consent::checkAndUpdatePnAppKeyUsingConsentApi));
        List<String> callbacks = new java.util.ArrayList<>();
        Host.onWorker(() -> {
            consent.required(() -> callbacks.add("consent needed"), () -> callbacks.add("location terms needed"),
                    () -> callbacks.add("check account"), () -> callbacks.add("deregister"));
            return null;
        });
        // Before any agreement, only the first of the four callbacks runs.
        assertEquals(List.of("consent needed"), callbacks);

        assertTrue(Host.onWorker(() -> consent.agree(List.of(1)).blockingGet()));
        // After consent 1 is agreed, the last agreed consent id for "USA" is 1.
        assertEquals(1, (int) Host.onWorker(() -> consent.getLastAgreedConsentIdUsingAgreedApi("USA")));
    }

    @Test
    public void promotionEventReachesTheEventLog() throws Exception {
        Host.onWorker(SaTokenUtil::getAccessToken);
        Host.onWorker(() -> {
            EventLoggingApi.getInstance().reportPromotionEvent(new EventLoggingData.Builder()
                    .setCategory(EventLoggingConstants.Category.PROMOTION).setType(EventLoggingConstants.Type.PROMOTION_ENTER_STORE)
                    .setPromotionId("p-1").setPlaceId("b-1").setTimeEpoch(System.currentTimeMillis()).build());
            return null;
        });
        // The message lists every request LocalServers received, so a missing event can be traced.
        // The match needs the path, the event type and the promotion id.
        assertTrue(LocalServers.RECEIVED.toString(), LocalServers.RECEIVED.stream()
                .anyMatch(request -> request.startsWith("/logging/promo-event") && request.contains("EnterStore") && request.contains("p-1")));
    }

    @Test
    public void updateCheckTellsWhetherTheStoreHasANewerVersion() throws Exception {
        // A fresh instance is used here rather than a shared singleton.
        StubServerAPIsImpl store = new StubServerAPIsImpl();
        // The store holds the version of this build: the app is the latest.
        assertEquals(1, (int) Host.onWorker(() -> store.isGalaxyUpdatable("USA")));
        // Raising the latest version by one turns the answer from 1 to 2; the old value is
        // restored in finally.
        long held = LocalServers.LATEST_VERSION;
        LocalServers.LATEST_VERSION = held + 1;
        try {
            assertEquals(2, (int) Host.onWorker(() -> store.isGalaxyUpdatable("USA")));
        } finally {
            LocalServers.LATEST_VERSION = held;
        }
        // A blocked call answers -1, its sign kept.
        assertEquals(-1, (int) Host.onWorker(() -> store.isGalaxyUpdatable("")));
    }
}
