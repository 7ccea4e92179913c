package com.samsung.android.ipsgeofence;

public final class R {

    public static final class color {
        public static int about_geopush_app_version_update_button_text_color = 2131034137;
        public static int actionbar_background = 2131034140;
        public static int actionbar_home_as_up_indicator = 2131034141;
        public static int actionbar_title = 2131034142;
        public static int alertdialog_button_selector = 2131034143;
        public static int alertdialog_button_text = 2131034144;
        public static int alertdialog_button_text_disabled = 2131034145;
        public static int app_base_color = 2131034148;
        public static int button_white_bg_color = 2131034161;
        public static int colorAccent = 2131034169;
        public static int colorBlack = 2131034170;
        public static int colorPrimary = 2131034171;
        public static int colorPrimaryDark = 2131034172;
        public static int colorWhite = 2131034173;
        public static int colorbutton_background = 2131034174;
        public static int colorbutton_background_disabled = 2131034175;
        public static int colorbutton_background_selector = 2131034176;
        public static int coupon_details_qr_code_close_button_text_color = 2131034188;
        public static int coupon_details_qr_code_coupon_serial_text_color = 2131034189;
        public static int coupon_details_qr_code_desc_text_color = 2131034190;
        public static int coupon_details_qr_code_layout_bg_color = 2131034191;
        public static int coupon_details_show_qr_code_button_bg_color = 2131034192;
        public static int coupon_details_show_qr_code_button_text_color = 2131034193;
        public static int earlier_privacy_notice_corner_case = 2131034236;
        public static int graybutton_background = 2131034241;
        public static int graybutton_background_disabled = 2131034242;
        public static int graybutton_background_selector = 2131034243;
        public static int graybutton_text = 2131034244;
        public static int graybutton_text_disabled = 2131034245;
        public static int graybutton_text_selector = 2131034246;
        public static int ic_launcher_background = 2131034249;
        public static int info_text_color = 2131034250;
        public static int leave_service_description_text_color = 2131034251;
        public static int link_text = 2131034252;
        public static int location_consent_notification_text = 2131034253;
        public static int mcs_webview_layout_bg_color = 2131034669;
        public static int my_coupons_no_coupons_text_color = 2131034721;
        public static int nearby_offers_corner_case_text_color = 2131034722;
        public static int nearby_offers_get_directions_text_color = 2131034723;
        public static int nearby_offers_headline_text_color = 2131034724;
        public static int nearby_offers_info_text_color = 2131034725;
        public static int nearby_offers_item_default_color = 2131034726;
        public static int onboarding_page_consent_text_color = 2131034729;
        public static int onboarding_page_consent_text_color_for_re_consent = 2131034730;
        public static int onboarding_page_desc_text_color = 2131034731;
        public static int onboarding_page_desc_text_color_for_re_consent = 2131034732;
        public static int progress_bar_color = 2131034741;
        public static int progressdialog_indeterminate = 2131034742;
        public static int ripple_color = 2131034744;
        public static int setting_sub_title_divider_color = 2131034751;
        public static int settings_background_color = 2131034752;
        public static int settings_inline_cue_background_color = 2131034753;
        public static int settings_inline_cue_text_color = 2131034754;
        public static int settings_item_sub_title_text_color = 2131034755;
        public static int settings_item_title_text_color = 2131034756;
        public static int settings_list_item_background_color = 2131034757;
        public static int settings_list_item_stroke_color = 2131034758;
        public static int settings_preload_error_description = 2131034759;
        public static int settings_preload_navigation_bar = 2131034760;
        public static int settings_preload_not_now_button = 2131034761;
        public static int settings_preload_not_now_text = 2131034762;
        public static int settings_round_corner_bg_blue_no_stroke_color = 2131034763;
        public static int simple_webview_bg = 2131034764;
        public static int status_bar_background = 2131034765;
        public static int style_holo_light = 2131034766;
        public static int text_color_black_opacity_16 = 2131034776;

        private color() {
        }
    }

    public static final class dimen {
        public static int about_geopush_text_size = 2131099729;
        public static int list_divider_start_end_margin = 2131099808;
        public static int nearby_offers_promotion_item_radius = 2131100197;
        public static int settings_header_sub_switch_content_margin = 2131100213;
        public static int settings_item_sub_title_line_height = 2131100214;
        public static int settings_item_sub_title_text_size = 2131100215;
        public static int settings_item_sub_top_bottom_margin = 2131100216;
        public static int settings_item_title_line_height = 2131100217;
        public static int settings_item_title_text_size = 2131100218;
        public static int settings_item_top_bottom_margin = 2131100219;
        public static int settings_list_item_background_corner_radius = 2131100220;
        public static int settings_list_item_start_end_margin = 2131100221;
        public static int settings_list_item_stroke_width = 2131100222;
        public static int settings_list_item_text_switch_margin = 2131100223;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int about_geopush_app_info_mtrl = 2131165269;
        public static int actionbar_home_as_up_indicator = 2131165270;
        public static int alertdialog_button_ripple = 2131165271;
        public static int button_bg_shape = 2131165282;
        public static int button_bg_shape_gray = 2131165283;
        public static int button_bg_shape_preload = 2131165284;
        public static int colorbutton_background = 2131165285;
        public static int coupon_details_show_qr_button_round_corner_with_ripple = 2131165306;
        public static int custom_spinner = 2131165307;
        public static int debug_menu_spinner_body_color_selector = 2131165308;
        public static int emergency_alert_setting_dot = 2131165314;
        public static int geopush_icon = 2131165315;
        public static int graybutton_background = 2131165318;
        public static int img_noti_header = 2131165334;
        public static int img_noti_header_slim = 2131165335;
        public static int img_noti_update = 2131165336;
        public static int img_noti_update_slim = 2131165337;
        public static int leave_visit_in = 2131165338;
        public static int my_coupons_no_coupons = 2131165367;
        public static int nearby_offers_could_not_fetch_offers = 2131165369;
        public static int nearby_offers_could_not_identify_location = 2131165370;
        public static int nearby_offers_item_default_image = 2131165371;
        public static int nearby_offers_item_new_tag = 2131165372;
        public static int nearby_offers_item_ripple = 2131165373;
        public static int nearby_offers_item_round_corner_down = 2131165374;
        public static int nearby_offers_item_round_corner_up = 2131165375;
        public static int nearby_offers_item_skeleton = 2131165376;
        public static int nearby_offers_no_offers_available = 2131165377;
        public static int onboarding = 2131165391;
        public static int onboarding_bg2 = 2131165392;
        public static int settings_inline_cue_round_corner_with_ripple = 2131165393;
        public static int settings_preload_background = 2131165394;
        public static int settings_preload_cloud = 2131165395;
        public static int settings_preload_update = 2131165396;
        public static int settings_ripple = 2131165397;
        public static int settings_round_corner_bg_blue_no_stroke = 2131165398;
        public static int settings_round_corner_down_with_ripple = 2131165399;
        public static int settings_round_corner_middle_with_ripple = 2131165400;
        public static int settings_round_corner_up_with_ripple = 2131165401;
        public static int settings_round_corner_with_ripple = 2131165402;
        public static int spinner_dropdown_image = 2131165403;
        public static int stock_image_for_location_consent = 2131165404;
        public static int switch_thumb_disable_shape = 2131165405;
        public static int switch_thumb_off_shape = 2131165406;
        public static int switch_thumb_on_shape = 2131165407;
        public static int switch_thumb_selector = 2131165408;
        public static int switch_track_off_disable_shape = 2131165409;
        public static int switch_track_off_shape = 2131165410;
        public static int switch_track_on_disable_shape = 2131165411;
        public static int switch_track_on_shape = 2131165412;
        public static int switch_track_selector = 2131165413;
        public static int tw_ic_ab_back_mtrl = 2131165418;
        public static int tw_ic_ab_qr_code = 2131165419;
        public static int visitin_app_icn = 2131165420;
        public static int visitin_icon_noti = 2131165421;

        private drawable() {
        }
    }

    public static final class id {
        public static int about_geopush_progress_bar = 2131230734;
        public static int agreeButn = 2131230794;
        public static int app_name = 2131230804;
        public static int app_version = 2131230805;
        public static int bottom_guide_line = 2131230820;
        public static int button_about_visit_in = 2131230826;
        public static int button_action = 2131230827;
        public static int button_cancel_leave_service_only_for_test = 2131230828;
        public static int button_delete_agreed_only_for_test = 2131230829;
        public static int button_leave_service = 2131230830;
        public static int button_my_coupons = 2131230831;
        public static int button_nearby_offers = 2131230832;
        public static int button_not_now = 2131230833;
        public static int button_stop_looking_for_nearby_stores = 2131230834;
        public static int cancel_button = 2131230837;
        public static int close_button = 2131230858;
        public static int contents_webview = 2131230867;
        public static int continue_button = 2131230869;
        public static int corner_case_group = 2131230872;
        public static int corner_case_image_view = 2131230873;
        public static int corner_case_text_view = 2131230874;
        public static int coupon_desc = 2131230877;
        public static int coupon_qr_button_close = 2131230878;
        public static int coupon_qr_image = 2131230879;
        public static int coupon_qr_serial = 2131230880;
        public static int custom_noti_image = 2131230884;
        public static int custom_noti_image_expanded = 2131230885;
        public static int debug_menu_item = 2131230890;
        public static int debug_spinner = 2131230891;
        public static int empty_view = 2131230927;
        public static int error_description = 2131230932;
        public static int error_image = 2131230933;
        public static int error_text = 2131230934;
        public static int first_consent_group = 2131230943;
        public static int heremap_terms_pp_progress_bar = 2131230962;
        public static int heremap_terms_pp_view = 2131230963;
        public static int icon = 2131230970;
        public static int image_end_guide_line = 2131230977;
        public static int image_start_guide_line = 2131230978;
        public static int inline_cue = 2131230982;
        public static int inline_cue_desc = 2131230983;
        public static int layout = 2131230991;
        public static int lc_consent_web_view = 2131230992;
        public static int lc_description = 2131230993;
        public static int leave_button = 2131230994;
        public static int leave_description = 2131230995;
        public static int leave_image = 2131230996;
        public static int leave_service_margin = 2131230997;
        public static int leave_service_progress_bar = 2131230998;
        public static int loading = 2131231008;
        public static int loading_text = 2131231009;
        public static int location_terms_of_service = 2131231010;
        public static int mcs_webview_frame = 2131231033;
        public static int menu_item_app_info = 2131231034;
        public static int menu_item_my_coupons = 2131231035;
        public static int message = 2131231036;
        public static int nearby_offers_progress_bar = 2131231077;
        public static int nearby_offers_recycler_view = 2131231078;
        public static int no_coupons_case_group = 2131231084;
        public static int no_coupons_image_view = 2131231085;
        public static int no_coupons_text_view = 2131231086;
        public static int not_now_button = 2131231090;
        public static int notification_image = 2131231092;
        public static int notification_message = 2131231095;
        public static int onboarding_description = 2131231101;
        public static int onboarding_image = 2131231102;
        public static int onboarding_image_bg = 2131231103;
        public static int onboarding_text_logo = 2131231104;
        public static int opensource = 2131231105;
        public static int pnWithLink = 2131231121;
        public static int privacy_notice_menu_earlier_versions = 2131231124;
        public static int privacy_notice_or_privacy_policy = 2131231125;
        public static int privacy_notice_version_item = 2131231126;
        public static int privacy_notice_version_item_date = 2131231127;
        public static int privacy_notice_version_item_version = 2131231128;
        public static int privacy_notice_versions_error_text = 2131231129;
        public static int privacy_notice_versions_progress_bar = 2131231130;
        public static int privacy_versions_list = 2131231131;
        public static int progress_bar = 2131231132;
        public static int promotionItem = 2131231135;
        public static int promotion_affiliate = 2131231136;
        public static int promotion_bottom_frame = 2131231137;
        public static int promotion_distance = 2131231138;
        public static int promotion_headline = 2131231139;
        public static int promotion_icon = 2131231140;
        public static int promotion_image = 2131231141;
        public static int promotion_new_tag = 2131231142;
        public static int promotion_period = 2131231143;
        public static int promotion_view_location = 2131231144;
        public static int promotions_count = 2131231145;
        public static int property_for_test = 2131231146;
        public static int service_name = 2131231180;
        public static int settings_items = 2131231181;
        public static int settings_progress_bar = 2131231182;
        public static int show_coupon_box = 2131231189;
        public static int show_hidden_menu = 2131231190;
        public static int show_hidden_menu_item = 2131231191;
        public static int show_qr_code_button = 2131231192;
        public static int stock_image = 2131231220;
        public static int stock_image_guide_line = 2131231221;
        public static int stop_looking_for_nearby_stores_button = 2131231223;
        public static int stop_looking_for_nearby_stores_description_textview = 2131231224;
        public static int stop_looking_for_nearby_stores_image = 2131231225;
        public static int stop_looking_for_nearby_stores_progress_bar = 2131231226;
        public static int sub_switch_coupon_reminder = 2131231228;
        public static int sub_switch_create_icon = 2131231229;
        public static int swipeRefreshCampaign = 2131231233;
        public static int swipeRefreshCoupon = 2131231234;
        public static int switch_coupon_reminder = 2131231235;
        public static int switch_create_icon = 2131231236;
        public static int text_end_guide_line = 2131231263;
        public static int text_start_guide_line = 2131231267;
        public static int time = 2131231274;
        public static int title = 2131231275;
        public static int title_create_icon = 2131231277;
        public static int tnc = 2131231279;
        public static int top_guide_line = 2131231283;
        public static int update_button = 2131231297;
        public static int update_version_button = 2131231298;
        public static int update_version_description = 2131231299;
        public static int visit_in_logo = 2131231309;
        public static int webView = 2131231310;
        public static int webview = 2131231311;
        public static int webview_progress_bar = 2131231312;
        public static int container = 2131231313;
        public static int emergency_switch = 2131231314;
        public static int settings_layout = 2131231315;

        private id() {
        }
    }

    public static final class layout {
        public static int about_geopush_layout = 2131427356;
        public static int actionbar_custom_debug_layout = 2131427357;
        public static int actionbar_custom_show_coupon_box_layout = 2131427358;
        public static int actionbar_custom_show_hidden_menu_layout = 2131427359;
        public static int consent_for_standalone_pn_layout = 2131427360;
        public static int consent_lc_layout = 2131427361;
        public static int consent_webview_layout = 2131427362;
        public static int coupon_qr_code_layout = 2131427363;
        public static int custom_noti_expanded_layout = 2131427365;
        public static int custom_noti_layout = 2131427366;
        public static int debug_menu_spinner_dropdown = 2131427367;
        public static int debug_menu_spinner_item = 2131427368;
        public static int heremap_terms_pp_layout = 2131427384;
        public static int leave_service_layout = 2131427387;
        public static int location_consent_notification_expanded_layout = 2131427388;
        public static int mcs_webview_layout = 2131427406;
        public static int my_coupons_layout = 2131427436;
        public static int nearby_offers_item_layout = 2131427437;
        public static int nearby_offers_layout = 2131427438;
        public static int privacy_notice_version_item_layout = 2131427445;
        public static int privacy_notice_versions_layout = 2131427446;
        public static int settings_divider = 2131427450;
        public static int settings_empty_middle_16dp = 2131427451;
        public static int settings_empty_middle_17dp = 2131427452;
        public static int settings_empty_top = 2131427453;
        public static int settings_header_noswitch_leave_visit_in = 2131427454;
        public static int settings_header_noswitch_my_coupons = 2131427455;
        public static int settings_header_noswitch_nearby_offers = 2131427456;
        public static int settings_item_about_visit_in = 2131427457;
        public static int settings_item_inline_cue = 2131427458;
        public static int settings_item_stop_looking_for_nearby_stores = 2131427459;
        public static int settings_layout = 2131427460;
        public static int settings_preload_layout = 2131427461;
        public static int settings_sub_switch_coupon_reminder = 2131427462;
        public static int settings_switch_create_icon = 2131427463;
        public static int simple_webview_layout = 2131427464;
        public static int stop_looking_for_nearby_stores_layout = 2131427465;
        public static int em_alert_settings_item = 2131427466;
        public static int em_alert_settings_layout = 2131427467;

        private layout() {
        }
    }

    public static final class menu {
        public static int about_geopush_app_info_menu = 2131492864;
        public static int debug_menu = 2131492865;
        public static int nearby_offers_menu = 2131492866;
        public static int privacy_notice_menu = 2131492867;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_foreground = 2131558401;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int nearby_offers_item_count = 2131623937;
        public static int user_msg_under_age_limit = 2131623938;

        private plurals() {
        }
    }

    public static final class string {
        public static int about_geopush_app_information = 2131755035;
        public static int about_geopush_latest_version_button_try_again = 2131755036;
        public static int about_geopush_latest_version_button_update = 2131755037;
        public static int about_geopush_latest_version_cannot_check = 2131755038;
        public static int about_geopush_latest_version_description = 2131755039;
        public static int about_geopush_latest_version_latest = 2131755040;
        public static int about_geopush_latest_version_updatable = 2131755041;
        public static int about_geopush_location_terms_of_service = 2131755042;
        public static int about_geopush_open_source_license = 2131755043;
        public static int about_geopush_privacy_notice = 2131755044;
        public static int about_geopush_tnc = 2131755045;
        public static int about_geopush_update_app = 2131755046;
        public static int about_geopush_version = 2131755047;
        public static int agree_button = 2131755048;
        public static int app_name = 2131755050;
        public static int background_and_fine_location_denied = 2131755052;
        public static int background_location_denied = 2131755053;
        public static int cancel = 2131755063;
        public static int cannot_fetch_coupons = 2131755064;
        public static int close = 2131755070;
        public static int consent_page_user_has_agreed_toast_message = 2131755089;
        public static int continue_button = 2131755090;
        public static int coupon_details_title = 2131755091;
        public static int coupon_reminder = 2131755092;
        public static int coupon_reminder_close_this_noti_action = 2131755093;
        public static int coupon_reminder_dummy_title = 2131755094;
        public static int coupon_reminder_received_new_coupon = 2131755095;
        public static int default_web_client_id = 2131755096;
        public static int empty = 2131755103;
        public static int error_code_bt_01 = 2131755104;
        public static int error_code_nt_01 = 2131755105;
        public static int error_code_nt_02 = 2131755106;
        public static int error_code_nt_03 = 2131755107;
        public static int error_code_sa_01 = 2131755108;
        public static int error_code_sa_02 = 2131755109;
        public static int error_code_sa_03 = 2131755110;
        public static int error_code_sa_04 = 2131755111;
        public static int fine_location_denied = 2131755117;
        public static int firebase_database_url = 2131755118;
        public static int first_consent_notification_message = 2131755119;
        public static int first_consent_notification_title = 2131755120;
        public static int first_consent_page_desc = 2131755121;
        public static int first_consent_page_desc_with_link = 2131755122;
        public static int first_consent_page_desc_with_link_kor = 2131755123;
        public static int first_consent_page_privacy_notice = 2131755124;
        public static int first_consent_page_privacy_notice_kor = 2131755125;
        public static int galaxy_apps_warning_dialog_msg = 2131755126;
        public static int gcm_defaultSenderId = 2131755127;
        public static int go_to_settings_button = 2131755128;
        public static int google_api_key = 2131755129;
        public static int google_app_id = 2131755130;
        public static int google_crash_reporting_api_key = 2131755131;
        public static int google_storage_bucket = 2131755132;
        public static int here_map_company_name = 2131755133;
        public static int lc_consent_notification_message = 2131755137;
        public static int leave_service_action_bar_title = 2131755138;
        public static int leave_service_button_title = 2131755139;
        public static int leave_service_page_button = 2131755140;
        public static int leave_service_page_description = 2131755141;
        public static int leave_success_toast = 2131755142;
        public static int more_menu_my_coupons = 2131755188;
        public static int multiple_consent_notification_message = 2131755225;
        public static int multiple_consent_notification_title = 2131755226;
        public static int my_coupons_title = 2131755227;
        public static int nearby_offers_title = 2131755228;
        public static int not_now = 2131755229;
        public static int noti_channel_name_coupon_reminder = 2131755230;
        public static int noti_channel_name_general_notifications = 2131755231;
        public static int noti_channel_name_nearby_promotions = 2131755232;
        public static int noti_channel_name_rewards = 2131755233;
        public static int notification_permission_denied = 2131755234;
        public static int offers_and_coupons_common_view_location = 2131755235;
        public static int ok = 2131755236;
        public static int pn_consent_notification_message = 2131755242;
        public static int pn_consent_notification_title = 2131755243;
        public static int privacy_notice_view_earlier_versions_menu = 2131755244;
        public static int privacy_notices_actionbar_item_title = 2131755245;
        public static int privacy_notices_actionbar_title = 2131755246;
        public static int privacy_notices_connection_fail = 2131755247;
        public static int privacy_notices_unknown_error = 2131755248;
        public static int project_id = 2131755249;
        public static int promotion_page_couldnt_fetch_offers = 2131755250;
        public static int promotion_page_no_location = 2131755251;
        public static int promotion_page_no_offers_available = 2131755252;
        public static int promotion_page_promotion_date = 2131755253;
        public static int promotion_page_promotion_distance = 2131755254;
        public static int promotion_page_sorting_new = 2131755255;
        public static int properties_only_for_test = 2131755256;
        public static int qr_code_popup_description = 2131755257;
        public static int re_consent_notification_msg_for_one_item = 2131755258;
        public static int re_consent_notification_msg_for_three_items = 2131755259;
        public static int re_consent_notification_msg_for_two_items = 2131755260;
        public static int re_consent_notification_title = 2131755261;
        public static int re_consent_page_desc_for_multiple_items = 2131755262;
        public static int re_consent_page_desc_for_one_item = 2131755263;
        public static int re_consent_page_detail_with_link_for_one_item = 2131755264;
        public static int re_consent_page_detail_with_link_for_three_items = 2131755265;
        public static int re_consent_page_detail_with_link_for_two_items = 2131755266;
        public static int settings = 2131755269;
        public static int settings_about_geopush_switch_title = 2131755270;
        public static int settings_action_bar_title = 2131755271;
        public static int settings_coupon_reminder_summary = 2131755272;
        public static int settings_coupon_reminder_title = 2131755273;
        public static int settings_create_icon_off_toast = 2131755274;
        public static int settings_create_icon_off_toast_home_only_mode = 2131755275;
        public static int settings_create_icon_on_toast = 2131755276;
        public static int settings_create_icon_on_toast_home_only_mode = 2131755277;
        public static int settings_create_icon_title = 2131755278;
        public static int settings_create_icon_title_home_only_mode = 2131755279;
        public static int settings_my_coupons_title = 2131755282;
        public static int settings_nearby_offers_title = 2131755283;
        public static int show = 2131755284;
        public static int show_qr_code_button = 2131755285;
        public static int signin = 2131755286;
        public static int stop = 2131755288;
        public static int stop_looking_for_nearby_stores = 2131755289;
        public static int stop_looking_for_nearby_stores_description = 2131755290;
        public static int terms_and_conditions = 2131755291;
        public static int turn_off = 2131755292;
        public static int turn_on = 2131755293;
        public static int update = 2131755294;
        public static int user_msg_agree_to_integrated_pn_request = 2131755295;
        public static int user_msg_agree_to_integrated_pn_request_for_standalone_pn = 2131755296;
        public static int user_msg_agree_to_lc_request = 2131755297;
        public static int user_msg_cc_mismatch_error_dialog = 2131755298;
        public static int user_msg_could_not_get_information = 2131755299;
        public static int user_msg_currently_not_available = 2131755300;
        public static int user_msg_currently_not_available_short = 2131755301;
        public static int user_msg_currently_not_available_with_error_code = 2131755302;
        public static int user_msg_customized_ads_request = 2131755303;
        public static int user_msg_customized_ads_request_for_lc_country = 2131755304;
        public static int user_msg_customized_service_request = 2131755305;
        public static int user_msg_customized_service_request_for_lc_country = 2131755306;
        public static int user_msg_data_processing_and_sharing_only_for_turkey = 2131755307;
        public static int user_msg_enhanced_personalization_request = 2131755308;
        public static int user_msg_enhanced_personalization_request_for_lc_country = 2131755309;
        public static int user_msg_gatekeeper_restriction_of_processing_msg = 2131755310;
        public static int user_msg_gatekeeper_restriction_of_processing_title = 2131755311;
        public static int user_msg_geopush_app_update_request_msg = 2131755312;
        public static int user_msg_geopush_app_update_request_title = 2131755313;
        public static int user_msg_here_map_agreement = 2131755314;
        public static int user_msg_location_request_and_not_agreed_location_consent_in_australia = 2131755315;
        public static int user_msg_location_ui_off_dialog = 2131755316;
        public static int user_msg_network_error_full = 2131755317;
        public static int user_msg_newsletter_reception_request = 2131755318;
        public static int user_msg_newsletter_reception_request_for_lc_country = 2131755319;
        public static int user_msg_newsletter_reception_settings_path_p_os = 2131755320;
        public static int user_msg_newsletter_reception_settings_path_p_os_for_lc_country = 2131755321;
        public static int user_msg_newsletter_reception_settings_path_q_os = 2131755322;
        public static int user_msg_newsletter_reception_settings_path_q_os_for_lc_country = 2131755323;
        public static int user_msg_no_sim_card_dialog_msg = 2131755324;
        public static int user_msg_no_sim_card_dialog_msg_common = 2131755325;
        public static int user_msg_no_sim_card_title = 2131755326;
        public static int user_msg_processing_leave_service = 2131755327;
        public static int user_msg_roaming_dialog = 2131755328;
        public static int user_msg_rubin_location_request = 2131755329;
        public static int user_msg_rubin_location_request_for_lc_country = 2131755330;
        public static int user_msg_rubin_request = 2131755331;
        public static int user_msg_rubin_request_for_lc_country = 2131755332;
        public static int user_msg_sa_invalid_version = 2131755333;
        public static int user_msg_sa_signin_request = 2131755334;
        public static int user_msg_sa_signin_request_for_lc_country = 2131755335;
        public static int user_msg_self_checkin_failure = 2131755336;
        public static int user_msg_self_checkin_failure_title = 2131755337;
        public static int user_msg_self_checkin_no_coupon_here = 2131755338;
        public static int user_msg_self_checkin_success = 2131755339;
        public static int user_msg_self_checkin_success_button_view_coupon = 2131755340;
        public static int user_msg_sim_card_error_title = 2131755341;
        public static int user_msg_test_network_not_supported = 2131755342;
        public static int user_msg_unknown_error_dialog = 2131755343;
        public static int user_msg_unsupported_country = 2131755344;
        public static int user_msg_unsupported_country_or_device = 2131755345;
        public static int user_msg_unsupported_device = 2131755346;
        public static int view_details_button = 2131755347;
        public static int emergency_alert_switch_title = 2131755348;
        public static int emergency_alert_switch_turn_off_popup_message = 2131755349;
        public static int settings_emergency_alert_item = 2131755350;

        private string() {
        }
    }

    public static final class style {
        public static int AboutGeoPushGrayButton = 2131820544;
        public static int ActionBarSpinnerTheme = 2131820545;
        public static int IpsActionBar = 2131820823;
        public static int IpsActionBarTitle = 2131820824;
        public static int IpsActionMode = 2131820825;
        public static int IpsAlertDialog = 2131820826;
        public static int IpsAlertDialogButtonBar = 2131820827;
        public static int IpsButton = 2131820828;
        public static int IpsButton_Color = 2131820829;
        public static int IpsButton_Gray = 2131820830;
        public static int IpsDeviceDefaultTheme = 2131820831;
        public static int IpsMenuItemText = 2131820832;
        public static int IpsPreloadTheme = 2131820833;
        public static int IpsProgressDialog = 2131820834;
        public static int IpsSwitch = 2131820835;
        public static int IpsTheme = 2131820836;
        public static int IpsTransparentTheme = 2131820837;
        public static int NoActionBarMain = 2131820857;
        public static int roboto_light = 2131821580;
        public static int roboto_medium = 2131821581;
        public static int roboto_regular = 2131821582;
        public static int sec_roboto_light_13 = 2131821583;
        public static int sec_roboto_light_13_sp = 2131821584;
        public static int sec_roboto_light_15_medium_sp = 2131821585;
        public static int sec_roboto_light_16 = 2131821586;

        private style() {
        }
    }

    private R() {
    }
}
