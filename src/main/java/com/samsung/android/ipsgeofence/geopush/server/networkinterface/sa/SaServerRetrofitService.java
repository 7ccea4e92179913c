/*
 * Declares the Retrofit calls for the SA consent server that SaServerInterfaceImpl wraps: listing
 * agreed, required, registered or all consents, reading a config or a single consent, agreeing,
 * and deleting an agreement. The paths are relative, so they resolve against the Retrofit base
 * URL. Every call returns an RxJava Observable and every method takes a caller-supplied header
 * map, but only getAgreed, required, agree and deleteAgreed carry an Authorization header.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.sa;

import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaAgreeReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaGetAgreedRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaRequiredRespModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SaServerRetrofitService {

    /**
     * Query parameters come only from the map, so its keys are the parameter names; Retrofit
     * rejects a null map or a null value inside it.
     */
    @GET("consent/agreed")
    @Headers("Content-Type:application/json")
    Observable<Response<SaGetAgreedRespModel[]>> getAgreed(
            @Header("Authorization") String authorization
            ,@HeaderMap Map<String, String> eventLogHeaderMap
            ,@QueryMap Map<String, String> queryMap
    );

    @GET("consent/required")
    @Headers("Content-Type:application/json")
    Observable<Response<SaRequiredRespModel[]>> required(
             @Header("Authorization") String authorization
            ,@HeaderMap Map<String, String> eventLogHeaderMap
            ,@QueryMap Map<String, String> queryMap
    );

    @GET("consent/registered")
    @Headers("Content-Type:application/json")
    Observable<Response<SaRequiredRespModel[]>> getRegisteredConsent(
             @HeaderMap Map<String, String> eventLogHeaderMap
            ,@QueryMap Map<String, String> queryMap
    );

    @GET("consent")
    @Headers("Content-Type:application/json")
    Observable<Response<SaRequiredRespModel[]>> consent(
             @HeaderMap Map<String, String> eventLogHeaderMap
            ,@QueryMap Map<String, String> queryMap
    );

    /**
     * Retrofit URL-encodes the path value before placing it in the segment, and the ResponseBody
     * stays raw.
     */
    @GET("consent/config/{appKey}")
    @Headers("Content-Type:application/json")
    Observable<Response<ResponseBody>> config(
             @HeaderMap Map<String, String> eventLogHeaderMap
            ,@Path("appKey") String appKey
    );

    @GET("consent/{consentId}")
    @Headers("Content-Type:application/json")
    Observable<Response<SaRequiredRespModel[]>> consentById(
             @Path("consentId") int consentId
            ,@HeaderMap Map<String, String> eventLogHeaderMap
            ,@QueryMap Map<String, String> queryMap
    );

    @POST("consent/agree")
    @Headers("Content-Type:application/json")
    Observable<Response<ResponseBody>> agree(
             @Header("Authorization") String authorization
            ,@HeaderMap Map<String, String> eventLogHeaderMap
            ,@Body SaAgreeReqModel saAgreeReqModel
    );

    /**
     * The path segment names the key whose agreement is deleted. The static Content-Type header is
     * sent even though this DELETE has no body.
     */
    @DELETE("consent/agreed/{appKey}")
    @Headers("Content-Type:application/json")
    Observable<Response<ResponseBody>> deleteAgreed(
             @Header("Authorization") String authorization
            ,@HeaderMap Map<String, String> eventLogHeaderMap
            ,@Path("appKey") String pushAppKey
    );
}
