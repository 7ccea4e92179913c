/*
 * Holds the fixed values the rest of the program reads: tuning numbers, threshold tables, message
 * and job identifiers, stored-preference names, database names and versions, return codes, and
 * package, intent and feature strings. Constants is one object that groups nested objects, so each
 * value is reached by a two-level path such as Constants.JobId.LOCATION_JOB_ID. Nearly every entry
 * is a const val, which is inlined into callers at compile time, so a caller keeps the old value
 * until it is rebuilt. Arrays and values computed at runtime use @JvmField instead, which gives
 * Java callers a plain static field rather than a getter. Nothing here has methods, so no call
 * order applies.
 */
package com.samsung.android.ipsgeofence.core.util

import java.util.concurrent.TimeUnit

object Constants {

    object InitialParam {
        const val NEIGHBOR_POI_DIST_THRES = 2500
        const val DEGREE_RESOLUTION = 20000.0
        const val TOTAL_POI_NUMBER = 1000000
        const val MAX_LONG_LAT_INITIAL_VALUE = 4000000.0
        const val MAX_REG_HISTORY_LENGTH = 1000
        const val MAX_GEOFENCE_LOG_COUNT = 100
        const val MINIMUM_CPP_GF_RADIUS = 50
        /**
         * 30 * 1000 is folded to 30000 at compile time, in the same multiplied-out style as
         * MIN_GEOFENCE_DATA_REQUEST_INTERVAL further down.
         */
        const val FORCE_WAKEUP_INTERVAL = 30 * 1000
        const val FORCE_WAKE_UP_COUNT = 3
        /**
         * Both inner-POI intervals are below their paired initial minimum intervals: 12000 against
         * 24000, and for the CMT pair 18000 against 24000.
         */
        const val INNER_POI_WAKEUP_INTERVAL = 12000
        const val INITIAL_MIN_INTER_WAKEUP_INTERVAL = 24000
        const val CMT_INNER_POI_WAKEUP_INTERVAL = 18000
        const val CMT_INITIAL_MIN_INTER_WAKEUP_INTERVAL = 24000
        const val DEFAULT_WAKEUP_SUSPENSION_INTERVAL = 180000

        const val MAX_KEY_STORE_ERROR_COUNT = 10

        /**
         * 65535 is the largest unsigned 16-bit value, far above the target of 450 on the next
         * line.
         */
        const val CPP_INVALID_ACCURACY = 65535
        const val CPP_TARGET_ACCURACY = 450
    }

    /**
     * Each of the five arrays holds nine entries, one per threshold level from 0 to 8, so an index
     * outside 0..8 throws ArrayIndexOutOfBoundsException. The three DistSum tables never decrease
     * as the level rises. At every level the tight-exit value is at most the exit value; for
     * example, level 0 gives 0.35 against 0.5.
     */
    object ThresholdTable {
        // DistSum : DM's term. Nine threshold levels (0~8)
        @kotlin.jvm.JvmField
        val findEnterDistSumThres = doubleArrayOf(0.2, 0.3, 0.4, 0.5, 0.75, 0.85, 0.95, 0.999999, 1.0)
        @kotlin.jvm.JvmField
        val findExitDistSumThres = doubleArrayOf(0.5, 0.85, 0.95, 0.99, 0.999, 1.0, 1.0, 1.0, 1.0)
        @kotlin.jvm.JvmField
        val findTightExitDistSumThres = doubleArrayOf(0.35, 0.55, 0.65, 0.85, 0.9, 0.95, 0.999999, 1.0, 1.0)
        // OnlyRatio
        @kotlin.jvm.JvmField
        val fineEnterThresForOnlyRatio = doubleArrayOf(0.8, 0.7, 0.7, 0.5, 0.5, 0.3, 0.3, 0.1, 0.0)
        /**
         * The OnlyRatio tables run the other way and never rise with the level. At each level the
         * enter value is at least the exit value; for example, level 3 gives 0.5 against 0.3. Both
         * tables reach 0.0 at level 8.
         */
        @kotlin.jvm.JvmField
        val fineExitThresForOnlyRatio = doubleArrayOf(0.6, 0.5, 0.4, 0.3, 0.2, 0.1, 0.05, 0.0, 0.0)
        const val REF_AP_NUM_THRES = 3
        const val LOW_RSSI_AP_THRES = -70.0
    }

    object ActivityTrackerType {
        const val NONE = 0
        const val SSH = 1
        const val CELL = 2
    }

    object CppOperation {
        const val CPP_REQUEST_RECORD = 1
        const val CPP_STOP_RECORD = 2
    }

    /**
     * All values are distinct but not contiguous: 2, 3, 6, 9 and 11 to 14 are unused, and 16 is
     * declared after 19.
     */
    object SipcDef {
        const val SIPC_PROXIMITY_TERMINATE = 0
        const val SIPC_PROXIMITY_START = 1
        const val SIPC_PROXIMITY_VERSION_REQ = 4
        const val SIPC_EVT_CPP_WITH_PARAM = 5
        const val SIPC_PROXIMITY_CPP_STATUS_REQ = 7
        const val SIPC_PROXIMITY_CP_CONFIGURATION_REQ = 8
        const val SIPC_PROXIMITY_CURRENT_LOCATION_REQ = 10

        const val SIPC_PROXIMITY_VERSION_REQ_FROM_CP = 15
        const val SIPC_PROXIMITY_RESULT_REPORT_TO_CP = 17
        const val SIPC_PROXIMITY_UPDATE_POLICY = 18
        const val SIPC_PROXIMITY_REQUEST_CP_STATUS = 19
        const val SIPC_PROXIMITY_ACK_FOR_NOTI = 16
    }

    /**
     * Every value is a distinct string, so no two constants share a name.
     */
    object SharedPreference {
        const val SHARED_PREFS_ACT_TRACKER_TYPE = "act_tracket_type_preferences"
        const val SHARED_PREFS_LAST_MCS_GEOFENCE_BACKOFF_MNG = "last_mcs_geofence_request_backoff_mng_preferences"
        const val SHARED_PREFS_LAST_EVT_COUNT_RESET_TIME = "last_evt_count_reset_time_sp"
        const val SHARED_PREFS_CLIENT_INFO = "client_info_preferences"
        const val SHARED_PREFS_LAST_DAILY_WAKEUP_CHECK_RESET_TIME = "last_daily_wakeup_check_reset_time_preferences"
        const val SHARED_PREFS_DAILY_WAKEUP_CHECK = "daily_wakeup_check_preferences"
        const val SHARED_PREFS_LAST_WAKEUP_TIME = "last_wakeup_time_preferences"
        const val SHARED_PREFS_INNER_POI_WAKEUP_INTERVAL = "wakeup_inner_poi_interval_preferences"
        const val SHARED_PREFS_INITIAL_WAKEUP_INTERVAL = "init_wakeup_interval_preferences"
        const val SHARED_PREFS_NORMAL_WAKEUP_INTERVAL = "wakeup_interval_preferences"
        const val SHARED_PREFS_FORCE_WAKEUP_COUNT = "force_wakeup_count_preferences"
        const val SHARED_PREFS_WAKEUP_NUMBER = "wakeup_number_preferences"
        const val SHARED_PREFS_WIFI_SCAN_NUMBER = "wifi_scan_number_preferences"
        const val SHARED_PREFS_IPS_CP_VERSION = "ips_cp_version_preferences"
        const val SHARED_PREFS_LAST_CPP_LOCATION = "last_cpp_location_sp"
        const val SHARED_PREFS_LAST_KNOWN_LOCATION = "last_known_location_sp"
        const val SHARED_PREFS_ENCRYPTED_LAST_CPP_LOCATION = "last_cpp_location_encrypted_sp"
        const val SHARED_PREFS_ENCRYPTED_LAST_KNOWN_LOCATION = "last_known_location_encrypted_sp"
        const val SHARED_PREFS_WAKEUP_POLICY_PARAMS = "wakeup_policy_params_preferences"
        const val SHARED_PREFS_IS_LAST_CPP_STATE_CONNECTED = "is_last_cpp_state_connected_sp"
        const val SHARED_PREFS_IS_LAST_CPP_STATE_STARTED = "is_last_cpp_state_started_sp"
        const val SHARED_PREFS_CPPGF_VALIDITY = "cpp_gf_validity_preferences"
        const val SHARED_PREFS_SNLP_BACKOFF_MNG = "snlp_backoff_mng_preferences"
        const val SHARED_PREFS_KEYSTORE_ERROR = "keystore_error_preferences"
        const val SHARED_PREFS_VERSION_AVAILABILITY = "version_availability_preferences"
        const val SHARED_PREFS_TRACKER_SETTING_STATUS = "tracker_setting_status_preferences"
        const val SHARED_PREFS_TRACKER_SETTING_LAST_RESET_TIME = "last_reset_time_of_tracker_setting_preferences"
        const val SHARED_PREFS_SUSPENSION_SUPPORT = "suspension_support_preferences"
    }

    /**
     * All 28 ids are distinct, but they are not declared in numeric order, so a new id has to be
     * checked against the whole list.
     */
    object JobId {
        const val CPP_ACTIVATE_JOB_ID = 501
        const val FIRST_REGISTRATION_DATE_UPDATE_JOB_ID = 597
        const val FIRST_CALL_DATE_UPDATE_JOB_ID = 598
        const val LOCATION_JOB_ID = 599

        const val ADD_GEOFENCES_JOB_ID = 510
        const val REMOVE_GEOFENCES_JOB_ID = 511
        const val REMOVE_ALL_GEOFENCES_JOB_ID = 512
        const val ADD_GEOFENCES_IN_BOX_JOB_ID = 514
        const val GEOFENCE_DB_UPDATE_JOB_ID = 513
        const val EVENT_HANDLER_JOB_ID = 516
        const val INITIALIZATION_JOB_ID = 515
        const val DAILY_MANAGEMENT_JOB_ID = 517
        const val CURRENT_POSITION_REQUEST_JOB_ID = 518
        const val NEARBY_PLACE_SEARCH_JOB_ID = 520
        const val GEOFENCE_WITH_STATUS_REPORT_JOB_ID = 519
        const val COARSE_GEOFENCE_JOB_ID = 521
        const val FORCE_WAKE_UP_JOB_ID = 522
        const val LOCATION_ON_OFF_JOB_ID = 503
        const val SET_CURRENT_LOCATION_AS_GEOFENCE = 525
        const val CLIENT_MANAGEMENT_JOB_ID = 526
        const val DISPLACEMENT_HANDLER_JOB_ID = 527
        const val FINE_GEOFENCING_JOB_ID = 540

        const val SEND_TO_CP_JOB_ID = 531
        const val DEV_CP_MSG_HANDLER_JOB_ID = 532
        const val CLIENT_REMOVED_JOB_ID = 533
        const val IPC_SENDER_SP_JOB_ID = 534
        const val IPC_SENDER_JNI_JOB_ID = 535
        const val CLIENT_REGISTRATION_REQUEST_JOB_ID = 550
    }

    object ClientType {
        const val MANUAL_CLIENT = 0
        const val MCS_AUTO_CLIENT = 1
        const val SELF_AUTO_CLIENT = 2
    }

    object GetGeofenceWithStatusType {
        const val INBOUND = 1
        const val OUTBOUND = 2
    }

    /**
     * 1, 2 and 4 are separate bits, so the three values can be ORed into one Int and tested with a
     * mask.
     */
    object TransitionType {
        const val GEOFENCE_TRANSITION_ENTER = 1
        const val GEOFENCE_TRANSITION_EXIT = 2
        const val GEOFENCE_TRANSITION_DWELL = 4
    }

    /**
     * Apart from NOT_DETECTED at 0, each status is a distinct power of two from 1 up to 16.
     * Statuses can therefore be combined with bitwise OR, and 0 means no bit is set.
     */
    object GeofenceStatus {
        const val STATUSTYPE_NOT_DETECTED = 0
        const val STATUSTYPE_SINGLE_IN = 1
        const val STATUSTYPE_DOUBLE_IN = 2
        const val STATUSTYPE_SINGLE_OUT = 4
        const val STATUSTYPE_DOUBLE_OUT = 8
        const val STATUSTYPE_SINGLE_IN_FOR_COORD_GEOFENCE = 16
    }

    object DbName {
        const val IPS_GEOFENCE_DB = "IpsGeofenceGeofenceDb_release"
        const val IPS_MAIN_DB = "IpsGeofenceMainDb_release"
    }

    /**
     * Each version pairs with the DbName entry that shares its prefix: 2 for the geofence database
     * and 7 for the main database.
     */
    object DbVersion {
        const val IPS_GEOFENCE_DB_VERSION = 2
        const val IPS_MAIN_DB_VERSION = 7
    }

    object DbManagerMethod {
        const val REMOVE_POI = 1
        const val REMOVE_ALL_POI = 2
    }

    object DbManagerParams {
        // Geo Data Providing Part
        const val BOX_HALF_WIDTH = 2
        /**
         * 5 * 60 is computed as Int and then multiplied by 1000L, giving 300000 as a Long.
         */
        const val MIN_GEOFENCE_DATA_REQUEST_INTERVAL = 5 * 60 * 1000L
        const val MAX_GEOFENCE_DATA_REQUEST_FAILURE_NUMBER = 3
        @kotlin.jvm.JvmField
        val DB_MANAGEMENT_WAKEUP_INTERVAL = TimeUnit.HOURS.toMillis(2) // 2 hours
        // DB increase control Part
        const val MAX_CACHED_DB_ENTRY_FOR_AUTOCLIENT = 5000
        /**
         * The per-promotion cap equals the overall auto-client cache cap of 5000, and the region
         * index cap of 50000 is ten times that.
         */
        const val MAX_CACHED_DB_ENTRY_PER_PROMOTION_FOR_AUTOCLIENT = 5000
        const val MAX_REGION_INDEX_INFO_DB_ENTRY_PER_AUTOCLIENT = 50000
        const val REGION_CALC_UNIT_DOUBLE = 0.02 // 2 * Math.pow(10, -2)
        const val REGION_CALC_UNIT = 2L
        const val REGION_SEP_CONST = 100000L
        /**
         * 0.2 is ten times REGION_CALC_UNIT_DOUBLE.
         */
        const val MAX_LON_LAT_GAP = 0.2

        // Ellipse Constant Part
        const val MINIMUM_WIFI_GEOFENCING_MEANING_FULL_RADIUS = 3000

        // Backoff Protocol Part
        const val BACKOFF_EXPONENT = 4
        const val MAX_SNLP_REQ_BACKOFF = 5

        // Max Pick-up Geofence number
        const val MAX_GEOFENCES_PER_CLIENT = 1000

        // Max client number
        const val MAX_AUTO_CLIENT_ENTRY = 10
        const val MAX_MANUAL_CLIENT_ENTRY = 10

        // Interval between event count resets
        @kotlin.jvm.JvmField
        val EVT_COUNT_RESET_PERIOD = TimeUnit.HOURS.toMillis(20) // 20 hours
    }

    object ClientPackageInfo {
        const val IPS_GEOFENCE_TESTER_BR_CLASS_NAME = "com.samsung.android.ipsgeofencetester.monitor.BcastReceiverForMonitor"
        const val IPS_GEOFENCE_TESTER_PACKAGE_NAME = "com.samsung.android.ipsgeofencetester"
        const val GEOPUSH_PKG_NAME = "Samsung Visit In"
        const val SAMSUNG_PAY_PACKAGE_NAME = "com.samsung.android.spay"
    }

    /**
     * The object mixes Int codes from 1 to 8 with String labels. Each label's text equals its
     * name, except DETECTION_SUCCESS, whose value is GEOFENCE_EVENT_DETECTION.
     */
    object ClientReturnCode {
        const val SUCCESS = 1
        const val SERVICE_UNAVAILABLE = 1
        const val NO_ROOM_FOR_CLIENT = 2
        const val UNREGISTERED_CLIENT = 3
        const val UNAVAILABLE_API = 4
        const val DUPLICATE_REGISTRATION = 5
        const val INVALID_PARAMETER = 6
        const val DB_OPEN_ERROR = 7
        const val LOCATION_DISABLED = 8

        const val REGISTRATION_REQUEST = "REGISTRATION_REQUEST"
        const val GEOFENCE_REQUEST = "GEOFENCE_REQUEST"
        const val GEOFENCE_DB_RESET = "GEOFENCE_DB_RESET"
        const val GEOFENCES_WITH_STATUS = "GEOFENCES_WITH_STATUS"
        const val DETECTION_SUCCESS = "GEOFENCE_EVENT_DETECTION"
        const val OVER_MAX_ENTER_EVT_CNT = "OVER_MAX_ENTER_EVT_CNT"
        const val OVER_MAX_EXIT_EVT_CNT = "OVER_MAX_EXIT_EVT_CNT"
        const val EXPIRATION = "EXPIRATION"
        const val IMAGE_LOADER = "IMAGE_LOADER"
    }

    // ACK from AP To CP
    object ApAck {
        const val GF_RESULT_ACK = 0
        const val VERSION_RESPONSE_ACK = 1
        const val WAKE_UP_ACK = 2
    }

    /**
     * The values 0 and 2 appear in both ApAck and CpAck, so a bare ack number does not show which
     * object it belongs to. CpAck leaves 1 unused.
     */
    object CpAck {
        const val SERVICE_ACK_FROM_CP = 0
        const val POLICY_ACK_FROM_CP = 2
        const val REPORT_ACK_FROM_CP = 3
    }

    /**
     * All five flags are compile-time false and inlined where they are read, so flipping one takes
     * effect only in code rebuilt afterwards.
     */
    object Test {
        const val RETAIL_MODE_TEST_WITHOUT_INSTALL_RETAIL_MODE = false
        const val RETAIL_MODE_TEST_STG = false
        const val RETAIL_MODE_TEST_SHORT_TIME = false

        const val QA_STORE_TEST = false
        const val TRACKER_CHECK_TEST = false
    }

    /**
     * The fully qualified class name is held as plain text, so the compiler will not update it if
     * that class is renamed or moved.
     */
    object ClassName {
        const val CLIENT_REGISTRATION_REQUEST_TASK_CLASS_NAME = "com.samsung.android.ipsgeofence.core.task.jobservices.miscellaneous.ClientRegistrationRequestTask"
    }

    object Intent {
        const val INTENT_ACTION_TO_CLIENT = "sec.intent.action.IPS_GEOFENCE"

        const val INTENT_INTELLIGENT_PROXIMITY = "com.samsung.android.intent.action.INTELLIGENT_PROXIMITY"
    }

    object Security {
        const val permissionString = "sec.permission.IPS_GEOFENCE"
    }

    /**
     * 9999 is above every version listed, so any check of the form version >= 1006 also passes
     * when no version was received.
     */
    object CpVersion {
        const val CP_IPS_VERSION_SSH_1002 = 1002
        const val CP_IPS_VERSION_SSH_1004 = 1004
        const val CP_IPS_VERSION_SSH_1005 = 1005
        const val CP_IPS_VERSION_CELL_1006 = 1006
        const val CP_IPS_VERSION_NOT_RECEIVED = 9999
    }

    object PackageVersion {
        const val AP_IPS_VERSION = 400014
    }

    object CppFeature {
        const val CPP_O_SYSTEM_FEATURE = "com.samsung.feature.samsungpositioning"
    }
}
