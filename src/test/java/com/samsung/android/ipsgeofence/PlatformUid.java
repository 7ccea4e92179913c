package com.samsung.android.ipsgeofence;

import java.security.Security;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowProcess;

/**
 * The host's part of what a device gives the app before it is created: the platform runs this
 * system app with uid 5017, and its key store is "AndroidKeyStore".
 */
public class PlatformUid implements TestEnvironmentLifecyclePlugin {
    public static final int SYSTEM_APP_UID = 5017;

    @Override
    public void onSetupApplicationState() {
        ShadowProcess.setUid(SYSTEM_APP_UID);
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new HostKeyStore());
        }
    }
}
