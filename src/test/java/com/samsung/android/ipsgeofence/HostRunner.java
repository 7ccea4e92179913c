package com.samsung.android.ipsgeofence;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;

/**
 * Robolectric as this app's host: after it creates the application, the content providers of the
 * manifest are installed, as a device does at process start (WorkManager starts from one).
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    public static class Lifecycle extends DefaultTestLifecycle {
        @Override
        public void beforeTest(Method method) {
            Application app = RuntimeEnvironment.getApplication();
            try {
                for (ProviderInfo provider : app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                    app.getContentResolver().acquireContentProviderClient(provider.authority).close();
                }
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
            super.beforeTest(method);
        }
    }
}
