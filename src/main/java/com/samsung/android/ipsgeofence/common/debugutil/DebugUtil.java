/*
 * A static front end over DebugMenuPrefs. Server-type constants 0 (geopush), 1 (MCS) and 2
 * (consent) select which stored index is read or written, and that index picks a label from the
 * matching array. An unknown type is logged as an error. The getters then return 0 or "None", and
 * the setter stores nothing. isSkipCheckingLogicsInCore and killProcess do not touch the
 * preferences: the first always returns false and the second only logs.
 */
package com.samsung.android.ipsgeofence.common.debugutil;

import android.app.Activity;

import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class DebugUtil {
    private static final String TAG = "[IPSA] DebugUtil";
    public static final int GEOPUSH_SERVER = 0;
    public static final int MCS_SERVER = 1;
    public static final int CONSENT_SERVER = 2;

    /**
     * Each array is indexed by the server index stored in DebugMenuPrefs, and index 0 ("PRD")
     * matches the stored default. The lengths differ: 3 for geopush, and 2 each for MCS and
     * consent.
     */
    public static final CharSequence[] mGeoPushServerTypes = {"PRD", "STG", "DEV"};
    public static final CharSequence[] mMcsServerTypes = {"PRD", "STG"};
    public static final CharSequence[] mConsentServerTypes = {"PRD", "STG1"};

    public static boolean mMakeDelayForSaTokenTest = false;

    /**
     * For example, serverType 1 reads getMcsServerType, which returns 0 when nothing has been
     * stored.
     */
    public static int getCurrentServerForDebugMenu(int serverType) {
        if (serverType == GEOPUSH_SERVER) {
            return DebugMenuPrefs.getInstance().getGeoPushServerType();
        } else if (serverType == MCS_SERVER) {
            return DebugMenuPrefs.getInstance().getMcsServerType();
        } else if (serverType == CONSENT_SERVER) {
            return DebugMenuPrefs.getInstance().getConsentServerType();
        } else {
            LogUtil.e(TAG, "getCurrentServerForDebugMenu : shouldn't be here. whichServer=" + serverType);
            // 0 is the same index as the PRD default, so an unknown type looks like the default
            // server to callers.
            return 0;
        }
    }

    public static boolean getDebugModeEnabled() {
        return DebugMenuPrefs.getInstance().getDebugModeEnabled();
    }

    public static boolean getDebugToastEnabled() {
        return DebugMenuPrefs.getInstance().getDebugToastEnabled();
    }

    public static int getReplacedAuthResponseCode() {
        return DebugMenuPrefs.getInstance().getReplacedAuthResponseCode();
    }

    /**
     * Turns the stored index into its label. For example, with MCS_SERVER and a stored index of 1,
     * this reads mMcsServerTypes[1] and returns "STG". The stored index must lie within the
     * matching array, for example 0 to 1 for MCS; otherwise the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getServerTypeString(int serverType) {
        if (serverType == GEOPUSH_SERVER) {
            return mGeoPushServerTypes[getCurrentServerForDebugMenu(serverType)].toString();
        } else if (serverType == MCS_SERVER) {
            return mMcsServerTypes[getCurrentServerForDebugMenu(serverType)].toString();
        } else if (serverType == CONSENT_SERVER) {
            return mConsentServerTypes[getCurrentServerForDebugMenu(serverType)].toString();
        } else {
            LogUtil.e(TAG, "getServerTypeString : shouldn't be here. whichServer=" + serverType);
            return "None";
        }
    }

    /**
     * Any nonzero stored code counts as active. The default of 0 means off.
     */
    public static boolean isReplaceAuthResponseActivated() {
        return getReplacedAuthResponseCode() != 0;
    }

    /**
     * Returns false without reading DebugMenuPrefs, so a value written through
     * setSkipCheckingLogicsInCore has no effect on this result.
     */
    public static boolean isSkipCheckingLogicsInCore() {
        LogUtil.w(TAG, "isSkipCheckingLogicsInCore : false");
        return false;
    }

    /**
     * The activity is not used; the call only writes a warning.
     */
    public static void killProcess(Activity activity) {
        LogUtil.w(TAG, "killProcess : it doesn't support debug util for official apk");
    }

    /**
     * serverIndex is stored as given, with no check against the length of the matching label
     * array.
     */
    public static void setCurrentServerForDebugMenu(int serverType, int serverIndex) {
        if (serverType == GEOPUSH_SERVER) {
            DebugMenuPrefs.getInstance().setGeoPushServerType(serverIndex);
        } else if (serverType == MCS_SERVER) {
            DebugMenuPrefs.getInstance().setMcsServerType(serverIndex);
        } else if (serverType == CONSENT_SERVER) {
            DebugMenuPrefs.getInstance().setConsentServerType(serverIndex);
        } else {
            LogUtil.e(TAG, "setCurrentServerForDebugMenu : shouldn't be here. whichServer=" +
                    serverType + ", selectedIndex=" + serverIndex);
        }
    }

    public static void setDebugModeEnabled(boolean enabled) {
        DebugMenuPrefs.getInstance().setDebugModeEnabled(enabled);
    }

    public static void setDebugToastEnabled(boolean enabled) {
        DebugMenuPrefs.getInstance().setDebugToastEnabled(enabled);
    }

    public static void setReplacedAuthResponseCode(int responseCode) {
        DebugMenuPrefs.getInstance().setReplacedAuthResponseCode(responseCode);
    }

    public static void setSkipCheckingLogicsInCore(boolean skipChecking) {
        DebugMenuPrefs.getInstance().setSkipCheckingLogicsInCore(skipChecking);
    }
}
