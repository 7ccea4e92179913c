/*
 * Declares the two JSON POST endpoints of the event-logging server, each returning an RxJava
 * Observable of the raw response. Both take the same three headers, which EventLogging fills with
 * the access token and the body's GUID and IMEI, and send the request model as the JSON body.
 * Relative paths resolve against the base URL the Retrofit builder was given.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.eventlogging;

import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.AppEventLoggingReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.PromotionEventLoggingReqModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EventLoggingRetrofitService {
    /**
     * Fixes the content type as JSON for the serialized promotion model.
     */
    @Headers("content-type:application/json")
    @POST("logging/promo-event")
    Observable<Response<ResponseBody>> reportPromotionEvent(@Header("sa-access-token") String accessToken,
                                                            @Header("sa-user-id") String saGuid,
                                                            @Header("device-id") String deviceId,
                                                            @Body PromotionEventLoggingReqModel body);

    /** An app setting's change (for example the emergency alert switch), with the same headers. */
    @Headers("content-type:application/json")
    @POST("logging/app-event")
    Observable<Response<ResponseBody>> reportAppEvent(@Header("sa-access-token") String accessToken,
                                                      @Header("sa-user-id") String saGuid,
                                                      @Header("device-id") String deviceId,
                                                      @Body AppEventLoggingReqModel body);
}
