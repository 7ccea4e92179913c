package com.samsung.android.ipsgeofence.geopush.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.datatransport.runtime.LogAndCollectionHelpers;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;

/**
 * This class is to save details of pn type etc into shared preference
 */
public class IntegratedPnInfoPrefs {
    private static final String TAG = "[IPSA] IntegratedPnInfoPrefs";
    private static final String INTEGRATED_PN_INFO_PREFS_FILENAME = "integrated_pn_info_prefs";

    /**
     * These strings are the stored key names, so renaming one loses the values already stored
     * under it.
     */
    private static final String SHARED_PREFS_PN_TYPE = "pn_type";
    private static final String SHARED_PREFS_PN_AGREED_HISTORY = "pn_agreed_history";
    private static final String SHARED_PREFS_CONSENT_VERSION_FOR_PN = "consent_version";
    @VisibleForTesting static final String SHARED_PREFS_CONSENT_TITLE_FOR_PN = "consent_title";
    private static final String SHARED_PREFS_CONSENT_VERSION_FOR_COMPLETED_OR_AGREED_PN = "consent_version_completed";
    private static final String SHARED_PREFS_IS_CONSENT_UI_DISPLAYED_BEFORE = "is_consent_ui_displayed_before";
    private static final String SHARED_PREFS_CONSENT_VERSION_FOR_PDP = "consent_version_for_type_pdp";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_FOR_PDP = "consent_uri_for_type_pdp";
    private static final String SHARED_PREFS_CONSENT_ID_FOR_PN = "consent_id";
    private static final String SHARED_PREFS_CONSENT_PARENT_ID_FOR_PN = "consent_parent_id";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_FOR_PN = "consent_uri";
    private static final String SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_PN = "is_consent_agreed";
    private static final String SHARED_PREFS_IS_VERIFIED_PN_IS_REALLY_AGREED = "is_verified_pn_is_really_agreed";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_PN = "consent_uri_last_checked_time_for_type_pn";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_PDP = "consent_uri_last_checked_time_for_type_pdp";
    private static final String SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_PN = "consent_complete_ts";

    private static final String SHARED_PREFS_CONSENT_VERSION_FOR_LC = "consent_version_for_type_lc";
    private static final String SHARED_PREFS_CONSENT_ID_FOR_LC = "consent_id_for_type_lc";
    private static final String SHARED_PREFS_CONSENT_PARENT_ID_FOR_LC = "consent_parent_id_for_type_lc";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_FOR_LC = "consent_uri_for_type_lc";
    public static final String SHARED_PREFS_IS_LC_NEEDED_COUNTRY = "is_lc_needed_country";
    private static final String SHARED_PREFS_IS_LC_DISAGREED_BY_USER = "is_lc_disagreed_by_user";
    public static final String SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_LC = "is_consent_agreed_for_type_lc";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_LC = "consent_uri_last_checked_time_for_type_lc";
    private static final String SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_LC = "consent_complete_ts_for_type_lc";

    private static final String SHARED_PREFS_CONSENT_VERSION_FOR_TC = "consent_version_for_type_tc";
    private static final String SHARED_PREFS_CONSENT_ID_FOR_TC = "consent_id_for_type_tc";
    private static final String SHARED_PREFS_CONSENT_PARENT_ID_FOR_TC = "consent_parent_id_for_type_tc";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_FOR_TC = "consent_uri_for_type_tc";
    private static final String SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_TC = "is_consent_agreed_for_type_tc";
    private static final String SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_TC = "consent_uri_last_checked_time_for_type_tc";
    private static final String SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_TC = "consent_complete_ts_for_type_tc";

    /**
     * The instance and its preferences file are created when this holder class is first
     * initialized, which happens on the first getInstance call.
     */
    public static class SingletonHolder {
        private static final IntegratedPnInfoPrefs INSTANCE = new IntegratedPnInfoPrefs();

        private SingletonHolder() {
        }

        public static IntegratedPnInfoPrefs getInstance() {
            return INSTANCE;
        }
    }

    private final SharedPreferences mSp;
    /**
     * Every setter uses this one shared editor and applies right after its put; a put without
     * apply would be committed later by an unrelated setter.
     */
    private final SharedPreferences.Editor mEditor;

    @NonNull
    public static IntegratedPnInfoPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    // The argument is ignored; this delegates to the private constructor
    public IntegratedPnInfoPrefs(int ignored) {
        // Each instance built this way gets its own editor, but all instances use the same
        // preferences file name.
        this();
    }

    private IntegratedPnInfoPrefs() {
        synchronized (IntegratedPnInfoPrefs.class) {
            mSp = CommonUtil.getApplicationContext()
                    .getSharedPreferences(INTEGRATED_PN_INFO_PREFS_FILENAME, Context.MODE_PRIVATE);
            mEditor = mSp.edit();
        }
    }

    public void initIfNecessary() {
        // None of these three keys is written by this class, so they serve only as markers here;
        // adding a setter for any of them would make the next call clear the whole file.
        boolean isUpdatedFrom2021AppVersion = mSp.contains(SHARED_PREFS_CONSENT_TITLE_FOR_PN)
                || mSp.contains(SHARED_PREFS_IS_VERIFIED_PN_IS_REALLY_AGREED)
                || mSp.contains(SHARED_PREFS_CONSENT_VERSION_FOR_PDP);
        LogAndCollectionHelpers.logBoolean("initIfNecessary : isUpdatedFrom2021AppVersion=", TAG, isUpdatedFrom2021AppVersion);
        // Clearing also drops pn type, agreed history and every consent value, so callers read the
        // defaults (0, "" and false) until the values are stored again.
        if (isUpdatedFrom2021AppVersion) { // Clear all data when keys of the 2021 version are still present
            deleteAll();
        }
    }

    public void deleteAll() {
        LogUtil.w(TAG, "deleteAll");
        // apply() writes asynchronously; the in-memory values are empty as soon as this returns.
        mEditor.clear().apply();
    }

    public int getPnType() {
        // 0 is returned when no type has been stored, including right after deleteAll.
        int type = mSp.getInt(SHARED_PREFS_PN_TYPE, 0);
        LogAndCollectionHelpers.logInt(type, "getPnType : ", TAG);
        return type;
    }

    public void setPnType(int type) {
        LogAndCollectionHelpers.logInt(type, "setPnType : ", TAG);
        mEditor.putInt(SHARED_PREFS_PN_TYPE, type).apply();
    }

    public int getPnAgreedHistory() {
        // A missing key reads as NOT_CHECKED_YET, which is also the value 0.
        int historyType = mSp.getInt(SHARED_PREFS_PN_AGREED_HISTORY, PnAgreedHistory.NOT_CHECKED_YET);
        LogAndCollectionHelpers.logInt(historyType, "getPnAgreedHistory : ", TAG);
        return historyType;
    }

    public void setPnAgreedHistory(final int historyType) {
        LogAndCollectionHelpers.logInt(historyType, "setPnAgreedHistory : ", TAG);

        // The write is skipped when the stored value already matches. Storing NOT_CHECKED_YET on a
        // missing key is skipped too, so that key stays absent.
        if (mSp.getInt(SHARED_PREFS_PN_AGREED_HISTORY, PnAgreedHistory.NOT_CHECKED_YET) != historyType) {
            mEditor.putInt(SHARED_PREFS_PN_AGREED_HISTORY, historyType).apply();
        }
    }

    /**
     * This is used to get consent version of PN
     * @return returns consent version of PN
     */
    public String getConsentVersionForPN() {
        // "" is returned when no version has been stored.
        String version = mSp.getString(SHARED_PREFS_CONSENT_VERSION_FOR_PN, "");
        LogAndCollectionHelpers.logString("getConsentVersionForPN : ", version, TAG);
        return version;
    }

    /**
     * This is used to save consent version of PN
     * @param consentVersion consent version of PN
     */
    public void setConsentVersionForPN(String consentVersion) {
        LogAndCollectionHelpers.logString("setConsentVersionForPN : ", consentVersion, TAG);
        mEditor.putString(SHARED_PREFS_CONSENT_VERSION_FOR_PN, consentVersion).apply();
    }

    /**
     * This is used to get consent version of PN after user agreed or disagreed only
     * @return returns consent version of PN after user agreed or disagreed
     */
    public String getConsentVersionForCompletedOrAgreedPN() {
        String version = mSp.getString(SHARED_PREFS_CONSENT_VERSION_FOR_COMPLETED_OR_AGREED_PN, "");
        LogAndCollectionHelpers.logString("getConsentVersionForCompletedOrAgreedPN : ", version, TAG);
        return version;
    }

    /**
     * This is used to save consent version of PN after user agreed or disagreed only
     * @param consentVersion consent version of PN
     */
    public void setConsentVersionForCompletedOrAgreedPN(String consentVersion) {
        LogAndCollectionHelpers.warnString("setConsentVersionForCompletedOrAgreedPN : ", consentVersion, TAG);
        mEditor.putString(SHARED_PREFS_CONSENT_VERSION_FOR_COMPLETED_OR_AGREED_PN, consentVersion).apply();
    }

    /**
     * This is to get the consent html uri
     * @return returns consent html uri
     */
    public String getConsentUriForPN() {
        return mSp.getString(SHARED_PREFS_CONSENT_HTML_URI_FOR_PN, "");
    }

    /**
     * This is to save the consent html uri
     * @param consentUri consent html uri
     */
    public void setConsentUriForPN(String consentUri) {
        mEditor.putString(SHARED_PREFS_CONSENT_HTML_URI_FOR_PN, consentUri).apply();
    }

    /**
     * This is to get consent id of PN
     * @return returns consent Id for PN
     */
    public int getConsentIdForPN() {
        // 0 is returned when no id has been stored.
        return mSp.getInt(SHARED_PREFS_CONSENT_ID_FOR_PN, 0);
    }

    /**
     * This is to save consent id of PN
     * @param consentID consent Id for PN
     */
    public void setConsentIdForPN(int consentID) {
        LogAndCollectionHelpers.logInt(consentID, "setConsentIdForPN : ", TAG);
        mEditor.putInt(SHARED_PREFS_CONSENT_ID_FOR_PN, consentID).apply();
    }

    public int getConsentIdForLC() {
        return mSp.getInt(SHARED_PREFS_CONSENT_ID_FOR_LC, 0);
    }

    public void setConsentIdForLC(int consentID) {
        LogAndCollectionHelpers.logInt(consentID, "setConsentIdForLC : ", TAG);
        mEditor.putInt(SHARED_PREFS_CONSENT_ID_FOR_LC, consentID).apply();
    }

    public int getConsentIdForTC() {
        return mSp.getInt(SHARED_PREFS_CONSENT_ID_FOR_TC, 0);
    }

    public void setConsentIdForTC(int consentID) {
        LogAndCollectionHelpers.logInt(consentID, "setConsentIdForTC : ", TAG);
        mEditor.putInt(SHARED_PREFS_CONSENT_ID_FOR_TC, consentID).apply();
    }

    /**
     * This is to get consent parent id of PN
     * @return returns consent parent Id for PN
     */
    public int getConsentParentIdForPN() {
        return mSp.getInt(SHARED_PREFS_CONSENT_PARENT_ID_FOR_PN, 0);
    }

    /**
     * This is to save consent parent id of PN
     * @param consentParentID consent parent Id for PN
     */
    public void setConsentParentIdForPN(int consentParentID){
        LogAndCollectionHelpers.logInt(consentParentID, "setConsentParentIdForPN : ", TAG);
        mEditor.putInt(SHARED_PREFS_CONSENT_PARENT_ID_FOR_PN, consentParentID).apply();
    }

    public int getConsentParentIdForLC() {
        return mSp.getInt(SHARED_PREFS_CONSENT_PARENT_ID_FOR_LC, 0);
    }

    public void setConsentParentIdForLC(int consentParentID){
        LogAndCollectionHelpers.logInt(consentParentID, "setConsentParentIdForLC : ", TAG);
        mEditor.putInt(SHARED_PREFS_CONSENT_PARENT_ID_FOR_LC, consentParentID).apply();
    }

    public int getConsentParentIdForTC() {
        return mSp.getInt(SHARED_PREFS_CONSENT_PARENT_ID_FOR_TC, 0);
    }

    public void setConsentParentIdForTC(int consentParentID){
        LogAndCollectionHelpers.logInt(consentParentID, "setConsentParentIdForTC : ", TAG);
        mEditor.putInt(SHARED_PREFS_CONSENT_PARENT_ID_FOR_TC, consentParentID).apply();
    }

    /**
     * This is to get the last checked time of PN consent html uri
     * @return returns the last checked time of PN consent html uri
     */
    public long getConsentUriLastCheckedTimeForPN() {
        // 0 is returned when no check time has been stored.
        return mSp.getLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_PN, 0);
    }

    /**
     * This is used to save the last checked time of PN consent html uri
     * @param lastCheckedTime the last checked time of PN consent html uri
     */
    public void setConsentUriLastCheckedTimeForPN(long lastCheckedTime) {
        mEditor.putLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_PN, lastCheckedTime).apply();
    }

    /**
     * This is to check if PN Agree UI is ever displayed
     * @return returns true or false based on if PN Agree UI is displayed or not
     */
    public boolean getIsConsentUiDisplayedBefore() {
        // This check comes first, so for pn type 1 the result is false whatever the stored flag
        // holds.
        if (getPnType() == 1) { // pn type 1 never reports the consent UI as displayed
            return false;
        }
        boolean isDisplayedBefore = mSp.getBoolean(SHARED_PREFS_IS_CONSENT_UI_DISPLAYED_BEFORE, false);
        LogAndCollectionHelpers.logBoolean("getIsConsentUiDisplayedBefore : ", TAG, isDisplayedBefore);
        return isDisplayedBefore;
    }

    /**
     * This is to save if PN Agree UI is ever displayed
     * @param isConsentUiDisplayedBefore true or false based on if PN Agree UI is displayed or not
     */
    public void setIsConsentUiDisplayedBefore(boolean isConsentUiDisplayedBefore) {
        // Writes are dropped while pn type is 1, so a value stored under another type is kept and
        // is reported again once the type changes away from 1.
        if (getPnType() == 1) { // pn type 1 does not store this flag
            return;
        }
        LogAndCollectionHelpers.logBoolean("setIsConsentUiDisplayedBefore : ", TAG, isConsentUiDisplayedBefore);
        mEditor.putBoolean(SHARED_PREFS_IS_CONSENT_UI_DISPLAYED_BEFORE, isConsentUiDisplayedBefore).apply();
    }

    /**
     * This is to check if PN was agreed before
     * @return returns true if PN agreed history is HAS_AGREED_BEFORE else returns false
     */
    public boolean isReConsent() {
        // Only HAS_AGREED_BEFORE counts; NOT_CHECKED_YET and NOT_AGREED_BEFORE both return false.
        return this.getPnAgreedHistory() == PnAgreedHistory.HAS_AGREED_BEFORE;
    }

    /**
     * This is used to get PDP consent html uri link
     * @return returns PDP consent html uri link
     */
    public String getConsentUriForPDP() {
        return mSp.getString(SHARED_PREFS_CONSENT_HTML_URI_FOR_PDP, "");
    }

    /**
     * This is used to set PDP consent html uri link
     * @param consentUri PDP consent html uri link
     */
    public void setConsentUriForPDP(String consentUri) {
        mEditor.putString(SHARED_PREFS_CONSENT_HTML_URI_FOR_PDP, consentUri).apply();
    }

    /**
     * This is to get the last checked time of PDP consent html uri
     * @return returns the last checked time of PDP consent html uri
     */
    public long getConsentUriLastCheckedTimeForPDP() {
        return mSp.getLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_PDP, 0);
    }

    /**
     * This is used to save the last checked time of PDP consent html uri
     * @param lastCheckedTime the last checked time of PDP consent html uri
     */
    public void setConsentUriLastCheckedTimeForPDP(long lastCheckedTime) {
        mEditor.putLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_PDP, lastCheckedTime).apply();
    }

    @NonNull
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public SharedPreferences getSharedPreferences() {
        // This returns the live preferences object. Writes made through it skip the rules kept by
        // the setters, such as the pn type 1 check.
        return mSp;
    }

    public boolean getIsLcNeededCountry() {
        boolean isLcRequiredCountry = mSp.getBoolean(SHARED_PREFS_IS_LC_NEEDED_COUNTRY, false);
        LogAndCollectionHelpers.logBoolean("getIsLcNeededCountry : ", TAG, isLcRequiredCountry);
        return isLcRequiredCountry;
    }

    public void setIsLcNeededCountry(boolean isLcRequiredCountry) {
        LogAndCollectionHelpers.logBoolean("setIsLcNeededCountry : ", TAG, isLcRequiredCountry);
        mEditor.putBoolean(SHARED_PREFS_IS_LC_NEEDED_COUNTRY, isLcRequiredCountry).apply();
    }

    public Boolean getIsLcConsentDisagreedByUser() {
        // Boxed from a primitive read, so this is never null; a missing key reads as false.
        Boolean isLCDisagreedByUser = mSp.getBoolean(SHARED_PREFS_IS_LC_DISAGREED_BY_USER, false);
        LogUtil.i(TAG, "getIsLcConsentDisagreedByUser : " + isLCDisagreedByUser);
        return isLCDisagreedByUser;
    }

    public void setIsLcConsentDisagreedByUser(Boolean isLCDisagreedByUser) {
        LogUtil.i(TAG, "setIsLcConsentDisagreedByUser : set to " + isLCDisagreedByUser);
        // The argument is unboxed for putBoolean, so null throws NullPointerException and must not
        // be passed.
        mEditor.putBoolean(SHARED_PREFS_IS_LC_DISAGREED_BY_USER, isLCDisagreedByUser).apply();
    }

    public String getConsentVersionForLC() {
        String version = mSp.getString(SHARED_PREFS_CONSENT_VERSION_FOR_LC, "");
        LogAndCollectionHelpers.logString("getConsentVersionForLC : ", version, TAG);
        return version;
    }

    public void setConsentVersionForLC(String consentVersion) {
        LogAndCollectionHelpers.logString("setConsentVersionForLC : ", consentVersion, TAG);
        mEditor.putString(SHARED_PREFS_CONSENT_VERSION_FOR_LC, consentVersion).apply();
    }

    public String getConsentUriForLC() {
        return mSp.getString(SHARED_PREFS_CONSENT_HTML_URI_FOR_LC, "");
    }

    public void setConsentUriForLC(String consentUri) {
        mEditor.putString(SHARED_PREFS_CONSENT_HTML_URI_FOR_LC, consentUri).apply();
    }

    public boolean getIsConsentAgreedForCompletedOrAgreedPN() {
        boolean isAgreed = mSp.getBoolean(SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_PN, false);
        LogUtil.w(TAG, "getIsConsentAgreedForCompletedOrAgreedPN : " + isAgreed);
        return isAgreed;
    }

    public void setIsConsentAgreedForCompletedOrAgreedPN(boolean isAgreed) {
        LogUtil.w(TAG, "setIsConsentAgreedForCompletedOrAgreedPN : " + isAgreed);
        mEditor.putBoolean(SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_PN, isAgreed).apply();
    }

    public boolean getIsConsentAgreedForCompletedOrAgreedLC() {
        boolean isAgreed = mSp.getBoolean(SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_LC, false);
        LogUtil.w(TAG, "getIsConsentAgreedForCompletedOrAgreedLC : " + isAgreed);
        return isAgreed;
    }

    public void setIsConsentAgreedForCompletedOrAgreedLC(boolean isAgreed) {
        LogUtil.w(TAG, "setIsConsentAgreedForCompletedOrAgreedLC : " + isAgreed);
        mEditor.putBoolean(SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_LC, isAgreed).apply();
    }

    public long getConsentUriLastCheckedTimeForLC() {
        return mSp.getLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_LC, 0);
    }

    public void setConsentUriLastCheckedTimeForLC(long lastCheckedTime) {
        mEditor.putLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_LC, lastCheckedTime).apply();
    }

    public String getConsentVersionForTC() {
        return mSp.getString(SHARED_PREFS_CONSENT_VERSION_FOR_TC, "");
    }

    public void setConsentVersionForTC(String consentVersion) {
        LogAndCollectionHelpers.logString("setConsentVersionForTC : ", consentVersion, TAG);
        mEditor.putString(SHARED_PREFS_CONSENT_VERSION_FOR_TC, consentVersion).apply();
    }

    public String getConsentUriForTC() {
        return mSp.getString(SHARED_PREFS_CONSENT_HTML_URI_FOR_TC, "");
    }

    public void setConsentUriForTC(String consentUri) {
        mEditor.putString(SHARED_PREFS_CONSENT_HTML_URI_FOR_TC, consentUri).apply();
    }

    public boolean getIsConsentAgreedForCompletedOrAgreedTC() {
        boolean isAgreed = mSp.getBoolean(SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_TC, false);
        LogUtil.w(TAG, "getIsConsentAgreedForCompletedOrAgreedTC : " + isAgreed);
        return isAgreed;
    }

    public void setIsConsentAgreedForCompletedOrAgreedTC(boolean isAgreed) {
        LogUtil.w(TAG, "setIsConsentAgreedForCompletedOrAgreedTC : " + isAgreed);
        mEditor.putBoolean(SHARED_PREFS_IS_CONSENT_AGREED_FOR_COMPLETED_OR_AGREED_TC, isAgreed).apply();
    }

    public long getConsentUriLastCheckedTimeForTC() {
        return mSp.getLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_TC, 0);
    }

    public void setConsentUriLastCheckedTimeForTC(long lastCheckedTime) {
        mEditor.putLong(SHARED_PREFS_CONSENT_HTML_URI_LAST_CHECKED_TIME_FOR_TC, lastCheckedTime).apply();
    }

    public long getConsentCompleteTsForPN() {
        return mSp.getLong(SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_PN, 0);
    }

    public void setConsentCompleteTsForPN(long completeTs) {
        mEditor.putLong(SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_PN, completeTs).apply();
    }

    public boolean isPassedConsentCompleteTsForPN() {
        long completeTs = getConsentCompleteTsForPN();
        // 0 is the default for a missing key and means unset, so an unset timestamp never counts
        // as passed.
        if (completeTs == 0L) {
            LogUtil.i(TAG, "isPassedConsentCompleteTsForPN : completeTs is not set yet, so return false");
            return false;
        }
        // completeTs is in seconds, so it is compared with the current time divided by 1000. For
        // example, 1,700,000,000 against a current 1,700,000,100 gives true, while equal seconds
        // give false because the comparison is strict.
        boolean isPassed = completeTs < System.currentTimeMillis() / 1000L;
        // Multiplied by 1000 only for display, because DateTimeUtil receives milliseconds here.
        String complete = DateTimeUtil.getDateTimeString(completeTs * 1000L);
        LogUtil.i(TAG, "isPassedConsentCompleteTsForPN : complete=" + complete + ", isPassed=" + isPassed);
        return isPassed;
    }

    public void setConsentCompleteTsForTC(long completeTs) {
        mEditor.putLong(SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_TC, completeTs).apply();
    }

    public long getConsentCompleteTsForTC() {
        return mSp.getLong(SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_TC, 0);
    }

    public void setConsentCompleteTsForLC(long completeTs) {
        mEditor.putLong(SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_LC, completeTs).apply();
    }

    public long getConsentCompleteTsForLC() {
        return mSp.getLong(SHARED_PREFS_CONSENT_COMPLETE_TS_FOR_LC, 0);
    }

    public synchronized void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences keeps listeners only weakly, so the caller must hold a strong
        // reference for as long as callbacks are wanted.
        mSp.registerOnSharedPreferenceChangeListener(listener);
    }

    public synchronized void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean isNoNeedToCheckLC() {
        // With nothing stored, both flags read false, so this returns true. A country not needing
        // LC, or an LC consent already agreed, also means no check is needed.
        return !getIsLcNeededCountry() || getIsConsentAgreedForCompletedOrAgreedLC();
    }

    public static final class PnAgreedHistory {

        private PnAgreedHistory() {
            throw new IllegalStateException("Constant class");
        }

        /**
         * Equal to the default used for a missing history key, so a stored 0 and an absent key
         * read the same.
         */
        public static final int NOT_CHECKED_YET = 0;
        public static final int NOT_AGREED_BEFORE = 1;
        public static final int HAS_AGREED_BEFORE = 2;
    }
}
