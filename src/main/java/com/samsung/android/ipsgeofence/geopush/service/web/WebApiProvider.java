/*
 * Supplies JSON data for web pages and runs the self check-in wait. getAuthInfo and
 * getHandshakeInfo return Singles that do nothing until subscribed, then read token, device and
 * network values and emit them serialized with Gson. getSelfCheckInResults stores the target POI,
 * opens a static PublishSubject and blocks up to seven seconds for a boolean pushed through
 * deliverIpsSelfCheckInResult, then maps it to a CHECK_IN code. isValidAuthority checks URLs
 * against a static allow list that getInstance fills on first creation, so getInstance must run
 * before any URL can pass.
 */
package com.samsung.android.ipsgeofence.geopush.service.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.common.util.SystemProperties;
import com.samsung.android.ipsgeofence.geopush.database.VisitInPromotionDb;
import com.samsung.android.ipsgeofence.geopush.database.dao.PromotionDbInfoDao;
import com.samsung.android.ipsgeofence.geopush.database.entity.PromotionDbInfo;
import com.samsung.android.ipsgeofence.geopush.server.repository.mcs.McsServerAPIsImpl;
import com.samsung.android.ipsgeofence.geopush.service.web.entity.EventAuthInfoEntity;
import com.samsung.android.ipsgeofence.geopush.service.web.entity.EventHandShakeEntity;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.McsRequiredInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.PoiPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class WebApiProvider {
    private static final String TAG = "[IPSA] WebApiProvider";
    /**
     * Result codes for getSelfCheckInResults; within this class only 1, 4 and 5 are emitted.
     */
    public static final int CHECK_IN_FAILURE_NOT_EXACT_LOCATION = 1;
    public static final int CHECK_IN_FAILURE_NO_COUPON_IN_THIS_PROMOTION = 2;
    public static final int CHECK_IN_SUCCESS_WITH_FCM = 3;
    public static final int CHECK_IN_SUCCESS_WITH_REMINDER = 4;
    public static final int CHECK_IN_TEMPORARY_ERROR = 5;
    public static final int CHECK_IN_SERVER_ERROR = 6;


    /**
     * Created under the class lock in getInstance; volatile makes the published reference visible
     * to other threads.
     */
    private static volatile WebApiProvider instance = null;
    /**
     * Non-null only around the wait in getSelfCheckInResults: created just before it, then
     * completed and cleared right after it.
     */
    private static volatile PublishSubject<Boolean> getIpsSelfCheckInResult;
    /**
     * Filled only when getInstance creates the singleton, so it stays null before that.
     */
    private static ArrayList<String> mWhiteListWebDomains;

    /**
     * Rethrows any throwable from buildAuthInfo unchanged through sneakyThrow, and Single.create
     * hands it to the subscriber as onError.
     */
    public static void emitAuthInfo(SingleEmitter emitter) {
        try {
            WebApiProvider.buildAuthInfo(emitter);
        } catch (Throwable ex) {
            // sneakyThrow always throws; the throw keyword only tells the compiler this branch
            // ends here.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Same pattern as emitAuthInfo, for buildHandshakeInfo with the given title.
     */
    public static void emitHandshakeInfo(String s, SingleEmitter input) {
        try {
            WebApiProvider.buildHandshakeInfo(s, input);
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    /**
     * A result sent while no check-in is waiting is dropped. A PublishSubject does not replay, so
     * a value sent before the subscription is attached is lost.
     */
    public static synchronized void deliverIpsSelfCheckInResult(boolean result) {
        // Reads the field once while holding the class lock that makeIpsCheckInPublisherNull also
        // holds, so the subject cannot be completed and cleared between the null check and onNext.
        PublishSubject<Boolean> subject = getIpsSelfCheckInResult;
        if (subject != null) {
            subject.onNext(Boolean.valueOf(result));
        }
    }

    /**
     * Every call takes the class lock, even after creation; the allow list is built inside the
     * same block as the instance.
     */
    public static WebApiProvider getInstance() {
        synchronized (WebApiProvider.class) {
            if (instance == null) {
                instance = new WebApiProvider();
                mWhiteListWebDomains = new ArrayList();
                mWhiteListWebDomains.add("mcsvc.samsung.com");
            }
        }
        return instance;
    }

    /**
     * Each subscription runs buildAuthInfo again, reading the preferences fresh.
     */
    public Single<String> getAuthInfo() throws SecurityException, IllegalStateException{
        return Single.create(new SingleOnSubscribe() {
            @Override // io.reactivex.SingleOnSubscribe
            public final void subscribe(SingleEmitter singleEmitter) {
                WebApiProvider.emitAuthInfo(singleEmitter);
            }
        });
    }

    /**
     * The title is captured by the anonymous class and copied into the handshake JSON on each
     * subscription.
     */
    public Single<String> getHandshakeInfo(String actionBarTitle) throws RemoteException, SecurityException, IllegalStateException {
        return Single.create(new SingleOnSubscribe() {
            @Override // io.reactivex.SingleOnSubscribe
            public final void subscribe(SingleEmitter singleEmitter) {
                WebApiProvider.emitHandshakeInfo(actionBarTitle, singleEmitter);
            }
        });
    }

    /**
     * Blocks the subscribing thread for up to seven seconds, plus one more on success, which would
     * stall the main thread if subscribed there.
     */
    public Single<Integer> getSelfCheckInResults(String promotionId, String branchId, String locationId, String logUrl) throws SecurityException, IllegalStateException{
        return Single.create(new SingleOnSubscribe() {
            @Override // io.reactivex.SingleOnSubscribe
            public final void subscribe(SingleEmitter input) throws Exception {
                // The same dbId is stored as the POI and used for the database lookup on success.
                String dbId = SaTokenUtil.getDbId(promotionId);
                LogUtil.i("[IPSA] WebApiProvider", "Target POI for getSelfCheckInResults : dbId " + dbId + " , branch: " + branchId + " , location: " + locationId);
                // The three POI values are written before the subject opens, so they are in place
                // for the whole wait.
                PoiPrefs.getInstance().setPOIDbID(dbId);
                PoiPrefs.getInstance().setPOIBranchID(branchId);
                PoiPrefs.getInstance().setPOILocationID(locationId);
                // Must come before the wait: deliverIpsSelfCheckInResult drops any result while
                // the field is null. It replaces any existing subject without completing it.
                WebApiProvider.makeIpsCheckInPublisher();
                // Takes the first delivered value; if none arrives within 7 seconds, the timeout
                // error is replaced by false. Example: true after 3 seconds gives code 4, while
                // silence for 7 seconds gives false and code 1.
                boolean bool = WebApiProvider.getIpsSelfCheckInResult.timeout(7, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).onErrorResumeNext(Observable.just(false)).blockingFirst();
                // After this, later results are dropped and isIpsCheckInPublisherNull returns
                // true.
                WebApiProvider.makeIpsCheckInPublisherNull();
                if (bool) {
                    LogUtil.i("[IPSA] WebApiProvider", "Self check In (depth 2) success! promotionId=" + promotionId + ", branchId=" + branchId);
                    McsServerAPIsImpl.getInstance().sendLogUrl(logUrl, 2, false);

                    // try-catch for updating database. If it occurred exception it could be affect the main process.
                    try {
                        VisitInPromotionDb myPromotionDb = VisitInPromotionDb.getInstance();
                        PromotionDbInfoDao promotionDbInfoDao = myPromotionDb.promotionDbInfoDao();
                        PromotionDbInfo info = promotionDbInfoDao.getPromotionInfoByDbId(dbId);
                        // Only a found row whose actionLog is still false is written, so repeated
                        // successes cause no further updates.
                        if (info != null && !info.actionLog) {
                            info.actionLog = true;
                            promotionDbInfoDao.updatePromotionInfo(info);
                            LogUtil.d("[IPSA] WebApiProvider", "update action log true for " + dbId);
                        }
                    } catch (Throwable error) {
                        LogUtil.e("[IPSA] WebApiProvider", "promotion db access error " + error.toString());
                        // A Single emitter keeps only its first signal, so after a database
                        // failure the onSuccess(4) below has no effect and the result stays 5
                        // (CHECK_IN_TEMPORARY_ERROR).
                        input.onSuccess(5);
                    }

                    // Delays the success result by one second; an InterruptedException escapes
                    // subscribe and reaches the subscriber as onError.
                    Thread.sleep(1000);
                    input.onSuccess(4);
                } else {
                    LogUtil.w("[IPSA] WebApiProvider", "not exact location");
                    // False, whether sent by deliverIpsSelfCheckInResult or caused by the timeout,
                    // maps to 1 (CHECK_IN_FAILURE_NOT_EXACT_LOCATION).
                    input.onSuccess(1);
                }
            }
        });
    }

    private static void buildAuthInfo(SingleEmitter singleEmitter) throws Exception {
        McsRequiredInfoPrefs mMcsRequiredInfoPrefs = McsRequiredInfoPrefs.getInstance();
        String savedJwtValue = mMcsRequiredInfoPrefs.getJwtValue();
        // An empty JWT emits an empty string first; since the emitter ignores later signals, the
        // JSON emitted at the end is discarded and subscribers receive the empty string.
        if (savedJwtValue.equals("")) {
            singleEmitter.onSuccess("");
        }
        EventAuthInfoEntity authInfoVO = new EventAuthInfoEntity();
        authInfoVO.setAuthorization(savedJwtValue);
        authInfoVO.setMcc(NetworkUtil.getMcc());
        authInfoVO.setMnc(NetworkUtil.getMnc());
        authInfoVO.setCc2(NetworkUtil.getCc2ForNetworkMccAndSaCc(SaTokenPrefs.getInstance().getSaCc()));
        authInfoVO.setDid(McsRequiredInfoPrefs.getInstance().getDeviceId());
        authInfoVO.setSalesCd(SystemProperties.getSalesCode());
        authInfoVO.setPt("01");
        authInfoVO.setMid(McsRequiredInfoPrefs.getInstance().getMasterId());
        authInfoVO.setDmid(McsRequiredInfoPrefs.getInstance().getDeviceMasterId());
        authInfoVO.setModelId(Build.MODEL);
        authInfoVO.setLang(Locale.getDefault().getLanguage());
        authInfoVO.setProd(IdValues.PROD_ID);
        authInfoVO.setOs(String.valueOf(ConfigUtil.INSTANCE.getVersionSDKInt()));
        authInfoVO.setVer(String.valueOf(411803100));
        LogUtil.i(TAG, "authInfoVO=" + authInfoVO.toString());
        Gson mMcsGson = new Gson();
        // Serializes against EventAuthInfoEntity explicitly, so only that class's fields are
        // written.
        singleEmitter.onSuccess(mMcsGson.toJson(authInfoVO, EventAuthInfoEntity.class));
    }

    private static void buildHandshakeInfo(String actionbarTitle, SingleEmitter input) throws Exception {
        String version;
        McsRequiredInfoPrefs mcsReqInstance = McsRequiredInfoPrefs.getInstance();
        String deviceMasterId = mcsReqInstance.getDeviceMasterId();
        // Each of the three empty checks emits an empty string first; the Single keeps that first
        // value, so a missing dmid, JWT or version yields an empty result even though the rest of
        // the method still runs.
        if (deviceMasterId.equals("")) {
            input.onSuccess("");
        }
        String jwtValues = mcsReqInstance.getJwtValue();
        if (jwtValues.equals("")) {
            input.onSuccess("");
        }
        // Example: dmid D1 and token T1 give "dmid=D1&token=T1"; the values are joined without URL
        // encoding.
        String authkey = "dmid=" + deviceMasterId + "&token=" + jwtValues;
        // Serialized as an empty list, since nothing is ever added to it.
        ArrayList<String> deepLinks = new ArrayList<>();
        try {
            Context appContext = CommonUtil.getApplicationContext();
            // Reads the versionName of this app's own package; NameNotFoundException falls back to
            // an empty version, which the next check turns into an empty result.
            version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "version name exception: " + e.toString());
            version = "";
        }
        if (version.equals("")) {
            input.onSuccess("");
        }
        EventHandShakeEntity eventInfo = new EventHandShakeEntity();
        eventInfo.setDeeplinks(deepLinks);
        eventInfo.setAuthkey(authkey);
        eventInfo.setRegion(NetworkUtil.getCc2ForNetworkMccAndSaCc(SaTokenPrefs.getInstance().getSaCc()));
        eventInfo.setVersion(version);
        eventInfo.setActionBarTitle(actionbarTitle);
        eventInfo.setCif(GeoPushUtilityFunction.getMcsServerAddress(0));
        // Style 3 is DateFormat.SHORT, whose pattern follows the default locale.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(3);
        // getDateInstance is not bound to return a SimpleDateFormat; in that case the date format
        // field is left unset.
        if (dateFormat instanceof SimpleDateFormat) {
            eventInfo.setDateformat(((SimpleDateFormat) dateFormat).toPattern());
        }
        LogUtil.i(TAG, "eventInfo : " + eventInfo.toString());
        Gson gson = new Gson();
        input.onSuccess(gson.toJson(eventInfo, EventHandShakeEntity.class));
    }

    private static void makeIpsCheckInPublisher() {
        getIpsSelfCheckInResult = PublishSubject.create();
    }

    /**
     * Shares the class lock with deliverIpsSelfCheckInResult, so no result is pushed into a
     * subject after it has been completed.
     */
    private static synchronized void makeIpsCheckInPublisherNull() {
        if (getIpsSelfCheckInResult != null) {
            getIpsSelfCheckInResult.onComplete();
        }
        getIpsSelfCheckInResult = null;
    }

    /**
     * Lets callers tell whether a check-in wait is open; it reads the volatile field without
     * taking the lock.
     */
    public static boolean isIpsCheckInPublisherNull() {
        return Objects.isNull(getIpsSelfCheckInResult);
    }

    /**
     * True when the URL is https and its authority equals an allow-list entry or is one of its
     * subdomains, with only letters, digits, dots and hyphens. The
     * authority includes user info and port, so "host:443" does not match. The comparison is
     * case-sensitive.
     */
    public boolean isValidAuthority(@Nullable String url) {

        // Null and empty strings both fail here.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(TAG, "isValidAuthority : url is empty. url=" + url);
            return false;
        }

        // Uri.parse does not throw on malformed input; a string without "//", such as
        // "mcsvc.samsung.com", has a null authority and is rejected by the next check.
        Uri targetUri = Uri.parse(url);
        String targetAuthority = targetUri.getAuthority();
        if (TextUtils.isEmpty(targetAuthority)) {
            LogUtil.e(TAG, "isValidAuthority : targetAuthority is empty. targetAuthority=" + targetAuthority);
            return false;
        }

        if (!"https".equalsIgnoreCase(targetUri.getScheme()) || !targetAuthority.matches("[A-Za-z0-9.-]+")) {
            LogUtil.e(TAG, "isValidAuthority : scheme or authority is not allowed. url=" + url);
            return false;
        }

        // Null when the object came from the implicit public constructor rather than getInstance,
        // because only getInstance builds the list.
        if (mWhiteListWebDomains == null || mWhiteListWebDomains.isEmpty()) {
            LogUtil.e(TAG, "isValidAuthority : compare list is empty");
            return false;
        }

        // A listed domain covers its subdomains, where the pages are (us.mcsvc.samsung.com).
        boolean contains = mWhiteListWebDomains.stream()
                .anyMatch(target -> target.equals(targetAuthority) || targetAuthority.endsWith("." + target));
        // Example: "us.mcsvc.samsung.com" ends with ".mcsvc.samsung.com" and passes, while
        // "xmcsvc.samsung.com" fails because the suffix includes the leading dot.
        LogUtil.iv(TAG, "isValidAuthority : " + contains, "targetAuthority=" + targetAuthority + ", url=" + url);
        return contains;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original throwable propagates
        // unwrapped; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
