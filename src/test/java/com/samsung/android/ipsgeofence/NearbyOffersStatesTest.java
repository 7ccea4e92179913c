/*
 * Signs in, makes the service available, runs the init chain and consent from GeoPushTest, and
 * then reads the nearby offers screen's corner-case text twice. It is read once before any fix and
 * once after a fix at 10.0, 10.0, where no store has offers.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.ipsgeofence.geopush.service.ui.NearbyOffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Nearby offers' states without offers, in a process of their own (no fix has been stored yet). */
@RunWith(HostRunner.class)
public class NearbyOffersStatesTest {
    @Test
    public void nearbyOffersTellsWhenTheDeviceCannotBeLocatedAndWhenNoStoreHasOffers() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        GeoPushTest.startEventRunsTheInitChain();
        GeoPushTest.agreeInTheConsentScreen();

        // No fix yet.
        assertEquals("Couldn't identify your location.", cornerCaseText());

        // A fix where no store has offers.
        Host.setNetworkLocation(10.0, 10.0);
        assertEquals("No offers available nearby.", cornerCaseText());
    }

    private static String cornerCaseText() throws Exception {
        // A new activity is built on each call, so the second read reflects the fix that was set
        // in between.
        Activity activity = Robolectric.buildActivity(NearbyOffersActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.corner_case_text_view);
        // Polls for at most 50 idle rounds. If the group never becomes visible, the current text
        // is returned and the assertion reports it.
        for (int i = 0; i < 50 && activity.findViewById(R.id.corner_case_group).getVisibility() != View.VISIBLE; i++) {
            Host.idle();
        }
        return text.getText().toString();
    }
}
