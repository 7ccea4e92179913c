/*
 * Declares the Retrofit endpoints of the MCS content server used by the geo-push code: sign-in,
 * the location push list, active promotions, the location banner list, reward claims and a
 * free-form GET. Retrofit builds an implementation from these annotations, and the relative paths
 * resolve against the base URL of the Retrofit instance it is built with. Each call returns an
 * RxJava Observable, and all but sendUrl wrap the result in Response so the caller can read the
 * HTTP status and headers as well as the converted body. Per-request values travel as x-smcs
 * headers, while fixed values sit in the static @Headers blocks.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.mcs;

import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ActivePromotionRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewardReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.ClaimedRewardRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.GeoPushRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.MarketingRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.mcs.SignInRespModel;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface McsServerRetrofitService {

    @Headers({
            "Content-Type:application/x-www-form-urlencoded",
            "x-smcs-pt:01",
            "x-smcs-mnfctr:samsung"
    })
    @FormUrlEncoded
    @POST("contents/v1.0/users/signin")
    Observable<Response<SignInRespModel>> signInRequest(
             @Header("User-Agent") String userAgent
            ,@Header("x-smcs-dmid") String serviceDeviceId
            ,@Header("x-smcs-cc2") String cc2
            ,@Header("x-smcs-did") String deviceId
            ,@Header("x-smcs-model-id") String deviceModel
            ,@Header("x-smcs-mcc") String mcc
            ,@Header("x-smcs-mnc") String mnc
            ,@Header("x-smcs-mid") String mid
            ,@Header("x-smcs-lang") String language
            ,@Header("x-smcs-sales-cd") String countryCode
            ,@Header("x-smcs-ver") String appVersion
            ,@Header("x-smcs-prod") String appIdentifier
            ,@Header("x-smcs-os") String deviceOS
            ,@Header("x-smcs-nt") String networkType
            ,@Header("x-smcs-st") String securityType
            ,@Header("Authorization") String authorization
            ,@Header("x-smcs-webua") String webUA
            ,@Field("saUrl") String saUrl
            ,@Field("saAppId") String saAppId
            ,@Field("saAccessToken") String saAccessToken
            ,@Field("saGuId") String saGuId
            ,@Field("deviceId") String deviceId2
            ,@Field("serviceDeviceId") String serviceDeviceId2
            ,@Field("saDevicePhysicalAddressText") String saDevicePhysicalAddressText
            ,@Field("saDeviceId") String saDeviceId
            ,@Field("sppPushRegId") String sppPushRegId
            ,@Field("gcmRegId") String gcmRegId
            ,@HeaderMap HashMap<String, String> eventLogHeaderMap
            ,@HeaderMap HashMap<String, String> extraHeaderMap
    );

    /**
     * Unlike sign-in, this sends a GeoPushReqModel as a JSON body through the Retrofit converter
     * and adds the x-smcs-oneui-ver header; the static Content-Type and Accept headers declare
     * JSON in both directions.
     */
    @Headers({
            "Content-Type:application/json",
            "Accept: application/json",
            "x-smcs-pt:01",
            "x-smcs-mnfctr:samsung"
    })
    @POST("contents/v1.0/cmn/location/pushlist")
    Observable<Response<GeoPushRespModel>> geoPushRequest(
             @Header("User-Agent") String userAgent
            ,@Header("x-smcs-dmid") String serviceDeviceId
            ,@Header("x-smcs-cc2") String cc2
            ,@Header("x-smcs-did") String deviceId
            ,@Header("x-smcs-model-id") String deviceModel
            ,@Header("x-smcs-mcc") String mcc
            ,@Header("x-smcs-mnc") String mnc
            ,@Header("x-smcs-mid") String mid
            ,@Header("x-smcs-lang") String language
            ,@Header("x-smcs-sales-cd") String countryCode
            ,@Header("x-smcs-ver") String appVersion
            ,@Header("x-smcs-prod") String appIdentifier
            ,@Header("x-smcs-os") String deviceOS
            ,@Header("x-smcs-oneui-ver") String oneUiVersion
            ,@Header("x-smcs-nt") String networkType
            ,@Header("x-smcs-st") String securityType
            ,@Header("Authorization") String authorization
            ,@Header("x-smcs-webua") String webUA
            ,@HeaderMap HashMap<String, String> eventLogHeaderMap
            ,@HeaderMap HashMap<String, String> extraHeaderMap
            ,@Body GeoPushReqModel body
    );

    /**
     * Banner search under contents/v1.2 with a fixed x-smcs-svc-id header. The body is an okhttp3
     * RequestBody sent without conversion, so its content type comes from the RequestBody itself,
     * because no Content-Type is declared here; the call also sends no User-Agent or Authorization
     * header.
     */
    @Headers({
            "x-smcs-pt:01",
            "x-smcs-svc-id:23",
    })
    @POST("contents/v1.2/sch/banners")
    Observable<Response<ActivePromotionRespModel>> getActivePromotion(
             @Header("x-smcs-mcc") String mcc
            ,@Header("x-smcs-mnc") String mnc
            ,@Header("x-smcs-model-id") String deviceModel
            ,@Header("x-smcs-sales-cd") String countryCode
            ,@Header("x-smcs-os") String deviceOS
            ,@Header("x-smcs-ver") String appVersion
            ,@Header("x-smcs-oneui-ver") String oneUiVersion
            ,@Header("x-smcs-prod") String appIdentifier
            ,@Header("x-smcs-cc2") String cc2
            ,@Header("x-smcs-did") String deviceId
            ,@Header("x-smcs-dmid") String serviceDeviceId
            ,@Header("x-smcs-mid") String mid
            ,@Header("x-smcs-lang") String language
            ,@Body RequestBody body
    );

    @GET
    Observable<ResponseBody> sendUrl(@Url String url);

    /**
     * A GET with no body, so search parameters travel as query strings. offset and limit are ints
     * turned into text, so offset 20 with limit 10 adds offset=20&limit=10, and a null query value
     * is left out of the URL.
     */
    @GET("contents/v1.0/cmn/location/banners")
    @Headers("x-smcs-pt:01")
    Observable<Response<MarketingRespModel>> getMarketingList(
             @Query("domainNames") String domainNames
            ,@Query("latitude") String lat
            ,@Query("longitude") String lng
            ,@Query("sortingOption") String sortingOption
            ,@Query("offset") int offset
            ,@Query("limit") int limit
            ,@Header("x-smcs-mcc") String mcc
            ,@Header("x-smcs-mnc") String mnc
            ,@Header("x-smcs-model-id") String deviceModel
            ,@Header("x-smcs-sales-cd") String countryCode
            ,@Header("x-smcs-os") String deviceOS
            ,@Header("x-smcs-ver") String appVersion
            ,@Header("x-smcs-oneui-ver") String oneUiVersion
            ,@Header("x-smcs-prod") String appIdentifier
            ,@Header("x-smcs-cc2") String cc2
            ,@Header("x-smcs-did") String deviceId
            ,@Header("x-smcs-dmid") String serviceDeviceId
            ,@Header("x-smcs-mid") String mid
            ,@Header("x-smcs-lang") String language
            ,@Header("Authorization") String authorization
            ,@HeaderMap HashMap<String, String> eventLogHeaderMap
            ,@HeaderMap HashMap<String, String> extraHeaderMap
    );

    /**
     * Reward claim under the prmt/v2.0 path, sending a ClaimedRewardReqModel as JSON. It carries
     * the same identity headers as sign-in but takes no header maps, so no extra headers can be
     * added per call.
     */
    @Headers({
                "Content-Type:application/json",
                "Accept: application/json",
                "x-smcs-pt:01",
                "x-smcs-mnfctr:samsung"
    })
    @POST("prmt/v2.0/fulfillment/claim-lbs")
    Observable<Response<ClaimedRewardRespModel>> claimedRewardRequest(
             @Header("User-Agent") String userAgent
            ,@Header("x-smcs-dmid") String serviceDeviceId
            ,@Header("x-smcs-cc2") String cc2
            ,@Header("x-smcs-did") String deviceId
            ,@Header("x-smcs-model-id") String deviceModel
            ,@Header("x-smcs-mcc") String mcc
            ,@Header("x-smcs-mnc") String mnc
            ,@Header("x-smcs-mid") String mid
            ,@Header("x-smcs-lang") String language
            ,@Header("x-smcs-sales-cd") String countryCode
            ,@Header("x-smcs-ver") String appVersion
            ,@Header("x-smcs-prod") String appIdentifier
            ,@Header("x-smcs-os") String deviceOS
            ,@Header("x-smcs-nt") String networkType
            ,@Header("x-smcs-st") String securityType
            ,@Header("Authorization") String authorization
            ,@Header("x-smcs-webua") String webUA
            ,@Body ClaimedRewardReqModel body
    );

}
