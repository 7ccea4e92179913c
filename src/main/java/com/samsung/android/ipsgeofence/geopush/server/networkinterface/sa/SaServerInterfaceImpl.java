/*
 * Calls the SA consent endpoints and returns a Retrofit Response rather than an Observable, so
 * callers get either the server's reply or a locally built error response. Each public method
 * checks what it needs in a fixed order, access token first, then the region from SaTokenPrefs,
 * then the Retrofit service. It returns RetrofitServiceUtil.getErrorResponse with a code for the
 * first one missing; otherwise it builds a query map or a body and returns what
 * RetrofitServiceUtil.observeResponse makes of the service call. One lazily created instance keeps
 * the server address and a single header map that all requests share.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.sa;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaAgreeReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaGetAgreedRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaRequiredRespModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoEncryptedPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SaServerInterfaceImpl {
    private static final String TAG = "[IPSA] SaServerInterfaceImpl";
    /**
     * Put in front of the SA access token to form the Authorization value, so token abc becomes
     * "Bearer abc".
     */
    private static final String AUTHORIZATION_PREFIX = "Bearer ";

    /**
     * Starts as the address GeoPushUtilityFunction gives for index 0; if that was empty,
     * getRetrofitService looks it up again and keeps the new value.
     */
    private String serverAddress;
    /**
     * Filled once on first use and then reused by every request, so all calls share and overwrite
     * the same x-requested entry.
     */
    private Map<String, String> stringHeaderMap;

    /**
     * The JVM creates the instance only when this holder class is first initialized, on the first
     * getInstance call, and class initialization runs that creation once even across threads.
     */
    public static class SingletonHolder {
        private static final SaServerInterfaceImpl instance = new SaServerInterfaceImpl();

        private SingletonHolder() {}

        public static SaServerInterfaceImpl getInstance() {
            return SaServerInterfaceImpl.SingletonHolder.instance;
        }
    }

    @NonNull
    public static SaServerInterfaceImpl getInstance() {
        return SaServerInterfaceImpl.SingletonHolder.getInstance();
    }

    /**
     * Private, so the holder's instance is the only one; an empty address read here is retried
     * later in getRetrofitService.
     */
    private SaServerInterfaceImpl() {
        serverAddress = GeoPushUtilityFunction.getSaServerAddress(0);
        LogUtil.i(TAG, "SaServerInterfaceImpl");
    }

    private static void logInfoBoolean(String message, String tag, boolean value) {
        LogUtil.i(tag, message + value);
    }

    /**
     * Returns null when RetrofitServiceUtil gives no service for the address; every public method
     * turns that null into error code 602.
     */
    @Nullable
    private SaServerRetrofitService getRetrofitService() {
        // Only an exactly empty address starts a new lookup; a null address is passed on
        // unchanged.
        if ("".equals(serverAddress)) {
            LogUtil.i(TAG, "getRetrofitService : serverAddress is empty, so get it again.");
            serverAddress = GeoPushUtilityFunction.getSaServerAddress(0);
        }
        return RetrofitServiceUtil.getRetrofitService(TAG, serverAddress, SaServerRetrofitService.class);
    }

    @NonNull
    private Map<String, String> getDefaultStringHeaderMap() {
        if (stringHeaderMap == null) {
            Context context = CommonUtil.getApplicationContext();
            stringHeaderMap = new HashMap<>();
            stringHeaderMap.put("x-os-version", "Android " + Build.VERSION.RELEASE);
            stringHeaderMap.put("x-package-name", context.getPackageName());
            stringHeaderMap.put("x-package-version", "4.1.18.03");
            stringHeaderMap.put("x-model-name", Build.MODEL);
            stringHeaderMap.put("x-app-id", IdValues.IPS_SA_APP_ID);
            stringHeaderMap.put("x-started", Long.toString(GeoPushInfoPrefs.getInstance().getApplicationStartedTime()));
            stringHeaderMap.put("x-device-id", McsRequiredInfoPrefs.getInstance().getDeviceId());
        }
        // Refreshed on every call in whole seconds, so 1700000000123 ms becomes "1700000000".
        stringHeaderMap.put("x-requested", Long.toString(System.currentTimeMillis() / 1000L));
        LogUtil.v(TAG, "getDefaultStringHeaderMap : stringHeaderMap=" + stringHeaderMap.toString());
        return stringHeaderMap;
    }

    @NonNull
    public Response<SaRequiredRespModel[]> required() {
        String saAccessToken = SaTokenUtil.getAccessToken();
        if (TextUtils.isEmpty(saAccessToken)) {
            return RetrofitServiceUtil.getErrorResponse(603);
        }

        String applicationRegion = SaTokenPrefs.getInstance().getSaCc();
        if (null == applicationRegion) {
            return RetrofitServiceUtil.getErrorResponse(604);
        }

        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("applicationRegion", applicationRegion);
        queryMap.put("appKey", IdValues.IPS_SA_APP_ID);
        queryMap.put("appVersion", "4.1.18.03");
        // getISO3Language gives a three-letter code, so English is sent as "eng" rather than "en".
        queryMap.put("language", Locale.getDefault().getISO3Language());
        queryMap.put("region", applicationRegion);

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.required(
                 AUTHORIZATION_PREFIX + saAccessToken
                ,getDefaultStringHeaderMap()
                ,queryMap));
    }

    @NonNull
    public Response<SaGetAgreedRespModel[]> getAgreed(@NonNull String type) {
        String saAccessToken = SaTokenUtil.getAccessToken();
        if (TextUtils.isEmpty(saAccessToken)) {
            return RetrofitServiceUtil.getErrorResponse(603);
        }

        String applicationRegion = SaTokenPrefs.getInstance().getSaCc();
        if (null == applicationRegion) {
            return RetrofitServiceUtil.getErrorResponse(604);
        }

        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        String pnAppKey = IntegratedPnInfoEncryptedPrefs.getInstance().getPnAppKey();
        if (TextUtils.isEmpty(pnAppKey)) {
            LogUtil.w(TAG, "getAgreed : empty pnAppKey, so cannot call config api. pnAppKey=" + pnAppKey);
            return RetrofitServiceUtil.getErrorResponse(606);
        }

        boolean isLcConsentInUnifiedConsentCountry = false;
        // The key is known to be non-empty here, so equals is called on it directly. The flag is
        // set only when the stored key is the CMS-only key and the type is "LC".
        if (pnAppKey.equals(IdValues.SA_APP_KEY_ONLY_FOR_CMS)
                && type.equals("LC")) {
            isLcConsentInUnifiedConsentCountry = true;
        }
        logInfoBoolean("getAgreed : isLcConsentInUnifiedConsentCountry = ", TAG, isLcConsentInUnifiedConsentCountry);
        // With the flag set the query uses the IPS app id, as for type "LC" with the CMS-only key;
        // any other type or key keeps the stored PN app key.
        String actualAppKey = (isLcConsentInUnifiedConsentCountry) ? IdValues.IPS_SA_APP_ID : pnAppKey;

        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("type", type);
        queryMap.put("appKey", actualAppKey);
        queryMap.put("applicationRegion", applicationRegion);

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.getAgreed(
                AUTHORIZATION_PREFIX + saAccessToken
                ,getDefaultStringHeaderMap()
                ,queryMap));
    }

    @NonNull
    public Response<SaRequiredRespModel[]> getRegisteredConsent(@NonNull String type) {
        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        HashMap<String, String> queryMap = new HashMap<>();
        String applicationRegion = SaTokenPrefs.getInstance().getSaCc();
        queryMap.put("type", type);
        queryMap.put("appKey", IntegratedPnInfoEncryptedPrefs.getInstance().getPnAppKey());
        queryMap.put("applicationRegion", applicationRegion);
        queryMap.put("language", Locale.getDefault().getISO3Language());
        queryMap.put("region", applicationRegion);
        // Only the type "PDP" adds family=true.
        if (type.contentEquals("PDP")) {
            queryMap.put("family", "true");
        }

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.getRegisteredConsent(
                 getDefaultStringHeaderMap()
                ,queryMap));
    }

    @NonNull
    public Response<SaRequiredRespModel[]> consent(@NonNull String type) {
        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        HashMap<String, String> queryMap = new HashMap<>();
        String applicationRegion = SaTokenPrefs.getInstance().getSaCc();

        queryMap.put("applicationRegion", applicationRegion);
        queryMap.put("type", type);
        queryMap.put("language", Locale.getDefault().getISO3Language());
        queryMap.put("region", applicationRegion);

        // "PDP" uses the CMS-only key with includeChild=true and no appVersion; any other type
        // uses the IPS app id together with the app version.
        if (type.equals("PDP")) {
            queryMap.put("appKey", IdValues.SA_APP_KEY_ONLY_FOR_CMS);
            queryMap.put("includeChild", "true");
        } else {
            queryMap.put("appKey", IdValues.IPS_SA_APP_ID);
            queryMap.put("appVersion", "4.1.18.03");
        }

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.consent(
                 getDefaultStringHeaderMap()
                ,queryMap));
    }

    @NonNull
    public Response<ResponseBody> config(@NonNull String consentId) {
        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.config(
                 getDefaultStringHeaderMap()
                ,consentId));
    }

    @NonNull
    public Response<SaRequiredRespModel[]> consentById(int consentId) {
        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        HashMap<String, String> queryMap = new HashMap<>();
        String applicationRegion = SaTokenPrefs.getInstance().getSaCc();
        queryMap.put("applicationRegion", applicationRegion);
        queryMap.put("language", Locale.getDefault().getISO3Language());
        queryMap.put("region", applicationRegion);

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.consentById(
                 consentId
                ,getDefaultStringHeaderMap()
                ,queryMap));
    }

    @NonNull
    public Response<ResponseBody> agree(@NonNull List<Integer> consentIds) {
        String saAccessToken = SaTokenUtil.getAccessToken();
        if (TextUtils.isEmpty(saAccessToken)) {
            return RetrofitServiceUtil.getErrorResponse(603);
        }

        String applicationRegion = SaTokenPrefs.getInstance().getSaCc();
        if (null == applicationRegion) {
            return RetrofitServiceUtil.getErrorResponse(604);
        }

        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        SaAgreeReqModel body = new SaAgreeReqModel(consentIds
                , applicationRegion
                , Build.MODEL
                , "Android " + Build.VERSION.RELEASE);

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.agree(
                 AUTHORIZATION_PREFIX + saAccessToken
                ,getDefaultStringHeaderMap()
                ,body));
    }

    @NonNull
    public Response<ResponseBody> deleteAgreed(boolean isLcConsentInUnifiedConsentCountry) {
        String saAccessToken = SaTokenUtil.getAccessToken();
        if (TextUtils.isEmpty(saAccessToken)) {
            return RetrofitServiceUtil.getErrorResponse(603);
        }

        SaServerRetrofitService retrofitService = getRetrofitService();
        if (null == retrofitService) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        logInfoBoolean("deleteAgreed : isLcConsentInUnifiedConsentCountry = ", TAG, isLcConsentInUnifiedConsentCountry);
        // True selects the IPS app id and false the stored PN app key, which then becomes the
        // {appKey} path segment of the DELETE.
        String actualAppKey = (isLcConsentInUnifiedConsentCountry) ?   IdValues.IPS_SA_APP_ID : IntegratedPnInfoEncryptedPrefs.getInstance().getPnAppKey();

        return RetrofitServiceUtil.observeResponse(TAG, retrofitService.deleteAgreed(
                 AUTHORIZATION_PREFIX + saAccessToken
                ,getDefaultStringHeaderMap()
                ,actualAppKey));
    }
}
