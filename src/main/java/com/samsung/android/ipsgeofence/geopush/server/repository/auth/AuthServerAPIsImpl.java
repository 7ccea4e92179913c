/*
 * Talks to the geo-push auth server for service availability (full and lite), marketing and
 * customized-content agreement, data clear and its cancel, first registration date, and map
 * agreement status. Each public method builds a request model from Samsung account token prefs,
 * network and consent state, sends it through the singleton AuthServerInterfaceImpl, and turns the
 * retrofit Response into a result code, boolean, string or ApiResult. All of them share two
 * persisted counters in ServerComFailurePrefs: the auth server failure number, which drives an
 * exponential backoff against the last request time, and the token failure number, which allows
 * one rejected access token before a real server failure is counted. Methods that honour the
 * backoff record the request time before sending, so the wait is measured from the last attempt.
 */
package com.samsung.android.ipsgeofence.geopush.server.repository.auth;

import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.common.debugutil.PropertyForTest;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.DateTimeUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.core.sharedprefs.IpsInfoPrefs;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.constants.Constants;
import com.samsung.android.ipsgeofence.geopush.init.GeoPushInitUtil;
import com.samsung.android.ipsgeofence.geopush.server.model.ApiResult;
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
import com.samsung.android.ipsgeofence.geopush.server.networkinterface.auth.AuthServerInterfaceImpl;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.SaTokenPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.ServerComFailurePrefs;
import com.samsung.android.ipsgeofence.geopush.util.GeoPushUtilityFunction;
import com.samsung.android.ipsgeofence.geopush.util.IntegratedConsentInfoUtil;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import java.util.Objects;

import retrofit2.Response;

public class AuthServerAPIsImpl {
  private static final String TAG = "[IPSA] AuthServerAPIsImpl";

  /**
   * Lazily created single instance shared by all callers, so the UI-test flags below apply
   * process-wide once set.
   */
  private static AuthServerAPIsImpl instance;

  /**
   * When true, the agreement check and both availability checks return mockResultCode-based
   * results without any network call.
   */
  @VisibleForTesting private boolean skipServerCallForUiTest = false;
  /**
   * Result code returned in UI-test mode; the default of 1000 makes the agreement check report
   * agreed and the full check return 1000.
   */
  @VisibleForTesting private int mockResultCode = 1000;

  public static AuthServerAPIsImpl getInstance() {
    // Creation and read happen under the class lock, so concurrent first calls still get one
    // instance.
    synchronized (AuthServerAPIsImpl.class) {
      if (instance == null) {
        instance = new AuthServerAPIsImpl();
      }
      return instance;
    }
  }

  /**
   * @return mcc. return 0 if any value is not available.
   */
  private int getMccAsInt() {
    // requireNonNull turns a missing MCC into a NullPointerException, so a null and a non-numeric
    // MCC both fall through to the catch and leave 0.
    int mcc = 0;
    try {
      mcc = Integer.parseInt(Objects.requireNonNull(NetworkUtil.getMcc()));
    } catch (NumberFormatException | NullPointerException e) {
      LogUtil.e(TAG, "getMccMncPair : exception=" + e);
    }
    return mcc;
  }

  /**
   * @return pair of mcc-mnc. return 0-0 if any value is not available.
   */
  @NonNull
  private Pair<Integer, Integer> getMccMncPair() {
    // Both values start at 0 and are forced back to 0 in the catch, so a partial success never
    // leaks out: MCC "450" with a null MNC yields 0-0, not 450-0.
    int mcc = 0;
    int mnc = 0;
    try {
      mcc = Integer.parseInt(Objects.requireNonNull(NetworkUtil.getMcc()));
      mnc = Integer.parseInt(Objects.requireNonNull(NetworkUtil.getMnc()));
    } catch (NumberFormatException | NullPointerException e) {
      LogUtil.e(TAG, "getMccMncPair : exception=" + e);
      mcc = 0;
      mnc = 0;
    }

    return new Pair<>(mcc, mnc);
  }

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  public void setSkipServerCall(boolean skipServerCallForUiTest) {
    LogUtil.i(TAG, "setSkipServerCall : value=" + skipServerCallForUiTest);
    this.skipServerCallForUiTest = skipServerCallForUiTest;
  }

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  public void setMockResultCode(int mockResultCode) {
    LogUtil.i(TAG, "setMockResultCode : value=" + mockResultCode);
    this.mockResultCode = mockResultCode;
  }

  /**
   * Allows a request when there has been no failure, or when more than 2^failureNumber retry
   * intervals have passed since the last recorded request.
   */
  private boolean checkAuthServerBackoffTimer() {
    long currentTime = System.currentTimeMillis();
    long lastReqTime = ServerComFailurePrefs.getInstance().getAuthServLastRequestTime();
    int failureNumber = ServerComFailurePrefs.getInstance().getAuthServFailureNumber();
    LogUtil.i(
        TAG,
        "checkBackoffTimer : "
            + "current="
            + DateTimeUtil.getDateTimeString(currentTime)
            + ", lastReqtime="
            + DateTimeUtil.getDateTimeString(lastReqTime)
            + ", number="
            + failureNumber);
    // With failureNumber 3 the wait must exceed 8 × AUTH_RETRY_INTERVAL; each further failure
    // doubles it. The comparison is strict, so the exact boundary still blocks.
    if ((failureNumber == 0)
        || (((currentTime - lastReqTime)
            > ((long) Math.pow(2, failureNumber) * Constants.ServerRetryParam.AUTH_RETRY_INTERVAL)))) {
      LogUtil.i(TAG, "checkBackoffTimer : condition success");
      return true;
    }
    LogUtil.i(TAG, "checkBackoffTimer : condition fail");
    return false;
  }

  @Nullable
  private ServiceAvailabilityReqModel getServiceAvailabilityReqModel(int reqCode) {
    // Without an access token no request is built; the caller maps the null return to 9998.
    String accessToken = SaTokenUtil.getAccessToken();
    if (TextUtils.isEmpty(accessToken)) {
      LogUtil.w(TAG, "getServiceAvailabilityReqModel : accessToken is empty. accessToken=" + accessToken);
      return null;
    }

    // Rubin state code: -2 when no bundle is available or its state string is not one of the five
    // listed, -1 when the bundle has no state string, and 1 to 5 for the known strings in order.
    int currentRubinStateFromEnum = -2;
    boolean isRubinLocationOn = false; // default
    BaseBundle rubinStateBundle = GeoPushUtilityFunction.getRubinState();
    if (rubinStateBundle != null) {
      String currentRubinState = rubinStateBundle.getString("currentRubinState");
      // The location flag is read only from a present bundle; otherwise it stays false.
      isRubinLocationOn =
          rubinStateBundle.getBoolean("location");
      if (currentRubinState == null) {
        currentRubinStateFromEnum = -1;
      } else if (currentRubinState.equals("OK")) {
        currentRubinStateFromEnum = 1;
      } else if (currentRubinState.equals("ACCOUNT_NOT_SIGNED_IN")) {
        currentRubinStateFromEnum = 2;
      } else if (currentRubinState.equals("USER_NOT_CONSENT_TO_COLLECT_DATA")) {
        currentRubinStateFromEnum = 3;
      } else if (currentRubinState.equals("USER_NOT_ENABLE_RUBIN_IN_DEVICE")) {
        currentRubinStateFromEnum = 4;
      } else if (currentRubinState.equals("CRITICAL_UPDATE_NEEDED")) {
        currentRubinStateFromEnum = 5;
      }
      LogUtil.i(TAG, "getServiceAvailabilityReqModel : currentRubinState=" + currentRubinStateFromEnum
          + ", isRubinLocationOn=" + isRubinLocationOn);
    } else {
      LogUtil.i(TAG, "getServiceAvailabilityReqModel : rubinState bundle is null");
    }

    // Only the all-zero pair is treated as invalid; it is what getMccMncPair returns when either
    // value is missing or unparsable.
    Pair<Integer, Integer> mccMncPair = getMccMncPair();
    if (mccMncPair.first == null
        || mccMncPair.second == null
        || (mccMncPair.first == 0 && mccMncPair.second == 0)) {
      LogUtil.w(
          TAG,
          "getServiceAvailabilityReqModel : has invalid mcc/mnc, so cannot do next job. mccMncPair="
              + mccMncPair);
      return null;
    }

    // An empty PN version is sent as "0.0", so the server always receives a version string.
    String pnVersion = IntegratedConsentInfoUtil.getAvailablePnVersion();
    if (pnVersion.isEmpty()) {
      pnVersion = "0.0";
    }
    // Consent and LC flags are sent as "Y"/"N" strings; the LC flag is "Y" only when the country
    // needs LC and consent for the completed or agreed LC is also set.
    return new ServiceAvailabilityReqModel(
        SaTokenPrefs.getInstance().getSaOriginalGuId(),
        accessToken,
        mccMncPair.first,
        mccMncPair.second,
        SaTokenPrefs.getInstance().getSaApiServerUrl(),
        SaTokenPrefs.getInstance().getSaAuthServerUrl(),
        IntegratedConsentInfoUtil.hasAgreedToConsent() ? "Y" : "N",
        pnVersion,
        System.currentTimeMillis(),
        (IntegratedPnInfoPrefs.getInstance().getIsLcNeededCountry() && IntegratedPnInfoPrefs.getInstance().getIsConsentAgreedForCompletedOrAgreedLC()) ? "Y" : "N",
        411803100,
        IpsInfoPrefs.getInstance().getIpsCpVersion(),
        Build.MODEL,
        SaTokenPrefs.getInstance().getSaImei(),
        reqCode,
        currentRubinStateFromEnum,
        isRubinLocationOn,
        GeoPushUtilityFunction.isUnbundledConsentApplied(CommonUtil.getApplicationContext()),
        SaTokenPrefs.getInstance().getSaIsChildAccount(),
        Boolean.FALSE);
  }

  private int handleType11Response(@NonNull Response<ServiceAvailabilityRespModel> result) {
    // A non-200 HTTP status counts as an auth server failure and is reported locally as 9997; the
    // body is not inspected.
    if (result.code() != 200) {
      incrementAuthServerFailureNumber(
          "handleType11Response : response code error=" + result.code());
      return 9997;
    }

    // A 200 with no body also counts as a failure and is reported as 9996.
    if (result.body() == null) {
      incrementAuthServerFailureNumber("handleType11Response : response.body() is null");
      return 9996;
    }

    int resultCode = result.body().getResultCode();
    LogUtil.i(TAG, "handleType11Response :"
        + " response code=" + result.code()
        + ", resultCode=" + resultCode
        + ", body=" + result.body().toString());

    // Opt-in case, MCS state and age limit from the body are applied for every 200 response with a
    // body, whatever its result code, before the code is evaluated.
    handleType11ResponseBodyData(result.body());

    // Any result code below 4000 counts as a successful exchange with the auth server. It clears
    // the backoff failure count and, except for 2000, the token failure count.
    if (resultCode < 4000) {
      if (ServerComFailurePrefs.getInstance().getAuthServFailureNumber() != 0) {
        LogUtil.i(TAG, "handleType11Response : Auth communication success -> set failure number 0");
        ServerComFailurePrefs.getInstance().setAuthServFailureNumber(0);
      }
      // 2000 is excluded so that a token rejection is remembered; the next 2000 can then tell that
      // it is the second in a row.
      if (resultCode != 2000) {
        ServerComFailurePrefs.getInstance().setAuthTokenFailureNumber(0);
      }
    }

    // return result code
    if (resultCode == 1000) {
      return 1000;

    } else if (resultCode == 2000) {
      // Two-strike rule: the first 2000 raises the token counter to 1 and returns 2000. A second
      // 2000 in a row bumps the server failure count and returns 4000. A later code below 4000
      // other than 2000 resets the token counter to 0.
      int tokenFailureNumber = ServerComFailurePrefs.getInstance().getAuthTokenFailureNumber();
      LogUtil.w(
          TAG,
          "handleType11Response : ACCESS_TOKEN_VERIFICATION_FAILURE, number="
              + tokenFailureNumber);
      if (tokenFailureNumber == 0) {
        ServerComFailurePrefs.getInstance().setAuthTokenFailureNumber(tokenFailureNumber + 1);
        return 2000;
      }
      incrementAuthServerFailureNumber("handleType11Response : authTokenFailureNumber > 0");
      return 4000;

    } else if (resultCode == 4000) {
      // 4000 feeds the backoff; codes above 4000 neither reset nor increment any counter and are
      // returned unchanged.
      incrementAuthServerFailureNumber("handleType11Response : not defined error");
    }

    // for test
    if (PropertyForTest.isSkipCheckingSimForTest()
        && PropertyForTest.isSkipCheckingExtraOptInConditionsForTest()) {
      // Remapping happens only when both test properties are set, and after the counters were
      // updated, so the stored failure state reflects the real server code.
      LogUtil.w(
          TAG,
          "handleType11Response : SKIP_CHECKING_SIM_FOR_TEST is true."
              + " currently using TEST MODE. Replace original resultCode "
              + resultCode
              + " as SERVICE_AVAILABLE");

      // Only 3008, 3010 and 3012 become 1000 here; 1000 and 2000 never reach this point because
      // their branches have already returned.
      switch (resultCode) {
        case 3008:
        case 3010:
        case 3012:
          resultCode = 1000;
          break;
        default:
          break;
      }
    }
    return resultCode;
  }

  private void handleType11ResponseBodyData(@NonNull ServiceAvailabilityRespModel body) {
    // opt-in case
    int currentOptInCase = GeoPushUtilityFunction.getOptInCase();
    int newOptInCase = body.getOptInCase();
    if (currentOptInCase != newOptInCase) {
      LogUtil.i(TAG, "handleType11Response : optInCase is changed " + currentOptInCase + " -> "
          + newOptInCase);
      GeoPushUtilityFunction.setOptInCase(newOptInCase);
    }

    // isMcsOpen status
    boolean currentIsMcsOpen = GeoPushUtilityFunction.isMcsOpened();
    boolean newIsMcsOpen = body.isMcsOpen();
    if (currentIsMcsOpen != newIsMcsOpen) {
      LogUtil.i(TAG, "handleType11Response : isMcsOpen is changed " + currentIsMcsOpen + " -> "
          + newIsMcsOpen);
      GeoPushUtilityFunction.setMcsOpened(newIsMcsOpen);
    }

    // ageLimit
    GeoPushUtilityFunction.setAgeLimit(body.getAgeLimit());
  }

  private void incrementAuthServerFailureNumber(@NonNull String errorMsg) {
    // A message containing "response is null" is not counted while the device has no network
    // connection, so being offline does not lengthen the backoff.
    if (errorMsg.contains("response is null") && !IpsUtilityFunction.isNetworkConnected()) {
      return;
    }

    // Read and write are separate pref calls; the count grows by one per call and is reset to 0 by
    // the successful paths elsewhere in this class.
    int failureNumber = ServerComFailurePrefs.getInstance().getAuthServFailureNumber();
    ServerComFailurePrefs.getInstance().setAuthServFailureNumber(failureNumber + 1);
    LogUtil.e(
        TAG,
        errorMsg
            + ", incremented failureNumber ="
            + ServerComFailurePrefs.getInstance().getAuthServFailureNumber());
  }

  /* Request for data clear */
  public boolean requestDataClear() {
    // Request and cancel share one implementation and differ only in the action flag.
    return requestDataClear(false);
  }

  public boolean cancelDataClear() {
    return requestDataClear(true);
  }

  private boolean requestDataClear(boolean isCancel) {
    // This path checks neither the backoff timer nor the failure counters, and reads the token
    // straight from prefs rather than through SaTokenUtil.
    String id = SaTokenPrefs.getInstance().getSaOriginalGuId();
    String token = SaTokenPrefs.getInstance().getAccessToken();
    String imei = SaTokenPrefs.getInstance().getSaImei();
    String authServerUrl = SaTokenPrefs.getInstance().getSaApiServerUrl();

    // The server URL is not null-checked; only guid, token and IMEI block the request.
    if (id == null || token == null || imei == null) {
      LogUtil.w(
          TAG,
          "requestDataClear : nullity on guid or token or imei");
      return false;
    }
    // The action is sent as "C" for a cancel and "R" for a new clear request.
    ReportLeaveReqModel req = new ReportLeaveReqModel(
        id,
        token,
        authServerUrl,
        imei,
        isCancel ? "C" : "R",
        getMccAsInt(),
        Boolean.FALSE);
    Response<ReportLeaveResModel> result = AuthServerInterfaceImpl.getInstance().type13Request(req);

    // Success needs HTTP 200, a body, and result code 1000; every other outcome returns false
    // after logging.
    if (result.code() != 200) {
      LogUtil.w(
          TAG,
          "requestDataClear : response code error. response code="
              + result.code());
      return false;

    } else if (result.body() == null) {
      LogUtil.w(
          TAG,
          "requestDataClear : response body null");
      return false;

    } else if (result.body().getResultCode() != 1000) {
      LogUtil.w(
          TAG,
          "requestDataClear : error result code. result code="
              + result.body().getResultCode());
      return false;

    } else {
      return true;
    }
  }

  /* Request to check S/A marketing/customized contents agreement */
  public boolean checkSaMarketingAndCustomizedAgreed() {
    // In UI-test mode the answer is true only when the mock result code is 1000.
    if (skipServerCallForUiTest) {
      LogUtil.w(
          TAG,
          "checkSaMarketingAndCustomizedAgreed : This is UI testing mode, so skip server call");
      return mockResultCode == 1000;
    }

    // Returns false without contacting the server while the backoff window is still open, which
    // the caller cannot tell apart from "not agreed".
    if (!checkAuthServerBackoffTimer()) {
      LogUtil.w(
          TAG,
          "checkSaMarketingAndCustomizedAgreed : backoff timer is not passed yet");
      return false;
    }

    SaTokenPrefs saToken = SaTokenPrefs.getInstance();
    SaMarketingAndCustomizedAgreedReqModel req =
        new SaMarketingAndCustomizedAgreedReqModel(
            saToken.getSaOriginalGuId(),
            SaTokenUtil.getAccessToken(),
            saToken.getSaApiServerUrl(),
            saToken.getSaImei(),
            getMccAsInt(),
            saToken.getSaIsChildAccount(),
            Boolean.FALSE);

    ServerComFailurePrefs errorPrefs = ServerComFailurePrefs.getInstance();
    // The request time is stamped before sending, so the next backoff check measures from this
    // attempt even if it fails.
    errorPrefs.setAuthServLastRequestTime(System.currentTimeMillis());
    Response<SaMarketingAndCustomizedAgreedResModel> result =
        AuthServerInterfaceImpl.getInstance().type12Request(req);

    if (result.code() != 200) {
      incrementAuthServerFailureNumber(
          "checkSaMarketingAndCustomizedAgreed : response code error=" + result.code());
      return false;

    } else {
      // Any HTTP 200 clears the server failure count, even when the body is missing or the result
      // code is an error.
      if (errorPrefs.getAuthServFailureNumber() != 0) {
        errorPrefs.setAuthServFailureNumber(0);
      }
      if (result.body() == null) {
        LogUtil.w(
            TAG,
            "checkSaMarketingAndCustomizedAgreed : response.body() is null");
        return false;

      } else {
        int resultCode = result.body().getResultCode();
        // 3013 (logged as UNDER_AGE_LIMIT) and 3015 (logged as UNSUPPORTED_LOGIN_ID_TYPE) are
        // handed to GeoPushInitUtil before returning false.
        if (resultCode == 3013) {
          LogUtil.w(TAG, "checkSaMarketingAndCustomizedAgreed : UNDER_AGE_LIMIT");
          GeoPushInitUtil.getInstance().handleUnderAgeLimit();
          return false;
        }
        if (resultCode == 3015) {
          LogUtil.w(TAG, "checkSaMarketingAndCustomizedAgreed : UNSUPPORTED_LOGIN_ID_TYPE");
          GeoPushInitUtil.getInstance().handleUnsupportedLoginIdType();
          return false;
        }
        // Agreement resets the token counter, matching the reset done by the availability check.
        if (resultCode == 1000) {
          LogUtil.i(TAG, "checkSaMarketingAndCustomizedAgreed : agreed");
          ServerComFailurePrefs.getInstance().setAuthTokenFailureNumber(0);
          return true;

        } else {
          // For 3001 or 3005 the stored result code for the inline cue is set to 3011, not to the
          // code received.
          if (resultCode == 3001 || resultCode == 3005) {
            GeoPushInfoPrefs.getInstance()
                .setLastResultCodeForInlineCue(3011);
          }
          LogUtil.w(
              TAG,
              "checkSaMarketingAndCustomizedAgreed : not agreed or couldn't check them. resultCode="
                  + resultCode);
          // Same two-strike token rule as the full availability check, but the method returns
          // false in both cases, so only the counters differ.
          if (resultCode == 2000) {
            int tokenFailureNumber = ServerComFailurePrefs.getInstance().getAuthTokenFailureNumber();
            LogUtil.w(
                TAG,
                "checkSaMarketingAndCustomizedAgreed : ACCESS_TOKEN_VERIFICATION_FAILURE, number="
                    + tokenFailureNumber);
            if (tokenFailureNumber == 0) {
              ServerComFailurePrefs.getInstance().setAuthTokenFailureNumber(tokenFailureNumber + 1);
            } else {
              incrementAuthServerFailureNumber(
                  "checkSaMarketingAndCustomizedAgreed : authTokenFailureNumber > 0");
            }
          }
          return false;
        }
      }
    }
  }

  /* Request to check service availability */
  public int checkServiceAvailabilityFull(int reqCode, int from) {
    // Checks run in a fixed order: UI-test mock, debug-replaced response, backoff, consent-expiry
    // check, request building, then the server call.
    LogUtil.i(TAG, "checkServiceAvailabilityFull : requestFrom=" + from);
    if (skipServerCallForUiTest) {
      LogUtil.w(
          TAG,
          "checkServiceAvailabilityFull : This is UI testing mode, so skip server call");
      return mockResultCode;
    }

    // A debug-replaced code short-circuits everything after it, including the backoff and the
    // counters.
    if (DebugUtil.isReplaceAuthResponseActivated()) {
      return DebugUtil.getReplacedAuthResponseCode();
    }

    // Callers passing from == 0 bypass the backoff; any other value returns 9999 while the window
    // is open.
    if (from != 0 && !checkAuthServerBackoffTimer()) {
      LogUtil.w(
          TAG,
          "checkServiceAvailabilityFull : backoff timer is not passed yet");
      return 9999;
    }

    // The consent-timestamp check and possible opt-out run before the request is built, so they
    // happen even when the request then turns out to be null.
    GeoPushInitUtil.getInstance()
        .checkIsPassedConsentCompleteTsAndPerformOptOutIfNecessary(false);

    // Null means no access token or no usable MCC/MNC; this is reported as 9998 and no request
    // time is recorded.
    ServiceAvailabilityReqModel req = getServiceAvailabilityReqModel(reqCode);
    if (req == null) {
      LogUtil.w(TAG, "checkServiceAvailabilityFull : req is null.");
      return 9998;
    }

    ServerComFailurePrefs errorPrefs = ServerComFailurePrefs.getInstance();
    // The request time is recorded only once a request is actually sent, so it feeds the backoff
    // for the next call.
    errorPrefs.setAuthServLastRequestTime(System.currentTimeMillis());
    Response<ServiceAvailabilityRespModel> result =
        AuthServerInterfaceImpl.getInstance().type11Request(req);

    // All further counter updates and result-code mapping happen in handleType11Response.
    return handleType11Response(result);
  }

  /* Request for Service Availability Lite */
  public ServiceAvailabilityLiteRespModel checkServiceAvailabilityLite() {
    // Local outcomes return this fresh model carrying only a result code; a successful call
    // instead returns the server's own body with all its fields.
    ServiceAvailabilityLiteRespModel respModel = new ServiceAvailabilityLiteRespModel();
    if (skipServerCallForUiTest) {
      LogUtil.w(
          TAG,
          "checkServiceAvailabilityLite : This is UI testing mode, so skip server call");
      respModel.setResultCode(mockResultCode);
      return respModel;
    }

    if (DebugUtil.isReplaceAuthResponseActivated()) {
      respModel.setResultCode(DebugUtil.getReplacedAuthResponseCode());
      return respModel;
    }

    // Same all-zero MCC/MNC rule as the full check, reported as 9998; no account token is needed
    // here.
    Pair<Integer, Integer> mccMncPair = getMccMncPair();
    if (mccMncPair.first == null
        || mccMncPair.second == null
        || (mccMncPair.first == 0 && mccMncPair.second == 0)) {
      LogUtil.w(
          TAG,
          "checkServiceAvailabilityLite : has invalid mcc/mnc, so cannot do next job. mccMncPair="
              + mccMncPair);
      respModel.setResultCode(9998);
      return respModel;
    }

    LogUtil.i(TAG, "checkServiceAvailabilityLite");

    // Unlike the full check, this request carries no account data.
    ServiceAvailabilityLiteReqModel req =
        new ServiceAvailabilityLiteReqModel(
            mccMncPair.first,
            mccMncPair.second,
            411803100,
            IpsInfoPrefs.getInstance().getIpsCpVersion(),
            Build.MODEL,
            Boolean.FALSE);

    ServerComFailurePrefs errorPrefs = ServerComFailurePrefs.getInstance();
    // No backoff check is made here, yet the request time is still recorded and the failure
    // counters are still updated below.
    errorPrefs.setAuthServLastRequestTime(System.currentTimeMillis());
    Response<ServiceAvailabilityLiteRespModel> result =
        AuthServerInterfaceImpl.getInstance().type10Request(req);

    // handle the result
    if (result.code() != 200) {
      incrementAuthServerFailureNumber(
          "checkServiceAvailabilityLite : response code error=" + result.code());
      respModel.setResultCode(9997);
      return respModel;

    } else {
      if (result.body() == null) {
        incrementAuthServerFailureNumber(
            "checkServiceAvailabilityLite : response.body() is null");
        respModel.setResultCode(9996);
        return respModel;

      } else {
        LogUtil.i(
            TAG,
            "checkServiceAvailabilityLite : get response from auth server: "
                + result.code()
                + ", body:"
                + result.body());

        // Among 200 responses with a body only 4000 counts as a failure; every other code, even an
        // error, clears the failure count.
        if (result.body().getResultCode() == 4000) {
          incrementAuthServerFailureNumber("checkServiceAvailabilityLite : not defined error");
        } else if (ServerComFailurePrefs.getInstance().getAuthServFailureNumber()
            != 0) {
          LogUtil.i(
              TAG,
              "checkServiceAvailabilityLite : Auth communication success -> set failure number 0");
          ServerComFailurePrefs.getInstance().setAuthServFailureNumber(0);
        }

        // The server body is returned as is, so callers read the result code and other fields from
        // it directly.
        return result.body();
      }
    }
  }

  /* Request for first registration date */
  public String getFirstRegistrationDate() {
    long currentTimeMillis = System.currentTimeMillis();
    LogUtil.i(
        TAG,
        "getFirstRegistrationDate : currentUtc="
            + currentTimeMillis);

    // The request time is recorded before the token check, so even the early null return moves the
    // backoff reference; this method itself never checks the backoff.
    ServerComFailurePrefs errorPrefs = ServerComFailurePrefs.getInstance();
    errorPrefs.setAuthServLastRequestTime(currentTimeMillis);

    SaTokenPrefs saToken = SaTokenPrefs.getInstance();
    String accessToken = SaTokenUtil.getAccessToken();
    // Only the guid and a null token block the request; an empty token is still sent.
    if (saToken.getSaOriginalGuId() == null || accessToken == null) {
      LogUtil.w(
          TAG,
          "getFirstRegistrationDate : no SaToken info yet");
      return null;
    }
    FirstRegistrationDateReqModel req =
        new FirstRegistrationDateReqModel(
            saToken.getSaOriginalGuId(),
            accessToken,
            saToken.getSaApiServerUrl(),
            saToken.getSaAuthServerUrl(),
            saToken.getSaImei(),
            Boolean.FALSE
            );

    // the token itself is not written to the log
    LogUtil.iv(
        TAG,
        "getFirstRegistrationDate : id=" + saToken.getSaOriginalGuId(),
        ", access token=" + (accessToken.isEmpty() ? "" : "****"));
    Response<FirstRegistrationDateResModel> result =
        AuthServerInterfaceImpl.getInstance().type9Request(req);

    // A non-200 status returns null without incrementing the failure count.
    if (result.code() != 200) {
      LogUtil.w(
          TAG,
          "getFirstRegistrationDate : response code error. response code=" + result.code());
      return null;

    } else {
      // A 200 clears the failure count before the body is checked, so later body errors still
      // leave it at 0.
      if (ServerComFailurePrefs.getInstance().getAuthServFailureNumber() != 0) {
        ServerComFailurePrefs.getInstance().setAuthServFailureNumber(0);
      }

      if (result.body() == null) {
        LogUtil.w(TAG, "getFirstRegistrationDate : response.body() is null");
        return null;
      }

      if (result.body().getResultCode() != 1000) {
        LogUtil.w(
            TAG,
            "getFirstRegistrationDate : error result code. result code="
                + result.body().getResultCode());
        return null;
      }

      // Null is returned for every failure, so the caller cannot distinguish a transport error
      // from a missing date field.
      if (result.body().getFirstRegistrationDate() == null) {
        LogUtil.w(
            TAG,
            "getFirstRegistrationDate : first registration date field is null");
        return null;
      } else {
        LogUtil.i(
            TAG,
            "getFirstRegistrationDate : getFirstRegistrationDate success ("
                + result.body().getFirstRegistrationDate()
                + ")");
        return result.body().getFirstRegistrationDate();
      }
    }
  }

  /* Map agreement usage status update */
  public ApiResult updateHereMapAgreementStatus(String agreedYn) {

    // Both flags start false; the method only ever sets them to true, so every early return
    // reports failure with no token-failure hint.
    ApiResult apiResult = new ApiResult(false, false);

    LogUtil.i(TAG, "updateHereMapAgreementStatus");
    // While the backoff window is open the default result is returned without a request.
    if (!checkAuthServerBackoffTimer()) {
      LogUtil.w(
          TAG,
          "updateHereMapAgreementStatus : backoff timer is not passed yet");
      LogUtil.d(TAG, "updateHereMapAgreementStatus : " + apiResult);
      return apiResult;
    }

    long currentTimeMillis = System.currentTimeMillis();
    LogUtil.i(
        TAG,
        "updateHereMapAgreementStatus : currentUtc="
            + currentTimeMillis);

    ServerComFailurePrefs errorPrefs = ServerComFailurePrefs.getInstance();
    // Stamped before the call so the backoff measures from this attempt.
    errorPrefs.setAuthServLastRequestTime(currentTimeMillis);

    SaTokenPrefs saTokenPrefs = SaTokenPrefs.getInstance();
    MapUsageStatusUpdateReqModel req =
        new MapUsageStatusUpdateReqModel(
            saTokenPrefs.getSaOriginalGuId(),
            SaTokenUtil.getAccessToken(),
            saTokenPrefs.getSaApiServerUrl(),
            saTokenPrefs.getSaAuthServerUrl(),
            agreedYn,
            currentTimeMillis,
            saTokenPrefs.getSaImei(),
            Boolean.FALSE);

    Response<MapUsageStatusUpdateResModel> result =
        AuthServerInterfaceImpl.getInstance().type5Request(req);

    // A non-200 status counts as a failure and falls through to return the default result.
    if (result.code() != 200) {
      incrementAuthServerFailureNumber(
          "updateHereMapAgreementStatus : response code error=" + result.code());
    } else {
      // Any 200 clears the server failure count before the body and result code are examined.
      ServerComFailurePrefs errorPrefs1 = ServerComFailurePrefs.getInstance();
      if (errorPrefs1.getAuthServFailureNumber() != 0) {
        errorPrefs1.setAuthServFailureNumber(0);
      }

      if (result.body() == null) {
        LogUtil.w(
            TAG,
            "updateHereMapAgreementStatus : response.body() is null");
        return apiResult;
      }

      // Success also resets the token counter, so a later 2000 is again treated as a first
      // rejection.
      if (result.body().getResultCode() == 1000) {
        LogUtil.i(TAG, "updateHereMapAgreementStatus complete");
        ServerComFailurePrefs.getInstance().setAuthTokenFailureNumber(0);
        apiResult.setIsSuccessful(true);
      } else {
        LogUtil.w(
            TAG,
            "updateHereMapAgreementStatus error: " + result.body().getResultCode());
        if (result.body().getResultCode() == 2000) {
          int tokenFailureNumber = ServerComFailurePrefs.getInstance().getAuthTokenFailureNumber();
          LogUtil.w(
              TAG,
              "updateHereMapAgreementStatus : ACCESS_TOKEN_VERIFICATION_FAILURE, number="
                  + tokenFailureNumber);
          // On a first 2000 the result carries the token-failure flag so the caller can tell this
          // case apart from other failures; a second consecutive 2000 instead counts a server
          // failure and leaves the flag false.
          if (tokenFailureNumber == 0) {
            apiResult.setTokenFailureIfApiCallFailed(true);
            ServerComFailurePrefs.getInstance().setAuthTokenFailureNumber(tokenFailureNumber + 1);
          } else {
            incrementAuthServerFailureNumber(
                "updateHereMapAgreementStatus : authTokenFailureNumber > 0");
          }
        } else if (result.body().getResultCode() == 2001) {
          // 2001 (logged as SAVING_TO_DB_FAILURE) and every other unexpected code feed the backoff
          // the same way; only the log text differs.
          incrementAuthServerFailureNumber(
              "updateHereMapAgreementStatus : SAVING_TO_DB_FAILURE");
        } else {
          incrementAuthServerFailureNumber(
              "updateHereMapAgreementStatus : not defined error");
        }
      }
    }

    // Every path that reaches here returns the same ApiResult object, updated only by the success
    // or first-token-failure branches.
    LogUtil.d(TAG, "updateHereMapAgreementStatus : " + apiResult);
    return apiResult;
  }
}
