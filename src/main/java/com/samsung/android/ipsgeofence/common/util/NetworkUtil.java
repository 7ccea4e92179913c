/*
 * Works out country, language and roaming status from telephony MCC and MNC values, mapping MCC to
 * codes through MccTable. The network MCC and MNC are cached in NetworkInfoPrefs. When the cache
 * is empty or "default", getMcc runs updateMccMnc, which blocks the caller while the network
 * operator is read on a computation thread; the first three characters are stored as MCC and the
 * rest as MNC. SIM-based helpers query TelephonyManager on every call. Every telephony lookup uses
 * CommonUtil.getApplicationContext, so the Application must be set first. When PropertyForTest
 * says to skip SIM checks, checkOperatorCC and isInternationalRoaming return their normal-case
 * codes and updateMccMnc stores the test values.
 */
package com.samsung.android.ipsgeofence.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest;
import com.samsung.android.ipsgeofence.common.sharedprefs.NetworkInfoPrefs;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NetworkUtil {
    private static final String TAG = "[IPSA] NetworkUtil";
    /**
     * Empty until getModel first fills it from Build.MODEL.
     */
    private static String MODEL = "";
    /**
     * Result codes of checkOperatorCC. Only CHECK_CC_RESULT_SAME_WITH_SA_CC is the normal case.
     */
    public static final int CHECK_CC_RESULT_UNKNOWN_ERROR = 0;
    public static final int CHECK_CC_RESULT_SIM_ABSENT = 1;
    public static final int CHECK_CC_RESULT_NOT_SUPPORTED_COUNTRY = 2;
    public static final int CHECK_CC_RESULT_NOT_SAME_WITH_SA_CC = 3;
    public static final int CHECK_CC_RESULT_SAME_WITH_SA_CC = 4;
    public static final int CHECK_CC_RESULT_CC_EXIST_BUT_SA_CC_IS_EMPTY = 5;

    /**
     * Result codes of isInternationalRoaming. They start at 1 and only 1 is the normal case; each
     * of the others tells why work should stop.
     */
    public static final int IS_INTERNATIONAL_ROAMING_RESULT_NOT_ROAMING_SO_NORMAL_CASE = 1;
    public static final int IS_INTERNATIONAL_ROAMING_RESULT_ROAMING = 2;
    public static final int IS_INTERNATIONAL_ROAMING_RESULT_NO_SIM_CARD = 3;
    public static final int IS_INTERNATIONAL_ROAMING_RESULT_TEST_NETWORK = 4;
    public static final int IS_INTERNATIONAL_ROAMING_RESULT_TEMPORARILY_UNAVAILABLE = 5;
    public static final int IS_INTERNATIONAL_ROAMING_RESULT_SIM_CARD_ERROR = 6;

    /**
     * @return result code (0 or bigger number)
     * 0 : unknown case (tm == null)
     * 1 : SIM absent
     * 2 : not supported country
     * 3 : cc not same with sa cc
     * 4 : cc same with sa cc (normal case)
     * 5 : sa cc is empty
     */
    public static int checkOperatorCC(String cc) {
        // The test switch returns 4 before any telephony or cache access.
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            return CHECK_CC_RESULT_SAME_WITH_SA_CC;
        }

        int resultCode;

        // is network same with SA? -> if judged by CC3
        List<String> operatorCC3List = getCC3ListForNetworkMcc();
        LogUtil.d(TAG, "checkOperatorCC : operator cc3=" + operatorCC3List + ", SA CC=" + cc);
        // An empty list means no country was found for the network MCC; the MCC is looked up as 0
        // when it could not be read. SIM state then decides between 1 (SIM absent) and 2 (any
        // other state), and a missing TelephonyManager gives 0.
        if (operatorCC3List.isEmpty()) { // has error
            TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                    // no SIM card
                    resultCode = CHECK_CC_RESULT_SIM_ABSENT;
                    LogUtil.w(TAG, "checkOperatorCC : SIM absent");
                } else {
                    // not supported country maybe
                    resultCode = CHECK_CC_RESULT_NOT_SUPPORTED_COUNTRY;
                    LogUtil.w(TAG, "checkOperatorCC : operator CC is not supported");
                }
            } else {
                resultCode = CHECK_CC_RESULT_UNKNOWN_ERROR;
                LogUtil.w(TAG, "checkOperatorCC : tm is null");
            }
        } else {
            // When the operator has countries, the order is: an empty cc gives 5, an exact,
            // case-sensitive match against any listed code gives 4, and anything else gives 3. For
            // example, a list of two codes with cc equal to the second gives 4.
            if (TextUtils.isEmpty(cc)) {
                resultCode = CHECK_CC_RESULT_CC_EXIST_BUT_SA_CC_IS_EMPTY;
            } else if (operatorCC3List.contains(cc)) {
                resultCode = CHECK_CC_RESULT_SAME_WITH_SA_CC;
            } else {
                resultCode = CHECK_CC_RESULT_NOT_SAME_WITH_SA_CC;
                LogUtil.w(TAG, "checkOperatorCC : operator CC is not same with SA CC");
            }
        }
        LogUtil.d(TAG, "checkOperatorCC : ret=" + resultCode + (resultCode == CHECK_CC_RESULT_SAME_WITH_SA_CC ? "(normal case)" : ""));
        return resultCode;
    }

    @NonNull
    public static List<String> getCC3ListForNetworkMcc() {
        return MccTable.countryCodeWithThreeCharForMcc(getMccInteger());
    }

    @NonNull
    public static List<String> getCC3ListForSimMcc() {
        // getSimMcc is called twice, and each call queries TelephonyManager again; a null result
        // gives an empty list without a lookup.
        if (getSimMcc() == null) {
            return Collections.emptyList();
        }
        return MccTable.countryCodeWithThreeCharForMcc(Integer.parseInt(getSimMcc()));
    }

    @NonNull
    public static String getCc2ForNetworkMccAndSaCc(@Nullable String cc3ByGeocoder) {
        // The network MCC falls back to 0 when unreadable; the geocoder code may be null and is
        // passed on unchanged.
        return MccTable.countryCodeWithTwoCharForMccAndCc3(getMccInteger(), cc3ByGeocoder);
    }

    @NonNull
    public static String[] getLanguage2ForNetworkMccAndSaCc(@Nullable String cc3ByGeocoder) {
        return MccTable.languageCodeWithTwoCharForMccAndCc3(getMccInteger(), cc3ByGeocoder);
    }

    @NonNull
    public static String[] getLanguage3ForNetworkMccAndSaCc(@Nullable String cc3ByGeocoder) {
        return MccTable.languageCodeWithThreeCharForMccAndCc3(getMccInteger(), cc3ByGeocoder);
    }

    /**
     *
     * @return can return null. need check null
     */
    @Nullable
    public static String getMcc() {
        NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
        // Reading the cache can block: an empty or "default" value triggers a synchronous update
        // before the cache is read again.
        String mcc = prefs.getMccValue();

        if (mcc.isEmpty() || "default".equals(mcc)) {
            // If no usable operator is found, the update leaves the cache as it was, or resets it
            // to "default" when the SIM is absent. The caller can then still receive "" or
            // "default".
            updateMccMnc(); // has blocking code for getting MCC
        }
        return prefs.getMccValue();
    }

    private static int getMccInteger() {
        int mcc;
        try {
            // requireNonNull turns a null MCC into a NullPointerException, which is caught
            // together with parse failures. For example, "default" or "" gives 0, while "123"
            // gives 123.
            mcc = Integer.parseInt(Objects.requireNonNull(getMcc()));
        } catch (NumberFormatException | NullPointerException e) {
            LogUtil.d(TAG, "exception, maybe no MCC and return 0");
            mcc = 0;
        }
        return mcc;
    }
    public static int getMccUsingCC3(String cc3){
        int mcc = MccTable.mccForCountryCode3(cc3);
        LogUtil.i(TAG, "getMccUsingCC3 : cc3=" + cc3 + ", mcc=" + mcc);
        return mcc;
    }
    /**
     *
     * @return can return null. need check null
     */
    @Nullable
    public static String getMnc() {
        // no blocking code here
        NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
        // Reads only the cache and never triggers an update, so the value is stale or empty until
        // getMcc or updateMccMnc has run.
        return prefs.getMncValue();
    }

    public static String getModel() {
        //model의 값이 비었는지 검사
        if (TextUtils.isEmpty(MODEL)) {
            // Build.MODEL is read once; later calls return the cached value unless that value was
            // empty.
            MODEL = Build.MODEL;
            LogUtil.v(TAG, "init MODEL=" + MODEL);
        }
        return MODEL;
    }

    /**
     * Returns the network operator string (MCC followed by MNC), or null when TelephonyManager is
     * missing, the SIM is absent, or the operator is empty or starts with "0". An absent SIM also
     * resets both cached values to "default", so the next getMcc call tries again.
     */
    @Nullable
    private static String getOperator(Context context) {
        String operator = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            LogUtil.e(TAG, "getOperator : tm is null");
            return null;
        }

        if (tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
            LogUtil.w(TAG, "getOperator : SIM_STATE_ABSENT");
            // essential set
            NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
            prefs.setMccValue("default");
            prefs.setMncValue("default");

            return null;
        }

        operator = tm.getNetworkOperator();
        // A leading "0" is treated as a test network, the same rule isInternationalRoaming
        // applies.
        if (TextUtils.isEmpty(operator) || operator.startsWith("0")) {
            LogUtil.w(TAG, "getOperator : operator is null");
            return null;
        }

        return operator;
    }

    /**
     * Only a SIM in SIM_STATE_READY gives a value: the first three characters of the SIM operator,
     * so "12345" gives "123". A shorter or null operator gives null.
     */
    @Nullable
    public static String getSimMcc() {
        int tmd = getSimState();
        if (tmd != TelephonyManager.SIM_STATE_READY) {
            return null;
        }

        TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        if (simOperator == null || simOperator.length() < 3) {
            return null;
        }
        return simOperator.substring(0, 3);
    }

    /**
     * Everything after the first three characters, so "12345" gives "45"; an operator of exactly
     * three characters gives "".
     */
    @Nullable
    public static String getSimMnc() {
        int tmd = getSimState();
        if (tmd != TelephonyManager.SIM_STATE_READY) {
            return null;
        }

        TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        if (simOperator == null || simOperator.length() < 3) {
            return null;
        }
        return simOperator.substring(3);
    }

    public static int getSimState() {
        TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimState();
    }

    /**
     * Checks run in this order: the test switch gives 1; a null TelephonyManager gives 5; an empty
     * SIM operator or a SIM not ready gives 3 when the SIM is absent (which also resets the cache)
     * and 6 otherwise; a SIM operator starting with "0" gives 4; an empty network operator gives
     * 5; a network operator starting with "0" gives 4. Only then are the countries of the SIM MCC
     * and the network MCC compared.
     */
    public static int isInternationalRoaming() {
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            return IS_INTERNATIONAL_ROAMING_RESULT_NOT_ROAMING_SO_NORMAL_CASE;
        }

        TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            LogUtil.e(TAG, "isInternationalRoaming : tm is null -> return true to stop working");
            return IS_INTERNATIONAL_ROAMING_RESULT_TEMPORARILY_UNAVAILABLE;
        }
        String simOperator = tm.getSimOperator();
        if (TextUtils.isEmpty(simOperator) || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            int simState = tm.getSimState();
            LogUtil.w(TAG, "isInternationalRoaming : unexpected simOperator status. isEmpty(simOperator)=" + TextUtils.isEmpty(simOperator) + ", sim state=" + simState);
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                // essential set
                NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
                prefs.setMccValue("default");
                prefs.setMncValue("default");
                return IS_INTERNATIONAL_ROAMING_RESULT_NO_SIM_CARD; // not exactly roaming
            }
            return IS_INTERNATIONAL_ROAMING_RESULT_SIM_CARD_ERROR;
        }
        if (simOperator.startsWith("0")) {
            LogUtil.w(TAG, "isInternationalRoaming : test sim network -> return true to stop working");
            return IS_INTERNATIONAL_ROAMING_RESULT_TEST_NETWORK;
        }

        String netOperator = tm.getNetworkOperator();
        if (TextUtils.isEmpty(netOperator)) {
            LogUtil.w(TAG, "isInternationalRoaming : netOperator is empty -> return true to stop working");
            return IS_INTERNATIONAL_ROAMING_RESULT_TEMPORARILY_UNAVAILABLE;
        }
        if (netOperator.startsWith("0")) {
            LogUtil.w(TAG, "isInternationalRoaming : test network -> return true to stop working");
            return IS_INTERNATIONAL_ROAMING_RESULT_TEST_NETWORK;
        }

        // Only the first three characters, the MCC, take part in the comparison; the MNC parts are
        // ignored.
        String simMcc = simOperator.substring(0, 3);
        String netMcc = netOperator.substring(0, 3);

        LogUtil.i(TAG, "isInternationalRoaming : simMcc=" + simMcc + ", networkMcc=" + netMcc);
        try {
            List<String> simCc = MccTable.countryCodeWithThreeCharForMcc(Integer.parseInt(simMcc));
            List<String> netCc = MccTable.countryCodeWithThreeCharForMcc(Integer.parseInt(netMcc));
            // List.equals needs the same codes in the same order. For example, SIM "12345" and
            // network "12399" share MCC "123", so the result is 1 even though the MNCs differ.
            return simCc.equals(netCc) ? IS_INTERNATIONAL_ROAMING_RESULT_NOT_ROAMING_SO_NORMAL_CASE : IS_INTERNATIONAL_ROAMING_RESULT_ROAMING;
        } catch (NumberFormatException e) {
            LogUtil.i(TAG, "isInternationalRoaming : error in parsing simMcc, return IS_INTERNATIONAL_ROAMING_RESULT_ROAMING");
            return IS_INTERNATIONAL_ROAMING_RESULT_ROAMING;
        }
    }

    private static void updateMccMncOnWorker() throws Exception {
        // The cache is written only when the operator is longer than three characters, so a bare
        // three-character operator leaves the old values in place.
        String operator = getOperator(CommonUtil.getApplicationContext());
        if (operator != null) {
            if (operator.length() > 3) {
                NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
                prefs.setMccValue(operator.substring(0, 3));
                prefs.setMncValue(operator.substring(3));
            }
        } else {
            LogUtil.w(TAG, "updateMccMnc : operator is null");
        }

        // This runs after the operator write, so in test mode the test values always replace
        // whatever was just stored.
        if (PropertyForTest.isSkipCheckingSimForTest()) {
            LogUtil.w(TAG, "updateMccMnc : SKIP_CHECKING_SIM_FOR_TEST is true. currently using TEST MODE");
            NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
            prefs.setMccValue(PropertyForTest.MCC_FOR_TEST);
            prefs.setMncValue(PropertyForTest.MNC_FOR_TEST);
        }

        // Everything from here on only reads back and logs the stored values; it does not change
        // them.
        NetworkInfoPrefs prefs = NetworkInfoPrefs.INSTANCE;
        String mcc = prefs.getMccValue();
        String mnc = prefs.getMncValue();

        if (TextUtils.isEmpty(mcc) || "default".equals(mcc)) {
            LogUtil.w(TAG, "updateMccMnc : mcc error. mcc=" + mcc);
        } else {
            LogUtil.d(TAG, "updateMccMnc : mcc=" + mcc);
        }
        if (TextUtils.isEmpty(mnc) || "default".equals(mnc)) {
            LogUtil.w(TAG, "updateMccMnc : mnc error. mnc=" + mnc);
        } else {
            LogUtil.d(TAG, "updateMccMnc : mnc=" + mnc);
        }
    }

    public static void updateMccMnc() {
        // subscribeOn runs the worker on a computation pool thread, and blockingAwait holds the
        // calling thread until the worker finishes. Any error thrown by the worker, such as the
        // RuntimeException from getApplicationContext, comes back to the caller as an unchecked
        // exception.
        Completable.fromAction(() -> updateMccMncOnWorker())
                .subscribeOn(Schedulers.computation())
                .blockingAwait(); // get MCC for the first matching
    }

}
