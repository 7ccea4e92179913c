/*
 * Retrofit declaration of six POST calls that all target the base URL's path. They differ only by
 * the type query value and by their request and response models. Each method returns an Observable
 * of the full Response, so the status code and error body stay available to callers. Nothing is
 * sent until the Observable is subscribed, which AuthServerInterfaceImpl does through
 * RetrofitServiceUtil.observeResponse.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.auth;

import com.samsung.android.ipsgeofence.geopush.server.model.auth.FirstRegistrationDateReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.FirstRegistrationDateResModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.MapUsageStatusUpdateReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.MapUsageStatusUpdateResModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ReportLeaveReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ReportLeaveResModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.SaMarketingAndCustomizedAgreedReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.SaMarketingAndCustomizedAgreedResModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ServiceAvailabilityLiteReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ServiceAvailabilityLiteRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ServiceAvailabilityReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.auth.ServiceAvailabilityRespModel;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthServerRetrofitService {
    /**
     * "?type=5" is a relative URL, so Retrofit resolves it against the base URL, keeping that
     * URL's path and replacing any query it had with type=5.
     */
    @Headers("Content-Type:application/json")
    @POST("?type=5")
    Observable<Response<MapUsageStatusUpdateResModel>> type5Request(@Body MapUsageStatusUpdateReqModel requestBody);

    @Headers("Content-Type:application/json")
    @POST("?type=9")
    Observable<Response<FirstRegistrationDateResModel>> type9Request(@Body FirstRegistrationDateReqModel requestBody);

    @Headers("Content-Type:application/json")
    @POST("?type=10")
    Observable<Response<ServiceAvailabilityLiteRespModel>> type10Request(@Body ServiceAvailabilityLiteReqModel requestBody);

    @Headers("Content-Type:application/json")
    @POST("?type=11")
    Observable<Response<ServiceAvailabilityRespModel>> type11Request(@Body ServiceAvailabilityReqModel requestBody);

    @Headers("Content-Type:application/json")
    @POST("?type=12")
    Observable<Response<SaMarketingAndCustomizedAgreedResModel>> type12Request(@Body SaMarketingAndCustomizedAgreedReqModel requestBody);

    /**
     * Type values declared here are 5, 9, 10, 11, 12 and 13. Adding a request means one new method
     * with its own type value and models, plus a wrapper in AuthServerInterfaceImpl to run it.
     */
    @Headers("Content-Type:application/json")
    @POST("?type=13")
    Observable<Response<ReportLeaveResModel>> type13Request(@Body ReportLeaveReqModel requestBody);
}
