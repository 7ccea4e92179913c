/*
 * Describes each popup the service can show as one enum constant holding Android resource ids and
 * flags. Each constant carries a message id, a count and an extra value used with the message, an
 * optional title, one or two button labels, and whether geopush should be deactivated for that
 * popup. Zero marks an absent title, extra value or second button. The constants are built once
 * when the enum loads, and the two lookup classes in this package map roaming and server result
 * codes onto them.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import com.samsung.android.ipsgeofence.R;
import com.samsung.android.ipsgeofence.common.util.CommonUtil;

/**
 * Declaration order matters. The type 11 map keys five of these constants by ordinal(): the three
 * location permission constants, DEVICE_LOCATION_SETTING_OFFED and NOTIFICATION_PERMISSION_DENIED.
 * For example, BACKGROUND_LOCATION_PERMISSION_DENIED is the 21st constant, so its key is 20.
 * Inserting or moving any constant before them changes those keys.
 */
public enum PopupType {
    // TODO : if new popup type will be added, then have to decide whether to deactivate geopush for the popup type or not. "mNeedToDeactivateGeopushForThisPopupType"

    // check roaming result
    CHECK_ROAMING_RESULT_ROAMING(R.string.user_msg_roaming_dialog, 1, CommonUtil.getServiceName(), false, 0, R.string.ok, 0, false),
    /**
     * mHasTitle is true exactly when a non-zero title id is given, as here. Every roaming result
     * constant leaves the deactivate flag false.
     */
    CHECK_ROAMING_RESULT_NO_SIM_CARD(R.string.user_msg_no_sim_card_dialog_msg_common, 1, CommonUtil.getServiceName(), true, R.string.user_msg_no_sim_card_title, R.string.ok, 0, false),
    /**
     * Every constant with a count of 0 also has an extra value of 0, so no extra value is carried.
     */
    CHECK_ROAMING_RESULT_TEST_NETWORK(R.string.user_msg_test_network_not_supported, 0, 0, false, 0, R.string.ok, 0, false),
    CHECK_ROAMING_RESULT_TEMPORARY_UNAVAILABLE(R.string.user_msg_currently_not_available, 1, CommonUtil.getServiceName(), false, 0, R.string.ok, 0, false),
    CHECK_ROAMING_RESULT_SIM_CARD_ERROR(R.string.user_msg_no_sim_card_dialog_msg, 0, 0, true, R.string.user_msg_sim_card_error_title, R.string.ok, 0, false),

    // SA request
    SA_NEWSLETTER_RECEPTION_REQUEST(R.string.user_msg_newsletter_reception_request, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),
    SA_CUSTOMIZED_SERVICE_REQUEST(R.string.user_msg_customized_service_request, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),
    SA_INVALID_VERSION(R.string.user_msg_sa_invalid_version, 1, CommonUtil.getServiceName(), false, 0, R.string.update, R.string.cancel, true),
    SA_SIGNIN_REQUEST(R.string.user_msg_sa_signin_request, 1, CommonUtil.getServiceName(), false, 0, R.string.signin, R.string.cancel, true),
    SA_RUBIN_REQUEST(R.string.user_msg_rubin_request, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),
    SA_RUBIN_LOCATION_REQUEST(R.string.user_msg_rubin_location_request, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),
    SA_CUSTOMIZED_ADS_REQUEST(R.string.user_msg_customized_ads_request, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),
    SA_ENHANCED_PERSONALIZATION_REQUEST(R.string.user_msg_enhanced_personalization_request, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),
    SA_DATA_PROCESSING_AND_SHARING_REQUEST(R.string.user_msg_data_processing_and_sharing_only_for_turkey, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, true),

    AGREE_TO_INTEGRATED_PN_REQUEST(R.string.user_msg_agree_to_integrated_pn_request, 1, CommonUtil.getServiceName(), false, 0, R.string.agree_button, R.string.cancel, true),
    AGREE_TO_LC_REQUEST(R.string.user_msg_agree_to_lc_request, 1, CommonUtil.getServiceName(), false, 0, R.string.view_details_button, R.string.cancel, true),
    /**
     * Unlike the request constants above it, this one has a title and leaves the deactivate flag
     * false.
     */
    GEOPUSH_APP_UPDATE_REQUEST(R.string.user_msg_geopush_app_update_request_msg, 1, CommonUtil.getServiceName(), true, R.string.user_msg_geopush_app_update_request_title, R.string.update, R.string.cancel, false),

    // error popup
    UNSUPPORTED_MCC_MNC(R.string.user_msg_unsupported_country, 1, CommonUtil.getServiceName(), false, 0, R.string.ok, 0, false),
    UNSUPPORTED_DEVICE(R.string.user_msg_unsupported_device, 1, CommonUtil.getServiceName(), false, 0, R.string.ok, 0, false),
    NETWORK_DISCONNECTED(R.string.user_msg_network_error_full, 1, CommonUtil.getServiceName(), false, 0, R.string.ok, 0, false),

    /**
     * These five constants, down to NOTIFICATION_PERMISSION_DENIED, are the ones the type 11 map
     * reaches by ordinal. All of them keep the deactivate flag false.
     */
    BACKGROUND_LOCATION_PERMISSION_DENIED(R.string.background_location_denied, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, false),
    FINE_LOCATION_PERMISSION_DENIED(R.string.fine_location_denied, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, false),
    BACKGROUND_AND_FINE_LOCATION_PERMISSION_DENIED(R.string.background_and_fine_location_denied, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.cancel, false),
    DEVICE_LOCATION_SETTING_OFFED(R.string.user_msg_location_ui_off_dialog, 1, CommonUtil.getServiceName(), false, 0, R.string.turn_on, R.string.not_now, false),
    NOTIFICATION_PERMISSION_DENIED(R.string.notification_permission_denied, 1, CommonUtil.getServiceName(), false, 0, R.string.settings, R.string.not_now, false),

    GATEKEEPER_RESTRICTION_OF_PROCESSING_TICKET_IS_REQUESTED(R.string.user_msg_gatekeeper_restriction_of_processing_msg, 0, 0, true, R.string.user_msg_gatekeeper_restriction_of_processing_title, R.string.close, 0, false),
    /**
     * This is the only constant whose message id is a plurals resource rather than a string. It
     * has a count of 2 with an extra value of 0.
     */
    UNDER_AGE_LIMIT(R.plurals.user_msg_under_age_limit, 2, 0, false, 0, R.string.ok, 0, true),
    PROCESSING_LEAVE_SERVICE(R.string.user_msg_processing_leave_service, 2, CommonUtil.getServiceName(), false, 0, R.string.ok, 0, true),
    UNSUPPORTED_ID_TYPE(R.string.user_msg_unknown_error_dialog, 0, 0, false, 0, R.string.ok, 0, true), // 3015

    /**
     * The four NOT_AVAILABLE constants share one message and differ only in the error code string
     * resource passed as the extra value.
     */
    NOT_AVAILABLE_BECAUSE_OF_BACKOFF_TIMER(R.string.user_msg_currently_not_available_with_error_code, 2, R.string.error_code_bt_01, false, 0, R.string.ok, 0, true),
    NOT_AVAILABLE_BECAUSE_OF_REQUEST_MODEL(R.string.user_msg_currently_not_available_with_error_code, 2, R.string.error_code_nt_01, false, 0, R.string.ok, 0, true),
    NOT_AVAILABLE_BECAUSE_OF_RESPONSE_EMPTY(R.string.user_msg_currently_not_available_with_error_code, 2, R.string.error_code_nt_02, false, 0, R.string.ok, 0, true),
    NOT_AVAILABLE_BECAUSE_OF_RESPONSE_CODE_NOT_SUCCESS(R.string.user_msg_currently_not_available_with_error_code, 2, R.string.error_code_nt_03, false, 0, R.string.ok, 0, true),

    /**
     * UNKNOWN_ERROR and UNSUPPORTED_ID_TYPE are built from identical arguments, so their stored
     * values match.
     */
    UNKNOWN_ERROR(R.string.user_msg_unknown_error_dialog, 0, 0, false, 0, R.string.ok, 0, true); // 4000

    int mMsgStringId;
    /**
     * Takes the values 0, 1 or 2 across the constants. A count of 1 always comes with
     * CommonUtil.getServiceName() as the extra value.
     */
    int mMsgExtraCount;
    /**
     * Holds a string resource id, the int returned by CommonUtil.getServiceName(), or 0.
     */
    int mMsgExtraStringId;
    boolean mHasTitle;
    int mTitleStringId;
    /**
     * The only public field, so code outside this package can read it.
     */
    public int mButton1StringId;
    int mButton2StringId;
    boolean mNeedToDeactivateGeopushForThisPopupType;

    /**
     * Enum constructors run once per constant during class initialization. So
     * CommonUtil.getServiceName() is evaluated at that point, and its result stays fixed in each
     * constant that uses it.
     */
    PopupType(int msgStringId, int msgExtraCount, int msgExtraStringId,
                 boolean hasTitle, int titleStringId,
                 int button1StringId, int button2StringId,
                 boolean needToDeactivateGeopushForThisPopupType) {
        mMsgStringId = msgStringId;
        mMsgExtraCount = msgExtraCount;
        mMsgExtraStringId = msgExtraStringId;
        mHasTitle = hasTitle;
        mTitleStringId = titleStringId;
        mButton1StringId =button1StringId;
        mButton2StringId =button2StringId;
        mNeedToDeactivateGeopushForThisPopupType = needToDeactivateGeopushForThisPopupType;
    }
}
