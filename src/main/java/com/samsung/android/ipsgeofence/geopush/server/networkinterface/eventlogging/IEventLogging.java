/*
 * Contract for reporting a promotion event; EventLogging implements it, and its app-event method
 * lies outside this interface.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.eventlogging;

import androidx.annotation.NonNull;

import com.samsung.android.ipsgeofence.geopush.server.model.eventLogging.PromotionEventLoggingReqModel;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface IEventLogging {
    // Report promotion event
    Observable<Response<ResponseBody>> reportPromotionEvent(@NonNull PromotionEventLoggingReqModel body);
}
