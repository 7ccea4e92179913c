/*
 * Uses reflection to reach the system device-idle service and add this app's package to its
 * power-save whitelist. It resolves the binder through ServiceManager, then finds the nested Stub
 * class of IDeviceIdleController and turns the binder into an interface object with asInterface.
 * Finally it calls addPowerSaveWhitelistApp on that object. Any failure is logged and swallowed,
 * so callers get no signal that whitelisting did not happen.
 */
package com.samsung.android.ipsgeofence.core.util;

import android.annotation.SuppressLint;
import android.os.IBinder;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.lang.reflect.Method;

public class PackageIdleController {

    private static final String TAG = "[IPSA-C] PackageIdleController";

    public PackageIdleController() {
    }

    @SuppressLint("PrivateApi")
    public void addPowerSaveWhitelist() {
        LogUtil.i(TAG, "addPowerSaveWhitelist");
        try {
            // ServiceManager.getService is static, so invoke gets a null receiver and returns the
            // raw binder registered under "deviceidle".
            final Class<?> clazz = Class.forName("android.os.ServiceManager");
            final Method method = clazz.getMethod("getService", String.class);
            final IBinder iBinder = (IBinder) method.invoke(null, "deviceidle");
            final Class<?> clazz2 = Class.forName("android.os.IDeviceIdleController");
            // Nested classes are searched by name, and the first whose name contains "Stub" is
            // taken.
            final Class<?>[] classes = clazz2.getDeclaredClasses();
            Class<?> stubClass = null;
            for (Class<?> cls : classes) {
                if (cls.getName().contains("Stub")) {
                    stubClass = cls;
                    break;
                }
            }
            if (stubClass == null) {
                LogUtil.w(TAG, "stubClass is null");
                // Without a Stub class there is no way to wrap the binder, so the method ends
                // without whitelisting.
                return;
            }

            // IDeviceIdleController.Stub.asInterface(binder);
            final Method asInterface = stubClass.getMethod("asInterface", IBinder.class);
            // asInterface is static on the Stub class; it wraps the binder in an object
            // implementing IDeviceIdleController.
            final Object deviceIdleController = asInterface.invoke(null, iBinder);

            // IDeviceIdleController.addPowerSaveWhitelistApp(this package)
            final Method addPowerSaveWhitelistApp = clazz2.getMethod("addPowerSaveWhitelistApp", String.class);
            // The package name is a fixed string, not read from a Context.
            addPowerSaveWhitelistApp.invoke(deviceIdleController, "com.samsung.android.ipsgeofence");
            LogUtil.i(TAG, "Invoke <addPowerSaveWhitelistApp> with com.samsung.android.ipsgeofence");
        } catch (Exception e) {
            // Catches every checked and runtime failure from lookup or invocation, including
            // exceptions the service throws, which reach here wrapped in
            // InvocationTargetException.
            LogUtil.w(TAG, "Failed to invoke <addPowerSaveWhitelistApp>");
            e.printStackTrace();
        }
    }


}
