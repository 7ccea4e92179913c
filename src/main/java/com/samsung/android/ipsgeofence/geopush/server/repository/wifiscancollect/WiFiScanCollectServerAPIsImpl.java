/*
 * Gathers every stored Wi-Fi footprint from the local database into WiFiScanInfo records and
 * uploads them in one request through WiFiScanCollectServerInterfaceImpl. The call is enqueued
 * asynchronously. Only an HTTP 200 reply clears the footprint table, so after a failure or any
 * other status the rows stay for a later attempt. The delete runs on the io scheduler under the
 * shared composite disposable.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.wifiscancollect;

import com.samsung.android.ipsgeofence.common.util.DisposableUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.database.CollectedWiFiFootprintDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.CollectedWiFiFootprintDao;
import com.samsung.android.ipsgeofence.geopush.server.model.wifiScanCollect.WiFiScanInfo;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.wifiscancollect.WiFiScanCollectServerInterfaceImpl;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WiFiScanCollectServerAPIsImpl {

    private static final String TAG = "[IPSA] WiFiScanCollectServerAPIsImpl";

    /**
     * Not volatile; it is only read and written inside the synchronized getInstance.
     */
    private static WiFiScanCollectServerAPIsImpl instance;


    public static synchronized WiFiScanCollectServerAPIsImpl getInstance() {
        if (instance == null) {
            instance = new WiFiScanCollectServerAPIsImpl();
        }
        return instance;
    }

//  Upload
    /**
     * Uploading WiFi AP list and those geolocation.
     */
    public void collectedWifiFootPrintUploadReq() {
        LogUtil.i(TAG, "collectedWifiFootPrintUploadReq : [server api] type1Request");

        List<WiFiScanInfo> wifiScanInfoListToReq = new ArrayList<>();

        CollectedWiFiFootprintDao collectedWiFiFootprintDao =
                CollectedWiFiFootprintDb.getInstance().collectedWiFiFootprintDao();

        // A failure while reading or converting rows is logged and swallowed. If a conversion
        // throws midway, the records already added stay in the list and are still uploaded.
        try {
            collectedWiFiFootprintDao.getAll()
                .forEach(wifiFootprint -> {
                    WiFiScanInfo wifiScanInfo = new WiFiScanInfo(
                        wifiFootprint.storeId,
                        wifiFootprint.timestamp,
                        wifiFootprint.lat,
                        wifiFootprint.lng,
                        wifiFootprint.locSrc,
                        wifiFootprint.dist,
                        wifiFootprint.scannedWiFiAPs);
                    LogUtil.v(TAG, "collectedWifiFootPrintUploadReq : wifiScannedInfo="
                        + wifiScanInfo);
                    wifiScanInfoListToReq.add(wifiScanInfo);
                });
        } catch (Throwable e) {
            LogUtil.e(TAG, "Fatal - " + e);
        }

        // An empty table and a read failure before any row was converted both end here, with no
        // network call.
        if (wifiScanInfoListToReq.isEmpty()) {
            LogUtil.i(TAG, "collectedWifiFootPrintUploadReq : Nothing to upload, "
                    + "wifiScanInfoListToReq.size() == 0");
            return;
        }

        // Server call
        Call<ResponseBody> callAsync =
                WiFiScanCollectServerInterfaceImpl.getInstance().type1Request(wifiScanInfoListToReq);

        // A null call comes from an empty access id or a failed client build. Nothing is retried
        // here, so the rows wait for the next invocation.
        if (callAsync == null) {
            LogUtil.w(TAG, "collectedWifiFootPrintUploadReq : null callAsync");
            return;
        }

        callAsync.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure the database is left untouched.
                LogUtil.w(TAG, "onFailure");
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                    Response<ResponseBody> response) {
                int responseCode = response.code();
                // Only exactly 200 counts as success. For example, a 201 or 204 goes to the else
                // branch and keeps the rows.
                if (responseCode == 200) {
                    LogUtil.i(TAG, "onResponse : Uploaded successfully. Delete DB!");

                    // The delete is queued on DisposableUtil's composite and runs on the io
                    // scheduler, not on the Retrofit callback thread.
                    DisposableUtil.getCompositeDisposable().add(Completable.fromAction(() -> {
                        try {
                            // DAO exceptions are caught inside the action, so the Completable
                            // still completes and logs "run - done" even when the delete failed.
                            collectedWiFiFootprintDao.deleteAll();
                        } catch (Throwable e) {
                            LogUtil.w(TAG, "onResponse : e=" + e);
                        }
                    })
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            () -> LogUtil.i(TAG, "run - done"),
                            e -> LogUtil.w(TAG, "onError")));
                } else {
                    LogUtil.w(TAG, "onResponse : code=" + responseCode);
                }
            }
        });
    }

}
