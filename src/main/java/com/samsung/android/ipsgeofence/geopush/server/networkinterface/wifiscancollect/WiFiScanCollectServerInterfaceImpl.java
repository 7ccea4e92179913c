/*
 * Builds, but does not run, the Retrofit call that uploads a batch of Wi-Fi scan records to the
 * geo-push server. A single lazily created instance keeps the server address it looked up at
 * construction, and it looks the address up again while that address is an empty string.
 * type1Request wraps the list in an upload model and builds a fresh OkHttp client and Retrofit
 * service for that address. It returns the call unexecuted, so the caller must enqueue or execute
 * it. It returns null when the access id is empty or when building fails.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.wifiscancollect;

import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.ServerCommUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.wifiScanCollect.WiFiScanCollectUploadReqModel;
import com.samsung.android.ipsgeofence.geopush.server.model.wifiScanCollect.WiFiScanInfo;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class WiFiScanCollectServerInterfaceImpl {
    private static final String TAG = "[IPSA] WiFiScanCollectServerInterfaceImpl";

    private static volatile WiFiScanCollectServerInterfaceImpl instance;

    /**
     * Resolved once when the singleton is constructed. Because type1Request stores a re-resolved
     * value back here, later requests reuse it.
     */
    private String mServerAddress = GeoPushUtilityFunction.getGeoPushServerAddress(1);

    public static synchronized WiFiScanCollectServerInterfaceImpl getInstance() {
        if (instance == null) {
            instance = new WiFiScanCollectServerInterfaceImpl();
        }
        return instance;
    }


    /**
     * Returns null in two cases: when ACCESS_ID is the empty string, or when an exception is
     * thrown while building the client or service. Callers must check for null before enqueueing.
     */
    public Call<ResponseBody> type1Request(List<WiFiScanInfo> wifiScanInfoListToReq) {
        if (IdValues.ACCESS_ID.equals("")) {
            LogUtil.e(TAG, "type1Request : ACCESS_ID is null");
            return null;
        }

        WiFiScanCollectUploadReqModel collectReq = new WiFiScanCollectUploadReqModel(wifiScanInfoListToReq);

        if ("".equals(mServerAddress)) {
            LogUtil.i(TAG, "type1Request : mServerAddress is empty, so get it again.");
            mServerAddress = GeoPushUtilityFunction.getGeoPushServerAddress(1);
        }

        Call<ResponseBody> callUpdate = null;
        try {
            // A new client and Retrofit instance are built on every request from the current
            // address. Nothing is cached between uploads.
            OkHttpClient.Builder clientBuilder = ServerCommUtil.getInstance().getOkHttpClientBuilder(mServerAddress);
            WiFiScanCollectServerRetrofitService server =
                    ServerCommUtil.getInstance().getRetrofitBuilder(mServerAddress)
                            .client(clientBuilder.build())
                            .build()
                            .create(WiFiScanCollectServerRetrofitService.class);
            // The access id goes into the access_id header and the model becomes the JSON body, as
            // declared in WiFiScanCollectServerRetrofitService.
            callUpdate = server.type1Request(IdValues.ACCESS_ID, collectReq);
        } catch (Exception e) {
            LogUtil.e(TAG, "type1Request : error=" + e);
        }

        return callUpdate;
    }
}
