/*
 * Process-wide singleton that sends the server's numbered POST requests and returns their Retrofit
 * responses synchronously. Every public method follows one path: log the type, build a service
 * proxy from the cached server address, then pass the call to RetrofitServiceUtil.observeResponse,
 * which blocks until a reply or the timeout. Two synthetic codes mark local failures: 602 when no
 * proxy could be built, and 601 when the call errored or timed out. An HTTP error reply arrives as
 * a Response item rather than an error, so it keeps its own status code.
 */
package com.samsung.android.ipsgeofence.geopush.server.networkinterface.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.android.ipsgeofence.common.util.LogUtil;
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
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;

import retrofit2.Response;

public class AuthServerInterfaceImpl {
    private static final String TAG = "[IPSA] AuthServerInterfaceImpl";

    /**
     * Read once when the instance is created. Only the empty string is treated as unset and
     * retried later, so a null address is passed on unchanged.
     */
    private String serverAddress = GeoPushUtilityFunction.getGeoPushServerAddress(0);

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this nested class. JVM
     * class initialization ensures that happens once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final AuthServerInterfaceImpl INSTANCE = new AuthServerInterfaceImpl();
    }

    @NonNull
    public static AuthServerInterfaceImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AuthServerInterfaceImpl() {
        LogUtil.i(TAG, "AuthServerInterfaceImpl");
    }

    @Nullable
    private AuthServerRetrofitService getRetrofitService() {
        // Re-reads the address on every call while it stays empty, so an address that becomes
        // available later is picked up without recreating the singleton. Once the address is
        // non-empty it is never refreshed.
        if ("".equals(serverAddress)) {
            LogUtil.i(TAG, "getRetrofitService : serverAddress is empty, so get it again.");
            serverAddress = GeoPushUtilityFunction.getGeoPushServerAddress(0);
        }
        // Returns null when building failed; RetrofitServiceUtil has already logged that case, so
        // callers only map it to 602.
        return RetrofitServiceUtil.getRetrofitService(TAG, serverAddress, AuthServerRetrofitService.class);
    }

    @NonNull
    public Response<MapUsageStatusUpdateResModel> type5Request(MapUsageStatusUpdateReqModel body) {
        LogUtil.i(TAG, "type5Request : [server api] type=5");
        AuthServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService != null) {
            return RetrofitServiceUtil.observeResponse(TAG, retrofitService.type5Request(body));
        }
        return RetrofitServiceUtil.getErrorResponse(602);
    }

    @NonNull
    public Response<ReportLeaveResModel> type13Request(ReportLeaveReqModel body) {
        LogUtil.i(TAG, "type13Request : [server api] type=13");
        AuthServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService != null) {
            return RetrofitServiceUtil.observeResponse(TAG, retrofitService.type13Request(body));
        }
        return RetrofitServiceUtil.getErrorResponse(602);
    }

    @NonNull
    public Response<ServiceAvailabilityRespModel> type11Request(ServiceAvailabilityReqModel body) {
        LogUtil.i(TAG, "type11Request : [server api] type=11");
        AuthServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService != null) {
            return RetrofitServiceUtil.observeResponse(TAG, retrofitService.type11Request(body));
        }
        return RetrofitServiceUtil.getErrorResponse(602);
    }

    @NonNull
    public Response<ServiceAvailabilityLiteRespModel> type10Request(ServiceAvailabilityLiteReqModel body) {
        LogUtil.i(TAG, "type10Request : [server api] type=10");
        AuthServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService != null) {
            return RetrofitServiceUtil.observeResponse(TAG, retrofitService.type10Request(body));
        }
        return RetrofitServiceUtil.getErrorResponse(602);
    }

    @NonNull
    public Response<FirstRegistrationDateResModel> type9Request(FirstRegistrationDateReqModel body) {
        LogUtil.i(TAG, "type9Request : [server api] type=9");
        AuthServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService != null) {
            return RetrofitServiceUtil.observeResponse(TAG, retrofitService.type9Request(body));
        }
        return RetrofitServiceUtil.getErrorResponse(602);
    }

    @NonNull
    public Response<SaMarketingAndCustomizedAgreedResModel> type12Request(SaMarketingAndCustomizedAgreedReqModel body) {
        LogUtil.i(TAG, "type12Request : [server api] type=12");
        AuthServerRetrofitService retrofitService = getRetrofitService();
        if (retrofitService != null) {
            return RetrofitServiceUtil.observeResponse(TAG, retrofitService.type12Request(body));
        }
        return RetrofitServiceUtil.getErrorResponse(602);
    }
}
