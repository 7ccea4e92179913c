/*
 * Declares the two POST endpoints that Retrofit builds in EmergencyServerInterface, relative to
 * the regional base URL. Both send the access id as the "access_id" header and the request object
 * as the body. Both return Observable<Response<...>>, so HTTP error codes arrive as responses with
 * a code rather than as stream errors.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.remote.retrofit;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type2Request;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type2Response;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type3Request;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type3Response;




interface EmergencyServerRetrofitService {
    /**
     * The request type is chosen by the query parameter on the same path, 2 for the full emergency
     * list.
     */
    @POST("v2/?type=2")
    Observable<Response<Type2Response>> type2(@Header("access_id") String accessId,
                                              @Body Type2Request type2Request);

    /**
     * Type 3 is the per-notification validity check sent by type3Request.
     */
    @POST("v2/?type=3")
    Observable<Response<Type3Response>> type3(@Header("access_id") String accessId,
                                              @Body Type3Request type3Request);
}
