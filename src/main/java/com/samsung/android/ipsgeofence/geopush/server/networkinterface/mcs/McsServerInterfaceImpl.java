/*
 * Wraps each call to the server from GeoPushUtilityFunction.getMcsServerAddress(0) behind one
 * lazily created instance, reading device, network, locale and account values from preferences and
 * system properties at call time and passing them as request arguments. Each request method first
 * gets a Retrofit service for the cached address and returns a ready-made error response with code
 * 602 when none can be built. Otherwise it hands the service call to
 * RetrofitServiceUtil.observeResponse and returns the resulting Response. sendUrl differs by
 * returning the raw Observable. The first-call and registration-date header maps go only with the
 * sign-in, location push and event list requests.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.common.util.SystemProperties;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ActivePromotionRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewardReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewardRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.MarketingRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.RewardsReqInfo;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.SignInRespModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class McsServerInterfaceImpl {
    // Assign log tag
    private static final String TAG = "[IPSA] " + McsServerInterfaceImpl.class.getSimpleName();

    // Device info
    private final McsRequiredInfoPrefs mcsDeviceInfoPrefs = McsRequiredInfoPrefs.getInstance();

    // Server address
    private String mServerAddress = GeoPushUtilityFunction.getMcsServerAddress(0);

    private McsServerInterfaceImpl() {
        LogUtil.i(TAG, "McsServerInterfaceImpl");
    }

    /**
     * The JVM initializes INSTANCE, and with it the server address, on first access to this
     * holder, normally through getInstance; class initialization makes that creation thread-safe
     * without locks.
     */
    public static class SingletonHolder {
        private static final McsServerInterfaceImpl INSTANCE = new McsServerInterfaceImpl();

        private SingletonHolder() {}
    }

    @NonNull
    public static McsServerInterfaceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null when RetrofitServiceUtil cannot build the service, which callers map to code
     * 602 or an error observable. A null address is not re-read, because the check matches only
     * the empty string.
     */
    @Nullable
    private McsServerRetrofitService getRetrofitService() {
        if("".equals(mServerAddress)) {
            LogUtil.i(TAG, "getRetrofitService : serverAddress is empty, so get it again.");
            mServerAddress = GeoPushUtilityFunction.getMcsServerAddress(0);
        }
        return RetrofitServiceUtil.getRetrofitService(
                TAG, mServerAddress, McsServerRetrofitService.class
        );
    }

    @NonNull
    private HashMap<String, String> getFctHashMap() {
        String fct = GeoPushInfoPrefs.getInstance().getFirstCallDateInMilli();
        HashMap<String, String> fctHashMap = new HashMap<>();

        if ((NetworkUtil.getCC3ListForNetworkMcc().contains("KOR")) && (GeoPushUtilityFunction.isFctWritten())) {
            fctHashMap.put("x-smcs-fct", fct);
        }

        return fctHashMap;
    }

    @NonNull
    private HashMap<String, String> getFrdHashMap() {
        String frd = GeoPushInfoPrefs.getInstance().getFirstRegistrationDateInMilli();
        HashMap<String, String> frdHashMap = new HashMap<>();

        if (GeoPushUtilityFunction.isFrdWritten()) {
            frdHashMap.put("x-smcs-eula-dt", frd);
        }

        return frdHashMap;
    }

    /**
     * Checks the service first (602) and then the access token (603), so no request leaves without
     * both. Arguments are positional and must stay in the order of signInRequest's parameters; the
     * empty strings fill the CloudSyncId, simCC2, jwtSaAT and advertising ID slots.
     */
    @NonNull
    public Response<SignInRespModel> signInReq() {
        McsServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService == null) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        SaTokenPrefs saTokenPrefs = SaTokenPrefs.getInstance();
        String mcc = NetworkUtil.getMcc();
        String mnc = NetworkUtil.getMnc();
        String ccA3 = saTokenPrefs.getSaCc();
        // Country code derived from the network MCC and the account country stored in
        // SaTokenPrefs; each request method except sendUrl repeats this derivation.
        String ccA2 = NetworkUtil.getCc2ForNetworkMccAndSaCc(ccA3);
        String accessToken = SaTokenUtil.getAccessToken();

        if(TextUtils.isEmpty(accessToken)) {
            return RetrofitServiceUtil.getErrorResponse(603);
        }

        String saApiUrl = saTokenPrefs.getSaApiServerUrl();
        String geoPushId = mcsDeviceInfoPrefs.getDeviceMasterId();
        // Sign-in sends the hashed account GUID as the user ID, while the location push request
        // puts getMasterId() in its user ID slot.
        String saUserId = saTokenPrefs.getSaHashedGuId();
        // This device ID is sent four times: in its own slot and again as DeviceId, MasterId and
        // OldMasterId.
        String icp = mcsDeviceInfoPrefs.getDeviceId();
        // The app ID is sent as a decimal string. The same constant is repeated in every request
        // method except sendUrl, so a change must be made in each copy.
        String appId = String.valueOf(411803100);
        String sdkVersion = String.valueOf(ConfigUtil.INSTANCE.getVersionSDKInt());
        String salesCode = SystemProperties.getSalesCode();
        String lang = Locale.getDefault().getLanguage();
        String fcmToken = McsRequiredInfoPrefs.getInstance().getFcmToken();
        String physicalAddress = saTokenPrefs.getDevicePhysicalAddress();
        String userAgent = SystemProperties.getUserAgent();
        String webViewUserAgent = SystemProperties.getWebViewUserAgent();

        LogUtil.i(TAG, "signInReq : retrofitService.signInRequest");

        return RetrofitServiceUtil.observeResponse(
                TAG,
                retrofitService.signInRequest(
                        userAgent,
                        geoPushId,
                        ccA2,
                        icp,
                        Build.MODEL,
                        mcc,
                        mnc,
                        "",        // CloudSyncId
                        lang,
                        salesCode,
                        appId,
                        IdValues.PROD_ID,
                        sdkVersion,
                        "",        // simCC2
                        "Samsung Visit In",
                        "",        // jwtSaAT
                        webViewUserAgent,
                        saApiUrl,
                        IdValues.IPS_SA_APP_ID,
                        accessToken,
                        saUserId,
                        icp,       // DeviceId
                        icp,       // MasterId
                        physicalAddress,    // physicalDeviceId
                        icp,       // OldMasterId
                        "",       // Google Advertising Id
                        fcmToken,   // FCMRegistrationId
                        getFctHashMap(),
                        getFrdHashMap()
                )
        );
    }

    /**
     * Sends reqModel as the body together with the common header values, the stored JWT and the
     * fct/frd maps. It makes no access token check, so 602 is its only early error, and reqModel
     * is passed on without a null check.
     */
    @NonNull
    public Response<GeoPushRespModel> getLocationPushInfo(GeoPushReqModel reqModel) {
        LogUtil.i(TAG, "getLocationPushInfo API call");

        McsServerRetrofitService retrofitService = getRetrofitService();
        if(retrofitService == null) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        SaTokenPrefs saTokenPrefs = SaTokenPrefs.getInstance();
        String mcc = NetworkUtil.getMcc();
        String mnc = NetworkUtil.getMnc();
        String ccA3 = saTokenPrefs.getSaCc();
        String ccA2 = NetworkUtil.getCc2ForNetworkMccAndSaCc(ccA3);
        String deviceModel = Build.MODEL;
        String salesCode = SystemProperties.getSalesCode();
        String lang = Locale.getDefault().getLanguage();
        String geoPushId = mcsDeviceInfoPrefs.getDeviceMasterId();
        String saUserId = mcsDeviceInfoPrefs.getMasterId();  // MasterId
        String icp = mcsDeviceInfoPrefs.getDeviceId();
        String appId = String.valueOf(411803100);
        String serviceId = IdValues.PROD_ID;
        String sdkVersion = String.valueOf(ConfigUtil.INSTANCE.getVersionSDKInt());
        // Always sent empty, like the simCC2 slot in sign-in and in the claimed rewards request.
        String simCC2 = "";
        String oneUi = SystemProperties.getOneUiVersionForMcs();
        String userAgent = SystemProperties.getUserAgent();
        String serviceName = "Samsung Visit In";
        String jwtValue = mcsDeviceInfoPrefs.getJwtValue();
        String webViewUserAgent = SystemProperties.getWebViewUserAgent();

        return RetrofitServiceUtil.observeResponse(
                TAG,
                retrofitService.geoPushRequest(
                        userAgent,
                        geoPushId,
                        ccA2,
                        icp,
                        deviceModel,
                        mcc,
                        mnc,
                        saUserId,
                        lang,
                        salesCode,
                        appId,
                        serviceId,
                        sdkVersion,
                        oneUi,
                        simCC2,
                        serviceName,
                        jwtValue,
                        webViewUserAgent,
                        getFctHashMap(),
                        getFrdHashMap(),
                        reqModel
                )
        );
    }

    /**
     * Builds its arguments only from network, build, locale and preference values, with no access
     * token, JWT or fct/frd maps.
     */
    @NonNull
    public Response<ActivePromotionRespModel> getActivePromotion() {
        LogUtil.i(TAG, "getActivePromotion() : Banners API call");

        McsServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService == null) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        String mcc = NetworkUtil.getMcc();
        String mnc = NetworkUtil.getMnc();
        String deviceModel = Build.MODEL;
        String salesCode = SystemProperties.getSalesCode();
        String sdkVersion = String.valueOf(ConfigUtil.INSTANCE.getVersionSDKInt());
        String appId = String.valueOf(411803100);
        String oneUi = SystemProperties.getOneUiVersionForMcs();
        String serviceId = IdValues.PROD_ID;
        String ccA3 = SaTokenPrefs.getInstance().getSaCc();
        String ccA2 = NetworkUtil.getCc2ForNetworkMccAndSaCc(ccA3);
        String deviceId = mcsDeviceInfoPrefs.getDeviceId();
        String deviceMasterId = mcsDeviceInfoPrefs.getDeviceMasterId();
        String masterId = mcsDeviceInfoPrefs.getMasterId();
        String lang = Locale.getDefault().getLanguage();

        String domainNameKey = "domainNames";
        String domainNames = "geopush.now.here";

        String sortingOptionKey = "sortingOption";
        String sortingOptionVal = "distance";

        String limitKey = "limit";
        int limitVal = 1;

        // The body has three fields: domainNames "geopush.now.here", sortingOption "distance" and
        // limit 1. Because limit is stored as an int, it serializes as the JSON number 1, not the
        // string "1".
        ArrayMap<String, Object> body = new ArrayMap<>();
        body.put(domainNameKey, domainNames);
        body.put(sortingOptionKey, sortingOptionVal);
        body.put(limitKey, limitVal);

        JSONObject requestBody = new JSONObject(body);

        // The JSON text is sent as a raw RequestBody with an application/json media type rather
        // than as a model object.
        RequestBody activePromotionReq = RequestBody.create(requestBody.toString(),
                MediaType.parse("application/json"));

        return RetrofitServiceUtil.observeResponse(
                TAG,
                retrofitService.getActivePromotion(
                        mcc,
                        mnc,
                        deviceModel,
                        salesCode,
                        sdkVersion,
                        appId,
                        oneUi,
                        serviceId,
                        ccA2,
                        deviceId,
                        deviceMasterId,
                        masterId,
                        lang,
                        activePromotionReq
                )
        );
    }

    /**
     * Asks for the rewards claimed under one promotion: promotionId becomes the only element of an
     * immutable one-item list inside ClaimedRewardReqModel. The header values are read inline at
     * call time, in the same positional order as in getLocationPushInfo, minus the fct/frd maps.
     */
    @NonNull
    public Response<ClaimedRewardRespModel> getClaimedRewards(@NonNull String promotionId) {
        LogUtil.i(TAG, "getClaimedRewards API call : promotionId=" + promotionId);

        McsServerRetrofitService retrofitService = getRetrofitService();
        if(retrofitService == null) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        RewardsReqInfo rewardsReqInfo = new RewardsReqInfo(promotionId);

        List<RewardsReqInfo> reqInfos = Collections.singletonList(rewardsReqInfo);

        ClaimedRewardReqModel reqModel = new ClaimedRewardReqModel(reqInfos);

        return RetrofitServiceUtil.observeResponse(
                TAG,
                retrofitService.claimedRewardRequest(
                        SystemProperties.getUserAgent(),
                        mcsDeviceInfoPrefs.getDeviceMasterId(),
                        NetworkUtil.getCc2ForNetworkMccAndSaCc(SaTokenPrefs.getInstance().getSaCc()),
                        mcsDeviceInfoPrefs.getDeviceId(),
                        Build.MODEL,
                        NetworkUtil.getMcc(),
                        NetworkUtil.getMnc(),
                        mcsDeviceInfoPrefs.getMasterId(),
                        Locale.getDefault().getLanguage(),
                        SystemProperties.getSalesCode(),
                        String.valueOf(411803100),
                        IdValues.PROD_ID,
                        String.valueOf(ConfigUtil.INSTANCE.getVersionSDKInt()),
                        "", // simCC2
                        "Samsung Visit In",
                        mcsDeviceInfoPrefs.getJwtValue(),
                        SystemProperties.getWebViewUserAgent(),
                        reqModel
                )
        );
    }

    /**
     * Fetches a page of marketing events for the domain "geopush.now.here". Dates, event type,
     * page and page size are forwarded unchecked, so their format and ranges are left to the
     * caller and the server.
     */
    @NonNull
    public Response<MarketingRespModel> getEventList(String startDate,
                                                      String endDate,
                                                      String eventType,
                                                      int page,
                                                      int pageSize) {
        LogUtil.i(TAG, "getEventList API call");

        McsServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService == null) {
            return RetrofitServiceUtil.getErrorResponse(602);
        }

        String domainName = "geopush.now.here";

        return RetrofitServiceUtil.observeResponse(
                TAG,
                retrofitService.getMarketingList(
                        domainName,
                        startDate,
                        endDate,
                        eventType,
                        page,
                        pageSize,
                        NetworkUtil.getMcc(),
                        NetworkUtil.getMnc(),
                        Build.MODEL,
                        SystemProperties.getSalesCode(),
                        String.valueOf(ConfigUtil.INSTANCE.getVersionSDKInt()),
                        String.valueOf(411803100),
                        SystemProperties.getOneUiVersionForMcs(),
                        IdValues.PROD_ID,
                        NetworkUtil.getCc2ForNetworkMccAndSaCc(SaTokenPrefs.getInstance().getSaCc()),
                        mcsDeviceInfoPrefs.getDeviceId(),
                        mcsDeviceInfoPrefs.getDeviceMasterId(),
                        mcsDeviceInfoPrefs.getMasterId(),
                        Locale.getDefault().getLanguage(),
                        mcsDeviceInfoPrefs.getJwtValue(),
                        getFctHashMap(),
                        getFrdHashMap()
                )
        );
    }

    /**
     * Returns an Observable instead of a Response, leaving subscription and threading to the
     * caller, and passes the URL to the service unchanged.
     */
    @NonNull
    public Observable<ResponseBody> sendUrl(@NonNull String url) {
        LogUtil.i(TAG, "sendUrl");

        McsServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService == null) {
            // Observable.error with a Callable runs logSendUrlError only when the observable is
            // subscribed, so the error is logged once per subscriber and not at all if nothing
            // subscribes.
            return Observable.error(() -> logSendUrlError());
        }

        return retrofitService.sendUrl(url);
    }

    /**
     * Declares Exception to match the Callable that Observable.error accepts. It does not throw;
     * it returns the IllegalStateException that the observable then emits.
     */
    private static Throwable logSendUrlError() throws Exception {
        LogUtil.e(TAG, "sendUrl - call : retrofitService is null");
        return new IllegalStateException("sendUrl : retrofitService is null");
    }

}
