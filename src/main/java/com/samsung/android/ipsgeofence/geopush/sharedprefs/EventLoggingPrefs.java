/*
 * Stores per-tid event values in the private SharedPreferences file event_logging_prefs through
 * one lazily built singleton. Every key is the tid string followed directly by a suffix, so the
 * getter and setter for one event meet only when both get the same tid. Setters write through one
 * shared Editor and apply() each change on its own. Getters fall back to 0, 0L or an empty string
 * when nothing was stored, and removeAll clears a tid's keys by prefix.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;

import java.util.Map;

/**
 * Per-tid event logging values; each key is the tid followed by a SHARED_PREFS_KEY_* suffix.
 */
public class EventLoggingPrefs {
    private final SharedPreferences mSp;
    /**
     * Created once and reused by every write; apply() updates the in-memory values at once and
     * writes to disk in the background, so a getter called right after a setter sees the new
     * value.
     */
    private final SharedPreferences.Editor mEditor;
    private static final String EVENT_LOGGING_PREFS = "event_logging_prefs";
    private static final String SHARED_PREFS_KEY_CLICK_MARKETING_NOTI = "click_marketing_noti";
    private static final String SHARED_PREFS_KEY_CLICK_MARKETING_STATE = "click_marketing_state";
    private static final String SHARED_PREFS_KEY_CURRENT_BRANCH_ID = "current_branch_id";
    private static final String SHARED_PREFS_KEY_ENTER_THE_STORE = "enter_the_store";
    private static final String SHARED_PREFS_KEY_EXIT_THE_STORE = "exit_the_store";
    private static final String SHARED_PREFS_KEY_SHOW_COUPON_NOTI = "show_coupon_noti";
    private static final String SHARED_PREFS_KEY_SHOW_COUPON_REMINDER_NOTI = "show_coupon_reminder_noti";
    private static final String SHARED_PREFS_KEY_SHOW_LATE_COUPON_NOTI = "show_late_coupon_noti";
    private static final String SHARED_PREFS_KEY_SHOW_MARKETING_NOTI = "show_marketing_noti";
    private static final String SHARED_PREFS_KEY_STORE_GEOLEVEL = "store_geolevel";

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static final EventLoggingPrefs instance = new EventLoggingPrefs();
    }

    @NonNull
    public static EventLoggingPrefs getInstance() {
        return EventLoggingPrefs.SingletonHolder.instance;
    }

    private EventLoggingPrefs() {
        synchronized (EventLoggingPrefs.class) {
            // The file is opened here on first use, so the application context from CommonUtil
            // must be available by the first getInstance call.
            mSp = CommonUtil.getApplicationContext().getSharedPreferences(EVENT_LOGGING_PREFS, Context.MODE_PRIVATE);
            mEditor = mSp.edit();
        }
    }

    private void removeEntry(String key) {
        this.mEditor.remove(key).apply();
    }

    /**
     * Example: tid "A7" reads key "A7click_marketing_noti"; 0L means no timestamp was ever stored
     * for that tid.
     */
    public Long getClickMarketingNotiTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_CLICK_MARKETING_NOTI, 0L);
    }

    public int getClickMarketingState(String tid) {
        return this.mSp.getInt(tid + SHARED_PREFS_KEY_CLICK_MARKETING_STATE, 0);
    }

    /**
     * Returns an empty string, not null, when no branch id was stored.
     */
    public String getCurrentBranchId(String tid) {
        return this.mSp.getString(tid + SHARED_PREFS_KEY_CURRENT_BRANCH_ID, "");
    }

    public Long getEnterTheStoreTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_ENTER_THE_STORE, 0L);
    }

    public Long getExitTheStoreTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_EXIT_THE_STORE, 0L);
    }

    public Long getShowCouponNotiTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_SHOW_COUPON_NOTI, 0L);
    }

    public Long getShowCouponReminderNotiTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_SHOW_COUPON_REMINDER_NOTI, 0L);
    }

    public Long getShowLateCouponNotiTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_SHOW_LATE_COUPON_NOTI, 0L);
    }

    public Long getShowMarketingNotiTimestamp(String tid) {
        return this.mSp.getLong(tid + SHARED_PREFS_KEY_SHOW_MARKETING_NOTI, 0L);
    }

    public int getStoreGeoLevel(String tid) {
        return this.mSp.getInt(tid + SHARED_PREFS_KEY_STORE_GEOLEVEL, 0);
    }

    /**
     * Keys are matched by prefix alone, so tid "1" also removes every key of tid "12", and an
     * empty tid clears the whole file; each key is removed with its own apply().
     */
    public void removeAll(String tid) {
        Map<String, ?> prefs = mSp.getAll();
        prefs.keySet()
                .stream()
                .filter(key -> key.startsWith(tid))
                .forEach(this::removeEntry);
    }

    /**
     * Records the wall-clock time of this call in milliseconds, overwriting any earlier value for
     * the same tid.
     */
    public void setClickMarketingNotiTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_CLICK_MARKETING_NOTI, timestamp).apply();
    }

    /**
     * Stores the given state as is; the getter returns 0 for a tid that has none.
     */
    public void setClickMarketingState(String tid, int clickState) {
        this.mEditor.putInt(tid + SHARED_PREFS_KEY_CLICK_MARKETING_STATE, clickState).apply();
    }

    /**
     * A null branchId removes the key, after which the getter returns an empty string.
     */
    public void setCurrentBranchId(String tid, String branchId) {
        this.mEditor.putString(tid + SHARED_PREFS_KEY_CURRENT_BRANCH_ID, branchId).apply();
    }

    public void setEnterTheStoreTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_ENTER_THE_STORE, timestamp).apply();
    }

    public void setExitTheStoreTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_EXIT_THE_STORE, timestamp).apply();
    }

    public void setShowCouponNotiTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_SHOW_COUPON_NOTI, timestamp).apply();
    }

    public void setShowCouponReminderNotiTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_SHOW_COUPON_REMINDER_NOTI, timestamp).apply();
    }

    public void setShowLateCouponNotiTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_SHOW_LATE_COUPON_NOTI, timestamp).apply();
    }

    public void setShowMarketingNotiTimestamp(String tid) {
        long timestamp = System.currentTimeMillis();
        this.mEditor.putLong(tid + SHARED_PREFS_KEY_SHOW_MARKETING_NOTI, timestamp).apply();
    }

    /**
     * Stores the level unchanged with no range check; 0 is also what the getter returns when
     * nothing is set.
     */
    public void setStoreGeoLevel(String tid, int level) {
        this.mEditor.putInt(tid + SHARED_PREFS_KEY_STORE_GEOLEVEL, level).apply();
    }
}
