/*
 * Wraps the MCS server interface calls used by geofence push: sign-in, active promotions, claimed
 * rewards, nearby event lists, location push info and fire-and-forget log URLs. Sign-in stores the
 * returned ids and bearer token in McsRequiredInfoPrefs, derives the token expiry from the token
 * payload, and keeps failure counters in ServerComFailurePrefs so its result tells callers whether
 * to continue and whether to retry. The single shared instance also holds a UI-test switch that
 * makes sign-in, event-list and location-push calls return canned results without reaching the
 * server.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.mcs;

import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.constants.Constants;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ActivePromotionRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewardRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.MarketingRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.SignInRespModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs.McsServerInterfaceImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.ServerComFailurePrefs;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.Base64;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Mcs Server related API class
 */
public class McsServerAPIsImpl {
    private static final String TAG = "[IPSA] McsServerAPIsImpl";
    /**
     * volatile makes a fully constructed instance visible to other threads once the double-checked
     * lock in getInstance publishes it.
     */
    private static volatile McsServerAPIsImpl INSTANCE;

    private final McsRequiredInfoPrefs mcsDeviceInfoPrefs;

    /**
     * When true, signInReq, getEventList and getLocationPushInfo return canned results instead of
     * calling the server.
     */
    @VisibleForTesting
    private boolean skipServerCallForUiTest = false;
    /**
     * Default canned reply is an error response with code 601; setMockResponseForBannersApi can
     * replace it, unlike the final geofencing mock below.
     */
    @VisibleForTesting
    private Response<MarketingRespModel> mockResponseForBannersApi =
            RetrofitServiceUtil.getErrorResponse(601);

    @VisibleForTesting
    private final Response<GeoPushRespModel> mockResponseForGeofencingApi =
            RetrofitServiceUtil.getErrorResponse(601);

    private McsServerAPIsImpl() {
        this.mcsDeviceInfoPrefs = McsRequiredInfoPrefs.getInstance();
    }

    public static McsServerAPIsImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (McsServerAPIsImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new McsServerAPIsImpl();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * The Pair is (needServiceAvailabilityApi, needRetry); in UI-test mode it is (true, false) so
     * the flow continues without a retry.
     */
    public Single<Pair<Boolean, Boolean>> signInReq() {
        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "signInReq : This is UI testing mode, so skip server call");
            return Single.just(new Pair<>(true, false));
        }

        LogUtil.d(TAG, "signInReq");
        // Single.create runs signInReqBody only when subscribed, and once per subscription.
        return Single.create(this::signInReqBody);
    }

    private void signInReqBody(@NonNull SingleEmitter<Pair<Boolean, Boolean>> emitter)
            throws Exception {
        boolean needServiceAvailabilityApi = false;

        McsServerInterfaceImpl mcsServerInterface = McsServerInterfaceImpl.getInstance();

        boolean needRetry = false;
        // needRetry is set true on only one path, the first consecutive token-related error below,
        // so every other outcome reports no retry.
        Response<SignInRespModel> signInRespModel = mcsServerInterface.signInReq();
        LogUtil.i(TAG, "[SignIn STEP 3] - HTTP code=" + signInRespModel.code());
        if (signInRespModel.code() == 200) {
            if (signInRespModel.body() != null) {
                String resultCode = signInRespModel.body().getResultCode();
                // A 200 HTTP code alone is not success; the body's resultCode must be "0".
                if (resultCode.equals("0")) {
                    // Success resets both failure counters, so the retry limits below count
                    // consecutive failures only.
                    ServerComFailurePrefs.getInstance().setMcsServFailureNumber(0);
                    ServerComFailurePrefs.getInstance().setMcsTokenFailureNumber(0);

                    String masterId = signInRespModel.body().getMasterId();
                    String deviceMasterId = signInRespModel.body().getDeviceMasterId();
                    String accessToken = signInRespModel.body().getAccessToken();
                    String remainTime = signInRespModel.body().getSaRemainExpireTimeSec();
                    LogUtil.iv(TAG, "[SignIn STEP 4] 200 OK response", "masterId=" + masterId
                            + ", deviceMasterId=" + deviceMasterId
                            + ", remainTime=" + remainTime);
                    mcsDeviceInfoPrefs.setDeviceMasterId(deviceMasterId);
                    mcsDeviceInfoPrefs.setMasterId(masterId);
                    mcsDeviceInfoPrefs.setJwtValue("Bearer " + accessToken);
                    // This runs after setJwtValue so that a token whose expiry cannot be read
                    // overwrites the value just stored with an empty string.
                    setJwtExpTimeWith(accessToken);

                    // The service availability step is requested only when a non-empty token value
                    // is read back from the prefs.
                    needServiceAvailabilityApi = !"".equals(mcsDeviceInfoPrefs.getJwtValue());
                } else {
                    LogUtil.w(TAG, "[SignIn STEP 4] 200 OK but the result code is " + resultCode);
                }
            } else {
                LogUtil.w(TAG, "signInRespModel.body() is null");
            }
        } else if (signInRespModel.errorBody() != null) {
            // The error body is read outside the try below, so an exception here reaches
            // subscribers as a Single error instead of a flag pair.
            String errorStr = signInRespModel.errorBody().string();
            LogUtil.e(TAG, "[SignIn STEP 4] Error return=" + errorStr);
            try {
                JSONObject reader = new JSONObject(errorStr);

                String resultCode = reader.getString("resultCode");
                // These two result codes are the token-related errors named in the log below;
                // every other error code is handled as a general server failure.
                if (resultCode.equals("CMN2N2001") || resultCode.equals(
                        "CSIF1N1017")
                ) {
                    needServiceAvailabilityApi = false;
                    int mcsTokenFailureNumber
                            = ServerComFailurePrefs.getInstance().getMcsTokenFailureNumber();
                    LogUtil.i(TAG,
                            "schedule GeoPushInitJob after finishing this api because of "
                                    + "INVALID_ACCESS_TOKEN || UNAUTHORIZED_REQ : "
                                    + mcsTokenFailureNumber);

                    // The retry is allowed once: with counter 0 it becomes 1 and needRetry is
                    // true; a second token error in a row sees 1 and leaves needRetry false until
                    // a successful sign-in resets it.
                    if (mcsTokenFailureNumber == 0) {
                        needRetry = true;
                        ServerComFailurePrefs.getInstance()
                                .setMcsTokenFailureNumber(mcsTokenFailureNumber + 1);
                    } else {
                        LogUtil.w(TAG, "mcsTokenFailureNumber > 0");
                        needRetry = false;
                    }
                } else {
                    int currentFailNumber
                            = ServerComFailurePrefs.getInstance().getMcsServFailureNumber();
                    LogUtil.i(TAG, "currentFailNumber=" + currentFailNumber);

                    // The server failure counter grows by one per failure up to
                    // MCS_SIGN_IN_RETRY_MAX_COUNT and then stops; this branch never sets needRetry
                    // to true.
                    if (currentFailNumber < Constants.ServerRetryParam.MCS_SIGN_IN_RETRY_MAX_COUNT) {
                        ServerComFailurePrefs.getInstance()
                                .setMcsServFailureNumber(currentFailNumber + 1);
                    } else {
                        needRetry = false;
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "error=" + e);
            }
        } else {
            LogUtil.w(TAG, "signInRespModel.errorBody() is null");
        }

        emitter.onSuccess(new Pair<>(needServiceAvailabilityApi, needRetry));
    }

    /**
     * Reads the exp claim from the token's middle, dot-separated part and stores it in
     * milliseconds; on any failure the stored token value is cleared instead.
     */
    private void setJwtExpTimeWith(@NonNull String accessToken) {
        try {
            String[] chunks = accessToken.split("\\.");
            // The payload part uses URL-safe Base64; a token without a second part fails with an
            // index exception, which the catch handles like any other invalid token.
            String decoded = new String(Base64.getUrlDecoder().decode(chunks[1]));
            long expSeconds = new Gson().fromJson(decoded, DecodedJwt.class).exp;
            // Gson leaves exp at 0 when the claim is absent, so 0 is treated as a missing expiry.
            if (expSeconds == 0) {
                throw new IllegalArgumentException("no exp in token. it must be server gave invalid token.");
            }
            // exp is in seconds; for example exp 1000 is stored as 1,000,000 ms, the unit
            // isJwtExpired compares against.
            mcsDeviceInfoPrefs.setJwtExpTime(expSeconds * 1000L);
        } catch (Exception e) {
            mcsDeviceInfoPrefs.setJwtValue("");
            LogUtil.w(TAG, "setJwtExpTimeWith : invalid token");
            e.printStackTrace();
        }
    }

    /**
     * Returns null for any code other than 200 and for a 200 with no body, so callers cannot tell
     * these cases apart.
     */
    @Nullable
    public ActivePromotionRespModel getActivePromotion() {
        Response<ActivePromotionRespModel> response =
                McsServerInterfaceImpl.getInstance().getActivePromotion();

        if (response.code() != 200) {
            LogUtil.i(TAG, "isThereAnyActivePromotion() : API not successful, code = " + response.code());
            return null;
        }

        if (response.body() == null) {
            LogUtil.i(TAG, "isThereAnyActivePromotion() : response body is null");
            return null;
        }

        return response.body();
    }

    @NonNull
    public Response<ClaimedRewardRespModel> getClaimedRewards(@NonNull String placeId) {
        return McsServerInterfaceImpl.getInstance().getClaimedRewards(placeId);
    }

    public @NonNull
    Response<MarketingRespModel> getEventList(Location location, String sid, int dataStartIndex,
            int catId) {
        String validLat, validLong;

        // A latitude or longitude exactly equal to 5.0E7 is rejected with error response 605
        // before the UI-test check, so even test mode returns 605 for it.
        if (location.getLatitude() == 5.0E7
                || location.getLongitude() == 5.0E7) {
            LogUtil.w(TAG, "getEventList : invalid location. provider=" + location.getProvider()
                    + ", lat=" + location.getLatitude() + ", lon=" + location.getLongitude());
            return RetrofitServiceUtil.getErrorResponse(605);
        }

        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "getEventList : This is UI testing mode, so skip server call");
            return mockResponseForBannersApi;
        }

        // Coordinates are sent as Java's decimal text, for example 37.5 becomes "37.5".
        validLat = String.valueOf(location.getLatitude());
        validLong = String.valueOf(location.getLongitude());

        McsServerInterfaceImpl mcsServerInterface = McsServerInterfaceImpl.getInstance();
        return mcsServerInterface.getEventList(validLat, validLong, sid, dataStartIndex, catId);
    }

    public @NonNull
    Response<GeoPushRespModel> getLocationPushInfo(GeoPushReqModel geoPushReqModel) {
        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "getLocationPushInfo : This is UI testing mode, so skip server call");
            return mockResponseForGeofencingApi;
        }

        McsServerInterfaceImpl mcsServerInterface = McsServerInterfaceImpl.getInstance();
        return mcsServerInterface.getLocationPushInfo(geoPushReqModel);
    }

    /**
     * An expiry equal to the current time already counts as expired; the Korean locale only
     * affects how the time is written to the log.
     */
    public boolean isJwtExpired() {
        long expireJwtTimeInMs = mcsDeviceInfoPrefs.getJwtExpTime();
        long curTimeInMs = System.currentTimeMillis();

        boolean isExpired = (expireJwtTimeInMs <= curTimeInMs);
        LogUtil.i(TAG, "isJwtExpired : " + isExpired
                + ", " + DateTimeUtil.getDateTimeStringWithLocale(expireJwtTimeInMs, Locale.KOREA));
        return isExpired;
    }

    public void sendLogUrl(String logUrl, int logType, boolean isResendRequest) {
        if (TextUtils.isEmpty(logUrl)) {
            LogUtil.e(TAG, "sendLogUrl : Invalid sendLogUrl.");
            return;
        }

        LogUtil.iv(TAG, "sendLogUrl : logType=" + logType + ", isRetry="
                + isResendRequest, "url: " + logUrl);

        // Each call creates its own sentinel body that stands in for any failure, so the result
        // handler can tell success from failure by comparing with it.
        final ResponseBody errorResponse = ResponseBody.create("ERROR_STRING", null);
        // The request runs on the io scheduler, and an error or a reply slower than 15 seconds is
        // replaced by the sentinel, so timeouts reach onSendLogUrlResponse rather than
        // onSendLogUrlError; the subscription is kept in the shared composite disposable.
        DisposableUtil.getCompositeDisposable().add(
                sendUrl(logUrl)
                        .subscribeOn(Schedulers.io())
                        .timeout(15L, TimeUnit.SECONDS)
                        .onErrorReturnItem(errorResponse)
                        .subscribe(
                                responseBody -> onSendLogUrlResponse(
                                        errorResponse,
                                        logType,
                                        isResendRequest,
                                        logUrl,
                                        responseBody
                                ),
                                McsServerAPIsImpl::onSendLogUrlError
                        )
        );
    }

    private void onSendLogUrlResponse(
            ResponseBody errorResponse,
            int logType,
            boolean isResendRequest,
            String logUrl,
            ResponseBody responseBody
    ) throws Exception {
        // Only the sentinel instance itself compares equal, so any real server body counts as
        // success regardless of its content.
        boolean isSuccess = !responseBody.equals(errorResponse);
        // The sentinel is closed on every outcome because it is never sent or read.
        errorResponse.close();
        if (isSuccess) {
            LogUtil.i(TAG, "sendLogUrl : completed. logType=" + logType + ", responseBody="
                    + responseBody.string());
        } else {
            // The resend passes isResendRequest as true, so a log URL is attempted at most twice.
            if (!isResendRequest) {
                LogUtil.w(TAG, "sendLogUrl : error response. retry once");
                sendLogUrl(logUrl, logType, true);
            } else {
                LogUtil.w(TAG, "sendLogUrl : error response. sendLogUrl has failed");
            }
        }
    }

    public static void onSendLogUrlError(Throwable throwable) {
        LogUtil.e(TAG, "sendLogUrl : failed. e=" + throwable.toString());
    }

    public @NonNull Observable<ResponseBody> sendUrl(@NonNull String logUrl) {
        LogUtil.i(TAG, "sendUrl API call");
        final String separator = ";";
        // The device id is appended after a semicolon; for a logUrl "X" the request goes to
        // "X;sid=" followed by the id.
        String urlWithSigId =
                logUrl + separator + "sid=" + IdValues.MCS_DEVICE_SECURE_ID;

        McsServerInterfaceImpl mcsServerInterface = McsServerInterfaceImpl.getInstance();
        return mcsServerInterface.sendUrl(urlWithSigId);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setMockResponseForBannersApi(Response<MarketingRespModel> mockResponse) {
        LogUtil.i(TAG, "setMockResponseForBannersApi");
        mockResponseForBannersApi = mockResponse;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setSkipServerCall(boolean value) {
        LogUtil.i(TAG, "setSkipServerCall : value=" + value);
        skipServerCallForUiTest = value;
    }

    /**
     * Gson fills exp by field name through reflection, which is why the private constructor does
     * not block parsing; any other token claims are ignored.
     */
    public static class DecodedJwt {
        long exp;

        private DecodedJwt() {}
    }
}
