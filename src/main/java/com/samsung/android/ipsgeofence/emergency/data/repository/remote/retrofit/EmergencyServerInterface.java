/*
 * Sends the two emergency server requests and waits for their results. Each call picks a regional
 * base URL from the first digit of the SIM MCC and refuses to send if ACCESS_ID is empty. It then
 * builds a fresh OkHttp client and Retrofit instance and posts through
 * EmergencyServerRetrofitService on the RxJava io scheduler. Any error, timeout or exception
 * becomes a null return, so callers need only a null check plus the HTTP code. Both builder fields
 * are reassigned on every call and are shared by both methods of an instance.
 */
package com.samsung.android.ipsgeofence.emergency.data.repository.remote.retrofit;

import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.ServerCommUtil;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.CountryInfoForType2Req;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type2Request;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type2Response;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type3Request;
import com.samsung.android.ipsgeofence.emergency.domain.repository.remote.Type3Response;


import java.util.List;
import java.util.concurrent.TimeUnit;





public class EmergencyServerInterface {
    private static final String TAG = "[IPSA-E] EmergencyServerInterface";

    /**
     * Connect timeout for both requests; the 20 s read timeout and 30 s overall stream timeout are
     * set inline.
     */
    private final static int CONNECT_TIMEOUT_SEC = 10;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient.Builder httpClientBuilder;
    private final ServerCommUtil serverCommUtil = ServerCommUtil.getInstance();

    /**
     * Maps the first MCC digit to a server type, then the type to one of three base URLs. For
     * example, 450 has first digit "4", giving type 3. Types 1 and 5 share one URL, 3 and 4 a
     * second, and 0, 2, 6 and 7 the third. Digits 1 and 8, and negative values (which start with
     * "-"), give -1 and an empty address.
     */
    private String getEmergencyServerAddress(int mcc) {
        String serverAddress;
        String mccStr = String.valueOf(mcc);
        int serverType;

        // serverType is first set to 0 inside the log argument; the "0" case relies on that, which
        // only an MCC of exactly 0 reaches, since String.valueOf adds no leading zeros.
        LogUtil.i(TAG, "getEmergencyServerAddress : serverType=" + (serverType = 0));
        switch (mccStr.substring(0, 1)) { // MCC의 첫번째 자리
            case "0":
                break;
            case "2":
                serverType = 1;
                break;
            case "3":
                serverType = 2;
                break;
            case "4":
                serverType = 3;
                break;
            case "5":
                serverType = 4;
                break;
            case "6":
                serverType = 5;
                break;
            case "7":
                serverType = 6;
                break;
            case "9":
                serverType = 7;
                break;
            default:
                serverType = -1;
                break;
        }

        switch (serverType) {
            case 1:
            case 5:
                serverAddress = "https://de.alertserver.example/emergencyapi/";
                break;
            case 3:
            case 4:
                serverAddress = "https://sg.alertserver.example/emergencyapi/";
                break;
            case 0:
            case 2:
            case 6:
            case 7:
                serverAddress = "https://us.alertserver.example/emergencyapi/";
                break;
            default:
                // The empty string is returned to the callers, which do not check it before
                // building the client.
                serverAddress = "";
                LogUtil.e(TAG, "getEmergencyServerAddress : shouldn't be here. firstDigitOfMcc=" + mccStr.substring(0, 1));
                break;
        }
        LogUtil.dv(TAG, "getEmergencyServerAddress : mcc=" + mcc, "serverAddress=" + serverAddress);
        return serverAddress;
    }

    public  Response<Type2Response> type2Request(int sim1Mcc, int sim1Mnc, List<CountryInfoForType2Req> countryInfoForType2Req) {
        String serverAddress = getEmergencyServerAddress(sim1Mcc);

        // Checked after the address lookup, so an empty ACCESS_ID returns null without any network
        // call.
        if (IdValues.ACCESS_ID.equals("")) {
            LogUtil.e(TAG, "type2Request : ACCESS_ID is null");
            return null;
        }
        Response<Type2Response> response;
        try {
            httpClientBuilder = serverCommUtil.getOkHttpClientBuilder(serverAddress)
                    .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS);

            retrofitBuilder = serverCommUtil.getRetrofitBuilder(serverAddress);
            // Sentinel emitted by onErrorReturnItem on any error or on the 30 s timeout. Comparing
            // the result against it tells the error path apart from a real response.
            Response<Type2Response> defaultValue = Response.success(new Type2Response());

            // blockingFirst makes the calling thread wait for the first emission, up to the 30 s
            // timeout, even though the HTTP call runs on the io scheduler.
            response = retrofitBuilder
                    .client(httpClientBuilder.build())
                    .build()
                    .create(EmergencyServerRetrofitService.class)
                    .type2(IdValues.ACCESS_ID, new Type2Request(sim1Mcc, sim1Mnc, countryInfoForType2Req))
                    .subscribeOn(Schedulers.io())
                    .timeout(30L, TimeUnit.SECONDS)
                    .onErrorReturnItem(defaultValue)
                    .blockingFirst();

            if (response.equals(defaultValue)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return response;
    }

    /**
     * Same flow as type2Request, but it posts a Type3Request carrying the emergency and location
     * ids and the last notification number.
     */
    public  Response<Type3Response> type3Request(int sim1Mcc, int sim1Mnc, String emergencyId, String locationId, int lastNotiNumber) {
        String serverAddress = getEmergencyServerAddress(sim1Mcc);

        if (IdValues.ACCESS_ID.equals("")) {
            LogUtil.e(TAG, "type3Request : ACCESS_ID is null");
            return null;
        }
        Response<Type3Response> response;
        try {
            httpClientBuilder = serverCommUtil.getOkHttpClientBuilder(serverAddress)
                    .connectTimeout(CONNECT_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS);

            retrofitBuilder = serverCommUtil.getRetrofitBuilder(serverAddress);
            Response<Type3Response> defaultValue = Response.success(new Type3Response());

            response = retrofitBuilder
                    .client(httpClientBuilder.build())
                    .build()
                    .create(EmergencyServerRetrofitService.class)
                    .type3(IdValues.ACCESS_ID, new Type3Request(sim1Mcc, sim1Mnc, emergencyId, locationId, lastNotiNumber))
                    .subscribeOn(Schedulers.io())
                    .timeout(30L, TimeUnit.SECONDS)
                    .onErrorReturnItem(defaultValue)
                    .blockingFirst();

            if (response.equals(defaultValue)) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return response;
    }
}
