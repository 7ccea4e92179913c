/*
 * Stores the geo-push settings, flags, timestamps and counters in one private SharedPreferences
 * file, and exposes each value through its own getter and setter pair. A single instance is
 * created lazily through the nested holder class. It keeps one reader and one shared Editor for
 * its whole life. Almost every accessor locks on the instance, writes with apply(), and returns a
 * fixed default when the key was never stored. Keys that are no longer read can be purged with
 * removeValuesNotBeingUsedAnymore. Listeners registered here receive the changed key names, such
 * as the two public key constants.
 */
package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class GeoPushInfoPrefs {
    private static final String TAG = "[IPSA] GeoPushInfoPrefs";
    /**
     * Thirty days expressed in milliseconds (2,592,000,000). getType10CheckPeriod returns it until
     * a period has been stored.
     */
    public static final long DEFAULT_TYPE10_CHECK_PERIOD = TimeUnit.DAYS.toMillis(30);
    public static final long DEFAULT_INTEGRATED_CONSENT_CHECK_PERIOD = TimeUnit.DAYS.toMillis(7);
    /**
     * Unlike most of the other keys, this key and the next one are public, so code outside the
     * class can match them against the key names passed to a change listener.
     */
    public static final String SHARED_PREFS_GEOPUSH_AVAILABILITY = "geopush_availability_preferences";
    public static final String SHARED_PREFS_TYPE11_RESULT_CODE = "type11_result_code";
    private static final String GEOPUSH_INFO_PREFS = "geopush_info_prefs";
    private static final String SHARED_PREFS_AGE_LIMIT = "age_limit";
    private static final String SHARED_PREFS_FIRST_REGISTRATION_DATE = "first_registration_date";
    private static final String SHARED_PREFS_FIRST_CALL_DATE = "first_call_date";
    private static final String SHARED_PREFS_APPLICATION_STARTED_TIME = "application_started";
    private static final String SHARED_PREFS_IS_COUPON_REMINDER_ENABLED = "geopush_coupon_reminder_preferences";
    private static final String SHARED_PREFS_IS_UNSUPPORTED_MCC_MNC = "is_unsupported_mcc_mnc";
    private static final String SHARED_PREFS_IS_NEED_TO_CHECK_PN_AGREEMENT = "need_to_check_pn_agreement";
    private static final String SHARED_PREFS_IS_PN_AGREEMENT_STATUS_REQUESTED = "pn_agreement_status_req";
    private static final String SHARED_PREFS_GEOPUSH_POLICY_VERSION = "geopush_policy_version_preferences";
    private static final String SHARED_PREFS_GEOPUSH_PN_VERSION = "geopush_pn_version_preferences";
    private static final String SHARED_PREFS_GEOPUSH_PN_CONTENTS = "geopush_pn_contents_preferences";
    private static final String SHARED_PREFS_IS_IPS_APP_VERSION = "geopush_app_version_preferences";
    private static final String SHARED_PREFS_IS_USER_OPTED_OUT_WHILE_USING_VISIT_IN = "is_user_opted_out_while_using_visit_in";
    private static final String SHARED_PREFS_INTEGRATED_CONSENT_LAST_CHECKED_TIME = "pn_last_checked_time";
    private static final String SHARED_PREFS_INTEGRATED_CONSENT_CHECK_PERIOD = "pn_check_period";
    private static final String SHARED_PREFS_CONSENT_NOTI_LAST_DISPLAYED_TIME = "pn_consent_noti_last_displayed_time";
    private static final String SHARED_PREFS_TYPE10_LAST_CHECKED_TIME = "type10_last_checked_time";
    private static final String SHARED_PREFS_TYPE10_CHECK_PERIOD = "type10_check_period";
    private static final String SHARED_PREFS_MCS_OPEN = "is_mcs_open";
    private static final String SHARED_PREFS_NEED_TO_REFRESH_COUPON_VIEW = "need_to_refresh_coupon_view";
    private static final String SHARED_PREFS_MCS_WEBVIEW_RETRY_NUMBER = "geopush_mcs_webview_retry_preferences";
    private static final String SHARED_PREFS_IS_APP_ICON_ADDED = "is_app_icon_added";
    private static final String SHARED_PREFS_OPT_IN_CASE = "opt_in_case";
    private static final String SHARED_PREFS_LC_CONSENT_NOTI_LAST_DISPLAYED_TIME = "lc_consent_noti_last_displayed_time";
    private static final String SHARED_PREFS_HERE_MAP_AGREEMENT = "geopush_here_map_agreement_preferences";
    private static final String SHARED_PREFS_IS_IPS_DEEPLINK_NOTIFIED = "geopush_deeplink_notified_preferences";

    /**
     * Reader bound to the preferences file. It is assigned once in the constructor and reused by
     * every getter.
     */
    private final SharedPreferences mSp;
    /**
     * One Editor shared by all setters. Each setter pairs its put with apply(), so the change
     * reaches the in-memory map at once and is written to disk asynchronously.
     */
    private final SharedPreferences.Editor mEditor;

    /**
     * Built on the first call to getKeyArrayToRemove and reused afterwards.
     */
    private String[] keyArrayToRemoveSinceNotBeingUsedAnymore = null;

    // bill pugh singleton
    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which happens on the first
         * getInstance call. JVM class initialisation guarantees this runs once, even when several
         * threads call at the same time.
         */
        private static final GeoPushInfoPrefs instance = new GeoPushInfoPrefs();

        private SingletonHolder() {}

        public static GeoPushInfoPrefs getInstance() {
            return instance;
        }
    }

    private GeoPushInfoPrefs() {
        synchronized (GeoPushInfoPrefs.class) {
            // The application context from CommonUtil must already be available before the first
            // getInstance call, because this constructor reads it.
            mSp = CommonUtil.getApplicationContext().getSharedPreferences(
                    GEOPUSH_INFO_PREFS,
                    Context.MODE_PRIVATE);
            mEditor = mSp.edit();
        }
    }

    @NonNull
    public static GeoPushInfoPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Lists the seven keys that no getter or setter reads anymore. The same array drives the purge
     * and the existence check, so the two always agree.
     */
    private String[] getKeyArrayToRemove() {
        if (keyArrayToRemoveSinceNotBeingUsedAnymore == null) {
            keyArrayToRemoveSinceNotBeingUsedAnymore = new String[]{
                    SHARED_PREFS_IS_NEED_TO_CHECK_PN_AGREEMENT,
                    SHARED_PREFS_IS_PN_AGREEMENT_STATUS_REQUESTED,
                    SHARED_PREFS_GEOPUSH_POLICY_VERSION,
                    SHARED_PREFS_GEOPUSH_PN_VERSION,
                    SHARED_PREFS_GEOPUSH_PN_CONTENTS,
                    SHARED_PREFS_IS_IPS_APP_VERSION,
                    SHARED_PREFS_IS_USER_OPTED_OUT_WHILE_USING_VISIT_IN};
        }

        return keyArrayToRemoveSinceNotBeingUsedAnymore;
    }

    /**
     * Removes each listed key that is still present, with a separate apply() for each key. Calling
     * it again is harmless, because keys that are already gone are skipped.
     */
    public void removeValuesNotBeingUsedAnymore() {
        Arrays.stream(getKeyArrayToRemove()).forEach(key -> {
            this.removeKeyIfPresent(key);
        });
    }

    private void removeKeyIfPresent(String keyName) {
        synchronized (GeoPushInfoPrefs.class) {
            // Guarding with contains() means an edit is only queued when there is something to
            // delete.
            if (mSp.contains(keyName)) {
                mEditor.remove(keyName).apply();
            }
        }
    }

    @VisibleForTesting(otherwise = 5)
    public void setDummyValuesToKeysNotBeingUsedAnymore() {
        // Writes the same seven keys that getKeyArrayToRemove lists, so a test can populate them,
        // run the purge, and then expect checkExistenceOfKeysNotBeingUsedAnymore to return false.
        mEditor.putBoolean(SHARED_PREFS_IS_NEED_TO_CHECK_PN_AGREEMENT, false).apply();
        mEditor.putBoolean(SHARED_PREFS_IS_PN_AGREEMENT_STATUS_REQUESTED, false).apply();
        mEditor.putInt(SHARED_PREFS_GEOPUSH_POLICY_VERSION, 1).apply();
        mEditor.putInt(SHARED_PREFS_GEOPUSH_PN_VERSION, 1).apply();
        mEditor.putString(SHARED_PREFS_GEOPUSH_PN_CONTENTS, "dummy PN contents").apply();
        mEditor.putInt(SHARED_PREFS_IS_IPS_APP_VERSION, 410609100).apply();
        mEditor.putBoolean(SHARED_PREFS_IS_USER_OPTED_OUT_WHILE_USING_VISIT_IN, true).apply();
    }

    @VisibleForTesting(otherwise = 5)
    public boolean checkExistenceOfKeysNotBeingUsedAnymore() {
        // Returns true as soon as any one of the seven listed keys exists in the file.
        return Arrays.stream(getKeyArrayToRemove()).
                anyMatch(mSp::contains);
    }

    public String getFirstRegistrationDateInMilli() {
        synchronized (this) {
            // The value is stored and returned as an opaque string, not parsed as a number. A
            // fixed fifteen-character placeholder is returned when no value has been stored.
            return mSp.getString(SHARED_PREFS_FIRST_REGISTRATION_DATE, "000000000000000");
        }
    }

    public void setFirstRegistrationDateInMilli(String firstRegistrationDateInMilli) {
        synchronized (this) {
            mEditor.putString(SHARED_PREFS_FIRST_REGISTRATION_DATE, firstRegistrationDateInMilli).apply();
        }
    }

    public String getFirstCallDateInMilli() {
        synchronized (this) {
            return mSp.getString(SHARED_PREFS_FIRST_CALL_DATE, "000000000000000");
        }
    }

    public void setFirstCallDateInMilli(String firstCallDateInMilli) {
        synchronized (this) {
            mEditor.putString(SHARED_PREFS_FIRST_CALL_DATE, firstCallDateInMilli).apply();
        }
    }

    public void setGpAvailability(GeoPushAvailability availability) {
        synchronized (this) {
            LogUtil.w(TAG, "setGpAvailability : availability=" + availability.name());
            int value = availability.value;
            mEditor.putInt(SHARED_PREFS_GEOPUSH_AVAILABILITY, value).apply();
        }
    }

    public GeoPushAvailability getGpAvailability() {
        synchronized (this) {
            GeoPushAvailability returnValue;
            // The enum is persisted as its int code. A missing key reads as the code of
            // PN_NOT_SHOWN_YET.
            int value = mSp.getInt(SHARED_PREFS_GEOPUSH_AVAILABILITY,
                    GeoPushAvailability.PN_NOT_SHOWN_YET.value);

            GeoPushAvailability defaultValue = GeoPushAvailability.PN_NOT_SHOWN_YET;
            // Map the stored value to an enum instance
            GeoPushAvailability[] values = GeoPushAvailability.values();
            // Linear search over the three constants. For example, a stored 2 returns
            // PN_DISAGREED, while a stored 7 matches nothing and falls through to the default
            // below.
            for (GeoPushAvailability av : values) {
                if (av.value == value) {
                    returnValue = av;
                    LogUtil.i(TAG, "getGpAvailability : " + returnValue.name());
                    return returnValue;
                }
            }

            // If no matching enum instance is found, return the default value
            returnValue = defaultValue;
            // Reached only when the stored int matches no constant, so unknown codes are read as
            // PN_NOT_SHOWN_YET.
            LogUtil.i(TAG, "getGpAvailability : " + returnValue.name());
            return defaultValue;
        }
    }

    public void setIsCouponReminderEnabled(boolean isEnabled) {
        synchronized (this) {
            mEditor.putBoolean(SHARED_PREFS_IS_COUPON_REMINDER_ENABLED, isEnabled).apply();
        }
    }

    public boolean getIsCouponReminderEnabled() {
        synchronized (this) {
            // The only flag in this class that defaults to true, so the reminder counts as enabled
            // until it is explicitly turned off.
            return mSp.getBoolean(SHARED_PREFS_IS_COUPON_REMINDER_ENABLED, true);
        }
    }

    public void setUnsupportedMccMnc(boolean status) {
        synchronized (this) {
            LogUtil.i(TAG, "setUnsupportedMccMnc : " + status);
            mEditor.putBoolean(SHARED_PREFS_IS_UNSUPPORTED_MCC_MNC, status).apply();
        }
    }

    public boolean isUnsupportedMccMnc() {
        synchronized (this) {
            boolean status = mSp.getBoolean(SHARED_PREFS_IS_UNSUPPORTED_MCC_MNC, false);
            LogUtil.i(TAG, "isUnsupportedMccMnc : " + status);
            return status;
        }
    }

    public long getApplicationStartedTime() {
        synchronized (this) {
            // Returns -1 when no start time has been stored, which is distinct from any stored
            // epoch time.
            return mSp.getLong(SHARED_PREFS_APPLICATION_STARTED_TIME, -1);
        }
    }

    public void setApplicationStartedTime(long time) {
        synchronized (this) {
            mEditor.putLong(SHARED_PREFS_APPLICATION_STARTED_TIME, time).apply();
        }
    }

    public void setAgeLimit(int ageLimit) {
        synchronized (this) {
            mEditor.putInt(SHARED_PREFS_AGE_LIMIT, ageLimit).apply();
        }
    }

    public int getAgeLimit() {
        synchronized (this) {
            // Returns 0 when no age limit has been stored.
            return mSp.getInt(SHARED_PREFS_AGE_LIMIT, 0);
        }
    }

    public void setType10CheckPeriod(long period) {
        synchronized (this) {
            mEditor.putLong(SHARED_PREFS_TYPE10_CHECK_PERIOD, period).apply();
        }
    }

    public long getType10CheckPeriod() {
        synchronized (this) {
            // Falls back to DEFAULT_TYPE10_CHECK_PERIOD (30 days) rather than 0 when no period has
            // been stored.
            return mSp.getLong(SHARED_PREFS_TYPE10_CHECK_PERIOD, DEFAULT_TYPE10_CHECK_PERIOD);
        }
    }

    public void setType10LastCheckedTime(long time) {
        synchronized (this) {
            mEditor.putLong(SHARED_PREFS_TYPE10_LAST_CHECKED_TIME, time).apply();
        }
    }

    public long getType10LastCheckedTime() {
        synchronized (this) {
            // Returns 0 when no check has been recorded.
            return mSp.getLong(SHARED_PREFS_TYPE10_LAST_CHECKED_TIME, 0L);
        }
    }

    public void setIntegratedConsentCheckPeriod(long time) {
        synchronized (this) {
            LogUtil.i(TAG, "setIntegratedConsentCheckPeriod : " + time);
            mEditor.putLong(SHARED_PREFS_INTEGRATED_CONSENT_CHECK_PERIOD, time).apply();
        }
    }

    public long getIntegratedConsentCheckPeriod() {
        synchronized (this) {
            // Falls back to seven days, which is 604,800,000 ms, when no period has been stored.
            return mSp.getLong(SHARED_PREFS_INTEGRATED_CONSENT_CHECK_PERIOD, DEFAULT_INTEGRATED_CONSENT_CHECK_PERIOD);
        }
    }

    public void setIntegratedConsentLastCheckedTime(long lastCheckedTime) {
        synchronized (this) {
            mEditor.putLong(SHARED_PREFS_INTEGRATED_CONSENT_LAST_CHECKED_TIME, lastCheckedTime).apply();
        }
    }

    public long getIntegratedConsentLastCheckedTime() {
        synchronized (this) {
            return mSp.getLong(SHARED_PREFS_INTEGRATED_CONSENT_LAST_CHECKED_TIME, 0L);
        }
    }

    public void setConsentNotiLastDisplayedTime(long time) {
        synchronized (this) {
            mEditor.putLong(SHARED_PREFS_CONSENT_NOTI_LAST_DISPLAYED_TIME, time).apply();
        }
    }

    public long getConsentNotiLastDisplayedTime() {
        synchronized (this) {
            return mSp.getLong(SHARED_PREFS_CONSENT_NOTI_LAST_DISPLAYED_TIME, 0L);
        }
    }

    public void setNeedToRefreshCouponView(boolean status) {
        synchronized (this) {
            mEditor.putBoolean(SHARED_PREFS_NEED_TO_REFRESH_COUPON_VIEW, status).apply();
        }
    }

    public boolean getNeedToRefreshCouponView() {
        synchronized (this) {
            return mSp.getBoolean(SHARED_PREFS_NEED_TO_REFRESH_COUPON_VIEW, false);
        }
    }

    public void setMcsOpened(boolean isOpened) {
        synchronized (this) {
            mEditor.putBoolean(SHARED_PREFS_MCS_OPEN, isOpened).apply();
        }
    }

    public boolean isMcsOpened() {
        synchronized (this) {
            return mSp.getBoolean(SHARED_PREFS_MCS_OPEN, false);
        }
    }

    public void setMcsWebviewRetryNumber(int number) {
        synchronized (this) {
            mEditor.putInt(SHARED_PREFS_MCS_WEBVIEW_RETRY_NUMBER, number).apply();
        }
    }

    public int getMcsWebviewRetryNumber() {
        synchronized (this) {
            return mSp.getInt(SHARED_PREFS_MCS_WEBVIEW_RETRY_NUMBER, 0);
        }
    }

    public void setAddAppIconStatus(boolean isAppIconAdded) {
        synchronized (this) {
            mEditor.putBoolean(SHARED_PREFS_IS_APP_ICON_ADDED, isAppIconAdded).apply();
        }
    }

    public boolean getAddAppIconStatus() {
        synchronized (this) {
            return mSp.getBoolean(SHARED_PREFS_IS_APP_ICON_ADDED, false);
        }
    }

    public void setOptInCase(int optInCase) {
        synchronized (this) {
            mEditor.putInt(SHARED_PREFS_OPT_IN_CASE, optInCase).apply();
        }
    }

    public int getOptInCase() {
        synchronized (this) {
            // Returns -1 when no opt-in case has been stored.
            return mSp.getInt(SHARED_PREFS_OPT_IN_CASE, -1);
        }
    }

    public void setLcConsentNotiLastDisplayedTime(long time) {
        synchronized (this) {
            mEditor.putLong(SHARED_PREFS_LC_CONSENT_NOTI_LAST_DISPLAYED_TIME, time).apply();
        }
    }

    public long getLcConsentNotiLastDisplayedTime() {
        synchronized (this) {
            return mSp.getLong(SHARED_PREFS_LC_CONSENT_NOTI_LAST_DISPLAYED_TIME, 0L);
        }
    }

    public void setIsHereMapAgreed(boolean isAgreed) {
        synchronized (this) {
            mEditor.putBoolean(SHARED_PREFS_HERE_MAP_AGREEMENT, isAgreed).apply();
        }
    }

    public boolean getIsHereMapAgreed() {
        synchronized (this) {
            return mSp.getBoolean(SHARED_PREFS_HERE_MAP_AGREEMENT, false);
        }
    }

    public void setIpsDeeplinkNotified(boolean isNotified) {
        synchronized (this) {
            mEditor.putBoolean(SHARED_PREFS_IS_IPS_DEEPLINK_NOTIFIED, isNotified).apply();
        }
    }

    public boolean getIpsDeeplinkNotified() {
        synchronized (this) {
            return mSp.getBoolean(SHARED_PREFS_IS_IPS_DEEPLINK_NOTIFIED, false);
        }
    }

    /**
     * Must be passed the same listener object that was registered, otherwise nothing is removed.
     */
    public synchronized void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * SharedPreferences keeps registered listeners only weakly, so the caller must hold its own
     * reference to the listener or callbacks may stop arriving.
     */
    public synchronized void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSp.registerOnSharedPreferenceChangeListener(listener);
    }

    public void setLastResultCodeForInlineCue(int resultCode) {
        synchronized (this) {
            LogUtil.i(TAG, "setLastResultCodeForInlineCue : " + resultCode);
            mEditor.putInt(SHARED_PREFS_TYPE11_RESULT_CODE, resultCode).apply();
        }
    }

    public int getLastResultCodeForInlineCue() {
        synchronized (this) {
            // Returns -1 when no result code has been stored.
            int resultCode = mSp.getInt(SHARED_PREFS_TYPE11_RESULT_CODE, -1);
            LogUtil.i(TAG, "getLastResultCodeForInlineCue : " + resultCode);
            return resultCode;
        }
    }

    /**
     * Each constant carries the int code that getGpAvailability and setGpAvailability persist.
     * Changing a code would make values already stored decode to a different state.
     */
    public enum GeoPushAvailability {
        PN_NOT_SHOWN_YET(0),
        PN_AGREED(1),
        PN_DISAGREED(2);

        private final int value;

        GeoPushAvailability(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
