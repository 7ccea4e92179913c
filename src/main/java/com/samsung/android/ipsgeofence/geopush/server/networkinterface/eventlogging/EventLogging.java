/*
 * Sends promotion and app event logs to the event-logging server as RxJava observables of raw
 * Retrofit responses. Each report call reads the access token, builds a fresh Retrofit service for
 * the address from GeoPushUtilityFunction.getGeoPushServerAddress(1), and forwards the token, the
 * body's GUID and IMEI and the body itself to EventLoggingRetrofitService. Failures are not thrown
 * to the caller: a missing token yields a ready-made 401 response and any exception yields a 400
 * one, both built by getErrorResponse without touching the network.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.eventlogging;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.ServerCommUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.AppEventLoggingReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.PromotionEventLoggingReqModel;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Observable;

import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class EventLogging implements IEventLogging {
    // Assign log tag
    private static final String TAG = "[IPSA] EventLogging";

    // Singleton
    private static EventLogging sInstance = null;
    private EventLogging() {
        LogUtil.d(TAG, "constructor");
    }
    /**
     * Creates the instance lazily; synchronized so two threads making the first call cannot create
     * two instances.
     */
    public static synchronized EventLogging getInstance() {
        if (null == sInstance) {
            sInstance = new EventLogging();
        }

        return sInstance;
    }

    @NonNull
    private <T> Observable<Response<T>> getErrorResponse(int errorCode) {
        // Emits one error Response with the given code and an empty body with no media type;
        // Retrofit's Response.error accepts only codes of 400 and above, which 400 and 401 here
        // satisfy.
        return Observable.just(
                Response.error(
                        errorCode,
                        ResponseBody.create("", null)
                )
        );
    }

    /**
     * Builds a new service on every call instead of caching one, and returns null when reading the
     * address or building the client throws; the report methods turn that null into a 400 result
     * through requireNonNull.
     */
    private EventLoggingRetrofitService getRetrofitService() {
        EventLoggingRetrofitService eventLoggingRetrofitService = null;
        try {
            String eventLogServerUrl = GeoPushUtilityFunction.getGeoPushServerAddress(1);
            OkHttpClient.Builder okBuilder = ServerCommUtil.getInstance().getOkHttpClientBuilder(eventLogServerUrl);
            eventLoggingRetrofitService = ServerCommUtil.getInstance().getRetrofitBuilder(eventLogServerUrl).client(okBuilder.build()).build().create(EventLoggingRetrofitService.class);
        } catch (Exception e) {
            LogUtil.e(TAG, "getRetrofitService : error=" + e);
        }

        return eventLoggingRetrofitService;
    }

    @Override
    public Observable<Response<ResponseBody>> reportPromotionEvent(@NonNull PromotionEventLoggingReqModel body) {
        try {
            String accessToken = SaTokenUtil.getAccessToken();
            // Checked before any service is built, so a null or empty token gives 401 even when
            // the server address is also unavailable.
            if (TextUtils.isEmpty(accessToken)) {
                return getErrorResponse(401);
            }

            EventLoggingRetrofitService eventLoggingRetrofitService = getRetrofitService();
            Objects.requireNonNull(eventLoggingRetrofitService);

            return eventLoggingRetrofitService.reportPromotionEvent(
                    accessToken,
                    body.getGuid(),
                    body.getImei(),
                    body
            );
        } catch (Exception e) {
            LogUtil.w(TAG, "reportPromotionEvent has exception : " + e.getMessage());
            // Covers the null service from getRetrofitService as well as any failure while reading
            // the token or the body's fields.
            return getErrorResponse(400);
        }
    }

    /** As reportPromotionEvent, for an app event. */
    public Observable<Response<ResponseBody>> reportAppEvent(@NonNull AppEventLoggingReqModel body) {
        try {
            String accessToken = SaTokenUtil.getAccessToken();
            if (TextUtils.isEmpty(accessToken)) {
                return getErrorResponse(401);
            }
            EventLoggingRetrofitService eventLoggingRetrofitService = getRetrofitService();
            Objects.requireNonNull(eventLoggingRetrofitService);
            return eventLoggingRetrofitService.reportAppEvent(accessToken, body.getGuid(), body.getImei(), body);
        } catch (Exception e) {
            LogUtil.w(TAG, "reportAppEvent has exception : " + e.getMessage());
            return getErrorResponse(400);
        }
    }
}
