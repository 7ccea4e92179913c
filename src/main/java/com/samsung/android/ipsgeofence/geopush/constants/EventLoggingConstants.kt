/*
 * Holds the fixed labels and codes used when recording events: two feature names, a placeholder
 * text for unknown values, Int click flags, Int location-source codes, and two enums whose strings
 * are the category and type labels written with each event.
 */
package com.samsung.android.ipsgeofence.geopush.constants

object EventLoggingConstants {

    const val COUPON_REMINDER = "CouponReminder"
    const val APP_ICON = "AppIcon"

    const val NA = "Unknown"
    /**
     * Click state is a plain Int, 0 or 1, so nothing here rejects another number passed where one
     * of these is expected.
     */
    const val NOT_CLICKED = 0
    const val CLICKED_BY_USER  = 1

    // Location source values
    const val LOC_SOURCE_CPP = 1
    /**
     * Codes run 1 to 3, one distinct Int per source.
     */
    const val LOC_SOURCE_PASSIVE_NLP = 2
    const val LOC_SOURCE_ACTIVE_NLP = 3

    /**
     * Each constant carries the lower-case label stored as the category, for example APP.category
     * is "application".
     */
    enum class Category(val category: String) {
        PROMOTION("promotion"),
        APP("application")
    }

    /**
     * Each constant carries the short label recorded as the event type; the PROMOTION_ and APP_
     * prefixes mirror the two Category values, but no code here ties a Type to a Category.
     */
    enum class Type(val type: String) {
        PROMOTION_SHOW_MARKETING_NOTI("ShowMktNoti"),
        PROMOTION_CLICK_MARKETING_NOTI("ClickMktNoti"),
        PROMOTION_ENTER_STORE("EnterStore"),
        PROMOTION_SHOW_COUPON_NOTI("ShowCpnNoti"),
        PROMOTION_CLICK_COUPON_NOTI("ClickCpnNoti"),
        PROMOTION_CLICK_IN_MY_COUPONS("ManualCpnOpen"),
        PROMOTION_REDEEM_COUPON("RedeemCpn"),
        PROMOTION_EXIT_STORE("ExitStore"),
        PROMOTION_COUPON_NOTI_CLOSE("CpnNotiClose"),
        PROMOTION_COUPON_NOTI_VANISH("CpnNotiVanish"),
        PROMOTION_CLICK_IN_NEARBY_OFFERS("ManualMktOpen"),
        PROMOTION_SHOW_COUPON_REMINDER_NOTI("ShowCpnRmdNoti"),
        PROMOTION_CLICK_COUPON_REMINDER_NOTI("ClickCpnRmdNoti"),
        PROMOTION_SHOW_LATE_COUPON_NOTI("ShowLateCpnNoti"),
        PROMOTION_CLICK_LATE_COUPON_NOTI("ClickLateCpnNoti"),
        APP_ON_COUPON_REMINDER("OnCouponReminder"),
        APP_OFF_COUPON_REMINDER("OffCouponReminder"),
        APP_ON_APP_ICON("OnAppIcon"),
        APP_OFF_APP_ICON("OffAppIcon"),
        APP_ON_EMERGENCY_NOTI("OnEmergencyNoti"),
        APP_OFF_EMERGENCY_NOTI("OffEmergencyNoti")
    }
}
