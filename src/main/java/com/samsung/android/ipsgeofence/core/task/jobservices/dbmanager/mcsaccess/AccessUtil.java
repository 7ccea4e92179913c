/*
 * Picks the server base URL for the geofence request from a two-letter country code. A test
 * property can replace the incoming code with one derived from a fixed test value. After that,
 * "CN" gives an empty string, "KR" gives the first Korean production entry, and every other code
 * gives the first US production entry.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.common.util.ServerConstants;

public class AccessUtil {
    private static final String TAG = "[IPSA-C] AccessUtil";

    @VisibleForTesting
    public AccessUtil() {
        // Throws so the class is used only through its static method; the constructor is public
        // only to be visible to tests.
        throw new IllegalStateException("Utility class");
    }

    @NonNull
    public static String getMcsUrlForGeofenceRequest(@NonNull String countryCode) {
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            LogAndCollectionHelpers.warnString("getMcsUrlForGeofenceRequest : SKIP_CHECKING_SIM_FOR_TEST is true. currently using TEST MODE. original countryCode=", countryCode, TAG);
            countryCode = NetworkUtil.getCc2ForNetworkMccAndSaCc(PropertyForTest.SA_CC3_FOR_TEST);
        }
        // This check runs after the test override, so an overridden code can also reach the
        // empty-string result, which callers must treat as having no server.
        if (countryCode.equals("CN")) {
            LogUtil.e(TAG, "getMcsUrlForGeofenceRequest : CHN is not supported");
            return "";
        }
        LogUtil.i(TAG, "getMcsUrlForGeofenceRequest : serverType=0 Country Code: " + countryCode);
        if (countryCode.equals("KR")) {
            return ServerConstants.McsServer.MCS_KR_PRD[0];
        }
        return ServerConstants.McsServer.MCS_US_PRD[0];
    }
}
