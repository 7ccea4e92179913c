/*
 * Everything runs as one JUnit test driven by system properties. It first builds a single Intent,
 * then optionally signs in, then runs due jobs, then either opens the screen or sends the
 * broadcast, and then runs due jobs again. Only after all that does it print what came out. When
 * both are given, start.activity wins over start.broadcast and the broadcast is never sent.
 */
package com.samsung.android.ipsgeofence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): starts the app as a device does, then, when given, a screen or a
 * broadcast, runs the main looper and the due jobs and work, and prints what a person or a client
 * app would see. Properties: start.activity (class name), start.broadcast (action), start.component
 * (receiver class), start.data (URI), start.extras (name=value, name:int=1, name:long=1,
 * name:double=1.5, name:bool=true; comma-separated), start.account (a user signed in to the account
 * app on a device whose modem has answered, so the service is available).
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The action may be null when start.broadcast is absent; in that case no broadcast is sent
        // later unless a screen is opened.
        Intent intent = new Intent(System.getProperty("start.broadcast"));
        String data = System.getProperty("start.data");
        if (data != null) {
            intent.setData(Uri.parse(data));
        }
        String extras = System.getProperty("start.extras", "");
        // The extras are split on commas, so a value cannot contain one. Each name and value are
        // split at the first "=", so a value may contain "=". For example, "count:int=3" puts the
        // int 3 under "count". An unknown type such as "x:float=1" falls to the string default,
        // and an entry without "=" throws when its value is read.
        for (String extra : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] nameAndValue = extra.split("=", 2);
            String[] nameAndType = nameAndValue[0].split(":");
            String type = nameAndType.length > 1 ? nameAndType[1] : "string";
            String value = nameAndValue[1];
            switch (type) {
                case "int": intent.putExtra(nameAndType[0], Integer.parseInt(value)); break;
                case "long": intent.putExtra(nameAndType[0], Long.parseLong(value)); break;
                case "double": intent.putExtra(nameAndType[0], Double.parseDouble(value)); break;
                case "bool": intent.putExtra(nameAndType[0], Boolean.parseBoolean(value)); break;
                default: intent.putExtra(nameAndType[0], value);
            }
        }
        String account = System.getProperty("start.account");
        if (account != null) {
            Host.signInToAccount(account);
            Host.makeServiceAvailable();
            shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
            // The account's token, as the app's start-up checks have fetched it.
            Host.onWorker(com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil::getAccessToken);
        }
        // This first run lets jobs that are due at start-up run before the screen or broadcast.
        Host.runDueJobs();

        Activity activity = null;
        String activityName = System.getProperty("start.activity");
        if (activityName != null) {
            // The action is cleared and the class is set, so the intent opens exactly this
            // activity and keeps the data and extras given.
            intent.setAction(null);
            intent.setClassName(app, activityName);
            activity = Robolectric.buildActivity(Class.forName(activityName).asSubclass(Activity.class), intent).setup().get();
        } else if (intent.getAction() != null) {
            String component = System.getProperty("start.component");
            if (component != null) {
                intent.setClassName(app, component);
            }
            app.sendBroadcast(intent);
        }
        // This second run processes the jobs the screen or broadcast has scheduled before anything
        // is printed.
        Host.runDueJobs();

        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            System.out.println("== Screen " + activityName + (activity.isFinishing() ? " (finished)" : ""));
            printTexts(root);
            // Exact specs of 1080×2220 followed by a layout give every view a size, so the draw
            // into the bitmap has something to render. The class's NATIVE graphics mode makes
            // Robolectric draw real pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2220, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2220);
            Bitmap bitmap = Bitmap.createBitmap(1080, 2220, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and writing fails if the target
            // folder does not exist.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Saved target/screen.png");
        }
        for (Notification notification : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("== Notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Broadcasts with no component, or aimed at another package, are printed; broadcasts
            // sent explicitly to this app are left out.
            if (sent.getComponent() == null || !app.getPackageName().equals(sent.getComponent().getPackageName())) {
                System.out.println("== Broadcast " + sent + " extras=" + sent.getExtras());
            }
        }
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
