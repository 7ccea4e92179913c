/*
 * Static helpers for the geo-push feature: choosing server URLs from the network country, turning
 * event links into map-ready URLs with the last position, opening account, consent, store and
 * location-setting screens, showing or hiding the launcher icon, and reading consent, expiry and
 * pref state. Most values come from shared prefs singletons, PackageManager queries or
 * content-provider calls, and many lookup failures are logged and mapped to empty strings, false,
 * zero or null. The launcher icon is tracked only by the enabled state of one activity alias:
 * setAppIconStatus reads it through isAppIconExisting, then installAppIcon or unInstallAppIcon
 * change it through setComponentEnabledSetting and record the choice in GeoPushInfoPrefs. The
 * location-setting check is asynchronous, and its listener may start a resolution dialog whose
 * result returns to the calling activity.
 */
package com.samsung.android.ipsgeofence.geopush.util;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.debugutil.DebugUtil;
import com.samsung.android.ipsgeofence.common.jni.IdValues;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;
import com.samsung.android.ipsgeofence.common.util.ConfigUtil;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.common.util.NetworkUtil;
import com.samsung.android.ipsgeofence.common.util.ServerConstants;
import com.samsung.android.ipsgeofence.core.databases.database.IpsGeofenceGeofenceDb;
import com.samsung.android.ipsgeofence.core.databases.entity.GeofenceInfo;
import com.samsung.android.ipsgeofence.core.sharedprefs.LastKnownLocationPrefs;
import com.samsung.android.ipsgeofence.geopush.constants.Constants;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.GeoPushInfoPrefs;
import com.samsung.android.ipsgeofence.geopush.sharedprefs.IntegratedPnInfoPrefs;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * GEOPUSH 에서 사용되는 여러 형태의 유틸리티 함수들을 모아놓은 클래스
 */

public class GeoPushUtilityFunction {
    private static final String TAG = "[IPSA] GeoPushUtilityFunction";

    /**
     * Authority of the launcher settings provider; both the home-mode query and the add_shortcut
     * call build their content URI from it.
     */
    private static final String URI_LAUNCHER_SETTINGS = "com.sec.android.app.launcher.settings";
    /**
     * Provider method name passed to ContentResolver.call in isHomeOnlyLauncherMode.
     */
    private static final String VALUE_KEY_METHOD_HOME_MODE = "get_home_mode";
    /**
     * Used both as the call argument and as the key read back from the returned bundle.
     */
    private static final String VALUE_KEY_HOME_MODE_STRING = "home_mode";
    /**
     * Compared case-insensitively with the returned home mode; only this value makes
     * isHomeOnlyLauncherMode return true.
     */
    private static final String VALUE_HOME_MODE_HOME_ONLY = "home_only_mode";

    /**
     * Sent as the "targetPage" extra of the fallback intent in showCustomizedServiceMainActivity.
     */
    private static final int TARGET_PAGE_MAIN = 1;
    /**
     * Sent as the "targetPage" extra of the fallback intent in showCustomizedServiceSIActivity.
     */
    private static final int TARGET_PAGE_SI = 4;

    /** 앱이미지 숨김/보이기 기능 관련 */
    private static final String LAUNCHER_ACTIVITY_ALIAS_NAME_FOR_APP_ICON = "alias.NearbyOffersActivity";
    /**
     * The alias component whose enabled state stands for the icon: isAppIconExisting reads it, the
     * pinned shortcut launches it, and other methods rebuild an equal ComponentName from the same
     * package and alias name.
     */
    private static final ComponentName sComponentNameMain = new ComponentName("com.samsung.android.ipsgeofence", LAUNCHER_ACTIVITY_ALIAS_NAME_FOR_APP_ICON);

    /** 맞춤형 서비스 설정 가입/해지 관련 */
    private static final String CUSTOMIZED_SERVICE_ACTION = "com.samsung.android.rubin.CS_SETTINGS";

    /**
     * Throwing here means the class cannot be instantiated, not even through reflection; every
     * member is static.
     */
    private GeoPushUtilityFunction() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * 디버그 Toast 메시지 노출용. 현재 빌드에서는 아무 동작도 하지 않는다.
     *
     * @param context Context
     * @param message 디버그 Toast 메시지
     */
    public static void showDebugToast(Context context, String message) {
    }

    /**
     * Toast 메세지를 만든다.
     *
     * @param context Context
     * @param message 디버그 Toast 메시지
     */
    private static void makeDebugToast(Context context, String message) {

        // Shows a short toast with the given text on the caller's thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 특정 Job들을  ID 를 이용해 강제 취소한다.
     *
     * @param jobIds 취소할 Job 들의 ID
     */
    public static void cancelJobs(int[] jobIds) {

        // Each id is cancelled in the system JobScheduler and then all pending jobs are logged, so
        // the effect can be checked in the log.
        LogUtil.i(TAG, "cancelJobs : jobIds=" + Arrays.toString(jobIds));

        Context context = CommonUtil.getApplicationContext();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            LogUtil.w(TAG, "cancelJobs : scheduler is null");
            return;
        }

        Arrays.stream(jobIds).forEach(id -> {

            // Cancelling an id with no scheduled job has no effect, so ids can be passed without
            // checking whether they are pending.
            scheduler.cancel(id);

            // For ids 574 and 575 the matching last-checked time in GeoPushInfoPrefs is reset to
            // 0L as well; other ids only cancel the job.
            switch (id) {
                case 574:
                    GeoPushInfoPrefs.getInstance().setType10LastCheckedTime(0L);
                    break;
                case 575:
                    GeoPushInfoPrefs.getInstance().setIntegratedConsentLastCheckedTime(0L);
                    break;
                default:
                    break;
            }
        });

        LogUtil.printAllPendingJobs(context);
    }

    /**
     * EachEvent 의 Depth 1 URL 에 lat, lng 값을 추가한다.
     *
     * @param depth1Url Depth 1 URL
     * @return lat, lng 값이 추가된 Depth 1 URL
     */
    public static String convertDepth1Url(String depth1Url, Location lastLocation) {

        String linkUrl = depth1Url.replaceAll("(?i)geopush://launch\\?action=each_event&url=", "");
        LogUtil.dv(TAG, "convertDepth1Url", "linkUrl=" + linkUrl);

        if (lastLocation == null) {
            LogUtil.d(TAG, "convertDepth1Url : input loc is null, so make new one using last known data");
            // With no live fix, a Location is built from the last-known latitude and longitude
            // stored in LastKnownLocationPrefs, so that saved position is appended instead.
            Location tempLoc = new Location(new Location("dummy"));
            tempLoc.setLatitude(LastKnownLocationPrefs.getInstance().getLatitude());
            tempLoc.setLongitude(LastKnownLocationPrefs.getInstance().getLongitude());
            lastLocation = tempLoc;
        }

        /*
            이벤트 클릭 시 기기의 최종 측위 좌표를 파라미터로 추가 한다.
            예:  링크Url?lat=...&lng=... 이렇게 추가된 좌표를 갖고 지도에 이벤트 발생지를 Navigate 시킬 때 사용한다.
         */
        Uri.Builder builder = Uri.parse(Uri.decode(linkUrl)).buildUpon();

        // 위경도 값이 유효하지 않으면(5E07) 추가하지 않는다.
        if (lastLocation.getLatitude() != 5E07 && lastLocation.getLongitude() != 5E07) {
            builder.appendQueryParameter("lat", String.valueOf(lastLocation.getLatitude()))
                    .appendQueryParameter("lng", String.valueOf(lastLocation.getLongitude()));
        } else {
            LogUtil.w(TAG, "convertDepth1Url : invalid data, so skip to append them. " + lastLocation);
        }

        // 추가한걸 다시 꺼내서 한글자 한글자씩 uri decode 를 한다.
        String decodedUrl = Uri.decode(builder.build().toString());
        // Because the whole built URI is decoded again, the values encoded by appendQueryParameter
        // are also returned in plain form.
        LogUtil.v(TAG, "convertDepth1Url : decoded Url=" + decodedUrl);

        boolean isHereMapAgreed = GeoPushInfoPrefs.getInstance().getIsHereMapAgreed();
        String resultUriString = decodedUrl + "#Intro?heremap="
                + (isHereMapAgreed ? "y" : "n");
        LogUtil.dv(TAG, "convertDepth1Url : isHereMapAgreed=" + isHereMapAgreed,
                "resultUriString=" + resultUriString);

        return resultUriString;
    }

    /**
     * Handles the settings check started by requestTurnOnLocationSetting. getResult throws
     * ApiException when the check failed, so all failure handling goes through the catch block.
     */
    private static void onLocationSettingsComplete(Task<LocationSettingsResponse> task, Activity activity) {
        try {
            LocationSettingsResponse response = task.getResult(ApiException.class);
            if (response == null) {
                LogUtil.w(TAG, "onComplete : response is null");
                return;
            } else {
                LogUtil.i(TAG, "onComplete : response=" + response.getLocationSettingsStates());
            }
        } catch (ApiException ex) {
            LogUtil.w(TAG, "onComplete : ApiException occurred. ex.getStatusCode()=" + ex.getStatusCode() + ", ex=" + ex);

            switch (ex.getStatusCode()) {
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    LogUtil.e(TAG, "onComplete : SETTINGS_CHANGE_UNAVAILABLE");
                    break;

                // Only this status can be fixed by the user: the exception is resolvable, and
                // startResolutionForResult shows the system dialog. Its answer returns to the
                // activity's onActivityResult with request code 222.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    LogUtil.w(TAG, "onComplete : RESOLUTION_REQUIRED");
                    try {
                        // Cast to a resolvable exception.
                        ResolvableApiException resolvable = (ResolvableApiException) ex;
                        // Show the dialog by calling startResolutionForResult(), and check the
                        // result in onActivityResult().
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            LogUtil.w(TAG, "onComplete : activity is null");
                            // This return leaves the whole method, so printStackTrace is skipped
                            // when the activity is finishing or destroyed.
                            return;
                        }

                        resolvable.startResolutionForResult(
                                activity,
                                222);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                        LogUtil.w(TAG, "onComplete : REQUEST_CHECK_SETTINGS. exception=" + e);
                    }
                    break;

                default:
                    break;
            }

            // Runs for every status code, including those handled or ignored by the switch above.
            ex.printStackTrace();
        }
    }

    public static void requestTurnOnLocationSetting(@NonNull Activity activity) {
        // High-accuracy request with a 10 s interval and a 1 s fastest interval. It is only used
        // to check whether the device settings meet these needs and starts no location updates.
        LocationRequest locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000L).setFastestInterval(1000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks Play services to always show the resolution dialog when
        // settings must change.
        builder.setAlwaysShow(true);
        SettingsClient client = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // The listener passes the captured task, which is the same object as completedTask, so the
        // result is read from the finished task.
        task.addOnCompleteListener(completedTask -> GeoPushUtilityFunction.onLocationSettingsComplete(task, activity));
    }

    /**
     * mcc 에 맞는 GEOPUSH 서버 주소(url)를 찾아서 리턴한다.
     *
     * @param type 서버 주소 배열의 인덱스
     * @return 목적지의 url
     */
    @NonNull
    public static String getGeoPushServerAddress(int type) {

        /** 현재 망의 MCC 값에 대해, 사용할 수 있는 지 여부를 확인한다. */
        String mcc = NetworkUtil.getMcc();
        // A missing MCC, the "460" MCC (logged as CHN) and an empty MCC each give an empty string,
        // which callers get instead of a URL.
        if (mcc == null) {
            LogUtil.w(TAG, "getGeoPushServerAddress : mcc is null");
            return "";
        } else if ("460".equals(mcc)) {
            LogUtil.e(TAG, "getGeoPushServerAddress : CHN is not supported.");
            return "";
        }

        LogUtil.i(TAG, "getGeoPushServerAddress : serverType=0");

        // mcc 값 맨 앞 첫자리를 갖고, 서버 지역을 결정한다.
        String firstMccNumString;
        if (mcc.length() > 0) {
            firstMccNumString = mcc.substring(0, 1);
        } else {
            LogUtil.e(TAG, "getGeoPushServerAddress : invalid mcc" + mcc);
            return "";
        }

        String serverAddress = "";

        // The region comes from the first MCC digit alone: "310" gives "3" and the US array, "262"
        // gives DE, "450" gives SG. A first digit of 1 or 8, or a non-digit, reaches the default
        // branch and returns "". type must be a valid index into the chosen array.
        switch (firstMccNumString) {
            case "0":
            case "3":
            case "7":
            case "9":
                serverAddress = ServerConstants.GeopushServer.GEOPUSH_US_PRD[type];
                break;

            case "2":
            case "6":
                serverAddress = ServerConstants.GeopushServer.GEOPUSH_DE_PRD[type];
                break;

            case "4":
            case "5":
                serverAddress = ServerConstants.GeopushServer.GEOPUSH_SG_PRD[type];
                break;

            default:
                LogUtil.e(TAG, "getGeoPushServerAddress : shouldn't be here. firstDigitOfMcc=" + firstMccNumString);
                break;
        }

        LogUtil.iv(TAG, "getGeoPushServerAddress : mcc=" + mcc, "serverAddress=" + serverAddress);

        return serverAddress;
    }

    /**
     * Iplocation (MCS) 서버 주소를 반환한다.
     *
     * @param type 서버 주소 배열의 인덱스
     * @return MCS 서버 주소 반환
     */
    @NonNull
    public static String getMcsServerAddress(int type) {

        /** 현재 망의 MCC 에 해당하는 국가 코드 목록 */
        List<String> netCc3List = NetworkUtil.getCC3ListForNetworkMcc();

        // The country list must be non-null. Any "CHN" entry blocks the lookup; otherwise the US
        // production MCS array is always used, whatever the network country.
        if (netCc3List.contains("CHN")) {
            LogUtil.e(TAG, "getMcsServerAddress : CHN is not supported. type=" + type + ", netCc3List=" + netCc3List);
            return "";
        }

        LogUtil.i(TAG, "getMcsServerAddress : type=" + type + ", serverType=0");

        String serverAddress = ServerConstants.McsServer.MCS_US_PRD[type];
        LogUtil.v(TAG, "getMcsServerAddress(CC2 : " + netCc3List + ") : " + serverAddress);

        return serverAddress;
    }

    /**
     * SA 서버 주소를 반환한다.
     *
     * @param type 서버 주소 배열의 인덱스
     * @return SA 의 서버 주소(url) 반환 (디버그 모드에서 STG1 이 선택된 경우 STG1)
     */
    @NonNull
    public static String getSaServerAddress(int type) {
        /** MCC 에 해당하는 국가 코드 목록으로 지원 여부를 확인한다. */
        List<String> netCc3List = NetworkUtil.getCC3ListForNetworkMcc();

        if (netCc3List.contains("CHN")) {
            LogUtil.e(TAG, "getSaServerAddress : CHN is not supported.");
            return "";
        }

        String serverAddress;

        // The STG1 address is used only when debug mode is on and DebugUtil reports "STG1" for
        // server type 2; in every other case the production array is used.
        if (DebugUtil.getDebugModeEnabled() && DebugUtil.getServerTypeString(2).equals("STG1")) {
            serverAddress = ServerConstants.SaServer.GLOBAL_STG1[type];
        } else {
            serverAddress = ServerConstants.SaServer.GLOBAL_PRD[type];
        }

        LogUtil.iv(TAG, "getSaServerAddress : type=" + type + ", netCc3List=" + netCc3List,
                "serverAddress=" + serverAddress);

        return serverAddress;
    }

    /**
     * 삼성계정의 버전 반환함.
     *
     * @param context Context
     * @return 삼성계정의 versionCode
     */
    public static long getSamsungAccountVersion(Context context) {

        // SDK 28 and SDK 29+ query different package names, and below 28 no package name is
        // chosen. A package that cannot be found gives 0, which is below every version threshold
        // used by the methods that call this one.
        String packageName = "";

        if (ConfigUtil.INSTANCE.getVersionSDKInt() == Build.VERSION_CODES.P) {    /** 28 */
            packageName = "com.samsung.android.mobileservice";
        } else if (ConfigUtil.INSTANCE.getVersionSDKInt() >= Build.VERSION_CODES.Q) {   /** 29 */
            packageName = "com.osp.app.signin";
        }

        PackageInfo info;
        PackageManager manager = context.getPackageManager();
        try {
            info = manager.getPackageInfo(packageName, 0);
            // getLongVersionCode returns the full 64-bit version code, which the callers compare
            // with values such as 1410000008L.
            return info != null ? info.getLongVersionCode() : 0;
        } catch (PackageManager.NameNotFoundException ex) {
            LogUtil.w(TAG, "SamsungAccount package not exist");
        }
        return 0;
    }

    /**
     * Visit In 관련 쿠폰을 redeem 해서 가져올 때 사용하는 Public Key 를 정의함. (Production)
     *
     * @return 현재 Public Key 파일명을 반환함.(production)
     */
    @NonNull
    public static String getVisitInPublicKeyFileNameForRedeemCoupon() {
        // Always returns the production key file name; no build or debug setting is checked.
        return "publicKeyPrd.pem";
    }

    /**
     * SamsungAccount 마케팅 동의 페이지로 이동
     *
     * @param context Context
     */
    public static void showMarketingInsideActivity(@NonNull Context context) {
        // Picks the screen by account-app version: 1410000001 or above opens
        // OPEN_SECURITY_AND_PRIVACY, 1100000000 up to 1410000000 opens OPEN_MYINFORMATION, and
        // lower versions, including 0 when not installed, open OPEN_SASETTINGS. For example,
        // 1200000000 selects the middle branch.
        if (1410000001L <= getSamsungAccountVersion(CommonUtil.getApplicationContext())) {
            context.startActivity(new Intent("com.samsung.android.samsungaccount.action.OPEN_SECURITY_AND_PRIVACY"));
        } else if (getSamsungAccountVersion(CommonUtil.getApplicationContext()) >= 1100000000L) {
            context.startActivity(new Intent("com.samsung.android.samsungaccount.action.OPEN_MYINFORMATION"));
        } else {
            context.startActivity(new Intent("com.samsung.android.samsungaccount.action.OPEN_SASETTINGS"));
        }
    }

    /**
     * + 맞춤형 서비스 설정 화면. 삼성계정 버전과 Intent 처리 가능 여부에 따라서 다른 화면을 보여준다.
     *
     * @param context Context
     */
    public static void showCustomizedServiceMainActivity(@NonNull Context context) {

        // The account-app screen is used only if the app is at version 1410000008 or above and
        // some activity can resolve the intent. Otherwise the CS_SETTINGS action opens on the main
        // page.
        Intent samsungAccountIntent = new Intent("com.samsung.android.samsungaccount.action.OPEN_SECURITY_AND_PRIVACY")
                .putExtra("highlight_request", "CustomizationService");

        /** 삼성계정의 버전이 1410000008 이상이고, 해당 Intent 를 처리할 수 있는 경우 */
        if (1410000008L <= getSamsungAccountVersion(CommonUtil.getApplicationContext()) && isHandleableIntent(context, samsungAccountIntent)) {
            context.startActivity(samsungAccountIntent);
        } else {
            context.startActivity(new Intent()
                    .setAction(CUSTOMIZED_SERVICE_ACTION)
                    .putExtra("targetPage", TARGET_PAGE_MAIN));
        }
    }

    /**
     * + 맞춤형 서비스 설정 화면. 삼성계정 버전과 Intent 처리 가능 여부에 따라서 다른 화면을 보여준다.
     *
     * @param context Context
     */
    public static void showCustomizedServiceSIActivity(@NonNull Context context) {

        // Same choice as showCustomizedServiceMainActivity; only the fallback's targetPage differs
        // (TARGET_PAGE_SI instead of TARGET_PAGE_MAIN).
        Intent samsungAccountIntent = new Intent("com.samsung.android.samsungaccount.action.OPEN_SECURITY_AND_PRIVACY")
                .putExtra("highlight_request", "CustomizationService");

        if (1410000008L <= getSamsungAccountVersion(CommonUtil.getApplicationContext()) && isHandleableIntent(context, samsungAccountIntent)) {
            context.startActivity(samsungAccountIntent);
        } else {
            context.startActivity(new Intent()
                    .setAction(CUSTOMIZED_SERVICE_ACTION)
                    .putExtra("targetPage", TARGET_PAGE_SI));
        }
    }

    /**
     * 맞춤형 서비스 설정 화면으로 이동.
     *
     * @param context Context
     */
    public static void showCustomizedServiceActivity(@NonNull Context context) {

        // Opens the CS_SETTINGS action with no targetPage extra and no version or resolvability
        // check.
        context.startActivity(new Intent().setAction(CUSTOMIZED_SERVICE_ACTION));
    }

    /**
     * MATCH_DEFAULT_ONLY matches how startActivity resolves implicit intents, which only considers
     * activities with CATEGORY_DEFAULT. A true result therefore means startActivity will find a
     * target.
     */
    private static boolean isHandleableIntent(@NonNull Context context, @NonNull Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * 삼성계정 추가(로그인) 화면을 띄운다.
     *
     * @param activity 결과를 받을 Activity
     */
    public static void makeSaLoginPage(@NonNull Activity activity) {
        // The result returns to the given activity's onActivityResult under SA_LOGIN_REQUEST_CODE,
        // so that activity must handle this code. The extras identify this app by client id and
        // package name.
        activity.startActivityForResult(new Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT")
                .putExtra("client_id", IdValues.IPS_SA_APP_ID)
                .putExtra("mypackage", activity.getPackageName())
                .putExtra("OSP_VER", "OSP_02")
                .putExtra("MODE", "ADD_ACCOUNT"), Constants.SaParam.SA_LOGIN_REQUEST_CODE);
    }

    /**
     * 업데이트를 위해 갤럭시앱스로 이동한다.
     *
     * @param context     Context
     * @param packageName 패키지 명
     */
    public static void updateFromGalaxyApps(@NonNull Context context, String packageName) {
        LogUtil.d(TAG, "updateFromGalaxyApps : packageName=" + packageName);

        try {
            // FLAG_ACTIVITY_NEW_TASK lets this work from a non-activity context. The samsungapps
            // scheme URL opens the product page of packageName in the store app.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_INCLUDE_STOPPED_PACKAGES));
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "updateFromGalaxyApps : ActivityNotFoundException for " + packageName + ". e=" + e);

            // If no activity handles the store URL, a dialog is shown instead. That dialog needs a
            // context that can show windows.
            showGalaxyAppsWarningDialog(context);
        }
    }

    /**
     * 갤럭시앱스 설치 필요 팝업을 노출한다.
     *
     * @param context Context
     */
    private static void showGalaxyAppsWarningDialog(@NonNull Context context) {
        LogUtil.d(TAG, "showGalaxyAppsWarningDialog");

        // The appcompat AlertDialog.Builder needs an activity context with an AppCompat theme. The
        // positive button opens the store package's app-details settings page so the user can act
        // on it there.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.galaxy_apps_warning_dialog_msg)
                .setNegativeButton("Cancel", GeoPushUtilityFunction::dismissGalaxyAppsWarningDialog)
                .setPositiveButton(R.string.go_to_settings_button, (dialog, id) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" +
                            "com.sec.android.app.samsungapps"));
                    context.startActivity(intent);
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 사용자가 확인할 수 있는 클릭 동작 onClick 을 dismiss 한다.
     *
     * @param dialog DialogInterface
     * @param which  index
     */
    public static void dismissGalaxyAppsWarningDialog(DialogInterface dialog, int which) {
        // Method reference target for the dialog's Cancel button; it closes the dialog and nothing
        // else.
        dialog.dismiss();
    }

    /**
     * Launcher 의 ContentProvider 를 이용해 홈화면에 아이콘을 추가한다. SDK 30 초과에서 사용됨
     */
    private static void addHomeIconUsingContentResolver() {
        // The bundle names the alias component and asks the launcher to place it last.
        // add_shortcut is a launcher-provider call, so any exception, including a missing
        // provider, is only logged.
        Bundle bundle = new Bundle();
        bundle.putParcelable("component", new ComponentName("com.samsung.android.ipsgeofence",
                LAUNCHER_ACTIVITY_ALIAS_NAME_FOR_APP_ICON));
        bundle.putBoolean("add_to_last_position", true);
        try {
            Context context = CommonUtil.getApplicationContext();
            context.getContentResolver().call(Uri.parse("content://" + URI_LAUNCHER_SETTINGS),
                    "add_shortcut", null, bundle);
        } catch (Exception e) {
            LogUtil.e(TAG, "occur exception when add shortcut: " + e);
        }
    }

    /**
     * Pins a home-screen shortcut through the platform ShortcutManager; used on SDK 30 and below.
     */
    private static void addHomeIconUsingShortcutManager() {

        Context context = CommonUtil.getApplicationContext();

        Intent shortcutIntent = new Intent();
        shortcutIntent.setComponent(sComponentNameMain);
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) {
            LogUtil.w(TAG, "addShortcutToHomeTray : shortcutManager is null");
            return;
        }
        // When the launcher cannot pin shortcuts the method returns quietly, and no home icon is
        // added.
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            LogUtil.w(TAG, "addShortcutToHomeTray : launch does not support adding pin shortcut");
            return;
        }

        // The shortcut id is the alias name. Its intent launches the alias component as a
        // MAIN/LAUNCHER entry and brings an existing task to the front instead of starting a new
        // one.
        ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(context, LAUNCHER_ACTIVITY_ALIAS_NAME_FOR_APP_ICON)
                .setShortLabel(context.getString(CommonUtil.getServiceName()))
                .setIcon(Icon.createWithResource(context, R.drawable.geopush_icon))
                .setIntent(shortcutIntent)
                .build();

        // With a null callback, nothing reports whether the user accepted the launcher's pin
        // confirmation.
        shortcutManager.requestPinShortcut(pinShortcutInfo, null);
    }

    /**
     * Enabling the activity alias makes the app's entry appear in the launcher's app list.
     */
    private static void addShortcutToAppTray() {
        LogUtil.d(TAG, "addShortcutToAppTray");
        setComponentEnabledSetting(CommonUtil.getApplicationContext(), LAUNCHER_ACTIVITY_ALIAS_NAME_FOR_APP_ICON, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    }

    private static void addShortcutToHomeTray() {
        LogUtil.d(TAG, "addShortcutToHomeTray");
        // Above SDK 30 (R) the launcher provider is used; on 30 and below, the ShortcutManager pin
        // request.
        if (ConfigUtil.INSTANCE.getVersionSDKInt() > Build.VERSION_CODES.R) {
            addHomeIconUsingContentResolver();
        } else {
            addHomeIconUsingShortcutManager();
        }
    }

    /**
     * Returns true only when both packages are installed and both carry their unbundled-consent
     * meta-data flag set to true. If either package is missing, or either flag is absent or false,
     * the result is false.
     */
    public static boolean isUnbundledConsentApplied(Context context) {
        boolean unbundledInMobileConfig = false;

        try {
            ApplicationInfo samsungAccountAppInfo = context.getPackageManager().getApplicationInfo("com.osp.app.signin", PackageManager.GET_META_DATA);
            Bundle samsungAccountMetaData = samsungAccountAppInfo.metaData;
            if (samsungAccountMetaData != null && samsungAccountMetaData.getBoolean("com.samsung.android.samsungaccount.personalized_marketing", false)) {
                unbundledInMobileConfig = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "isConsentBundled : SA package doesn't exist");
            // A missing account package returns false at once, before the second package is
            // checked.
            return false;
        }

        boolean unbundledInRuncfg = false;
        try {
            ApplicationInfo rubinRuncfgAppInfo = context.getPackageManager().getApplicationInfo("com.samsung.android.rubin.app", PackageManager.GET_META_DATA);
            Bundle samsungRuncfgMetaData = rubinRuncfgAppInfo.metaData;
            if (samsungRuncfgMetaData != null && samsungRuncfgMetaData.getBoolean("com.samsung.android.rubin.unbundled_consent", false)) {
                unbundledInRuncfg = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "isConsentBundled : Runestone package doesn't exist");
            return false;
        }

        // For example, account flag true with the second flag false gives false; only true and
        // true gives true.
        boolean result = (unbundledInMobileConfig && unbundledInRuncfg);
        LogUtil.i(TAG, "isUnbundledConsentApplied : " + result + " (isUnbundledInSa=" + unbundledInMobileConfig + ", isUnbundledInRunestone=" + unbundledInRuncfg + ")");
        return result;
    }

    /**
     * 수동으로 앱 아이콘 설치/해제. 버전에 따라 방식이 달라진다.
     *
     * @param isAdd 설치 여부 true: 설치, false: 해제
     */
    public static void setAppIconStatus(boolean isAdd) {

        // Each direction first checks the current alias state, so repeated calls with the same
        // value do nothing and no toast or pref write happens.
        LogUtil.d(TAG, "setAppIconStatus : " + isAdd);

        if (isAdd) {
            if (isAppIconExisting()) {
                LogUtil.w(TAG, "setAppIconStatus : App icon is already added");
                return;
            }
            installAppIcon();
        } else {
            if (!isAppIconExisting()) {
                LogUtil.w(TAG, "setAppIconStatus : App icon is already removed");
                return;
            }
            unInstallAppIcon();
        }
    }

    private static void installAppIcon() {
        LogUtil.d(TAG, "installAppIcon");
        // The alias is enabled before the home-screen step, whose shortcut and bundle both point
        // at that same component.
        addShortcutToAppTray();

        Context context = CommonUtil.getApplicationContext();
        // Home only mode 여부를 체크하여 모드별 팝업을 매칭합니다.
        if (!isHomeOnlyLauncherMode()) {
            // Runs only outside home-only mode; in home-only mode just the different toast text is
            // shown and no home shortcut is requested.
            addShortcutToHomeTray();
            // 홈 화면에 앱 바로가기 아이콘이 추가 되었음을 알림
            String toast = String.format(context.getString(R.string.settings_create_icon_on_toast), context.getString(CommonUtil.getServiceName()));
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        } else {
            // home only mode --> 홈 바로가기 추가 불가 함을 알림
            String toast = String.format(context.getString(R.string.settings_create_icon_on_toast_home_only_mode), context.getString(CommonUtil.getServiceName()));
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
        // The pref is set to true after the toast whichever launcher mode applied, so it records
        // the user's choice, not whether a home shortcut was pinned.
        GeoPushInfoPrefs.getInstance().setAddAppIconStatus(true);
    }

    /**
     * Only the alias state is reset here; the toast text again depends on the launcher mode, and
     * the pref is set to false at the end.
     */
    private static void unInstallAppIcon() {
        LogUtil.d(TAG, "unInstallAppIcon");
        removeShortcutFromAppTray();

        Context context = CommonUtil.getApplicationContext();
        if (!isHomeOnlyLauncherMode()) {
            String toast = String.format(context.getString(R.string.settings_create_icon_off_toast), context.getString(CommonUtil.getServiceName()));
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        } else {
            String toast = String.format(context.getString(R.string.settings_create_icon_off_toast_home_only_mode), context.getString(CommonUtil.getServiceName()));
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
        GeoPushInfoPrefs.getInstance().setAddAppIconStatus(false);
    }

    private static void removeShortcutFromAppTray() {
        LogUtil.d(TAG, "removeShortcutFromAppTray");
        // Resetting to DEFAULT, not DISABLED, returns the alias to its manifest state.
        // isAppIconExisting still reports false afterwards, because it accepts only an explicit
        // ENABLED.
        setComponentEnabledSetting(CommonUtil.getApplicationContext(), LAUNCHER_ACTIVITY_ALIAS_NAME_FOR_APP_ICON, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
    }

    /** 앱아이콘 숨김/보임처리 */

    /**
     * 해당 class 의 컴포넌트 활성화 상태를 설정한다.
     *
     * @param context     Context
     * @param className   해당 Class
     * @param setValue    설정할 PackageManager 의 컴포넌트 활성화 상태 값
     */
    public static void setComponentEnabledSetting(Context context, String className, int setValue) {
        // The component is always looked up in the com.samsung.android.ipsgeofence package, so
        // className must name an activity or alias in this app.
        LogUtil.d(TAG, "setComponentEnabledSetting : className=" + className + ", setValue=" + setValue);
        PackageManager pm = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.samsung.android.ipsgeofence", className);

        // Writing only when the value differs avoids a needless PackageManager update when the
        // state is already as requested.
        int currentSettingValue = pm.getComponentEnabledSetting(componentName);
        if (currentSettingValue != setValue) {
            // DONT_KILL_APP keeps this app's process running while its own component state
            // changes.
            pm.setComponentEnabledSetting(componentName, setValue, PackageManager.DONT_KILL_APP);
        } else {
            LogUtil.i(TAG, "setComponentEnabledSetting : already set. do nothing");
        }
    }

    /**
     * 홈만 사용 모드 여부 획득 ( home_only_mode 인 경우만 true )
     *
     * @return home_only_mode 인 경우만 true
     */
    public static boolean isHomeOnlyLauncherMode() {
        boolean result = false;
        String homeModeValue = null;
        BaseBundle bundle;

        try {
            Uri uri = Uri.parse("content://" + URI_LAUNCHER_SETTINGS);
            Context ctx = CommonUtil.getApplicationContext();
            // Asks the launcher settings provider for its home mode. A null bundle or a missing
            // key leaves homeModeValue null, which never equals the home-only value.
            bundle = ctx.getContentResolver().call(uri, VALUE_KEY_METHOD_HOME_MODE, VALUE_KEY_HOME_MODE_STRING, null);

            if (bundle != null) {
                homeModeValue = bundle.getString(VALUE_KEY_HOME_MODE_STRING);
            }
            if (VALUE_HOME_MODE_HOME_ONLY.equalsIgnoreCase(homeModeValue)) {
                result = true;
            }
        } catch (Exception e) {
            // Any failure, such as a launcher without this provider, is logged and leaves the
            // result false, so callers treat it as normal mode.
            LogUtil.d(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Creates a new FactoryPhone for the given context on each call; nothing is cached.
     */
    public static FactoryPhone getFactoryPhone(@NonNull Context context) {
        return new FactoryPhone(context);
    }

    @Nullable
    public static Bundle getRubinState() {

        Context context = CommonUtil.getApplicationContext();

        Uri uri = Uri.parse("content://com.samsung.android.rubin.state");

        try {
            // Queries the state provider with this app's package name as the argument. An
            // IllegalArgumentException, as for an unknown authority, gives null, and the provider
            // itself may also return null.
            return context.getContentResolver().call(uri, "getRubinState", "com.samsung.android.ipsgeofence", null);
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, "getRubinState : get failed : " + e);
            return null;
        }
    }

    /**
     * First Called Date (state 001 상태) 가 기록되어 있는지 여부 확인
     * @return true  : 기록되어 있는 상태
     *         false : 기록되어 있지 않은 상태 ("000000000000000"이 기록되어 있는 상태)
     */
    public static boolean isFctWritten() {
        // Compares with the fifteen-zero string stored when no first-call date exists; any other
        // stored text counts as written.
        return !GeoPushInfoPrefs.getInstance().getFirstCallDateInMilli().equals("000000000000000");
    }

    /**
     * First Registration Date (state 002 상태) 가 기록되어 있는지 여부 확인
     * @return true  : 기록되어 있는 상태
     *         false : 기록되어 있지 않은 상태 ("000000000000000"이 기록되어 있는 상태)
     */
    public static boolean isFrdWritten() {
        // Same fifteen-zero comparison as isFctWritten, applied to the first-registration date.
        return !GeoPushInfoPrefs.getInstance().getFirstRegistrationDateInMilli().equals("000000000000000");
    }

    /**
     * The age-limit and opt-in-case accessors below pass straight through to GeoPushInfoPrefs
     * without validating or converting values.
     */
    public static void setAgeLimit(int AgeLimit) {
        GeoPushInfoPrefs.getInstance().setAgeLimit(AgeLimit);
    }

    public static int getAgeLimit() {
        return GeoPushInfoPrefs.getInstance().getAgeLimit();
    }

    public static void setOptInCase(int optInCase) {
        GeoPushInfoPrefs.getInstance().setOptInCase(optInCase);
    }

    public static int getOptInCase() {
        return GeoPushInfoPrefs.getInstance().getOptInCase();
    }

    public static boolean isAppIconExisting() {
        boolean result = false;
        int status = CommonUtil.getApplicationContext().getPackageManager().getComponentEnabledSetting(sComponentNameMain);
        // Only an explicit ENABLED state counts; DEFAULT, as set by removeShortcutFromAppTray, or
        // DISABLED both give false.
        if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            result = true;
        }

        LogUtil.d(TAG, "isAppIconExisting : result=" + result);
        return result;
    }

    @NonNull
    public static String getPromotionIdFrom(@Nullable String eachEventUrl) {
        String promotionId = null;
        try {
            Uri eachEventUri = Uri.parse(eachEventUrl);
            promotionId = eachEventUri.getQueryParameter("promotionId");
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "uri parsing exception.");
        }

        return promotionId == null ? "" : promotionId;
    }

    public static boolean userHasAgreedToUseVisitIn() {
        GeoPushInfoPrefs.GeoPushAvailability gpAvailability = GeoPushInfoPrefs.getInstance().getGpAvailability();
        // All three must hold: availability is PN_AGREED, the integrated consent is agreed, and
        // IntegratedPnInfoPrefs reports no need to check LC. Any one failing gives false.
        boolean result = (gpAvailability == GeoPushInfoPrefs.GeoPushAvailability.PN_AGREED) && IntegratedConsentInfoUtil.hasAgreedToConsent() && IntegratedPnInfoPrefs.getInstance().isNoNeedToCheckLC();
        LogUtil.i(TAG, "userHasAgreedToUseVisitIn : gpAvailability=" + gpAvailability.name() + ", result=" + result);
        return result;
    }

    /**
     * Pass-through pair storing and reading the MCS opened flag in GeoPushInfoPrefs.
     */
    public static void setMcsOpened(boolean isOpened) {
        GeoPushInfoPrefs.getInstance().setMcsOpened(isOpened);
    }

    public static boolean isMcsOpened() {
        return GeoPushInfoPrefs.getInstance().isMcsOpened();
    }

    public static long getExpirationTime(String geoId) {
        LogUtil.i(TAG, "getExpirationTime");
        List<GeofenceInfo> mGeofenceInfoList = null;
        // Default expiry is one day from now; with a current time of 1,000,000 ms it is 87,400,000
        // ms. This default is returned when the DB is missing or nothing matches.
        long expTime = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
        try {
            IpsGeofenceGeofenceDb ipsGeofenceGeofenceDb = IpsGeofenceGeofenceDb.getGeofenceDb();
            LogUtil.i(TAG, "** expTime (before) : " + expTime + " , currentTime: " + System.currentTimeMillis());
            if (ipsGeofenceGeofenceDb != null) {
                // Geofences are looked up under the fixed client name and geoId as group id. When
                // several match, the first row's expiration date is returned.
                mGeofenceInfoList = ipsGeofenceGeofenceDb.geofenceInfoDao().getGeofenceByClientNameAndGroupId("Samsung Visit In", geoId);
                if (mGeofenceInfoList != null && !mGeofenceInfoList.isEmpty()) {
                    expTime = mGeofenceInfoList.get(0).geofenceExpirationDate;
                } else {
                    LogUtil.e(TAG, "no matched geofence");
                }
            } else {
                LogUtil.e(TAG, "get DB error ");
            }
            LogUtil.i(TAG, "** expTime (after) : " + expTime + " , currentTime: " + System.currentTimeMillis());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return expTime;
    }
    

}
