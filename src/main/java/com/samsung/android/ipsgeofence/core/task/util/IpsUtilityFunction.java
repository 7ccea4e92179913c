/*
 * Static helpers for the geofence core: they read device state (location service, location
 * permissions, network, operator codes, installed packages, a system feature), switch manifest
 * components on and off, look up promotion geofences in the database, and convert between bytes,
 * hex text and longs. The class holds shared static state: the permission-change listener, two
 * test flags that short-circuit the location and network checks, and the geofence database handle.
 * checkSelfLocationPermission compares the current grant against the last state kept in
 * CommonInfoPrefs and reports changes only to a listener that was registered first. Methods
 * without a Context parameter take the application context from CommonUtil, so that context must
 * be available before they run.
 */
package com.samsung.android.ipsgeofence.core.task.util;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.model.TagObjectClass;
import com.samsung.android.ipsgeofence.common.sharedprefs.CommonInfoPrefs;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.AvailabilityByVersionPrefs;
import com.samsung.android.ipsgeofence.core.sharedprefs.ClientInfoPrefs;

import java.util.ArrayList;
import java.util.List;

public class IpsUtilityFunction {

    private static final String TAG = "[IPSA-C] IpsUtilityFunction";
    /**
     * Called by checkSelfLocationPermission when the combined grant differs from the stored state;
     * null until setOnLocationPermissionChangedListener is called.
     */
    private static OnPermissionChangedListener mOnLocationPermissionChangedListener;
    /**
     * Bound once, when the class loads; tests can swap it because it is package-visible, and
     * isInsideDepth2OfPromotion reads it on every call.
     */
    @VisibleForTesting
    static IpsGeofenceGeofenceDb geofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();

    @VisibleForTesting
    public IpsUtilityFunction() {
        // Every method is static, so creating an instance always fails.
        throw new IllegalStateException("Utility class");
    }

    @VisibleForTesting
    private static boolean skipCheckingLocationForUiTest;
    @VisibleForTesting
    private static boolean skipCheckingNetworkForUiTest;

    public static boolean checkCppAvailable(Context context) {
        // Asks the PackageManager whether the device declares the system feature named by this
        // literal; no other state is read.
        return context.getPackageManager().hasSystemFeature("com.samsung.feature.samsungpositioning");
    }

    public static boolean checkLocationServiceEnabled(Context context) {
        // When a test has set this flag, the LocationManager is never consulted and the result is
        // true.
        if (skipCheckingLocationForUiTest) {
            LogUtil.w(TAG, "checkLocationServiceEnabled : This is UI testing mode, so skip checking");
            return true;
        }

        boolean isLocationEnabled = false;
        // Any exception from the system service lookup leaves the result false, so a failure reads
        // as "location off".
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            isLocationEnabled = (locationManager != null) && (locationManager.isLocationEnabled());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogAndCollectionHelpers.logBoolean("checkLocationServiceEnabled : ", TAG, isLocationEnabled);
        return isLocationEnabled;
    }

    public static boolean checkSelfLocationPermission(Context context) {
        // All three permissions must be granted; if any one is missing, the result is false.
        // Because of the short-circuit, once one check fails the later checks do not run and do
        // not log.
        boolean isPermissionGranted = isCoarseLocationGranted(context) && isFineLocationGranted(context) && isBackgroundLocationGranted(context);
        CommonInfoPrefs commonInfo = CommonInfoPrefs.INSTANCE;
        boolean lastState = commonInfo.getLastLocationPermissionCheck();

        LogUtil.i(TAG, "checkSelfLocationPermission: current=" + isPermissionGranted + ", last=" + lastState);
        // The stored last state is written only in this branch, so while no listener is set it
        // keeps its old value and a change is reported again once a listener arrives.
        if ((isPermissionGranted != lastState) && (mOnLocationPermissionChangedListener != null)) {
            LogUtil.i(TAG, "checkSelfLocationPermission: status is changed, current=" + isPermissionGranted + ", last=" + lastState);
            mOnLocationPermissionChangedListener.onChanged(isPermissionGranted);
            commonInfo.setLastLocationPermissionCheck(isPermissionGranted);
        } else if (!isPermissionGranted) {
            AvailabilityByVersionPrefs available = AvailabilityByVersionPrefs.getInstance();
            if (available.getPrefs()) {
                available.changePrefs(false);
            }

            if (!available.isIpsNotAvailableSinceLocationPermissionIsRemovedByUser()) {
                available.setIpsNotAvailableSinceLocationPermissionIsRemovedByUser(true);
            }
        }
        return isPermissionGranted;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setSkipCheckingLocation(boolean skip) {
        LogAndCollectionHelpers.logBoolean("setSkipCheckingLocation : value=", TAG, skip);
        skipCheckingLocationForUiTest = skip;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setSkipCheckingNetwork(boolean skip) {
        LogAndCollectionHelpers.logBoolean("skipCheckingNetworkForUiTest : value=", TAG, skip);
        skipCheckingNetworkForUiTest = skip;
    }

    /**
     * Boxes each element in order into a new list; an empty array gives an empty list.
     */
    public static List<Long> convertLongArrayToLongList(long[] array) {
        List<Long> longList = new ArrayList<>();
        for (long value : array) {
            longList.add(value);
        }
        return longList;
    }

    /**
     * Writes the state only when the current setting is not already DISABLED, so the default state
     * counts as not disabled and gets overwritten. DONT_KILL_APP keeps the running process alive
     * after the change.
     */
    public static void disableComponent(@NonNull Class<?> cls) {
        Context context = CommonUtil.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, cls);
        LogUtil.d(TAG, "disableComponent: " + componentName);
        if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            LogUtil.i(TAG, "disableComponent : already set. do nothing");
        }
    }

    /**
     * Mirrors disableComponent: both the default state and the disabled state lead to a write of
     * ENABLED.
     */
    public static void enableComponent(@NonNull Class<?> cls) {
        Context context = CommonUtil.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, cls);
        LogUtil.d(TAG, "enableComponent: " + componentName);
        if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } else {
            LogUtil.i(TAG, "enableComponent : already set. do nothing");
        }
    }

    /**
     * The operator string starts with the three-digit country code; for "45005" this returns 450.
     * An empty string, or a value shorter than three characters, leaves 0.
     */
    public static int getMcc() {
        TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        int mcc = 0;
        if (tm != null) {
            String networkOperator = tm.getNetworkOperator();
            try {
                if (!TextUtils.isEmpty(networkOperator)) {
                    // If substring or parseInt throws, the exception is caught below and the
                    // result stays 0.
                    mcc = Integer.parseInt(networkOperator.substring(0, 3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.iw(TAG, "getMcc : " + mcc);
        } else {
            LogUtil.w(TAG, "getMcc : tm is null");
        }
        return mcc;
    }

    /**
     * Takes everything after the first three characters, so "45005" gives parseInt("05") = 5 and
     * the leading zero is lost. The result is 0 for an empty string or a missing TelephonyManager.
     */
    public static int getMnc() {
        TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        int mnc = 0;
        if (tm != null) {
            String networkOperator = tm.getNetworkOperator();
            try {
                if (!TextUtils.isEmpty(networkOperator)) {
                    // A three-character operator gives an empty substring, which makes parseInt
                    // throw; that exception is caught and the result stays 0.
                    mnc = Integer.parseInt(networkOperator.substring(3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.iw(TAG, "getMnc : " + mnc);
        } else {
            LogUtil.w(TAG, "getMnc : tm is null");
        }
        return mnc;
    }

    /**
     * Returns the long version code of this app's own package, or -1 when the package lookup
     * fails.
     */
    public static Long getVersionCode() {
        Context context = CommonUtil.getApplicationContext();
        Long length = -1L;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            length = pInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return length;
    }

    public static boolean isAnyClientRegistered() {
        // Counts the entries of the client map in ClientInfoPrefs; zero entries means false.
        int numOfClients = ClientInfoPrefs.getInstance().getPrefs().size();
        LogAndCollectionHelpers.logInt(numOfClients, "isAnyClientRegistered : The # of clients=", TAG);
        return (numOfClients > 0);
    }

    public static boolean isBackgroundLocationGranted(Context context) {
        boolean isGranted = (context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!isGranted) {
            LogUtil.i(TAG, "isBackgroundLocationGranted : no permission");
        }
        return isGranted;
    }

    public static boolean isCoarseLocationGranted(Context context) {
        boolean isGranted = (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!isGranted) {
            LogUtil.i(TAG, "isCoarseLocationGranted : no permission");
        }
        return isGranted;
    }

    public static boolean isFineLocationGranted(Context context) {
        boolean isGranted = (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!isGranted) {
            LogUtil.i(TAG, "isFineLocationGranted : no permission");
        }
        return isGranted;
    }

    /**
     * Null or empty ids return false without touching the database.
     */
    public static boolean isInsideDepth2OfPromotion(@Nullable String promotionId) {
        if (TextUtils.isEmpty(promotionId)) {
            return false;
        }
        try {
            // Loads the geofences for a fixed client name in the group given by promotionId, then
            // checks them one by one and stops at the first match.
            List<GeofenceInfo> geofenceInfos = geofenceDb.geofenceInfoDao().getGeofenceByClientNameAndGroupId("Samsung Visit In", promotionId);
            for (GeofenceInfo geofence : geofenceInfos) {
                // A new Gson parses each tag. A tag that fails to parse throws, and a null tag
                // yields a null object whose field access throws; the catch below turns both into
                // false.
                TagObjectClass tag = (new Gson()).fromJson(geofence.tag, TagObjectClass.class);
                // A geofence counts only if its statusType is nonzero and its tag depth is 2; an
                // empty result list falls through to false.
                if ((geofence.statusType != 0) && (tag.depth == 2)) {
                    LogUtil.i(TAG, "User is inside of at least one branch of promotion");
                    return true;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        LogUtil.i(TAG, "User is outside of promotion area");
        return false;
    }

    public static boolean isNetworkConnected() {
        // The test flag short-circuits to true, just as it does for the location check.
        if (skipCheckingNetworkForUiTest) {
            LogUtil.w(TAG, "isNetworkConnected : This is UI testing mode, so skip checking");
            return true;
        }

        boolean isNetworkConnected = false;
        ConnectivityManager cm = (ConnectivityManager) CommonUtil.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Connected means an active network exists and reports itself connected; a missing
            // ConnectivityManager gives false.
            isNetworkConnected = (networkInfo != null) && (networkInfo.isConnected());
        }
        LogAndCollectionHelpers.logBoolean("isNetworkConnected : ", TAG, isNetworkConnected);
        return isNetworkConnected;
    }

    /**
     * Present means the package lookup succeeds; only NameNotFoundException is mapped to false,
     * and any other exception reaches the caller.
     */
    public static boolean isSpayExist(@NonNull Context context) {
        boolean isSpayExist;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.samsung.android.spay", PackageManager.GET_META_DATA);
            LogUtil.i(TAG, "isSpayExist : packageName=" + pi.applicationInfo.packageName);
            isSpayExist = true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "isSpayExist : e=" + e);
            isSpayExist = false;
        }
        return isSpayExist;
    }

    /**
     * Uses the same lookup pattern as isSpayExist, for the package named by this literal.
     */
    public static boolean isTesterExist(@NonNull Context context) {
        boolean isTesterExist;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.samsung.android.ipsgeofencetester", PackageManager.GET_META_DATA);
            LogUtil.i(TAG, "isTesterExist : packageName=" + pi.applicationInfo.packageName);
            isTesterExist = true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "isTesterExist : e=" + e);
            isTesterExist = false;
        }
        return isTesterExist;
    }

    public static void sendToDevApp(Context context, byte[] message) {
        // Intentionally does nothing.
    }

    /**
     * Sets the listener notified when the location permission state changes.
     *
     * @param permissionListener listener to notify
     */
    public static void setOnLocationPermissionChangedListener(OnPermissionChangedListener permissionListener) {
        // Replaces any earlier listener, and passing null stops change notifications.
        mOnLocationPermissionChangedListener = permissionListener;
    }

    /**
     * Each byte gives two upper-case digits, high nibble first. Masking with 0xFF turns a negative
     * byte into 0..255, so (byte) -1 becomes 255 and then "FF". An empty array gives "".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Encodes only bytes from offset to the end. An offset equal to or past the length gives an
     * empty array from Math.max, the loop never runs, and the result is "". For {0x01, 0x2A} with
     * offset 1 the result is "2A".
     */
    public static String byteArrayToHexString(byte[] bytes, int offset) {
        char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[Math.max(0, (bytes.length - offset) * 2)];
        int v;
        for (int j = offset; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            // Subtracting offset makes output positions start at zero whatever the offset is.
            hexChars[(j - offset) * 2] = hexArray[v >>> 4];
            hexChars[(j - offset) * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reads two characters per byte and accepts either letter case. An odd length drops the final
     * character, since the length is halved with integer division. For "0AFF" the result is {10,
     * -1}, because 0xFF cast to byte is -1. A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexStringToByteArray(@NonNull String string) {
        byte[] bytesFromHexString = new byte[string.length() / 2];
        for (int i = 0; i < bytesFromHexString.length; i++) {
            int index = i * 2;
            int j = Integer.parseInt(string.substring(index, index + 2), 16);
            bytesFromHexString[i] = (byte) j;
        }
        return bytesFromHexString;
    }

    /**
     * Removes every colon, then parses the rest as one base-16 number. "01:0A" becomes "010A",
     * which is 266. More than 15 significant hex digits can exceed Long.MAX_VALUE and throw, and
     * an empty or all-colon input also throws NumberFormatException.
     */
    public static long stringToLong(String string) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < string.length(); i++) {
            if (string.charAt(i) == ':') {
                continue;
            }
            sb.append(string.charAt(i));
        }
        return Long.parseLong(sb.toString(), 16);
    }

}
