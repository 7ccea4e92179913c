package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.ipsgeofence.geopush.service.ui.McsCouponWebView;
import com.samsung.android.ipsgeofence.geopush.service.ui.NearbyOffersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The offers and coupons screens, for a user who has agreed to the service. */
@RunWith(HostRunner.class)
public class OfferScreensTest {
    @Test
    public void nearbyOffersListsTheOffersAroundTheDeviceAndOneOpens() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        // The user has agreed to the service.
        Host.runJob(570);
        Host.runDueJobs();
        GeoPushTest.agreeInTheConsentScreen();
        // At a fix, the promotions client's geofences and offers around the device come from MCS.
        Host.setNetworkLocation(37.5001, 127.0001);
        Host.sendFromModem("020001");

        Activity activity = Robolectric.buildActivity(NearbyOffersActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.nearby_offers_recycler_view);
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Host.idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        Host.idle();

        assertEquals("1 offer", ((TextView) activity.findViewById(R.id.promotions_count)).getText().toString());
        View row = list.getChildAt(0);
        String headline = ((TextView) row.findViewById(R.id.promotion_headline)).getText().toString();
        assertTrue(headline, headline.startsWith("Offer "));
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(McsCouponWebView.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("LOAD_URL"), opened.getStringExtra("LOAD_URL").contains("/offer/"));
    }

}
