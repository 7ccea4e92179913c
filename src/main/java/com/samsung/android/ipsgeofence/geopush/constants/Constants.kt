/*
 * Gathers the geo-push feature's shared values into nested objects, each grouped by the server
 * response or subsystem it belongs to: result codes, consent types, job and request IDs, intent
 * extras and actions, component class names, timing intervals and push payload keys. Most entries
 * are const val, which the compiler inlines into every caller, so changing one means rebuilding
 * those callers. The interval values come from TimeUnit calls, so they cannot be const and are
 * exposed as @JvmField static fields instead. The SaParam and ServerRetryParam fields are var,
 * which makes them mutable state shared by every reader.
 */
package com.samsung.android.ipsgeofence.geopush.constants

import java.util.concurrent.TimeUnit

import kotlin.jvm.JvmField

object Constants {
    /**
     * 90 days is 7,776,000,000 ms. That is past Int's maximum of 2,147,483,647, so the value is a
     * Long.
     */
    @JvmField
    val CHECK_SERVICE_AVAILABILITY_LITE_JOB_INTERVAL_FOR_UNDER_AGE_LIMIT = TimeUnit.DAYS.toMillis(90) // 90 days

    const val SAMSUNG_ACCOUNT_PACKAGE_NAME = "com.samsung.android.samsungaccount"
    const val SAMSUNG_ACCOUNT_PACKAGE_NAME_FOR_BG = "com.osp.app.signin"
    const val SAMSUNG_APPS_PACKAGE_NAME = "com.sec.android.app.samsungapps"
    const val SAMSUNG_GALAXY_APPS_DETAIL_PAGE = "samsungapps://ProductDetail/"
    const val CONSENT_TYPE_TC = "TC"
    const val CONSENT_TYPE_LC = "LC"
    const val CONSENT_TYPE_PN = "PN"

    const val CONSENT_TYPE_PDP = "PDP"

    /**
     * The log kinds are small distinct ints that can be switched on directly. A new kind needs a
     * value not already used here.
     */
    const val CLICK_LOG = 0
    const val IMPRESSION_LOG = 1
    const val ACTION_LOG = 2

    const val POI_PROMOTION_ID = "promotionID"

    /**
     * Any code may reassign these fields at runtime, and every later reader sees the new value.
     * One day is 86,400,000 ms.
     */
    object SaParam {
        @JvmField
        var SA_MANAGEMENT_WAKEUP_INTERVAL = TimeUnit.DAYS.toMillis(1) // 1 day

        @JvmField
        var SA_LOGIN_REQUEST_CODE = 100
    }

    object ServerRetryParam {
        @JvmField
        var MCS_SIGN_IN_RETRY_INTERVAL = TimeUnit.MINUTES.toMillis(10) // 10 min

        @JvmField
        var MCS_SIGN_IN_RETRY_MAX_COUNT = 7

        @JvmField
        var MCS_OPEN_CHECK_RETRY_INTERVAL = TimeUnit.DAYS.toMillis(1) // 1 day

        @JvmField
        var AUTH_RETRY_INTERVAL = TimeUnit.SECONDS.toMillis(5) // 5 secs
    }

    object LeaveServiceResultCode {
        /**
         * The two results differ in sign, so callers can branch on the sign as well as on
         * equality.
         */
        const val RESULT_CODE_LEAVE = -1
        const val RESULT_CODE_STAY = 1
    }

    object AuthResps {
        /**
         * This is an Int, while McsServerResps holds the same digits as a String, so the two never
         * compare equal directly.
         */
        const val UNDEFINED_RESULT_CODE = 99999
    }

    object McsServerResps {
        /**
         * These codes are strings and match only on exact, case-sensitive equality.
         */
        const val PROMOTION_NOT_FOUND = "GPP2N4000"
        const val INVALID_ACCESS_TOKEN = "CMN2N2001"
        const val UNAUTHORIZED_REQ = "CSIF1N1017"
        const val UNDEFINED_RESULT_CODE = "99999"
    }

    object ServerResponseCode {
        /**
         * 200 is HTTP success. The values 601 to 606 lie above the HTTP status range, which ends
         * at 599, so they cannot collide with a real server status.
         */
        const val SUCCESS = 200
        const val NO_CONNECTION_ERROR = 601
        const val NO_RETROFIT_SERVICE_ERROR = 602
        const val NO_SA_TOKEN_ERROR = 603
        const val NO_SA_CC3_ERROR = 604
        const val INVALID_COORDINATE_ERROR = 605
        const val NO_PN_APP_KEY_ERROR = 606
    }

    object AuthServerLocationTosResp {
        /**
         * -1 sits outside the positive codes listed with it.
         */
        const val FAIL_TO_GET_RESPONSE = -1
        const val GET_PN_FOR_ABOUT_VISIT_IN_SUCCESS = 1000
        const val NO_MATCHED_PN_FOR_ABOUT_VISIT_IN = 3000
    }

    object AuthServerAvailabilityResps {
        /**
         * Codes are unique within this object, but 3000 and 2000 reappear in other objects with
         * other meanings. A code must therefore be read against the object it came from.
         */
        const val UNKNOWN_ERROR = 4000
        const val RESPONSE_CODE_NOT_SUCCESS = 9997
        const val NULL_REQ_MODEL = 9998
        const val EMPTY_RESPONSE = 9996
        /**
         * The 9996 to 9999 group sits apart from the 1000 to 4000 bands used by the other entries.
         */
        const val BACKOFF_TIMER_NOT_YET = 9999
        const val UNSUPPORTED_MCC_MNC = 3000

        const val NEWSLETTER_RECEPTION_DISABLED = 3001
        const val UNSUPPORTED_APP_VERSION = 3002
        const val UNSUPPORTED_CP_VERSION = 3003
        const val UNSUPPORTED_DEVICE = 3006
        const val RUBIN_LOCATION_DISABLED = 3007
        const val SERVICE_AVAILABLE = 1000
        const val CUSTOMIZED_SERVICE_DISABLED = 3005
        const val GATEKEEPER_RESTRICTION_OF_PROCESSING_TICKET_IS_REQUESTED = 3101
        const val GATEKEEPER_OBJECT_TO_PROCESSING_TICKET_IS_REQUESTED = 3102

        const val ADVERTISEMENT_DISABLED = 3008
        const val RUBIN_DISABLED = 3009
        const val CUSTOMIZED_MARKETING_COLLECTION_DISABLED = 3010
        const val UNIFIED_OR_STANDALONE_PN_NOT_AGREED = 3011
        const val MARKETING_DATA_PROCESSING_AND_SHARING_DISABLED = 3012
        const val UNDER_AGE_LIMIT = 3013
        const val PROCESSING_LEAVE_SERVICE = 3014
        const val UNSUPPORTED_LOGIN_ID_TYPE = 3015
        const val LC_NEED_TO_AGREE = 3021
        const val GATEKEEPER_UNSUBSCRIBE_MARKETING_CONSENT_TICKET_IS_REQUESTED = 3103

        /**
         * The same value, 2000, also appears in AuthServerGetFirstRegistrationDateResps and
         * MapUsageAcceptanceResps.
         */
        const val ACCESS_TOKEN_VERIFICATION_FAILURE = 2000
    }

    object AuthServerEventType {
        const val TYPE_INIT = 1
        const val TYPE_INIT_SETTINGS = 2
        const val TYPE_GEOFENCE_REQUEST = 3
        const val TYPE_DETECTION_SUCCESS = 4
        const val TYPE_GEOFENCES_WITH_STATUS = 5
    }

    object AuthServerGetFirstRegistrationDateResps {
        const val GET_FIRST_REGISTRATION_DATE_SUCCESS = 1000
        const val NO_MATCHED_DEVICE = 3000
        const val DIR_SEVER_ERROR = 3001
        const val ACCESS_TOKEN_VERIFICATION_FAILURE = 2000
    }

    object AuthServerPrivacyNoticeUpdateResps {
        const val UPDATE_PN_SUCCESS = 1000
        const val NO_MATCHED_PRIVACY_NOTICE = 3000
        /**
         * Uses the same -1 as AuthServerLocationTosResp.FAIL_TO_GET_RESPONSE.
         */
        const val FAIL_TO_GET_RESPONSE = -1
    }

    object AuthServerReportLeaveServiceResps {
        const val REPORT_SUCCESS = 1000
    }

    object DbName {
        /**
         * Each name pairs with the DbVersion entry that has the same prefix.
         */
        const val VISIT_IN_PROMOTION_DB = "PromotionDb"

        const val EVENT_LOGGING_LOCATION_SOURCE_DB = "EventLoggingLocationSourceDb"
    }

    object DbVersion {
        const val VISIT_IN_PROMOTION_DB_VERSION = 4

        const val EVENT_LOGGING_LOCATION_SOURCE_DB_VERSION = 1
    }

    object LbsLogging {
        const val DETECTION = "detection"
        const val LOGGING = "logging"
        /**
         * These values mix cases. The value, not the constant's name, is what has to match.
         */
        const val scannedWifiInfo = "scannedWifiInfo"
        const val frequencyCapping = "frequencyCapping"
        const val STORE = "store"
        const val MARKET = "market"
        const val SELF = "self"
        const val dailyScanCount = "dailyScanCount"
    }

    object EventLoggingResp {
        /**
         * These are the standard HTTP statuses 200, 400, 401 and 500.
         */
        const val OK = 200
        const val BAD_REQUEST = 400
        const val UNAUTHORIZED = 401
        const val INTERNAL_ERROR = 500
    }

    object MapUsageAcceptanceResps {
        /**
         * Shares 1000 and 2000 with the auth server groups and adds 2001.
         */
        const val SUCCEED = 1000
        const val SAVING_TO_DB_FAILURE = 2001
        const val ACCESS_TOKEN_VERIFICATION_FAILURE = 2000
    }

    object HereMapUrl {
        const val PRIVACY_POLICY = "https://legal.here.com/privacy"
        const val TERMS = "https://legal.here.com/terms"
    }

    object Extras {
        const val WORK_FROM = "workFrom"
        const val WORK_FOR = "workFor"
        const val LBS_DB_ID = "DB_ID"
        const val LBS_BRANCH_ID = "BRANCH_ID"
        const val CLICK_LOG_URL = "CLICK_LOG_URL"
        const val DEPTH = "DEPTH"
        const val LOAD_URL = "LOAD_URL"
        const val NOTI_EVENT_TYPE = "NOTI_EVENT_TYPE"
        const val HERE_MAP_LOAD_URL = "HERE_MAP_LOAD_URL"
        const val FROM_WHAT = "fromWhat"
        const val FROM_WHAT_VALUE_COUPON_REMINDER = "Coupon_Reminder"
        const val FROM_WHAT_VALUE_COUPON_REMINDER_ACTION_GO_TO_MY_COUPONS = "Coupon_Reminder_Action_Go_To_My_Coupons"
        const val FROM_WHEN = "fromWhen"
        /**
         * Several ids can be joined into one string with this delimiter. An id that itself
         * contains a comma would split in two when the string is split on it.
         */
        const val DB_ID_DELIMETER = ","
        /**
         * These int values overlap: GEOFENCES_WITH_STATUS_TO_IPS and FROM_SERVICE are both 1. A
         * value therefore only has meaning under the key it was read with.
         */
        const val GEOFENCES_WITH_STATUS_TO_IPS = 1
        const val HERE_MAP_AGREEMENT = 2
        const val FROM_ACTIVITY = 0
        const val FROM_SERVICE = 1
        const val USER_PN_TYPE = "userPnType"
    }

    object DayTimeToShowConsentNoti {
        /**
         * These are the bounds of the window. Whether each end is inclusive is decided by the code
         * that compares against them.
         */
        const val DAY_TIME_START = 9
        const val DAY_TIME_END = 18
    }

    object ClassSimpleName {
        /**
         * These are literal strings, so they do not follow a class rename. A renamed class would
         * stop matching without any compile error.
         */
        const val SETTINGS_ACTIVITY_CLASS_SIMPLE_NAME = "SettingsActivity"
        const val GEO_PUSH_INIT_UTIL_CLASS_SIMPLE_NAME = "GeoPushInitUtil"
        const val MCS_COUPON_WEB_VIEW_CLASS_SIMPLE_NAME = "McsCouponWebView"
    }

    object ActivityRequestCode {
        /**
         * Three consecutive codes, distinct from one another and from SaParam's 100.
         */
        const val REQUEST_CHECK_SETTINGS = 222
        const val REQUEST_LEAVE_SERVICE = 223
        const val REQUEST_POST_NOTIFICATION_PERMISSION = 224
    }

    object IntentAction {
        const val VISIT_IN_UNSUPPORTED_APP_VERSION_PUSH_ACTION = "com.samsung.intent.action.VISIT_IN_UNSUPPORTED_APP_VERSION"

        const val VISIT_IN_CLOSE_COUPON_PUSH_ACTION = "com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_PUSH"

        const val VISIT_IN_CLOSE_COUPON_REMINDER_PUSH_ACTION = "com.samsung.intent.action.VISIT_IN_CLOSE_COUPON_REMINDER"
    }

    object ClassName {
        /**
         * Fully qualified names are kept as text, so a moved or renamed class is not caught at
         * compile time.
         */
        const val GEO_PUSH_BG_JOB_INTENT_SERVICE_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.service.background.GeoPushBgJobIntentService"
        const val SIM_STATE_CHANGED_RECEIVER_CLASS_NAME = "com.samsung.android.ipsgeofence.task.receivers.SimStateChangedReceiver"

        /**
         * Unlike the other entries, this name has no package prefix.
         */
        const val SETTINGS_ACTIVITY_ALIAS_CLASS_NAME = "alias.SettingsActivity"

        const val SA_EVENT_RECEIVER_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.task.receivers.SaEventReceiver"
        const val MCS_COUPON_WEB_VIEW_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.service.ui.McsCouponWebView"

        const val GP_FIREBASE_MESSAGING_SERVICE_CLASS_NAME =
            "com.samsung.android.ipsgeofence.geopush.task.receivers.fcm.GpFirebaseMessagingService"
        const val MY_COUPONS_ACTIVITY_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.service.ui.MyCouponsActivity"
        const val PUSH_NOTIFICATION_ACTION_RECEIVER_CLASS_NAME =
            "com.samsung.android.ipsgeofence.geopush.task.receivers.PushNotificationActionReceiver"

        //consent
        const val CONSENT_FOR_LC_ACTIVITY_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.service.ui.ConsentLcActivity"
        const val CONSENT_FOR_STANDALONE_PN_ACTIVITY_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.service.ui.ConsentForStandalonePnActivity"
        const val CONSENT_WEB_VIEW_ACTIVITY_CLASS_NAME = "com.samsung.android.ipsgeofence.geopush.service.ui.ConsentWebViewActivity"
    }

    object JobId {
        /**
         * The IDs run from 570 to 577 and skip 572 and 576. A new job needs an ID not already
         * listed here.
         */
        const val GEOPUSH_INITIALIZATION_JOB_ID = 570

        const val GEOPUSH_BG_JOB_ID = 571

        const val GEOPUSH_FCM_HANDLER_JOB_ID = 573

        const val GEOPUSH_CHECK_SERVICE_AVAILABILITY_LITE_JOB_ID = 574

        const val GEOPUSH_CHECK_INTEGRATED_PN_JOB_ID = 575

        const val GEOPUSH_APP_USAGE_EVENT_LOGGING_JOB_ID = 577
    }

    object GeoPushInfo {
        const val INTENT_FROM = "intentFrom"
        const val DOMAIN_NAME = "geopush.now.here"
        const val GEOPUSH_DB_MANAGEMENT_PERIOD = 24

        const val GEOPUSH_MINIMUM_NOTIFICATION_INTERVAL = 0
    }

    object Rubin {
        const val RUBIN_OK = "OK"
        const val RUBIN_USER_NOT_ENABLE_RUBIN_IN_DEVICE = "USER_NOT_ENABLE_RUBIN_IN_DEVICE"
        const val RUBIN_CRITICAL_UPDATE_NEEDED = "CRITICAL_UPDATE_NEEDED"
        const val RUBIN_USER_NOT_CONSENT_TO_COLLECT_DATA = "USER_NOT_CONSENT_TO_COLLECT_DATA"
        const val RUBIN_ACCOUNT_NOT_SIGNED_IN = "ACCOUNT_NOT_SIGNED_IN"
    }

    object ConsentUrl {
        const val LC_FOR_KOR = "https://static.bada.com/contents/legal/kor/kor/locationinfortnc.html" //  for KOR
    }

    object NotificationChannelId {
        /**
         * These ids contain spaces and read like display text. Editing one changes the id itself,
         * not just a label.
         */
        const val CHANNEL_ID_GENERAL = "General notifications"
        const val CHANNEL_ID_REWARDS = "Rewards"
        const val CHANNEL_ID_NEARBY_PROMOTIONS = "Nearby promotions"
        const val CHANNEL_ID_COUPON_REMINDER = "Coupon reminder"
    }

    object PnType {
        /**
         * UNKNOWN is 0, the default value of an unset Int field.
         */
        const val UNKNOWN = 0
        const val UNIFIED_PN = 1
        const val STANDALONE_PN = 2
    }

    object PushParams {
        const val DEVICE_MASTER_ID = "deviceMasterId"
        /**
         * DEVICE_MASTER_ID and MSG_DMID are different key strings. So are platformType and
         * PLATFORM_TYPE, so each key must be used with the payload that carries it.
         */
        const val MSG_DMID = "dmid"
        const val SPP = "SPP"

        const val REQUEST_ID = "requestID"

        const val platformType = "PUSH_PLATFORM_TYPE"
        const val PLATFORM_TYPE = "platformType"
        const val APP_DATA = "appData"

        const val EXEC_ID = "execId"
        const val FCM = "FCM"
        /**
         * FCM_MESSAGE and NOTIFICATION_INTENT_MESSAGE hold the same string, "message".
         */
        const val FCM_MESSAGE = "message"
        const val NOTIFICATION_INTENT_MESSAGE = "message"
        const val NOTIFICATION_INTENT_MSG = "msg"
        const val NOTIFICATION_INTENT_SESSION_INFO = "sessionInfo"
    }

    object McsPresentationType {
        const val PUSH_TI = "PUSH_TI"
    }


    object RewardItemTypeFromMcs {
        const val REWARD_ITEM_TYPE_COUPON = "COUPON"

        const val REWARD_ITEM_TYPE_OTHERS = "OTHERS"

        //When error occurs, Type is ERROR
        const val REWARD_ITEM_TYPE_ERROR = "ERROR"


        /**
         * Unlike the other entries, this is a page file name rather than an upper-case type token.
         */
        const val REWARD_ITEM_TYPE_COUPON_VIA_FCM = "coupondetail.html"
    }
}
