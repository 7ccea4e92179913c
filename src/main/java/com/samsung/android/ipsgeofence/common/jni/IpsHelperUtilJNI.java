/*
 * Pulls seven identifier strings from a native library and copies them into two places, the
 * encrypted preference store and the in-memory IdValues holder. Both public methods load the
 * library first and stop if that fails. After storing the full set, updateValues also replaces the
 * app ID in debug mode, using the one for the server chosen in the debug menu, so the debug value
 * wins over the native one.
 */
package com.samsung.android.ipsgeofence.common.jni;

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPrefs;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.util.Arrays;

public class IpsHelperUtilJNI {
    private final String libraryName = "ipshelper";
    private final String tag = "[IPSA] IpsHelperUtilJNI";

    public IpsHelperUtilJNI() {
        LogUtil.i(tag, "IpsHelperUtilJNI");
    }

    private native String getAppIdOnlyForDebug(int serverIdx);

    private native String[] getAllValues();

    /**
     * Catching Throwable turns any load failure into false. Callers then return before they invoke
     * a native method, which would otherwise throw because no native implementation is bound.
     */
    private boolean loadLibrary() {
        LogUtil.i(tag, "loadLibrary");

        Throwable unsatisfiedLinkError = null;
        try {
            System.loadLibrary(libraryName);
            LogUtil.i(tag, "loadLibrary : " + libraryName + " has been loaded");
            return true;
        } catch (Throwable t) { // NOSONAR : any failure while loading the native library
            unsatisfiedLinkError = t;
        }
        LogUtil.ew(tag, "loadLibrary : " + libraryName + " couldn't be loaded. t=" + unsatisfiedLinkError);
        return false;
    }

    /**
     * Does nothing unless debug mode is on. updateValues can call it while holding this object's
     * lock because Java monitors are reentrant, so the nested call does not block.
     */
    public synchronized void updateAppIdOnlyForDebug(int serverIdx) {
        if (!DebugUtil.getDebugModeEnabled()) {
            LogUtil.e(tag, "updateAppIdOnlyForDebug : debug mode not enabled.");
            return;
        }

        if (!loadLibrary()) {
            LogUtil.e(tag, "updateAppIdOnlyForDebug : " + libraryName + " not loaded, so can't do anything.");
            return;
        }

        String appId = getAppIdOnlyForDebug(serverIdx);
        new EncryptedSharedPrefs().setSaAppId(appId);
        IdValues.updateAppIdValueOnlyForDebug(appId);
        LogUtil.i(tag, "updateAppIdOnlyForDebug : update completed. type / appId = " + serverIdx + "/" + appId);
    }

    public synchronized void updateValues() {
        if (!loadLibrary()) {
            LogUtil.e(tag, "updateValues : " + libraryName + " not loaded, so can't do anything.");
            return;
        }

        String[] values = getAllValues();
        // The count must be exactly seven because setAllValues reads indexes 0 to 6 by position.
        // Any other count stores nothing, in either the preferences or IdValues.
        if (values.length != 7) {
            // the values are secrets, so only their count is logged
            LogUtil.e(tag, "updateValues : invalid values. count=" + values.length);
            return;
        }

        new EncryptedSharedPrefs().setAllValues(values);
        IdValues.updateAllValuesFrom(values);
        LogUtil.iv(tag, "updateValues : all values have been updated", Arrays.toString(values));

        // Runs last so that the debug server's app ID overwrites the sa_app_id entry that
        // setAllValues just wrote from index 4.
        if (DebugUtil.getDebugModeEnabled()) {
            updateAppIdOnlyForDebug(DebugUtil.getCurrentServerForDebugMenu(2));
        }
    }
}
