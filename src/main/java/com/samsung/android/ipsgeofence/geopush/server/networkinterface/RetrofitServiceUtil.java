/*
 * Static helpers shared by the server interfaces. getRetrofitService builds a Retrofit proxy for
 * an address, and observeResponse runs one call from such a proxy and blocks for its result.
 * getErrorResponse makes the synthetic failure responses that both paths hand back instead of
 * throwing.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.ServerCommUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitServiceUtil {

    private RetrofitServiceUtil() {
        // Throwing here makes even reflective construction fail, so the class is used only through
        // its static methods.
        throw new IllegalStateException("Utility class");
    }

    /**
     * Blocks the calling thread, while the call itself is subscribed on the IO scheduler. The 601
     * response is built once when the chain is assembled, not per error. A stream that completes
     * without any item makes blockingFirst throw instead of returning.
     */
    @NonNull
    public static <T> Response<T> observeResponse(String TAG, Observable<Response<T>> responseModelObservable) {
        // Waits at most 15 seconds; any failure yields an error response with code 601
        return responseModelObservable
                .subscribeOn(Schedulers.io())
                .timeout(15L, TimeUnit.SECONDS)
                .doOnError(e -> logObserveError(TAG, e))
                .onErrorReturnItem(getErrorResponse(601))
                .blockingFirst();
    }

    private static void logObserveError(String TAG, Throwable e) throws Exception {
        LogUtil.e(TAG, "observeResponse - doOnError : Fail to get response from Server. Msg: " + e.toString());
    }

    /**
     * Retrofit's Response.error rejects codes below 400, so custom codes such as 601 and 602 are
     * accepted. The result has isSuccessful() false, a null body() and an empty errorBody().
     */
    @NonNull
    public static <T> Response<T> getErrorResponse(int errorCode) {
        return Response.error(
                errorCode,
                ResponseBody.create("", null));
    }

    @Nullable
    public static <T> T getRetrofitService(String TAG, String serverAddr, Class<T> retrofitServiceClass) {
        try {
            OkHttpClient.Builder okHttpClientBuilder = ServerCommUtil.getInstance().getOkHttpClientBuilder(serverAddr);
            Retrofit retrofit = ServerCommUtil.getInstance().getRetrofitBuilder(serverAddr)
                    .client(okHttpClientBuilder.build())
                    .build();
            return retrofit.create(retrofitServiceClass);
        } catch (Exception e) {
            LogUtil.e(TAG, "getRetrofitService : exception");
            e.printStackTrace();
        }
        return null;
    }
}
