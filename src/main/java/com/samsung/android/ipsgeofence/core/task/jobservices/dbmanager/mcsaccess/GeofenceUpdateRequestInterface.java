/*
 * Declares the Retrofit POST that sends a GeofenceUpdateRequestModel as the body and emits the
 * wrapped response through an RxJava Observable. Static headers come from the annotation, while
 * timestamp, app id and HMAC are passed on each call.
 */
package com.samsung.android.ipsgeofence.core.task.jobservices.dbmanager.mcsaccess;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface GeofenceUpdateRequestInterface {
    @Headers({"Content-Type:application/json;charset=utf-8", "Accept: application/json", "x-smcs-pt:01", "x-smcs-mnfctr:samsung"})
    @POST("contents/v1.2/cmn/location/geofencing")
    Observable<Response<GeofenceUpdateResponseModel>> sendRequest(@Header("x-smcs-timestamp") String timestamp, @Header("x-smcs-app-id") String appId, @Header("x-smcs-hmac") String hmac, @Body GeofenceUpdateRequestModel geofenceUpdateRequestModel);
}
