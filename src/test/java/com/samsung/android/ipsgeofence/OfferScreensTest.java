/*
 * Drives the offers and coupons screens for a user who has signed in, agreed, and sent a fix near
 * a store. The tests check the nearby offers list, the coupon page's QR popup and its delete path,
 * and the coupon box's link handling. agreedUserNearAStore builds that starting state. Each test
 * ends with five seconds of simulated time, so the next test's init chain is not blocked.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import com.samsung.android.ipsgeofence.geopush.service.ui.McsCouponWebView;
import com.samsung.android.ipsgeofence.geopush.service.ui.MyCouponsActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.NearbyOffersActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The offers and coupons screens, for a user who has agreed to the service. */
@RunWith(HostRunner.class)
public class OfferScreensTest {
    /** The app's own timers run on as in a process that goes on (the init job's 5 s schedule lock). */
    @After
    public void timePasses() {
        // The five seconds cover the init job's schedule lock described above.
        Host.letTimePass(java.time.Duration.ofSeconds(5));
    }
    @Test
    public void nearbyOffersListsTheOffersAroundTheDeviceAndOneOpens() throws Exception {
        agreedUserNearAStore();

        Activity activity = Robolectric.buildActivity(NearbyOffersActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.nearby_offers_recycler_view);
        // Waits for at most 50 idle rounds for the adapter to have items, since the offers are
        // filled in asynchronously.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Host.idle();
        }
        // RecyclerView makes its row views only during layout, so without a measure and layout
        // getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        Host.idle();

        // A single offer is expected, which matches the one fix sent in agreedUserNearAStore.
        assertEquals("1 offer", ((TextView) activity.findViewById(R.id.promotions_count)).getText().toString());
        View row = list.getChildAt(0);
        String headline = ((TextView) row.findViewById(R.id.promotion_headline)).getText().toString();
        assertTrue(headline, headline.startsWith("Offer "));
        row.performClick();
        // The row click should start the coupon web view with an offer URL.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(McsCouponWebView.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("LOAD_URL"), opened.getStringExtra("LOAD_URL").contains("/offer/"));
    }


    @Test
    public void couponPageShowsTheCouponsQrCodeAndADeletedCouponIsGone() throws Exception {
        agreedUserNearAStore();
        // The first stored geofence gives the promotion id through its groupId.
        GeofenceInfo store = Host.onWorker(() -> IpsGeofenceGeofenceDb.getGeofenceDb().geofenceInfoDao().getAll()).get(0);
        String promotion = store.groupId;
        String coupon = "detail-" + promotion;
        // The DB_ID is derived with the app's own SaTokenUtil, so that the page and the row match.
        String dbId = SaTokenUtil.getDbId(promotion);
        Host.onWorker(() -> {
            VisitInPromotionDb.getInstance().promotionDbInfoDao().insertPromotionInfo(
                    new PromotionDbInfo(dbId, true, true, 0L, coupon, "Coupon", false, false, false, false));
            return null;
        });
        // The intent carries DEPTH, DB_ID and a coupon detail URL built from the same promotion
        // and coupon ids as the inserted row.
        Intent intent = new Intent().putExtra("DEPTH", 2).putExtra("DB_ID", dbId).putExtra("LOAD_URL",
                "https://us.mcsvc.samsung.com/promotion/coupondetail.html?promotionId=" + promotion + "&itemId=" + coupon);
        Activity activity = Robolectric.buildActivity(McsCouponWebView.class, intent).setup().get();
        View showQrCode = activity.findViewById(R.id.show_qr_code_button);
        // The QR button shows only once the page is ready, so this waits for at most 50 idle
        // rounds.
        for (int i = 0; i < 50 && showQrCode.getVisibility() != View.VISIBLE; i++) {
            Host.idle();
        }

        showQrCode.performClick();
        Host.idle();
        android.app.AlertDialog popup = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The serial is the low 16 bits of the promotion id's hashCode. For example, a hash of
        // 0x12345678 gives 0x5678, which is "22136".
        assertEquals(String.valueOf(promotion.hashCode() & 0xffff),
                ((TextView) popup.findViewById(R.id.coupon_qr_serial)).getText().toString());
        assertNotNull(((android.widget.ImageView) popup.findViewById(R.id.coupon_qr_image)).getDrawable());
        popup.dismiss();

        // The page tells the app that the user deleted the coupon.
        WebView page = activity.findViewById(R.id.webview);
        // The page's script interface is found by its name "McsBridge" and couponDeleted is
        // invoked reflectively, as the page's script would call it.
        Object bridge = shadowOf(page).getJavascriptInterface("McsBridge");
        bridge.getClass().getMethod("couponDeleted", String.class).invoke(bridge, coupon);
        Host.idle();

        // Deleting the coupon finishes the screen and removes its promotion row.
        assertTrue(activity.isFinishing());
        assertNull(Host.onWorker(() -> VisitInPromotionDb.getInstance().promotionDbInfoDao().getPromotionInfoByDbId(dbId)));
    }

    @Test
    public void myCouponsLoadsTheCouponBoxAndOpensACouponsDetails() throws Exception {
        agreedUserNearAStore();
        Activity activity = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webview);
        // Waits for at most 50 idle rounds for the first page load.
        for (int i = 0; i < 50 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Host.idle();
        }
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("/promotion/couponbox.html"));

        String detail = "https://us.mcsvc.samsung.com/promotion/coupondetail.html?promotionId=p-1&itemId=detail-p-1";
        // A main-frame GET request with a gesture for a coupon detail URL is handed to the page's
        // WebViewClient, which should open it in a new screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(detail); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        });
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(McsCouponWebView.class.getName(), opened.getComponent().getClassName());
        // The detail URL is passed on unchanged.
        assertEquals(detail, opened.getStringExtra("LOAD_URL"));
    }

    /** A user who has agreed to the service, at a fix around which MCS has offers. */
    private static void agreedUserNearAStore() throws Exception {
        // The steps run in this order: sign in, service availability, the init chain and then
        // consent.
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        // The user has agreed to the service.
        GeoPushTest.startEventRunsTheInitChain();
        GeoPushTest.agreeInTheConsentScreen();
        // At a fix, the promotions client's geofences and offers around the device come from MCS.
        Host.setNetworkLocation(37.5001, 127.0001);
        // A fix near 37.5, 127.0 is followed by a modem frame, which brings the promotions
        // client's geofences and offers from MCS.
        Host.sendFromModem("020001");
    }
}
