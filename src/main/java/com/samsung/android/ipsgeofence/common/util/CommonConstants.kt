/*
 * Gathers app-wide constants: geofence data key names, location source codes, country and MCC
 * codes, a restricted-hour window, default server selections, a job id, test switches, and the
 * package name used when building explicit intents. Values are const or @JvmField so Java callers
 * can read them as static fields.
 */
package com.samsung.android.ipsgeofence.common.util

object CommonConstants {

    const val EMPTY: String = ""

    const val UNKNOWN_COUNTRY = "zzzz"

    // System UID for SDK P
    const val UID_P = 5017

    // System UID for SDK Q and over
    const val UID_Q_AND_OVER = 5022

    // Coordinate value marking an out-of-range location
    const val INVALID_COORDINATE_VALUE = 50000000

    const val ENABLE_DEBUG_MENU_EASILY = false

    /**
     * Key strings shared by the code that writes geofence data and the code that reads it, so a
     * rename has to be made on both sides.
     */
    object GeofenceKey {
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val LATITUDE_VALUES = "latitudeValues"
        const val LONGITUDE_VALUES = "longitudeValues"
        const val GEOFENCE_ID_LIST = "geofenceIdList"
        const val GROUP_ID_LIST = "groupIdList"
        const val GEO_LEVEL_LIST = "geoLevelList"
        const val GEOFENCE_SCORE_LIST = "geofenceScoreList"
        const val DIST_INFO = "distInfo"
        const val TAG_LIST = "tagList"
        const val GEOFENCE_EVENT_TYPE_LIST = "geofenceEventTypeList"
        const val EVENT = "EVENT"
        const val LOC_TYPE = "locType"
        const val IPS_EVENT_TYPE = "ipsEventType"
        const val WIFI_MATCHED_GEOFENCES = "wifiMatchedGeofences"
        const val SCANNED_WIFI_INFO = "scannedWifiInfo"
    }

    /**
     * Integer codes for where a location came from; the fake-location code, 10, is set apart from
     * the 0 to 3 range of the other sources.
     */
    object LocationType{

        const val LOC_TYPE_UNKNOWN: Int = 0

        // Result from CPP request
        const val LOC_TYPE_CPP: Int = 1

        const val LOC_TYPE_LAST_FUZED = 2

        // Android NLP (Network Location Provider)
        const val LOC_TYPE_ANDROID_NLP: Int = 3

        const val LOC_TYPE_FAKE_LOCATION: Int = 10

    }

    /**
     * Two-letter country codes, kept apart from the three-letter codes in CountryCC3, so a
     * comparison has to use the table that matches the format of the code being tested.
     */
    object CountryCC2 {
        const val KR = "KR"
        const val CN = "CN"
        const val MO = "MO"
        const val HK = "HK"
        const val JP = "JP"
    }

    object CountryCC3 {
        const val KOR = "KOR"
        const val CAN = "CAN"
        const val USA = "USA"
        const val MEX = "MEX"
        const val BRA = "BRA"
        const val PAN = "PAN"
        const val COL = "COL"
        const val CHL = "CHL"
        const val PER = "PER"
        const val CHN = "CHN"
        const val AUS = "AUS"
        const val ARG = "ARG"
    }

    /**
     * Built from CountryCC3 values, so it can only match three-letter codes; a two-letter code
     * such as CountryCC2.KR is not found in this list.
     */
    @JvmField
    val COUNTRIES_TO_SET_BUTTON_STRING_AS_AGREE =
        listOf(
            CountryCC3.MEX,
            CountryCC3.PAN,
            CountryCC3.COL,
            CountryCC3.CHL,
            CountryCC3.PER,
            CountryCC3.ARG,
            CountryCC3.BRA,
            CountryCC3.KOR
        )

    object CountryMcc {
        const val CHINA_460 = "460"
    }

    object OptInCase{
        const val OPT_IN_CASE_1 = 1
        const val OPT_IN_CASE_2 = 2
        const val OPT_IN_CASE_3 = 3
        const val OPT_IN_CASE_UNKNOWN = -1
    }

    /**
     * The end hour is lower than the start hour, so the window wraps past midnight; a single
     * start-to-end range check would never be true for these values.
     */
    object PolicyTime {
        const val RESTRICT_TIME_START_HOUR = 23
        const val RESTRICT_TIME_END_HOUR = 6
    }

    /**
     * All four defaults resolve to ServerConstants.ServerType.PRD_SERVER, which is 0.
     */
    object DefaultServerType {
        // Default on real product
        const val MCS_API_SERVER_TYPE = ServerConstants.ServerType.PRD_SERVER

        const val MCS_COUPON_BOX_SERVER_TYPE = ServerConstants.ServerType.PRD_SERVER

        const val VISIT_IN_API_SERVER_TYPE = ServerConstants.ServerType.PRD_SERVER
        const val VISIT_IN_REDEEM_COUPON_SERVER_TYPE = ServerConstants.ServerType.PRD_SERVER
    }

    object JobId {
        const val GEOPUSH_IPS_EVENT_HANDLER_JOB_ID = 572 // 0x23C
    }

    object FirstCallDateUpdateService {
        const val ERROR_VALUE = "000000000000000"
    }

    // 3 hours in milliseconds
    const val ACTIVE_DURATION: Int = 3 * 60 * 60 * 1000

    const val ASK_TO_SERVER_FOR_ENABLING_EMERGENCY_SERVICE_INTERVAL: Int = 7

    /**
     * A compile-time Boolean, so branches testing it can be dropped by the compiler.
     */
    const val USE_SECURE_OPEN_HELPER_FOR_CORE_DB: Boolean = true

    /**
     * All switches are false, so any code guarded by them stays off unless a flag is edited and
     * the app is rebuilt.
     */
    object Test {
        const val QA_STORE_TEST = false
        const val RETAIL_MODE_TEST_STG = false
        const val RETAIL_MODE_TEST_SHORT_TIME = false
        const val RETAIL_MODE_TEST_WITHOUT_INSTALL_RETAIL_MODE = false

        // Tracker check test
        const val TRACKER_CHECK_TEST = false
    }

    /**
     * Year, day and month are stored as separate fields, so a caller has to combine all three to
     * build a start bound and an end bound.
     */
    object CanUseDeletePnButton {
        const val START_YEAR: Int = 2025
        const val START_DAY: Int = 29
        const val START_MONTH: Int = 6
        const val END_YEAR: Int = 2025
        const val END_DAY: Int = 20
        const val END_MONTH: Int = 8
    }

    /**
     * SemEventDelegationWrapper uses this to build the explicit ComponentName for its broadcast
     * PendingIntent.
     */
    const val IPS_CLIENT_PACKAGE_NAME = "com.samsung.android.ipsgeofence"
}
