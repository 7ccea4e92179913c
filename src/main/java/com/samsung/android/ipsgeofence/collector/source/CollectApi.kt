/*
 * Builds the collection upload request and picks its server. The staging or production address is
 * chosen on every call, and a Retrofit service is obtained for it. sendResult then packs the
 * device model, a timestamp, the store fields, the location and the grouped scan results into one
 * request body.
 */
package com.samsung.android.ipsgeofence.collector.source

import android.os.Build
import com.samsung.android.ipsgeofence.collector.util.RetailModeUtil
import com.samsung.android.ipsgeofence.common.model.LatLng
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.RetrofitServiceUtil
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response

object CollectApi {

    private const val TAG = "[IPSA-C] CollectApi"

    private const val STG_SERVER_ADDRESS
            = "https://admin-api.stg-collect-service.example/"
    private const val PRD_SERVER_ADDRESS
            = "https://admin-api.collect-service.example/"


    /**
     * The staging check runs on each call, so switching test mode takes effect on the next upload
     * without a restart.
     */
    private fun getServerAddress(): String {
        return if (RetailModeUtil.isTestStgServer()) {
            STG_SERVER_ADDRESS
        } else {
            PRD_SERVER_ADDRESS
        }
    }

    /**
     * Can be null; callers then get no request.
     */
    private fun getRetrofitService(): CollectApiRetrofitService? {
        return RetrofitServiceUtil.getRetrofitService(TAG, getServerAddress(), CollectApiRetrofitService::class.java)
    }

    /**
     * The timestamp is taken when this method is called, not when the Observable is subscribed. It
     * returns null, with no body built, if no service is available. Each inner list of scanResults
     * is kept as its own group in the body.
     */
    fun sendResult(deviceType: String, scanResults: List<List<ApInfo>>, storeData: StoreData, latLng: LatLng): Observable<Response<ResponseBody>>? {
        return getRetrofitService()?.send(
            SendResultRequestBody(
                deviceType,
                Build.MODEL,
                System.currentTimeMillis().toString(),
                storeData.regionCode,
                storeData.subsidiaryCode,
                storeData.countryCode,
                storeData.storeCode,
                storeData.storeName,
                storeData.channelCode,
                storeData.deviceId,
                latLng.lat,
                latLng.lng,
                latLng.accuracy,
                latLng.time,
                scanResults)
        )
    }

}
