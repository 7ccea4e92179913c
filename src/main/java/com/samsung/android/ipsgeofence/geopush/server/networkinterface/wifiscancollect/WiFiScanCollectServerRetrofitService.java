/*
 * Declares the one upload endpoint: a JSON POST to the Retrofit base URL with query type=1. It
 * sends the access id in an access_id header and the upload model as the request body.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.wifiscancollect;

import com.samsung.android.ipsgeofence.geopush.server.model.wifiScanCollect.WiFiScanCollectUploadReqModel;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WiFiScanCollectServerRetrofitService {
    @Headers({
            "Content-Type:application/json"
    })
    @POST("?type=1")
    Call<ResponseBody> type1Request(
            @Header("access_id") String accessId,
            @Body WiFiScanCollectUploadReqModel collectReq);
}
