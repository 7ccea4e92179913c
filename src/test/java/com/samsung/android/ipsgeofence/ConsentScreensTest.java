/*
 * Opens the two consent screens after the @Before has signed in, made the service available and
 * run the init chain from GeoPushTest, then taps their buttons. Agreeing on the standalone
 * privacy-notice screen is checked through the consent server's last agreed id for "USA" and
 * through the promotions client; cancelling the location-terms screen is checked through the
 * stored refusal flag and the activity finishing.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.samsung.android.ipsgeofence.databinding.ConsentForStandalonePnLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.ConsentLcActivity;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The consent screens, opened once the app has learnt which consents the user has to give. */
@RunWith(HostRunner.class)
public class ConsentScreensTest {
    @Before
    public void consentsAsked() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        GeoPushTest.startEventRunsTheInitChain();
    }

    /** The app's own timers run on as in a process that goes on (the init job's 5 s schedule lock). */
    @After
    public void timePasses() {
        Host.letTimePass(java.time.Duration.ofSeconds(5));
    }

    @Test
    public void agreeingToThePrivacyNoticeTellsTheConsentServerAndChecksTheService() throws Exception {
        Activity activity = Robolectric.buildActivity(ConsentForStandalonePnActivity.class).setup().get();
        // The first child of the content view is the inflated layout's root, and its data binding
        // is what gives access to agreeButn.
        android.view.View screen = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        androidx.databinding.DataBindingUtil.<ConsentForStandalonePnLayoutBinding>getBinding(screen).agreeButn.performClick();
        // Idles at most 50 times, stopping once the activity finishes, so work posted after the
        // click can complete without the test looping forever.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Host.idle();
        }
        // Runs the jobs scheduled while the agreement was handled, so the checks below see their
        // results.
        Host.runDueJobs();

        // The consent id recorded as last agreed for "USA" is expected to be 1 after the click.
        assertEquals(1, (int) Host.onWorker(() -> SaServerAPIsImpl.getInstance().getLastAgreedConsentIdUsingAgreedApi("USA")));
        assertNotNull(GeoPushTest.promotionsClient());
    }

    @Test
    public void cancellingTheLocationTermsStoresTheRefusal() {
        Activity activity = Robolectric.buildActivity(ConsentLcActivity.class).setup().get();

        activity.findViewById(R.id.cancel_button).performClick();

        assertTrue(IntegratedPnInfoPrefs.getInstance().getIsLcConsentDisagreedByUser());
        assertTrue(activity.isFinishing());
    }
}
