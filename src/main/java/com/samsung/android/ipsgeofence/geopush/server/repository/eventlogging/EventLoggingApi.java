/*
 * Sends event reports to the event logging server, but only when the country taken from the mobile
 * network equals the code returned by SaTokenUtil.getSaCC. getCountryCode turns the network's
 * two-letter country into a three-letter code, and both report methods compare it before building
 * a request from the event data, stored identifiers and device model. reportPromotionEvent runs
 * the request on an IO scheduler but blocks the calling thread until the first response or a
 * 15-second timeout. reportAppEvent subscribes and returns at once, keeping the subscription in a
 * shared composite disposable. Results are only logged.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.AppEventLoggingReqModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.eventlogging.EventLogging;
import com.samsung.android.ipsgeofence.geopush.server.repository.eventlogging.mapper.EventLoggingMapper;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class EventLoggingApi implements IEventLoggingApi {

    private static final String TAG = "[IPSA] EventLoggingApi";

    private static final String NULL_RESPONSE = "response is null";
    private static EventLoggingApi sInstance = null;

    /**
     * Changed only through setSkipServerCall; when true, reportPromotionEvent returns before any
     * network work, while reportAppEvent does not read it.
     */
    @VisibleForTesting
    private boolean skipServerCallForUiTest = false;

    private EventLoggingApi() {
        LogUtil.d(TAG, "constructor");
    }

    /**
     * Falls back to Unknown when the network reports no country or the lookup throws. For example,
     * a network ISO of us becomes USA through getISO3Country, while a code with no three-letter
     * form throws MissingResourceException, which the RuntimeException catch absorbs.
     */
    @NonNull
    private String getCountryCode() {
        String countryCode = "Unknown";
        try {
            // If getSystemService returns null, the next line throws NullPointerException, which
            // the catch below also turns into the Unknown result.
            TelephonyManager tm = (TelephonyManager) CommonUtil.getApplicationContext().getSystemService("phone");
            String cc = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(cc)) {
                countryCode = new Locale(Locale.getDefault().getLanguage(), cc).getISO3Country();
            }
        } catch (RuntimeException e) {
            LogUtil.v(TAG, "RuntimeException : " + e.getMessage());
        }

        LogUtil.v(TAG, "getCountryCode : " + countryCode);
        return countryCode;
    }

    public static synchronized EventLoggingApi getInstance() {

        if (sInstance == null) {
            sInstance = new EventLoggingApi();
        }
        return sInstance;
    }

    private static void logPromotionFailure(Throwable error) {
        LogUtil.e(TAG, "reportPromotionEvent was failed " + error.toString());
    }

    private static void logPromotionSuccess() {
        LogUtil.i(TAG, "reportPromotionEvent was success");
    }

    /**
     * Accepts a null response so both report paths can pass on whatever they received; a non-2xx
     * reply is logged with its HTTP code.
     */
    private void printResponse(Response<ResponseBody> response, String type) {
        if (response == null) {
            LogUtil.d(TAG, NULL_RESPONSE);
        } else {
            if (!response.isSuccessful()) {
                LogUtil.d(TAG, type + " is failed : [" + response.code() + "] ");
            } else {
                LogUtil.v(TAG, type + " is done!");
            }
        }
    }

    @Override
    public void reportPromotionEvent(@NonNull EventLoggingData eventLoggingData) {
        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "reportPromotionEvent : This is UI testing mode, so skip server call");
            return;
        }

        String countryCode = getCountryCode();
        // The report is dropped unless the two codes are identical, so an Unknown country from a
        // failed lookup passes only if getSaCC also returns Unknown.
        if (!countryCode.contentEquals(SaTokenUtil.getSaCC())) {
            LogUtil.w(TAG, "reportPromotionEvent : countryCode " + countryCode +
                    " doesn't match with SaCC " + SaTokenUtil.getSaCC());
            return;
        }

        // doOnError sits before timeout, so it logs upstream errors but never sees a timeout.
        // blockingFirst rethrows any error to this method's caller, which means printResponse is
        // reached only with an actual response.
        Response<ResponseBody> response = (Response<ResponseBody>) EventLogging.getInstance()
                .reportPromotionEvent(EventLoggingMapper.transformToPromotionEvent(
                        eventLoggingData, SaTokenPrefs.getInstance().getSaOriginalGuId(),
                        McsRequiredInfoPrefs.getInstance().getImei(), countryCode,
                        NetworkUtil.getMnc(), Build.MODEL))
                .subscribeOn(Schedulers.io())
                .doOnNext(result -> logPromotionSuccess())
                .doOnError(EventLoggingApi::logPromotionFailure)
                .timeout(15, TimeUnit.SECONDS)
                .blockingFirst();
        printResponse(response, "reportPromotionEvent");
    }

    /**
     * Reports an app setting's change, under the same country rule as reportPromotionEvent. It is
     * sent in the background, as its callers are screens.
     */
    public void reportAppEvent(@NonNull EventLoggingData eventLoggingData) {
        String countryCode = getCountryCode();
        if (!countryCode.contentEquals(SaTokenUtil.getSaCC())) {
            LogUtil.w(TAG, "reportAppEvent : countryCode " + countryCode +
                    " doesn't match with SaCC " + SaTokenUtil.getSaCC());
            return;
        }

        // Adding the Disposable to the shared composite lets whoever clears it cancel a pending
        // report. Errors, the timeout included, go to the error consumer, so nothing is thrown to
        // the caller.
        DisposableUtil.getCompositeDisposable().add(EventLogging.getInstance()
                .reportAppEvent(new AppEventLoggingReqModel(eventLoggingData.getTimeEpoch(),
                        eventLoggingData.getType().getType(), eventLoggingData.getApkVersion(),
                        SaTokenPrefs.getInstance().getSaOriginalGuId(),
                        McsRequiredInfoPrefs.getInstance().getImei(), countryCode, Build.MODEL))
                .subscribeOn(Schedulers.io())
                .timeout(15, TimeUnit.SECONDS)
                .subscribe(response -> printResponse(response, "reportAppEvent"),
                        error -> LogUtil.e(TAG, "reportAppEvent was failed " + error)));
    }

    /**
     * Lets UI tests suppress the promotion report call; the app event path is unaffected.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setSkipServerCall(boolean skipServerCall) {
        LogUtil.d(TAG, "setSkipServerCall : value=" + skipServerCall);
        skipServerCallForUiTest = skipServerCall;
    }
}
