/*
 * Keeps test overrides in the unencrypted private preference file prop_for_test_prefs. It holds
 * two skip flags, false when unset, and the cc3, mcc and mnc strings, empty when unset. Each
 * instance opens the file and one editor in its constructor. Setters reuse that editor and apply
 * each change at once. Only the SIM-card flag is logged, on both read and write.
 */
package com.samsung.android.ipsgeofence.common.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * To make tests easier
 */
public class PropertyForTestSharedPrefs {
    private final SharedPreferences sp;
    private final SharedPreferences.Editor editor;

    private final String constTag = "[IPSA] PropertyForTestSharedPrefs";
    private final String constSkipCheckingSimCard = "skip_checking_sim";
    private final String constSkipCheckingExtraOptInConditions = "skip_checking_extra_opt_in_conditions";

    private final String constCountryCc3 = "cc3";
    private final String constMcc = "mcc";
    private final String constMnc = "mnc";

    public PropertyForTestSharedPrefs() {
        // Locking on the class serializes opening the file across threads; the lock is held only
        // during construction.
        synchronized (PropertyForTestSharedPrefs.class) {
            sp = CommonUtil.getApplicationContext().getSharedPreferences("prop_for_test_prefs", Context.MODE_PRIVATE);
            editor = sp.edit();
        }
    }

    /**
     * Uses a fresh editor, and the clear removes every key, including those written through the
     * shared editor. Later reads fall back to their defaults.
     */
    public void deleteAll() {
        sp.edit().clear().apply();
    }

    public String getCountryCc3() {
        return sp.getString(constCountryCc3, "");
    }

    public String getMcc() {
        return sp.getString(constMcc, "");
    }

    public String getMnc() {
        return sp.getString(constMnc, "");
    }

    public boolean getSkipCheckingExtraOptInConditions() {
        return sp.getBoolean(constSkipCheckingExtraOptInConditions, false);
    }

    public boolean getSkipCheckingSimCard() {
        boolean ret = sp.getBoolean(constSkipCheckingSimCard, false);
        LogAndCollectionHelpers.logBoolean("getSkipCheckingSimCard : ", constTag, ret);
        return ret;
    }

    public void setCountryCc3(String val) {
        editor.putString(constCountryCc3, val).apply();
    }

    public void setMcc(String val) {
        editor.putString(constMcc, val).apply();
    }

    public void setMnc(String val) {
        editor.putString(constMnc, val).apply();
    }

    /**
     * Writes the same key that getSkipCheckingExtraOptInConditions reads, although the setter's
     * name is longer.
     */
    public void setSkipCheckingExtraOptInConditionsChecking(boolean enabled) {
        editor.putBoolean(constSkipCheckingExtraOptInConditions, enabled).apply();
    }

    public void setSkipCheckingSimCard(boolean enabled) {
        LogAndCollectionHelpers.logBoolean("setSkipCheckingSimCard : ", constTag, enabled);
        editor.putBoolean(constSkipCheckingSimCard, enabled).apply();
    }
}
