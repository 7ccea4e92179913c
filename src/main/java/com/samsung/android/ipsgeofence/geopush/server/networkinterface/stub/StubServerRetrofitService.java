package com.samsung.android.ipsgeofence.geopush.server.networkinterface.stub;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * StubServer 호출을 위한 retrofit service 를 제공하다.
 */
public interface StubServerRetrofitService {

    /**
     * check galaxySelfUpdatable.
     *
     * @param appId       앱 ID
     * @param callerId    패키지 네임이다.
     * @param versionCode 버전 코드
     * @param deviceId    GUID
     * @param mcc         MCC
     * @param mnc         MNC
     * @param csc         CSC
     * @param sdkVer      SDK 버전
     * @param systemId    시스템 ID
     * @param abiType     ABI 타입
     * @param extuk       SA 고유 값
     * @param cc          국가 코드
     * @param pd          SA app pd
     * @return 서버 응답
     */
    @GET("stubUpdateCheck.as")
    Observable<Response<ResponseBody>> getGalaxyStoreUpdatable(@Query("appId") String appId,
                                                               @Query("callerId") String callerId,
                                                               @Query("versionCode") String versionCode,
                                                               @Query("deviceId") String deviceId,
                                                               @Query("mcc") String mcc,
                                                               @Query("mnc") String mnc,
                                                               @Query("csc") String csc,
                                                               @Query("sdkVer") String sdkVer,
                                                               @Query("systemId") String systemId,
                                                               @Query("abiType") String abiType,
                                                               @Query("extuk") String extuk,
                                                               @Query("cc") String cc,
                                                               @Query("pd") String pd);
}
