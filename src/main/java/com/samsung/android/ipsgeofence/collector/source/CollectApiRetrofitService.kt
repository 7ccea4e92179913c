/*
 * Declares the single JSON POST endpoint that Retrofit turns into the upload call used by
 * CollectApi.
 */
package com.samsung.android.ipsgeofence.collector.source

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CollectApiRetrofitService {

    /**
     * The body is serialized by whatever converter the Retrofit instance was built with.
     */
    @Headers("Content-Type:application/json")
    @POST("api/collect/v1")
    fun send(@Body body : SendResultRequestBody) : Observable<Response<ResponseBody>>

}
