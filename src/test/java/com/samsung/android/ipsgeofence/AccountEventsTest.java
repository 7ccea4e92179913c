/*
 * Checks that signing out of the account clears the stored access token and removes the promotions
 * client. The test first signs in and runs the init chain with consent given, so a client exists.
 * It then removes every account through the Robolectric AccountManager shadow and sends the
 * sign-out broadcast to this app only.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Account events, in a process of their own (the promotions client registers anew). */
@RunWith(HostRunner.class)
public class AccountEventsTest {
    @Test
    public void signingOutOfTheAccountForgetsTheTokenAndDeregistersThePromotionsClient() throws Exception {
        Host.signInToAccount("user-2");
        Host.makeServiceAvailable();
        GeoPushTest.startEventRunsTheInitChain();
        GeoPushTest.agreeInTheConsentScreen();
        // Precondition: without a client at this point, the final assertNull would prove nothing.
        assertNotNull(GeoPushTest.promotionsClient());

        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(android.accounts.AccountManager.get(app)).removeAllAccounts();
        // setPackage limits delivery to receivers of this app.
        app.sendBroadcast(new Intent("com.samsung.account.SAMSUNGACCOUNT_SIGNOUT_COMPLETED").setPackage(app.getPackageName()));
        Host.idle();
        Host.runDueJobs();

        assertNull(SaTokenPrefs.getInstance().getAccessToken());
        assertNull(GeoPushTest.promotionsClient());
    }

}
