/*
 * Robolectric tests that open the app's screens and check what a user would see and what each
 * screen does. Most tests first set up the account and consent state through Host and the server
 * API singletons. They then build the activity with Robolectric.buildActivity(...).setup(), click
 * its views and let queued work run through Host.idle. Results are read from visible texts, the
 * latest alert dialog, the URL loaded in a WebView, the next started intent, or records kept by
 * LocalServers. Static state that a test changes (LocalServers.LATEST_VERSION, the replaced auth
 * response code) is put back in a finally block so that later tests in the same run start from the
 * usual values.
 */
package com.samsung.android.ipsgeofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.geopush.service.ui.AboutGeoPushActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.EarlierPrivacyNoticeActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.EarlierPrivacyNoticeListActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.LeaveServiceActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.SettingsActivity;
import com.samsung.android.ipsgeofence.geopush.service.ui.SimpleWebviewActivity;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.service.ui.StopLookingForNearbyStoresActivity;
import com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount.SaServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(HostRunner.class)
public class ScreensTest {

    @Test
    public void leaveServiceNamesTheServiceAndNeedsANetwork() throws Exception {
        Activity activity = Robolectric.buildActivity(LeaveServiceActivity.class).setup().get();
        assertEquals("Leave Store Offers", activity.getActionBar().getTitle().toString());
        TextView description = activity.findViewById(R.id.leave_description);
        assertTrue(description.getText().toString().startsWith("If you leave Store Offers,"));
        // The network is cleared only after setup, so the screen is built normally and only the
        // click meets the missing connection.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        activity.findViewById(R.id.leave_button).performClick();

        assertEquals("No network connection. Check your connection and try again.", dialogMessage());
    }

    @Test
    public void leavingClearsTheServersDataAndWithdrawsTheConsent() throws Exception {
        // Signing in, fetching a token, learning the privacy notice app key and agreeing to
        // consent 1 gives the consent server something to withdraw; the next test leaves out the
        // agreement to reach the failure path.
        Host.signInToAccount("user-1");
        Host.onWorker(SaTokenUtil::getAccessToken);
        Host.onWorker(SaServerAPIsImpl.getInstance()::checkAndUpdatePnAppKeyUsingConsentApi);
        Host.onWorker(() -> SaServerAPIsImpl.getInstance().agree(java.util.List.of(1)).blockingGet());
        Activity activity = Robolectric.buildActivity(LeaveServiceActivity.class).setup().get();

        activity.findViewById(R.id.leave_button).performClick();
        // Leaving runs in the background, so the main looper is idled up to 50 times until the
        // activity finishes; the bound stops a hang, and if it never finishes the isFinishing
        // assertion below fails.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Host.idle();
        }

        // LocalServers keeps one data-clear record per user, keyed by the same id the app stores
        // (see user()). It reads "R" after a completed leave and "C" when the leave is undone.
        assertEquals("R", LocalServers.DATA_CLEAR_REQUESTS.get(user()));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingIsUndoneWhenTheConsentCannotBeWithdrawn() throws Exception {
        Host.signInToAccount("user-1");
        Host.onWorker(SaTokenUtil::getAccessToken);
        Activity activity = Robolectric.buildActivity(LeaveServiceActivity.class).setup().get();

        // No consent was agreed, so the consent server has none to withdraw.
        activity.findViewById(R.id.leave_button).performClick();
        // Idles until the data-clear record becomes "C", with the same bound of 50 turns.
        for (int i = 0; i < 50 && !"C".equals(LocalServers.DATA_CLEAR_REQUESTS.get(user())); i++) {
            Host.idle();
        }
        // One more turn lets work queued after the record changed run, so the error dialog is
        // present when it is read.
        Host.idle();

        assertEquals("C", LocalServers.DATA_CLEAR_REQUESTS.get(user()));
        assertEquals("Something went wrong. Try again later.", dialogMessage());
    }

    @Test
    public void stopLookingReportsFailureWhenTheAccountIsNotSignedIn() throws Exception {
        // No account is signed in here, which is the failure this test expects.
        Activity activity = Robolectric.buildActivity(StopLookingForNearbyStoresActivity.class).setup().get();
        View button = activity.findViewById(R.id.stop_looking_for_nearby_stores_button);

        button.performClick();
        Host.idle();

        assertEquals("Something went wrong. Try again later.", dialogMessage());
        // After the failure the screen returns to its idle state: the button can be pressed again
        // and the progress bar is hidden.
        assertTrue(button.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.stop_looking_for_nearby_stores_progress_bar).getVisibility());
    }

    @Test
    public void webPagesShowThePrivacyNoticeFromTheConsentServerAndTheBundledLicenses() throws Exception {
        Host.signInToAccount("user-1");
        Host.onWorker(SaTokenUtil::getAccessToken);
        Host.onWorker(SaServerAPIsImpl.getInstance()::checkAndUpdatePnAppKeyUsingConsentApi);
        // For the privacy-notice caller type the page URL comes from the consent server, so the
        // loaded URL stays null until background work has run. The loop idles until a URL appears.
        Activity notice = Robolectric.buildActivity(SimpleWebviewActivity.class, new Intent()
                .putExtra(SimpleWebviewActivity.EXTRA_CALLER_TYPE, SimpleWebviewActivity.CALLER_TYPE_UNIFIED_OR_STANDALONE_PN)).setup().get();
        WebView page = notice.findViewById(R.id.contents_webview);
        for (int i = 0; i < 50 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Host.idle();
        }
        // The URL is passed as the failure message so that a wrong address is shown in the test
        // output.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/consent-docs/test-sa-app/pn.html"));

        Activity licenses = Robolectric.buildActivity(SimpleWebviewActivity.class, new Intent()
                .putExtra(SimpleWebviewActivity.EXTRA_CALLER_TYPE, SimpleWebviewActivity.CALLER_TYPE_OPENSOURCE)).setup().get();
        page = licenses.findViewById(R.id.contents_webview);
        // The licence page is checked straight after setup with no idling, so the bundled asset is
        // loaded while the screen is created.
        assertEquals("file:///android_asset/opensourcelicense.html", shadowOf(page).getLastLoadedUrl());
        try (java.io.InputStream asset = licenses.getAssets().open("opensourcelicense.html")) {
            assertTrue(new String(asset.readAllBytes()).contains("Apache License 2.0"));
        }
    }

    @Test
    public void earlierPrivacyNoticeShowsTheChosenVersion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EarlierPrivacyNoticeActivity.class)
                .putExtra(EarlierPrivacyNoticeActivity.EXTRA_EARLIER_PN_URL, "https://example.com/pn/3.0.html")
                .putExtra(EarlierPrivacyNoticeActivity.EXTRA_EARLIER_PN_VERSION, "Version 3.0");
        Activity activity = Robolectric.buildActivity(EarlierPrivacyNoticeActivity.class, intent).setup().get();

        assertEquals("Version 3.0", activity.getActionBar().getTitle().toString());
        // The theme's primary color is used as the action bar color. The default of 0 would be a
        // fully transparent color, and calculateContrast rejects a background that is not opaque.
        android.content.res.TypedArray theme = activity.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary});
        assertTitleReadsOn(activity, theme.getColor(0, 0));
        WebView page = activity.findViewById(R.id.contents_webview);
        assertEquals("https://example.com/pn/3.0.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void settingsShowsTheServicesRowsAndTheirControlsWork() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // One idle after setup lets the settings screen finish the work it starts when it opens.
        Host.idle();

        assertEquals("Store Offers settings", activity.getActionBar().getTitle().toString());
        assertTitleReadsOn(activity, activity.getColor(R.color.settings_background_color));
        // This relies on the about row being a ViewGroup whose first child is its label.
        TextView about = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.button_about_visit_in)).getChildAt(0);
        assertEquals("About Store Offers", about.getText().toString());
        android.widget.Switch reminder = activity.findViewById(R.id.sub_switch_coupon_reminder);
        // The reminder state is read first and the test expects it inverted, so the test passes
        // whichever state it starts in.
        boolean before = GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled();
        // The click goes to the row's switch, and the test checks that the preference and the
        // separate sub switch both follow it.
        activity.findViewById(R.id.switch_coupon_reminder).performClick();
        Host.idle();
        assertEquals(!before, GeoPushInfoPrefs.getInstance().getIsCouponReminderEnabled());
        assertEquals(!before, reminder.isChecked());

        activity.findViewById(R.id.button_about_visit_in).performClick();
        // getNextStartedActivity returns the intent the click started without running that
        // activity.
        assertEquals(AboutGeoPushActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowsWhyTheServiceIsUnavailable() throws Exception {
        Host.signInToAccount("user-1");
        Host.makeServiceAvailable();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // The privacy notice was agreed before; the server no longer serves this country.
        Host.onWorker(SaServerAPIsImpl.getInstance()::checkAndUpdatePnAppKeyUsingConsentApi);
        // required is called with no-op callbacks only for the state it leaves behind; which
        // callback runs is not checked here.
        Host.onWorker(() -> {
            SaServerAPIsImpl.getInstance().required(() -> { }, () -> { }, () -> { }, () -> { });
            return null;
        });
        // The settings screen is expected to show the country dialog while the replaced auth
        // response code is 3000.
        DebugUtil.setReplacedAuthResponseCode(3000);
        try {
            // The activity itself is not kept, because the dialog is read from the latest alert
            // dialog shown anywhere.
            Robolectric.buildActivity(SettingsActivity.class).setup();
            Host.idle();
        } finally {
            // The code is reset in finally even if setup throws, so the replacement does not reach
            // later tests.
            DebugUtil.setReplacedAuthResponseCode(0);
        }

        assertEquals("This service isn't available in your country.", dialogMessage());
    }

    @Test
    public void earlierPrivacyNoticesAreListedAndOneOpens() throws Exception {
        Host.signInToAccount("user-1");
        Host.onWorker(SaTokenUtil::getAccessToken);
        // The app learnt its privacy notice's app key when the user agreed.
        Host.onWorker(SaServerAPIsImpl.getInstance()::checkAndUpdatePnAppKeyUsingConsentApi);
        Activity activity = Robolectric.buildActivity(EarlierPrivacyNoticeListActivity.class).setup().get();
        Host.idle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.privacy_versions_list);
        // Measuring with spec 0 (UNSPECIFIED) and laying out to 1000×1000 forces a layout pass.
        // Without it the RecyclerView has bound no rows and getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        View item = list.getChildAt(0);
        assertEquals("Privacy notice, version 1.0",
                ((TextView) item.findViewById(R.id.privacy_notice_version_item_version)).getText().toString());
        item.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(EarlierPrivacyNoticeActivity.class.getName(), opened.getComponent().getClassName());
        // Only the end of the URL is checked, because its host depends on where the local consent
        // server runs.
        assertTrue(opened.getStringExtra(EarlierPrivacyNoticeActivity.EXTRA_EARLIER_PN_URL).endsWith("/pn.html"));
    }

    @Test
    public void aboutOffersTheUpdateThatTheStoreHas() throws Exception {
        Host.signInToAccount("user-1");
        Host.onWorker(SaTokenUtil::getAccessToken);
        // Raising the store's latest version by one makes the installed build out of date. The old
        // value is restored in finally.
        long held = LocalServers.LATEST_VERSION;
        LocalServers.LATEST_VERSION = held + 1;
        try {
            Activity activity = Robolectric.buildActivity(AboutGeoPushActivity.class).setup().get();
            Host.idle();

            assertEquals("Store Offers", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
            assertEquals("A new version is available.", ((TextView) activity.findViewById(R.id.update_version_description)).getText().toString());
            TextView update = activity.findViewById(R.id.update_version_button);
            assertEquals(View.VISIBLE, update.getVisibility());
            assertEquals("Update", update.getText().toString());
        } finally {
            LocalServers.LATEST_VERSION = held;
        }
    }

    /** The account user that the app knows. */
    private static String user() {
        // The returned id is the key under which LocalServers records data-clear requests for this
        // user.
        return com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs.getInstance().getSaOriginalGuId();
    }

    /** The action bar's title contrasts with the bar, and the status bar's icons with theirs, by at least 4.5 : 1. */
    private static void assertTitleReadsOn(Activity activity, int barColor) {
        String title = activity.getActionBar().getTitle().toString();
        // The title view is found by its text anywhere under the decor view. If no view shows that
        // text, findText returns null and the next line throws.
        TextView view = findText(activity.getWindow().getDecorView(), title);
        double ratio = androidx.core.graphics.ColorUtils.calculateContrast(view.getCurrentTextColor(), barColor);
        // 4.5 : 1 is the WCAG AA minimum for normal-size text.
        assertTrue(title + " contrasts " + ratio, ratio >= 4.5);
        // With the light-status-bars flag set, the status bar draws dark icons, so black is
        // compared with the status bar color; otherwise white is compared.
        boolean lightBar = (activity.getWindow().getInsetsController().getSystemBarsAppearance()
                & android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) != 0;
        double icons = androidx.core.graphics.ColorUtils.calculateContrast(lightBar ? Color.BLACK : Color.WHITE,
                activity.getWindow().getStatusBarColor());
        assertTrue("status bar icons contrast " + icons, icons >= 4.5);
    }

    private static TextView findText(View view, String text) {
        // The search is depth-first and returns the first match in pre-order, or null when no
        // TextView under the view shows exactly that text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Putting instanceof in the loop condition means a view that is not a ViewGroup has no
        // children to search.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String dialogMessage() {
        // The dialog is the most recent one in the whole app, not only in the activity under test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }
}
