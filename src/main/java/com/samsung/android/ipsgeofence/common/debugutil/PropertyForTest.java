/*
 * Holds test overrides in public static fields, loaded once from PropertyForTestSharedPrefs by the
 * static initializer the first time the class is used. The SIM-skip flag is the exception: loading
 * resets it to false. The setters and setDummyDataForUiTest change the fields in memory only.
 * writeValuesToSharedPrefs copies one cursor row into the preferences but does not refresh the
 * fields, so new values show up only after the class is loaded again.
 */
package com.samsung.android.ipsgeofence.common.debugutil;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.sharedprefs.PropertyForTestSharedPrefs;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

public class PropertyForTest {
    private static final String TAG = "[IPSA] PropertyForTest";

    public static boolean SKIP_CHECKING_SIM_FOR_TEST;
    public static boolean SKIP_CHECKING_EXTRA_OPT_IN_CONDITIONS_FOR_TEST;
    public static String SA_CC3_FOR_TEST;
    public static String MCC_FOR_TEST;
    public static String MNC_FOR_TEST;

    private PropertyForTest() {
        // Throwing here stops even reflective instantiation of this static-only holder.
        throw new IllegalStateException("Utility class");
    }

    static {
        // read from shared preference
        PropertyForTestSharedPrefs ps = new PropertyForTestSharedPrefs();
        // Runs once per class load, so the fields reflect the preferences as they were at that
        // moment.
        updateAllFromSharedPrefs(ps);
    }

    private static void deleteAllFromSharedPrefs(@NonNull PropertyForTestSharedPrefs ps) {
        ps.deleteAll();
    }

    public static boolean isSkipCheckingExtraOptInConditionsForTest() {
        return SKIP_CHECKING_EXTRA_OPT_IN_CONDITIONS_FOR_TEST;
    }

    public static boolean isSkipCheckingSimForTest() {
        return SKIP_CHECKING_SIM_FOR_TEST;
    }

    /**
     * The body is empty, so calling this changes neither the fields nor the preferences.
     */
    public static void retrieveTestPropertyFromPropManager(@NonNull Context context) {
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setDummyDataForUiTest() {
        LogUtil.i(TAG, "setDummyDataForUiTest");

        SKIP_CHECKING_SIM_FOR_TEST = true;
        // Fixed sample values written only to the static fields; the stored preferences are left
        // as they were.
        SA_CC3_FOR_TEST = "KOR";
        MCC_FOR_TEST = "450";
        MNC_FOR_TEST = "05";
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setSkipCheckingSimForTest(boolean skipChecking) {
        SKIP_CHECKING_SIM_FOR_TEST = skipChecking;
    }

    private static void updateAllFromSharedPrefs(@NonNull PropertyForTestSharedPrefs ps) {
        // The SIM flag is always reset to false here and never read from the preferences, even
        // though writeValuesToSharedPrefs stores one.
        SKIP_CHECKING_SIM_FOR_TEST = false;
        SKIP_CHECKING_EXTRA_OPT_IN_CONDITIONS_FOR_TEST = ps.getSkipCheckingExtraOptInConditions();
        SA_CC3_FOR_TEST = ps.getCountryCc3();
        MCC_FOR_TEST = ps.getMcc();
        MNC_FOR_TEST = ps.getMnc();
    }

    /**
     * Reads the cursor's current row by column name, so the caller must move the cursor onto a row
     * first. Integer columns count as true only when they equal 1.
     */
    private static void writeValuesToSharedPrefs(@NonNull Cursor c,
                                                 @NonNull PropertyForTestSharedPrefs ps) {
        try {
            ps.setSkipCheckingSimCard(c.getInt(c.getColumnIndex("skipCheckingSimCard")) == 1);
            ps.setSkipCheckingExtraOptInConditionsChecking(c.getInt(c.getColumnIndex("skipCheckingExtraOptInConditions")) == 1);
            ps.setCountryCc3(c.getString(c.getColumnIndex("countryCc3")));
            ps.setMcc(c.getString(c.getColumnIndex("mcc")));
            ps.setMnc(c.getString(c.getColumnIndex("mnc")));
        } catch (Exception e) {
            LogUtil.w(TAG, "writeValuesToSharedPrefs : error occurred");
            e.printStackTrace();
            // On any failure every stored test property is removed, so a half-written set is not
            // left behind.
            deleteAllFromSharedPrefs(ps);
        }
    }
}
