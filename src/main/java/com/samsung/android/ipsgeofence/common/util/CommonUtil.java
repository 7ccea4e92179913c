/*
 * Keeps one process-wide Application reference, set through setApplication, and hands out its
 * context to the other utilities in this package. It also offers small helpers for permission
 * state, airplane mode and the package uid, and returns fixed resource ids from the module's R
 * class. getApplicationContext needs setApplication to have run first; if it has not, the method
 * waits 100 ms once and then throws.
 */
package com.samsung.android.ipsgeofence.common.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.samsung.android.ipsgeofence.common.R;

public class CommonUtil {
    private static final String TAG = "[IPSA] CommonUtil";
    /**
     * Null until setApplication is called. Both getApplicationContext and isApplicationNull read
     * it.
     */
    private static Application mApplication = null;

    @NonNull
    public static Context getApplicationContext() throws RuntimeException {
        if (mApplication != null) {
            return mApplication.getApplicationContext();
        }

        // wait
        LogUtil.e(TAG, "app is null");
        try {
            // wait a moment
            Thread.sleep(100);
            if (mApplication == null) {
                LogUtil.e(TAG, "app is still null");
                throw new RuntimeException("app is null");
            }
            return mApplication.getApplicationContext();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt during the wait becomes the same unchecked exception type as the
            // still-null case, so callers handle a single failure path.
            throw new RuntimeException("InterruptedException occurred");
        }
    }

    @StringRes
    public static int getServiceName() {
        return R.string.service_name;
    }

    @DrawableRes
    public static int getTextLogo() {
        return R.drawable.common_samsung_visitin_text_logo;
    }

    public static boolean hasPermission(Context context, String permission) {
        // True only when the result is PERMISSION_GRANTED; a denied or unknown permission gives
        // false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAirplaneModeEnabled(Context context) {
        // A missing setting reads as 0, which means disabled. Any nonzero value counts as enabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isApplicationNull() {
        return mApplication == null;
    }

    /**
     * Only uid 5017 or 5022 gives false. Any other uid, or a package name that cannot be resolved,
     * gives true. A null PackageManager also gives false, so that case is not treated as invalid.
     */
    public static boolean isInvalidUid(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.w(TAG, "isInvalidUid : pm is null");
            return false;
        }
        try {
            int uid = pm.getPackageUid(context.getPackageName(), 0);
            if (uid == 5017 || uid == 5022) {
                return false;
            }
            LogUtil.iw(TAG, "isInvalidUid : uid doesn't match. uid=" + uid);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "isInvalidUid : Name not found exception occurred. PN = " + context.getPackageName());
            return true;
        }
    }

    /**
     * Later calls replace the stored Application. Call this before any getApplicationContext use.
     */
    public static void setApplication(Application application) {
        LogUtil.i(TAG, "setApplication - application");
        mApplication = application;
    }

}
