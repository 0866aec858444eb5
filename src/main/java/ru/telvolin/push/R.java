package ru.telvolin.push;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cornerRadius = 2130968923;
        public static final int fadeColorEnd = 2130969059;
        public static final int fadeColorStart = 2130969060;
        public static final int isCircle = 2130969174;
        public static final int maxInset = 2130969376;
        public static final int shimmer_angle = 2130969573;
        public static final int shimmer_color = 2130969574;
        public static final int shimmer_duration = 2130969575;
        public static final int shimmer_gradient_width_ratio = 2130969576;
        public static final int shimmer_reverse_animation = 2130969577;
        public static final int shimmer_width_ratio = 2130969578;
        public static final int stubColor = 2130969647;

        private attr() {
        }
    }

    public static final class bool {
        public static final int permissions_request_full_screen = 2131034118;
        public static final int prefer_chrome_tabs = 2131034119;
        public static final int webview_full_screen = 2131034120;

        private bool() {
        }
    }

    public static final class color {
        public static final int alert_action_button_background_color = 2131099675;
        public static final int alert_action_button_background_color_pressed = 2131099676;
        public static final int alert_action_button_text_color = 2131099677;
        public static final int alert_dialog_background_color = 2131099678;
        public static final int alert_text_color = 2131099679;
        public static final int alert_title_color = 2131099680;
        public static final int buffered_color = 2131099699;
        public static final int button_red_text = 2131099702;
        public static final int ds_icon_secondary = 2131099787;
        public static final int ds_mts_red = 2131099788;
        public static final int ds_text_headline = 2131099789;
        public static final int playback_control = 2131100462;
        public static final int playback_failure = 2131100463;
        public static final int playback_progress = 2131100464;
        public static final int playback_secondary_progress = 2131100465;
        public static final int playback_thumb = 2131100466;
        public static final int pushsdk_gray_100 = 2131100476;
        public static final int pushsdk_gray_150 = 2131100477;
        public static final int pushsdk_gray_200 = 2131100478;
        public static final int pushsdk_gray_400 = 2131100479;
        public static final int pushsdk_gray_700 = 2131100480;
        public static final int pushsdk_progress_gray_100 = 2131100481;
        public static final int pushsdk_progress_gray_200 = 2131100482;
        public static final int pushsdk_progress_gray_300 = 2131100483;
        public static final int pushsdk_progress_gray_400 = 2131100484;
        public static final int pushsdk_progress_gray_500 = 2131100485;
        public static final int pushsdk_red_110 = 2131100486;
        public static final int pushsdk_red_130 = 2131100487;
        public static final int pushsdk_red_150 = 2131100488;
        public static final int pushsdk_red_170 = 2131100489;
        public static final int pushsdk_red_180 = 2131100490;
        public static final int pushsdk_red_190 = 2131100491;
        public static final int pushsdk_red_200 = 2131100492;
        public static final int remote_view_text = 2131100493;
        public static final int remote_view_title = 2131100494;
        public static final int roaming_alert_bottom_sheet_background_color = 2131100497;
        public static final int roaming_alert_cancel_button_background_color = 2131100498;
        public static final int roaming_alert_cancel_button_background_color_pressed = 2131100499;
        public static final int roaming_alert_cancel_button_text_color = 2131100500;
        public static final int roaming_alert_dialog_background_color = 2131100501;
        public static final int roaming_alert_ok_button_background_color = 2131100502;
        public static final int roaming_alert_ok_button_background_color_pressed = 2131100503;
        public static final int roaming_alert_ok_button_text_color = 2131100504;
        public static final int roaming_alert_text_color = 2131100505;
        public static final int roaming_alert_title_color = 2131100506;
        public static final int sdk_player_controls = 2131100507;
        public static final int sdk_player_controls_primary = 2131100508;
        public static final int seek_bar_progress = 2131100514;
        public static final int seek_bar_progress_secondary = 2131100515;
        public static final int seek_bar_track = 2131100516;
        public static final int shimmer_color_default = 2131100517;
        public static final int sticky_background = 2131100518;
        public static final int sticky_text = 2131100519;
        public static final int web_button_reload_default_color = 2131100530;
        public static final int web_button_reload_pressed_color = 2131100531;
        public static final int web_button_reload_text_color = 2131100532;
        public static final int web_error_button_reload_pressed_color = 2131100533;
        public static final int web_informer_background = 2131100534;
        public static final int web_informer_hint_text_color = 2131100535;
        public static final int web_informer_title_text_color = 2131100536;

        private color() {
        }
    }

    public static final class dimen {
        public static final int alert_blur_radius = 2131165265;
        public static final int check_status_indicator = 2131165272;
        public static final int check_status_margin = 2131165273;
        public static final int d_expanded_icon = 2131165292;
        public static final int d_margin_10dp = 2131165293;
        public static final int d_margin_12dp = 2131165294;
        public static final int d_margin_14_6_dp = 2131165295;
        public static final int d_margin_14dp = 2131165296;
        public static final int d_margin_16dp = 2131165297;
        public static final int d_margin_18dp = 2131165298;
        public static final int d_margin_20dp = 2131165299;
        public static final int d_margin_22dp = 2131165300;
        public static final int d_margin_24dp = 2131165301;
        public static final int d_margin_2dp = 2131165302;
        public static final int d_margin_30dp = 2131165303;
        public static final int d_margin_32dp = 2131165304;
        public static final int d_margin_34dp = 2131165305;
        public static final int d_margin_36dp = 2131165306;
        public static final int d_margin_3dp = 2131165307;
        public static final int d_margin_40dp = 2131165308;
        public static final int d_margin_48dp = 2131165309;
        public static final int d_margin_4dp = 2131165310;
        public static final int d_margin_5dp = 2131165311;
        public static final int d_margin_60dp = 2131165312;
        public static final int d_margin_66dp = 2131165313;
        public static final int d_margin_6dp = 2131165314;
        public static final int d_margin_8dp = 2131165315;
        public static final int d_margin_9dp = 2131165316;
        public static final int d_padding_10dp = 2131165317;
        public static final int d_padding_12dp = 2131165318;
        public static final int d_padding_14dp = 2131165319;
        public static final int d_padding_16dp = 2131165320;
        public static final int d_padding_1dp = 2131165321;
        public static final int d_padding_20dp = 2131165322;
        public static final int d_padding_2dp = 2131165323;
        public static final int d_padding_32dp = 2131165324;
        public static final int d_padding_48dp = 2131165325;
        public static final int d_padding_4dp = 2131165326;
        public static final int d_padding_6dp = 2131165327;
        public static final int d_padding_8dp = 2131165328;
        public static final int d_stub_1dp = 2131165329;
        public static final int margin_16dp = 2131165778;
        public static final int margin_20dp = 2131165779;
        public static final int margin_64dp = 2131165780;
        public static final int playback_button_size = 2131166037;
        public static final int player_adv_banner_height = 2131166038;
        public static final int player_adv_banner_icon_round_radius = 2131166039;
        public static final int player_adv_banner_margin_bottom = 2131166040;
        public static final int player_adv_banner_margin_horizontal = 2131166041;
        public static final int player_toolbar_title_text_size = 2131166042;
        public static final int player_update_button_height = 2131166043;
        public static final int player_update_button_margin_bottom = 2131166044;
        public static final int player_update_button_margin_horizontal = 2131166045;
        public static final int roaming_alert_bottom_sheet_min_height = 2131166046;
        public static final int sdk_media_button_margin = 2131166047;
        public static final int sdk_media_button_size = 2131166048;
        public static final int sdk_toolbar_title_inset = 2131166049;
        public static final int seekbar_stroke_corners = 2131166050;
        public static final int seekbar_stroke_width = 2131166051;
        public static final int square = 2131166053;
        public static final int text_size_12 = 2131166054;
        public static final int unc_exit_button_margin = 2131166063;
        public static final int unc_exit_button_size = 2131166064;
        public static final int unc_pop_up_button_size = 2131166065;
        public static final int web_error_hint_text_size = 2131166066;
        public static final int web_error_title_text_size = 2131166067;
        public static final int web_view_progress_size = 2131166068;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int animated_spinner = 2131230850;
        public static final int avd_back_to_close = 2131230851;
        public static final int avd_close_to_back = 2131230852;
        public static final int bg_amount = 2131230855;
        public static final int bg_failure_message = 2131230856;
        public static final int bg_onboarding_cloud = 2131230857;
        public static final int bg_onboarding_cloud_square = 2131230858;
        public static final int bg_payment = 2131230859;
        public static final int bg_sticky_time_stamp = 2131230860;
        public static final int bg_video_playar_window_black = 2131230861;
        public static final int bg_video_playar_window_transparent = 2131230862;
        public static final int ic_button_google_pay = 2131230902;
        public static final int ic_clear = 2131230909;
        public static final int ic_done = 2131230913;
        public static final int ic_egg = 2131230914;
        public static final int ic_full_off = 2131230915;
        public static final int ic_full_on = 2131230916;
        public static final int ic_icon_default = 2131230918;
        public static final int ic_logo_mts = 2131230921;
        public static final int ic_media_fast_forward = 2131230925;
        public static final int ic_media_fast_rewind = 2131230926;
        public static final int ic_media_pause = 2131230927;
        public static final int ic_media_play = 2131230928;
        public static final int ic_mm_back = 2131230929;
        public static final int ic_mm_close = 2131230930;
        public static final int ic_mm_close_rounded = 2131230931;
        public static final int ic_mm_full_video = 2131230932;
        public static final int ic_mm_pause = 2131230933;
        public static final int ic_mm_play = 2131230934;
        public static final int ic_mm_play_pressed = 2131230935;
        public static final int ic_mm_play_selector = 2131230936;
        public static final int ic_mm_small_video = 2131230937;
        public static final int ic_mm_volume_off = 2131230938;
        public static final int ic_mm_volume_on = 2131230939;
        public static final int ic_mps_service = 2131230940;
        public static final int ic_mts_pause = 2131230945;
        public static final int ic_mts_pause_round = 2131230946;
        public static final int ic_mts_play = 2131230947;
        public static final int ic_mts_play_round = 2131230948;
        public static final int ic_not_found = 2131230949;
        public static final int ic_notification_gray = 2131230951;
        public static final int ic_onboarding_bell_dark_blue = 2131230953;
        public static final int ic_onboarding_bell_gray = 2131230954;
        public static final int ic_payment = 2131230955;
        public static final int ic_phone_callback = 2131230956;
        public static final int ic_progress_gray_gradient_ring = 2131230957;
        public static final int ic_restore = 2131230958;
        public static final int ic_scrubber = 2131230959;
        public static final int ic_small_mts = 2131230961;
        public static final int ic_video_off = 2131230962;
        public static final int layer_list_seekbar_style = 2131230964;
        public static final int layer_list_seekbar_thumb = 2131230965;
        public static final int mts_logo_egg = 2131231024;
        public static final int mts_logo_text = 2131231025;
        public static final int nspk_logo = 2131231040;
        public static final int ripple_gray = 2131231041;
        public static final int rotate_progress_ring = 2131231043;
        public static final int selector_alert_action_button = 2131231044;
        public static final int selector_permission_not_now_button = 2131231045;
        public static final int selector_permission_permit_button = 2131231046;
        public static final int selector_player_banner_button = 2131231047;
        public static final int selector_player_control_button = 2131231048;
        public static final int selector_player_update_button = 2131231049;
        public static final int selector_roaming_alert_action_button = 2131231050;
        public static final int selector_roaming_alert_cancel_button = 2131231051;
        public static final int selector_web_error_reload_button = 2131231052;
        public static final int shape_alert_action_button_default = 2131231053;
        public static final int shape_alert_action_pressed = 2131231054;
        public static final int shape_alert_background = 2131231055;
        public static final int shape_circle_gray = 2131231056;
        public static final int shape_circle_red = 2131231057;
        public static final int shape_permissions_not_now_button = 2131231064;
        public static final int shape_permissions_not_now_button_pressed = 2131231065;
        public static final int shape_permissions_permit_button = 2131231066;
        public static final int shape_permissions_permit_button_pressed = 2131231067;
        public static final int shape_player_banner = 2131231068;
        public static final int shape_player_banner_button = 2131231069;
        public static final int shape_player_banner_button_pressed = 2131231070;
        public static final int shape_player_control_button_default = 2131231071;
        public static final int shape_player_control_button_pressed = 2131231072;
        public static final int shape_player_controller_background = 2131231073;
        public static final int shape_player_toolbar_normal = 2131231074;
        public static final int shape_player_toolbar_toast = 2131231075;
        public static final int shape_purple_oval = 2131231079;
        public static final int shape_roaming_alert_action_button_default = 2131231080;
        public static final int shape_roaming_alert_action_button_pressed = 2131231081;
        public static final int shape_roaming_alert_background = 2131231082;
        public static final int shape_roaming_alert_bottom_sheet_dialog_background = 2131231083;
        public static final int shape_roaming_alert_cancel_button_default = 2131231084;
        public static final int shape_roaming_alert_cancel_button_pressed = 2131231085;
        public static final int shape_seekbar_progress = 2131231086;
        public static final int shape_seekbar_progress_secondary = 2131231087;
        public static final int shape_seekbar_track = 2131231088;
        public static final int shape_stub_drawable = 2131231089;
        public static final int shape_update_button_default = 2131231090;
        public static final int shape_update_button_pressed = 2131231091;
        public static final int shape_web_error_reload_button_default = 2131231092;
        public static final int shape_web_error_reload_button_pressed = 2131231093;
        public static final int vector_onboarding_dark_blue_bell = 2131231098;
        public static final int vector_onboarding_gray_bell = 2131231099;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adv_banner = 2131361872;
        public static final int adv_button = 2131361873;
        public static final int adv_image = 2131361874;
        public static final int adv_text = 2131361875;
        public static final int button_close = 2131361914;
        public static final int button_exit = 2131361915;
        public static final int button_full_small = 2131361916;
        public static final int button_mute = 2131361917;
        public static final int button_pause = 2131361918;
        public static final int button_payment = 2131361919;
        public static final int button_update = 2131361920;
        public static final int collapsed_text = 2131361944;
        public static final int collapsed_title = 2131361945;
        public static final int error_view = 2131362008;
        public static final int expanded_text = 2131362012;
        public static final int expanded_title = 2131362013;
        public static final int flow = 2131362032;
        public static final int flow_buttons = 2131362033;
        public static final int flow_timers = 2131362034;
        public static final int head_up_text = 2131362048;
        public static final int head_up_title = 2131362049;
        public static final int image_logo = 2131362065;
        public static final int image_pay = 2131362066;
        public static final int link_web_view = 2131362086;
        public static final int media_controller = 2131362118;
        public static final int notification_info = 2131362174;
        public static final int notification_info_exp = 2131362175;
        public static final int notification_title = 2131362178;
        public static final int notification_title_exp = 2131362179;
        public static final int preview_placeholder = 2131362220;
        public static final int progress_background = 2131362222;
        public static final int progress_bar = 2131362223;
        public static final int pushsdk_alert_action = 2131362227;
        public static final int pushsdk_alert_cancel = 2131362228;
        public static final int pushsdk_alert_container = 2131362229;
        public static final int pushsdk_alert_text = 2131362230;
        public static final int pushsdk_alert_title = 2131362231;
        public static final int sdk_web_view = 2131362255;
        public static final int skeleton_container = 2131362276;
        public static final int stub_web_view = 2131362308;
        public static final int text_amount = 2131362333;
        public static final int text_hint = 2131362334;
        public static final int text_more_choice = 2131362338;
        public static final int time_elapsed = 2131362346;
        public static final int time_remain = 2131362347;
        public static final int tool_bar = 2131362353;
        public static final int unc_web_view = 2131362366;
        public static final int video_progress = 2131362373;
        public static final int video_view = 2131362374;
        public static final int view_text = 2131362376;
        public static final int view_title = 2131362377;
        public static final int web_button_reload = 2131362387;
        public static final int web_error_hint = 2131362388;
        public static final int web_error_title = 2131362389;
        public static final int web_error_view = 2131362390;
        public static final int web_view_container = 2131362391;

        private id() {
        }
    }

    public static final class integer {
        public static final int pushsdk_fade_duration_default = 2131427401;
        public static final int pushsdk_fade_duration_short = 2131427402;

        private integer() {
        }
    }

    public static final class layout {
        public static final int pushsdk_activity_alert = 2131558525;
        public static final int pushsdk_activity_player = 2131558526;
        public static final int pushsdk_activity_unc = 2131558527;
        public static final int pushsdk_fragment_roaming_notify = 2131558528;
        public static final int pushsdk_layout_container = 2131558529;
        public static final int pushsdk_layout_media_controller_landscape = 2131558530;
        public static final int pushsdk_layout_media_controller_portrait = 2131558531;
        public static final int pushsdk_layout_media_error = 2131558532;
        public static final int pushsdk_layout_nspk_collapsed = 2131558533;
        public static final int pushsdk_layout_nspk_expanded = 2131558534;
        public static final int pushsdk_layout_nspk_heads_up = 2131558535;
        public static final int pushsdk_layout_payment_collapsed = 2131558536;
        public static final int pushsdk_layout_payment_expanded = 2131558537;
        public static final int pushsdk_layout_payment_heads_up = 2131558538;
        public static final int pushsdk_layout_player_banner = 2131558539;
        public static final int pushsdk_layout_toolbar = 2131558540;
        public static final int pushsdk_layout_toolbar_toast = 2131558541;
        public static final int pushsdk_layout_web_activity = 2131558542;
        public static final int pushsdk_layout_web_error = 2131558543;
        public static final int pushsdk_layout_web_view_container = 2131558544;

        private layout() {
        }
    }

    public static final class string {
        public static final int VideoView_button_update = 2131951616;
        public static final int VideoView_error_button = 2131951617;
        public static final int VideoView_error_hint = 2131951618;
        public static final int VideoView_error_no_data = 2131951619;
        public static final int VideoView_error_no_internet = 2131951620;
        public static final int VideoView_error_text_invalid_progressive_playback = 2131951621;
        public static final int VideoView_error_text_unknown = 2131951622;
        public static final int alert_action_default = 2131951655;
        public static final int alert_activity_name = 2131951656;
        public static final int alert_text_default = 2131951657;
        public static final int alert_title_default = 2131951658;
        public static final int chooser_title = 2131951678;
        public static final int file_sdk_preferences = 2131951730;
        public static final int media_player_activity_name = 2131951787;
        public static final int media_url_dash = 2131951788;
        public static final int mps_notification_info = 2131951790;
        public static final int notification_button_call_back = 2131951853;
        public static final int notification_contact_text = 2131951854;
        public static final int notification_info = 2131951855;
        public static final int notification_info_exp = 2131951856;
        public static final int notification_payment_amount = 2131951857;
        public static final int notification_payment_choice = 2131951858;
        public static final int notification_payment_method = 2131951859;
        public static final int notification_receiver_action = 2131951860;
        public static final int notification_title = 2131951861;
        public static final int notification_title_exp = 2131951862;
        public static final int pause_description = 2131951876;
        public static final int payment_activity_name = 2131951877;
        public static final int permission_request_post_notification_explanation = 2131951878;
        public static final int permission_request_post_notification_title = 2131951879;
        public static final int permission_response_not_now = 2131951880;
        public static final int permission_response_permit = 2131951881;
        public static final int permissions_activity_name = 2131951882;
        public static final int play_description = 2131951883;
        public static final int player_banner_button = 2131951884;
        public static final int relay_activity_name = 2131951886;
        public static final int roaming_alert_action = 2131951887;
        public static final int roaming_alert_cancel = 2131951888;
        public static final int roaming_alert_text_default = 2131951889;
        public static final int roaming_alert_title_default = 2131951890;
        public static final int time_elapsed = 2131951898;
        public static final int time_remain = 2131951899;
        public static final int title_payment_choices = 2131951900;
        public static final int toast_notifications_not_allowed = 2131951901;
        public static final int toast_video_content_unavailable = 2131951902;
        public static final int toast_video_player_unavailable = 2131951903;
        public static final int ui_date_time_delimiter = 2131951904;
        public static final int ui_day_today = 2131951905;
        public static final int ui_day_tomorrow = 2131951906;
        public static final int ui_day_yesterday = 2131951907;
        public static final int unc_test_mode_warning = 2131951908;
        public static final int url_attachment = 2131951909;
        public static final int url_lk_mts_stub = 2131951910;
        public static final int url_push_sdk_backend = 2131951911;
        public static final int url_push_sdk_backend_stage = 2131951912;
        public static final int url_web_sso_stub = 2131951913;
        public static final int web_activity_name = 2131951914;
        public static final int web_error_network_hint = 2131951915;
        public static final int web_error_network_title = 2131951916;
        public static final int web_error_service_hint = 2131951917;
        public static final int web_error_service_title = 2131951918;
        public static final int web_reload_button_text = 2131951919;
        public static final int web_view_player_activity_name = 2131951921;

        private string() {
        }
    }

    public static final class style {
        public static final int Alert_ActionButton = 2132017152;
        public static final int ReloadButtonTheme = 2132017484;
        public static final int RoamingAlert_ActionButton = 2132017485;
        public static final int RoamingAlert_BottomSheetDialog_Theme = 2132017487;
        public static final int RoamingAlert_BottomSheet_Style = 2132017486;
        public static final int RoamingAlert_CancelButton = 2132017488;
        public static final int SdkBannerButton = 2132017506;
        public static final int SdkMediaButton = 2132017507;
        public static final int SdkMediaButton_Error = 2132017508;
        public static final int SdkMediaButton_Exit = 2132017509;
        public static final int SdkMediaButton_Play = 2132017510;
        public static final int SdkMediaButton_Size = 2132017511;
        public static final int SdkMediaButton_Sound = 2132017512;
        public static final int SdkMediaText = 2132017513;
        public static final int SdkPermissionNotNowButton = 2132017514;
        public static final int SdkPermissionPermitButton = 2132017515;
        public static final int Theme_Alert = 2132017703;
        public static final int Theme_Permissions_FullScreen = 2132017807;
        public static final int Theme_Permissions_WithSystemBars = 2132017808;
        public static final int Theme_SdkPlayerActivity = 2132017809;
        public static final int Theme_Transparent_Player = 2132017810;
        public static final int Theme_Transparent_VideoViewPlayer = 2132017811;
        public static final int Theme_WebView_FullScreen = 2132017812;
        public static final int Theme_WebView_WithSystemBars = 2132017813;
        public static final int WebButtonReload = 2132017930;

        private style() {
        }
    }

    public static final class styleable {
        /** Attributes that can be used with a ShimmerLayout.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #ShimmerLayout_shimmer_angle ru.telvolin.push:shimmer_angle}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShimmerLayout_shimmer_color ru.telvolin.push:shimmer_color}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShimmerLayout_shimmer_duration ru.telvolin.push:shimmer_duration}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShimmerLayout_shimmer_gradient_width_ratio ru.telvolin.push:shimmer_gradient_width_ratio}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShimmerLayout_shimmer_reverse_animation ru.telvolin.push:shimmer_reverse_animation}</code></td><td></td></tr>
         * <tr><td><code>{@link #ShimmerLayout_shimmer_width_ratio ru.telvolin.push:shimmer_width_ratio}</code></td><td></td></tr>
         * </table>
         * @see #ShimmerLayout_shimmer_angle
         * @see #ShimmerLayout_shimmer_color
         * @see #ShimmerLayout_shimmer_duration
         * @see #ShimmerLayout_shimmer_gradient_width_ratio
         * @see #ShimmerLayout_shimmer_reverse_animation
         * @see #ShimmerLayout_shimmer_width_ratio
         */
        public static final int[] ShimmerLayout = new int[]{2130969573, 2130969574, 2130969575, 2130969576, 2130969577, 2130969578};
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#shimmer_angle}
         * attribute's value can be found in the {@link #ShimmerLayout} array.
         */
        public static final int ShimmerLayout_shimmer_angle = 0;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#shimmer_color}
         * attribute's value can be found in the {@link #ShimmerLayout} array.
         */
        public static final int ShimmerLayout_shimmer_color = 1;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#shimmer_duration}
         * attribute's value can be found in the {@link #ShimmerLayout} array.
         */
        public static final int ShimmerLayout_shimmer_duration = 2;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#shimmer_gradient_width_ratio}
         * attribute's value can be found in the {@link #ShimmerLayout} array.
         */
        public static final int ShimmerLayout_shimmer_gradient_width_ratio = 3;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#shimmer_reverse_animation}
         * attribute's value can be found in the {@link #ShimmerLayout} array.
         */
        public static final int ShimmerLayout_shimmer_reverse_animation = 4;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#shimmer_width_ratio}
         * attribute's value can be found in the {@link #ShimmerLayout} array.
         */
        public static final int ShimmerLayout_shimmer_width_ratio = 5;
        /** Attributes that can be used with a SdkToolbarTitle.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #SdkToolbarTitle_fadeColorEnd ru.telvolin.push:fadeColorEnd}</code></td><td></td></tr>
         * <tr><td><code>{@link #SdkToolbarTitle_fadeColorStart ru.telvolin.push:fadeColorStart}</code></td><td></td></tr>
         * <tr><td><code>{@link #SdkToolbarTitle_maxInset ru.telvolin.push:maxInset}</code></td><td></td></tr>
         * </table>
         * @see #SdkToolbarTitle_fadeColorEnd
         * @see #SdkToolbarTitle_fadeColorStart
         * @see #SdkToolbarTitle_maxInset
         */
        public static final int[] SdkToolbarTitle = new int[]{2130969059, 2130969060, 2130969376};
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#fadeColorEnd}
         * attribute's value can be found in the {@link #SdkToolbarTitle} array.
         */
        public static final int SdkToolbarTitle_fadeColorEnd = 0;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#fadeColorStart}
         * attribute's value can be found in the {@link #SdkToolbarTitle} array.
         */
        public static final int SdkToolbarTitle_fadeColorStart = 1;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#maxInset}
         * attribute's value can be found in the {@link #SdkToolbarTitle} array.
         */
        public static final int SdkToolbarTitle_maxInset = 2;
        /** Attributes that can be used with a StubView.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #StubView_cornerRadius ru.telvolin.push:cornerRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #StubView_isCircle ru.telvolin.push:isCircle}</code></td><td></td></tr>
         * <tr><td><code>{@link #StubView_stubColor ru.telvolin.push:stubColor}</code></td><td></td></tr>
         * </table>
         * @see #StubView_cornerRadius
         * @see #StubView_isCircle
         * @see #StubView_stubColor
         */
        public static final int[] StubView = new int[]{2130968923, 2130969174, 2130969647};
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#cornerRadius}
         * attribute's value can be found in the {@link #StubView} array.
         */
        public static final int StubView_cornerRadius = 0;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#isCircle}
         * attribute's value can be found in the {@link #StubView} array.
         */
        public static final int StubView_isCircle = 1;
        /**
         * <p>This symbol is the offset where the {@link ru.telvolin.push.R.attr#stubColor}
         * attribute's value can be found in the {@link #StubView} array.
         */
        public static final int StubView_stubColor = 2;

        private styleable() {
        }
    }
}
