package com.samsung.android.ipsgeofence;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.Map;

/**
 * The host's part of what a device gives the app before it is created: the platform runs this
 * system app with uid 5017, its key store is "AndroidKeyStore", and its servers are the local
 * stand-ins. The app's own state lives on
 * from test to test, as in a process that keeps running; the libraries' links to the platform's
 * services, which Robolectric makes anew for each test, are dropped so that they are made anew too.
 */
public class HostPlatform implements TestEnvironmentLifecyclePlugin {
    public static final int SYSTEM_APP_UID = 5017;

    @Override
    public void onSetupApplicationState() {
        ShadowProcess.setUid(SYSTEM_APP_UID);
        try {
            LocalServers.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new HostKeyStore());
        }
        try {
            ((Map<?, ?>) field(androidx.core.app.JobIntentService.class, "sClassWorkEnqueuer").get(null)).clear();
            field(androidx.startup.AppInitializer.class, "sInstance").set(null, null);
            field(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance").set(null, null);
            field(androidx.work.impl.WorkManagerImpl.class, "sDelegatedInstance").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
