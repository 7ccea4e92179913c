/*
 * Asks a stub server whether an app can be updated, turning one request model into a single GET
 * call. A lazily created singleton gets the Retrofit service for a fixed base URL from
 * RetrofitServiceUtil on every request. It then hands the call's Observable to
 * RetrofitServiceUtil.observeResponse to obtain a Response. When no service can be built, an error
 * Response from RetrofitServiceUtil.getErrorResponse is returned in its place.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.stub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.stub.GalaxyStoreUpdatableReqModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * StubServer API 를 가지고 있는 인터페이스 구현체이다.
 */
public class StubInterfaceImpl {
    private static final String TAG = "[IPSA] StubInterfaceImpl";
    private static StubInterfaceImpl sInstance = null;

    private static final String STUB_SERVER_URL = "https://store-stub.example/stub/";

    /**
     * Synchronized so that concurrent first calls create only one instance; the class has no
     * instance fields, so the shared instance carries no state between requests.
     */
    public static synchronized StubInterfaceImpl getInstance() {
        if (sInstance == null) {
            sInstance = new StubInterfaceImpl();
        }

        return sInstance;
    }

    /**
     * StubServer를 호출하기 위해서 Retrofit2를 초기화 한다.
     *
     * @return StubServerRetrofitService, 생성하지 못하면 null
     */
    @Nullable
    private StubServerRetrofitService getRetrofitService() {
        // Fetched anew on each isGalaxyStoreUpdatable call, and its nullable result decides which
        // of that method's two branches runs.
        return RetrofitServiceUtil.getRetrofitService(TAG, STUB_SERVER_URL, StubServerRetrofitService.class);
    }

    /**
     * About the galaxySelfUpdatable result.
     *
     * @param galaxyStoreUpdatableReqModel Galaxy Store Updatable Request Model
     * @return is galaxySelfUpdatable result
     */
    @NonNull
    public Response<ResponseBody> isGalaxyStoreUpdatable(GalaxyStoreUpdatableReqModel galaxyStoreUpdatableReqModel) {
        LogUtil.i(TAG, "isGalaxyStoreUpdatable");

        Response<ResponseBody> result = null;
        StubServerRetrofitService service = getRetrofitService();
        if (service != null) {
            // Each of the model's thirteen getters feeds the query parameter of the same name, in
            // the order the service method declares them.
            result = RetrofitServiceUtil.observeResponse(TAG, service.getGalaxyStoreUpdatable(galaxyStoreUpdatableReqModel.getAppId(),
                    galaxyStoreUpdatableReqModel.getCallerId(), galaxyStoreUpdatableReqModel.getVersionCode(),
                    galaxyStoreUpdatableReqModel.getDeviceId(), galaxyStoreUpdatableReqModel.getMcc(),
                    galaxyStoreUpdatableReqModel.getMnc(), galaxyStoreUpdatableReqModel.getCsc(),
                    galaxyStoreUpdatableReqModel.getSdkVer(), galaxyStoreUpdatableReqModel.getSystemId(),
                    galaxyStoreUpdatableReqModel.getAbiType(), galaxyStoreUpdatableReqModel.getExtuk(),
                    galaxyStoreUpdatableReqModel.getCc(), galaxyStoreUpdatableReqModel.getPd()));
        } else {
            // 602: retrofit service could not be created
            result = RetrofitServiceUtil.getErrorResponse(602);
        }

        return result;
    }
}
