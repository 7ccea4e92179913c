/*
 * Wraps the account consent server calls in one lazily created singleton. Each public method calls
 * SaServerInterfaceImpl, checks the HTTP code and then does one of three things: returns a value,
 * emits one through an RxJava Single, or writes the result into the preference stores. Consent
 * items count as valid only when their status is "A", their publish time has passed and they have
 * an app key. The valid PN item decides the stored PN app key and PN type, and later calls read
 * that type (2 for IPS_SA_APP_ID) to choose the LC behaviour. Two pieces of instance state steer
 * the calls: a UI-test flag short-circuits agree, required and the agreed lookup, and a timestamp
 * throttles required().
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.samsungaccount;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaGetAgreedRespModel;
import com.samsung.android.ipsgeofence.geopush.server.model.sa.SaRequiredRespModel;
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.sa.SaServerInterfaceImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoEncryptedPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SaServerAPIsImpl {
    private static final String TAG = "[IPSA] " + SaServerAPIsImpl.class.getSimpleName();
    /**
     * Created on first use by the synchronized getInstance(), so every caller shares the skip flag
     * and the throttle timestamp below.
     */
    private static SaServerAPIsImpl instance = null;

    /**
     * Fetched once, when the singleton is built, and reused by every method that reads or writes
     * PN consent state.
     */
    private final IntegratedPnInfoPrefs integratedPnInfoPrefs = IntegratedPnInfoPrefs.getInstance();

    // Used to check agreed consent information which status is "A"
    static final String CONSENT_STATUS_ACTIVATED = "A";

    /**
     * When true, agree() returns true, required() marks PN as agreed and the agreed lookup returns
     * 1, all without any network call; setSkipServerCall() is the only writer.
     */
    @VisibleForTesting
    private boolean skipServerCallForUiTest = false;

    /**
     * Time in milliseconds of the last required() call that went through. Starting at 0 makes the
     * first call's difference huge, so the first call is never throttled.
     */
    private long savedTsForRequiredApi = 0;

    /**
     * Groups the server's agreed records by type, keeps the newest record of each group, and drops
     * groups whose newest record is not active. For example, PN created 100 with status "A" and PN
     * created 200 with any other status yields no PN entry, because only the record created at 200
     * is checked. The order of the returned groups comes from the grouping map, not from the
     * records.
     */
    @NonNull
    private List<SaGetAgreedRespModel> getActiveConsentList(@NonNull SaGetAgreedRespModel[] saGetAgreedRespModels) {
        // Keep the latest model of each type, then only the active ones.
        return Arrays.stream(saGetAgreedRespModels)
                .collect(Collectors.groupingByConcurrent(SaGetAgreedRespModel::getType))
                .values()
                .stream()
                .map(SaServerAPIsImpl::findLatestConsent)
                .filter(SaServerAPIsImpl::isActiveConsent)
                .collect(Collectors.toList());
    }

    /**
     * Picks the record with the largest created value. groupingByConcurrent only builds non-empty
     * groups, so the empty-model fallback is not reached from getActiveConsentList.
     */
    private static SaGetAgreedRespModel findLatestConsent(List<SaGetAgreedRespModel> modelList) {
        final SaGetAgreedRespModel emptyModel = new SaGetAgreedRespModel(); // avoid NPE
        return modelList.stream()
                .max(Comparator.comparingLong(SaGetAgreedRespModel::getCreated))
                .orElse(emptyModel);
    }

    /**
     * The comparison ignores case, so "a" also counts as active; a null status gives false instead
     * of throwing.
     */
    private static boolean isActiveConsent(SaGetAgreedRespModel model) {
        return CONSENT_STATUS_ACTIVATED.equalsIgnoreCase(model.getStatus());
    }

    public static synchronized SaServerAPIsImpl getInstance() {
        if (instance == null) {
            instance = new SaServerAPIsImpl();
        }

        return instance;
    }

    /**
     * Resolves to true only when the server answers 200. An empty list resolves to false without a
     * request.
     */
    @NonNull
    public Single<Boolean> agree(@NonNull List<Integer> consentIdListToAgree) {
        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "agree : This is UI testing mode, so skip server call");
            return Single.just(true);
        }

        if (consentIdListToAgree.isEmpty()) {
            LogUtil.w(TAG, "agree : consentIdListToAgree is empty");
            return Single.just(false);
        }

        LogUtil.i(TAG, "agree : consentIdListToAgree=" + consentIdListToAgree);
        // The request runs on the io scheduler. A timeout after 20 seconds, or any exception
        // thrown inside sendAgreeRequest, becomes false, so subscribers never get an error from
        // this Single.
        return Single.<Boolean>create(emitter -> sendAgreeRequest(consentIdListToAgree, emitter))
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .onErrorReturnItem(false);
    }

    /**
     * Only status 200 counts as success, so another 2xx code such as 204 yields false. An
     * IOException from reading the error body escapes to Single.create, which turns it into an
     * error that agree() maps to false.
     */
    private static void sendAgreeRequest(List<Integer> consentIdList, SingleEmitter<Boolean> emitter) throws Exception {
        Response<ResponseBody> response = SaServerInterfaceImpl.getInstance().agree(consentIdList);
        LogUtil.iv(TAG, "agree : HTTP code=" + response.code(), response.toString());

        if (response.code() == HttpURLConnection.HTTP_OK) {
            emitter.onSuccess(true);
        } else {
            LogUtil.w(TAG, "agree : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            emitter.onSuccess(false);
        }
    }

    /**
     * The local consent info is reset right away, when this method is called, before any
     * subscription and whatever the server answers. The returned Single has no scheduler, so the
     * request runs on the subscribing thread, and its errors reach the subscriber.
     */
    public Single<Boolean> deleteAgreed(boolean isFromTnc) {
        LogUtil.i(TAG, "deleteAgreed");
        IntegratedConsentInfoUtil.initConsentAgreedInfoForSupportedConsentTypeListAndInitSavedInfo();
        return Single.create(emitter -> sendDeleteAgreed(isFromTnc, emitter));
    }

    /**
     * On 200 it resets the notification time to 0, stores the inline-cue result code and the
     * agreed history, and then deregisters geo push. The Single succeeds only after deregistration
     * returns, and a non-200 answer leaves all prefs untouched.
     */
    private void sendDeleteAgreed(boolean isFromTnc, SingleEmitter<Boolean> emitter) throws Exception {
        Response<ResponseBody> response = SaServerInterfaceImpl.getInstance().deleteAgreed(false);
        LogUtil.i(TAG, "deleteAgreed : response=" + response);

        if (response.code() == HttpURLConnection.HTTP_OK) {
            GeoPushInfoPrefs.getInstance().setConsentNotiLastDisplayedTime(0);
            GeoPushInfoPrefs.getInstance().setLastResultCodeForInlineCue(3011);
            integratedPnInfoPrefs.setPnAgreedHistory(1);

            // Only a call coming from the terms screen also records that the consent UI was shown.
            if (isFromTnc) {
                integratedPnInfoPrefs.setIsConsentUiDisplayedBefore(true);
            }

            // Deregistration gets delete reasons only when the call comes from the terms screen;
            // otherwise it gets null.
            int[] deleteReasons = isFromTnc
                    ? new int[] {574, 575}
                    : null;
            GeoPushInitUtil.getInstance().deRegisterGeoPush(isFromTnc, deleteReasons);
            emitter.onSuccess(true);
        } else {
            LogUtil.w(TAG, "deleteAgreed : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            emitter.onSuccess(false);
        }
    }

    /**
     * The request is sent only when a PN app key is stored and differs from IPS_SA_APP_ID, the key
     * that decidePnType maps to PN type 2. Otherwise the Single succeeds with false and no network
     * call is made.
     */
    public Single<Boolean> deleteAgreedForGlobalLc() {
        String pnAppKey = IntegratedPnInfoEncryptedPrefs.getInstance().getPnAppKey();
        if (!TextUtils.isEmpty(pnAppKey) && !pnAppKey.equals(IdValues.IPS_SA_APP_ID)) {
            return Single.create(this::sendDeleteAgreedForGlobalLc);
        }

        LogUtil.w(TAG, "deleteAgreedForGlobalLc : pnAppKey is null or Standalone country!");
        return Single.just(false);
    }

    /**
     * A 200 answer clears the stored LC agreement flag. On any other code the flag stays as it is
     * and the Single succeeds with false.
     */
    private void sendDeleteAgreedForGlobalLc(SingleEmitter<Boolean> emitter) throws Exception {
        Response<ResponseBody> response = SaServerInterfaceImpl.getInstance().deleteAgreed(true);
        LogUtil.i(TAG, "deleteAgreedForGlobalLc : response=" + response);

        if (response.code() == HttpURLConnection.HTTP_OK) {
            integratedPnInfoPrefs.setIsConsentAgreedForCompletedOrAgreedLC(false);
            emitter.onSuccess(true);
        } else {
            LogUtil.w(TAG, "deleteAgreedForGlobalLc : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            emitter.onSuccess(false);
        }
    }

    /**
     * Runs the request synchronously on the caller's thread and stores the server's check period.
     * It does nothing when no PN app key is stored.
     */
    public void config() {
        String pnAppKey = IntegratedPnInfoEncryptedPrefs.getInstance().getPnAppKey();

        if (TextUtils.isEmpty(pnAppKey)) {
            LogUtil.w(TAG, "config : PN AppKey is empty");
            return;
        }

        LogUtil.i(TAG, "config");
        // A device counts as the standalone case only when consent is already agreed and the prefs
        // say LC checking is not needed. This case uses IPS_SA_APP_ID and stretches the period
        // four times.
        boolean isStandaloneCountry = IntegratedConsentInfoUtil.hasAgreedToConsent() &&
                IntegratedPnInfoPrefs.getInstance().isNoNeedToCheckLC();

        int multiplicandVal = isStandaloneCountry ? 4 : 1;
        String appKey = isStandaloneCountry ? IdValues.IPS_SA_APP_ID : IdValues.SA_APP_KEY_ONLY_FOR_CMS;

        Response<ResponseBody> response = SaServerInterfaceImpl.getInstance().config(appKey);
        LogUtil.iv(TAG, "config : HTTP code=" + response.code(), response.toString());

        try {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                ResponseBody body = response.body();
                if (body == null) {
                    LogUtil.w(TAG, "config : response.body is null");
                    return;
                }

                JSONObject jsonObject = new JSONObject(body.string());
                // checkPeriod arrives in seconds. For example, 86400 is stored as 86,400,000 ms,
                // or 345,600,000 ms in the standalone case. A missing key or a non-numeric value
                // throws JSONException, which is logged, and the stored period stays unchanged.
                GeoPushInfoPrefs.getInstance().setIntegratedConsentCheckPeriod(
                    jsonObject.getInt("checkPeriod") * 1000L * multiplicandVal
                ); // seconds are saved as milliseconds
            } else {
                LogUtil.w(TAG, "config : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            }
        } catch (IOException | JSONException e) {
            LogUtil.w(TAG, "config : e=" + e);
        }
    }

    /**
     * The four callbacks go unchanged to RequiredResponseHandler. A call skipped by the UI-test
     * flag or by the throttle returns without invoking any of them.
     */
    public void required(@NonNull Action SuccessCallback,
                         @NonNull Action ErrorCallback,
                         @NonNull Action ErrorCompleteCallback,
                         @NonNull Action ForbiddenCallback)
    {
        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "required : This is UI testing mode, so skip server call");
            integratedPnInfoPrefs.setIsConsentAgreedForCompletedOrAgreedPN(true);
            return;
        }

        long currentTs = System.currentTimeMillis();
        if (isThisApiCalledRightBefore(currentTs, savedTsForRequiredApi)) {
            LogUtil.w(TAG, "required : skip this call since already called right before");
            return;
        }
        LogUtil.i(TAG, "required");
        // The timestamp is updated only when the call goes through, so skipped calls don't extend
        // the 30-second window.
        savedTsForRequiredApi = currentTs;

        Response<SaRequiredRespModel[]> response = SaServerInterfaceImpl.getInstance().required();

        // Any exception from the handler, including one thrown by a callback, is logged and
        // swallowed, so required() never throws from this step.
        try {
            new RequiredResponseHandler().handleRequiredResponse(response, SuccessCallback, ErrorCallback, ErrorCompleteCallback, ForbiddenCallback);
        } catch(Exception e) {
            LogUtil.w(TAG, "required : exception");
            e.printStackTrace();
        }
    }

    /**
     * True when less than 30,000 ms have passed. Calls at 1,000,000 and 1,020,000 ms give 20,000,
     * so the second is skipped. A clock that moved backwards gives a negative difference, which
     * also counts as recent.
     */
    private boolean isThisApiCalledRightBefore(long currentTs, long previousTs) {
        long diffMillis = currentTs - previousTs;
        return diffMillis < TimeUnit.SECONDS.toMillis(30);
    }

    /**
     * Rejects ids of 0 or below without a request. On 200 with a non-empty array, only the first
     * element is returned; any other outcome gives null.
     */
    @Nullable
    public SaRequiredRespModel getConsentInfoByConsentId(int consentId) {
        if (consentId <= 0) {
            LogUtil.w(TAG, "getConsentInfoByConsentId : lastAgreedConsentId should not be 0");
            return null;
        }

        Response<SaRequiredRespModel[]> response = SaServerInterfaceImpl.getInstance().consentById(consentId);
        LogUtil.iv(TAG, "getConsentInfoByConsentId : consentId=" + consentId + ", HTTP code=" + response.code(), response.toString());

        if (response.code() != HttpURLConnection.HTTP_OK) {
            try {
                LogUtil.w(TAG, "getConsentInfoByConsentId : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            } catch (IOException e) {
                LogUtil.w(TAG, "getConsentInfoByConsentId : exception has occurred. e=" + e);
            }

            return null;
        }

        SaRequiredRespModel[] saRequiredRespModels = response.body();
        if (saRequiredRespModels == null || saRequiredRespModels.length <= 0) {
            LogUtil.i(TAG, "getConsentInfoByConsentId : saRequiredRespModels is " + ((saRequiredRespModels != null) ? ("invalid. length=" + saRequiredRespModels.length) : "null"));
            return null;
        }

        SaRequiredRespModel consentInfoByConsentId = saRequiredRespModels[0];
        LogUtil.iv(TAG, "getConsentInfoByConsentId : length=" + saRequiredRespModels.length, Arrays.toString(saRequiredRespModels));
        return consentInfoByConsentId;
    }

    @Nullable
    public SaRequiredRespModel[] getRegisteredConsent(@NonNull SaRequiredRespModel item) {
        Response<SaRequiredRespModel[]> response = SaServerInterfaceImpl.getInstance().getRegisteredConsent(item.getType());
        LogUtil.iv(TAG, "getRegisteredConsent : consentItem=" + item.getType() + ", " + item.getVersion() + ", HTTP code=" + response.code(), response.toString());

        if (response.code() != HttpURLConnection.HTTP_OK) {
            try {
                LogUtil.w(TAG, "getRegisteredConsent : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            } catch (IOException e) {
                LogUtil.w(TAG, "getRegisteredConsent : exception has occurred. e=" + e);
            }

            return null;
        }

        SaRequiredRespModel[] saRequiredRespModels = response.body();
        if (saRequiredRespModels == null || saRequiredRespModels.length <= 0) {
            LogUtil.i(TAG, "getRegisteredConsent : saRequiredRespModels is " + ((saRequiredRespModels != null) ? "invalid" : "null"));
            return null;
        }

        LogUtil.iv(TAG, "getRegisteredConsent : saRequiredRespModels length=" + saRequiredRespModels.length, Arrays.toString(saRequiredRespModels));
        return saRequiredRespModels;
    }

    /**
     * Returns the id of the last active agreed consent for the country, 0 when there is none, and
     * -1 on failure. In UI-test mode it returns 1 without a request.
     */
    public int getLastAgreedConsentIdUsingAgreedApi(@NonNull String countryCode) {
        if (skipServerCallForUiTest) {
            LogUtil.w(TAG, "getLastAgreedConsentIdUsingAgreedApi : This is UI testing mode, so skip server call");
            return 1;
        }

        Response<SaGetAgreedRespModel[]> response = SaServerInterfaceImpl.getInstance().getAgreed(countryCode);
        LogUtil.iv(TAG, "getLastAgreedConsentIdUsingAgreedApi : HTTP code=" + response.code(), response.toString());

        return handleGetAgreedResponse(response);
    }

    /**
     * Codes map as follows: 200 with records runs the active filter, 200 with a null body gives
     * -1, 204 gives 0, and every other code gives -1. Callers can therefore tell "nothing agreed"
     * (0) apart from a failed call (-1).
     */
    private int handleGetAgreedResponse(@NonNull Response<SaGetAgreedRespModel[]> response) {
        int statusCode = response.code();
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK:
                final SaGetAgreedRespModel[] saGetAgreedRespModels = response.body();
                if (saGetAgreedRespModels == null) {
                    LogUtil.i(TAG, "handleGetAgreedResponse : saGetAgreedRespModels is null");
                    return -1;
                }
                LogUtil.iv(TAG, "getLastAgreedConsentIdUsingAgreedApi : result size=" + saGetAgreedRespModels.length, Arrays.toString(saGetAgreedRespModels));

                List<SaGetAgreedRespModel> activeConsentList = getActiveConsentList(saGetAgreedRespModels);
                if (activeConsentList.isEmpty()) {
                    LogUtil.w(TAG, "handleGetAgreedResponse : doesn't have any active consent");
                    return 0;
                }
                // The id comes from the last entry of the filtered list, whose order follows the
                // grouping map.
                return activeConsentList.get(activeConsentList.size()-1).getConsentId();

            case HttpURLConnection.HTTP_NO_CONTENT:
                return 0;

            default:
                try {
                    LogUtil.w(TAG, "handleGetAgreedResponse : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
                } catch (IOException e) {
                    LogUtil.w(TAG, "handleGetAgreedResponse : " + e);
                }

                return -1;
        }
    }

    /**
     * The Single has no scheduler, so the request runs on the subscribing thread.
     */
    public Single<List<SaRequiredRespModel>> getPdpList() {
        return Single.create(SaServerAPIsImpl::fetchPdpList);
    }

    private static void fetchPdpList(SingleEmitter<List<SaRequiredRespModel>> emitter) throws Exception {
        Response<SaRequiredRespModel[]> response = SaServerInterfaceImpl.getInstance().getRegisteredConsent("PDP");

        // isSuccessful() accepts any 2xx code, unlike the 200-only checks elsewhere. Both failure
        // paths emit an error instead of a value.
        if (!response.isSuccessful()) {
            emitter.onError(new Throwable("getPdpList: call is not successful"));
        } else if (response.body() == null) {
            emitter.onError(new Throwable("getPdpList: Empty response body"));
        } else {
            // Keeps only items whose app key equals IPS_SA_APP_ID. The result can be an empty
            // list, which is still emitted as success.
            List<SaRequiredRespModel> result = Arrays.stream(response.body())
                    .filter(saConsent -> IdValues.IPS_SA_APP_ID.equals(saConsent.getAppKey()))
                    .collect(Collectors.toList());

            emitter.onSuccess(result);
        }
    }

    /**
     * Fetches the items of one consent type and returns the first valid one. A non-200 code, a
     * null or empty body, or no valid item gives null.
     */
    @Nullable
    private SaRequiredRespModel getValidConsentItemViaConsentApi(@NonNull String type) {
        Response<SaRequiredRespModel[]> response = SaServerInterfaceImpl.getInstance().consent(type);
        LogUtil.iv(TAG, "getValidConsentItemViaConsentApi : contentType=" + type + ", HTTP code=" + response.code(), response.toString());

        if (response.code() != HttpURLConnection.HTTP_OK) {
            try {
                LogUtil.w(TAG, "getValidConsentItemViaConsentApi : error=" + ((response.errorBody() != null) ? response.errorBody().string() : "null"));
            } catch (IOException e) {
                LogUtil.w(TAG, "getValidConsentItemViaConsentApi : exception has occurred. e=" + e);
            }

            return null;
        }

        SaRequiredRespModel[] saRequiredRespModels = response.body();
        if (saRequiredRespModels == null || saRequiredRespModels.length <= 0) {
            LogUtil.i(TAG, "getValidConsentItemViaConsentApi : saRequiredRespModels is " + ((saRequiredRespModels == null) ? "null, so cannot do anything" : ("invalid. length=" + saRequiredRespModels.length)));
            return null;
        }

        LogUtil.iv(TAG, "getValidConsentItemViaConsentApi : saRequiredRespModels length=" + saRequiredRespModels.length, Arrays.toString(saRequiredRespModels));
        SaRequiredRespModel validConsentItem = getValidConsentItemFrom(saRequiredRespModels);
        LogUtil.iv(TAG, "getValidConsentItemViaConsentApi : validConsentItem is " + ((validConsentItem != null) ? "not null" : "null"),
                (validConsentItem == null) ? "" : validConsentItem.toString());
        return validConsentItem;
    }

    /**
     * Keeps the server's order and returns the first match. A PDP item also has to carry
     * IPS_SA_APP_ID, which is checked case-sensitively, while the type check ignores case.
     */
    @Nullable
    private SaRequiredRespModel getValidConsentItemFrom(@NonNull SaRequiredRespModel[] saRequiredRespModels) {
        // PDP items are valid only when they belong to the standalone app key.
        return Arrays.stream(saRequiredRespModels)
                .filter(model -> isValidConsentItemForConsentApi(model)
                        && (!"PDP".equalsIgnoreCase(model.getType()) || IdValues.IPS_SA_APP_ID.equals(model.getAppKey())))
                .findFirst()
                .orElse(null);
    }

    /**
     * All three checks must pass: the publish time is already past, the status is "A" in any case,
     * and the app key is non-empty.
     */
    boolean isValidConsentItemForConsentApi(@NonNull SaRequiredRespModel model) {
        boolean isValid = isPassedPublishTs(model)
                && CONSENT_STATUS_ACTIVATED.equalsIgnoreCase(model.getStatus())
                && !TextUtils.isEmpty(model.getAppKey());
        LogUtil.i(TAG, "isValidConsentItemForConsentApi : " + isValid);
        return isValid;
    }

    /**
     * publish is compared in seconds, and the millisecond clock is truncated. With publish
     * 1,700,000,000 and a clock of 1,700,000,000,500 ms, both sides equal 1,700,000,000, so the
     * strict comparison returns false until the next second.
     */
    public boolean isPassedPublishTs(@NonNull SaRequiredRespModel model) {
        long currentTsInSec = System.currentTimeMillis() / 1000L;
        long publishTs = model.getPublish();
        LogUtil.i(TAG, "isPassedPublishTs : publish=" + DateTimeUtil.getDateTimeString(1000L * publishTs));
        return publishTs < currentTsInSec;
    }

    /*
    Return value indicates If PN consent item info is saved or not.
    */
    public boolean checkAndUpdatePnAppKeyUsingConsentApi() {
        // 0 means no PN type is stored yet. Any stored type is trusted as is, and the server is
        // not asked again.
        if (integratedPnInfoPrefs.getPnType() != 0) {
            return true; // PN type is already known, so skip the server call.
        }

        LogUtil.i(TAG, "checkAndUpdatePnAppKeyUsingConsentApi");
        // Only a PN item that passes the consent validity checks is used to set the app key.
        SaRequiredRespModel validPnItem = getValidConsentItemViaConsentApi("PN");

        if (validPnItem == null) {
            LogUtil.w(TAG, "checkAndUpdatePnAppKeyUsingConsentApi : no valid PN consent item");
            return false;
        }

        String pnAppKey = validPnItem.getAppKey();
        if (TextUtils.isEmpty(pnAppKey)) {
            LogUtil.w(TAG, "checkAndUpdatePnAppKeyUsingConsentApi : received value is empty, so cannot save PN App Key");
            return false;
        }

        setPnAppKeyAndPnType(pnAppKey);
        return true;
    }

    /**
     * Stores the app key in the encrypted prefs and the type derived from it in the plain prefs;
     * later calls read both.
     */
    public void setPnAppKeyAndPnType(@NonNull String pnAppKey) {
        LogUtil.i(TAG, "setPnAppKeyAndPnType");
        IntegratedPnInfoEncryptedPrefs.getInstance().setPnAppKey(pnAppKey);
        integratedPnInfoPrefs.setPnType(decidePnType(pnAppKey));
    }

    /**
     * IPS_SA_APP_ID, in any case, gives type 2 and any other key gives 1, so a successful save
     * never stores 0.
     */
    private int decidePnType(@NonNull String appKey) {
        return IdValues.IPS_SA_APP_ID.equalsIgnoreCase(appKey) ?
                2 :
                1;
    }

    /**
     * Runs only for the sign-in country codes CAN, AUS and USA. For any other code, or a null one,
     * the stored LC-needed flag is left untouched.
     */
    public void checkIsLcNeededCountryViaConsentApi() {
        String savedCcFromSignIn = SaTokenPrefs.getInstance().getSaCc();

        if (savedCcFromSignIn != null && (savedCcFromSignIn.equals("CAN") || savedCcFromSignIn.equals("AUS") || savedCcFromSignIn.equals("USA"))) {
            // The PN type has to be known first, because type 2 skips the LC check entirely.
            if (!checkAndUpdatePnAppKeyUsingConsentApi()) {
                return; // cannot check isLcNeededCountry anyway because can't decide the country is standalone or not.
            }

            int pnType = IntegratedPnInfoPrefs.getInstance().getPnType();
            if (pnType == 2) {
                LogUtil.i(TAG, "checkIsLcNeededCountryViaConsentApi : Standalone LC is not target.");
                return;
            }

            // For type 1, the LC-needed flag is true exactly when the server returns a valid LC
            // item.
            SaRequiredRespModel validLcItem = getValidConsentItemViaConsentApi("LC");
            if (validLcItem == null) { // Location Consent is not needed
                LogUtil.i(TAG, "checkIsLcNeededCountryViaConsentApi : There is no valid LC.");
                integratedPnInfoPrefs.setIsLcNeededCountry(false);
            } else { // Location Consent is needed
                LogUtil.i(TAG, "checkIsLcNeededCountryViaConsentApi : This country needs LC.");
                integratedPnInfoPrefs.setIsLcNeededCountry(true);
            }
        } else {
            LogUtil.i(TAG, "checkIsLcNeededCountryViaConsentApi : This country doesn't need to check LC.");
        }
    }

    /**
     * Saves the URI and the id of the first valid item of the requested type. Nothing is stored
     * when no valid item exists.
     */
    public void retrieveAndSaveConsentUriAndIdUsingConsentApi(@NonNull String type) {
        SaRequiredRespModel validConsentItem = getValidConsentItemViaConsentApi(type);
        if (validConsentItem == null) {
            LogUtil.w(TAG, "retrieveAndSaveConsentUriAndIdUsingConsentApi : no valid consent item");
            return;
        }

        LogUtil.i(TAG, "retrieveAndSaveConsentUriAndIdUsingConsentApi");
        // The switch uses the type returned by the server and matches it case-sensitively. A PDP
        // item, or a type in other casing, falls to default and nothing is saved.
        switch(validConsentItem.getType()) {
            case "TC":
                integratedPnInfoPrefs.setConsentUriForTC(validConsentItem.getUri());
                integratedPnInfoPrefs.setConsentIdForTC(validConsentItem.getId());
                break;
            case "PN":
                integratedPnInfoPrefs.setConsentUriForPN(validConsentItem.getUri());
                integratedPnInfoPrefs.setConsentIdForPN(validConsentItem.getId());
                break;
            case "LC": {
                // Standalone country uses a fixed LC Uri instead of the server value.
                String uri = (integratedPnInfoPrefs.getPnType() == 2)
                        ? "https://static.consent-docs.example/contents/legal/kor/kor/locationinfortnc.html"
                        : validConsentItem.getUri();

                integratedPnInfoPrefs.setConsentUriForLC(uri);
                integratedPnInfoPrefs.setConsentIdForLC(validConsentItem.getId());
                break;
            }
            default:
                LogUtil.w(TAG, "retrieveAndSaveConsentUriAndIdUsingConsentApi : should not be here");
        }
    }

    /*
    Saves only the consent Uri of the given type, not its ID.
     */
    public void retrieveAndSaveConsentUriUsingConsentApi(@NonNull String type) {
        SaRequiredRespModel validConsentItem = getValidConsentItemViaConsentApi(type);
        if (validConsentItem == null) {
            LogUtil.w(TAG, "retrieveAndSaveConsentUriUsingConsentApi : no valid PN consent item");
            return;
        }

        LogUtil.i(TAG, "retrieveAndSaveConsentUriUsingConsentApi");
        switch(validConsentItem.getType()) {
            case "TC":
                integratedPnInfoPrefs.setConsentUriForTC(validConsentItem.getUri());
                break;
            case "PN":
                integratedPnInfoPrefs.setConsentUriForPN(validConsentItem.getUri());
                break;
            case "LC": {
                // Standalone country uses a fixed LC Uri instead of the server value.
                String uri = (integratedPnInfoPrefs.getPnType() == 2)
                        ? "https://static.consent-docs.example/contents/legal/kor/kor/locationinfortnc.html"
                        : validConsentItem.getUri();

                integratedPnInfoPrefs.setConsentUriForLC(uri);
                break;
            }
            case "PDP":
                integratedPnInfoPrefs.setConsentUriForPDP(validConsentItem.getUri());
                break;
            default:
                LogUtil.w(TAG, "retrieveAndSaveConsentUriUsingConsentApi : should not be here");
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setSkipServerCall(boolean check) {
        LogUtil.i(TAG, "setSkipServerCall : value=" + check);
        skipServerCallForUiTest = check;
    }

}
