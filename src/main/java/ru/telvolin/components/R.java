package ru.telvolin.components;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int item_animation_fall_down = 2130771997;
        public static final int layout_animation_fall_down = 2130771998;

        private anim() {
        }
    }

    public static final class array {
        public static final int custom_schemes = 2130903043;
        public static final int deep_link_hosts = 2130903044;
        public static final int web_schemes = 2130903047;

        private array() {
        }
    }

    public static final class attr {
        public static final int cornerRadius = 2130968923;
        public static final int isCircle = 2130969174;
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

    public static final class color {
        public static final int comp_gray_100 = 2131099721;
        public static final int comp_gray_150 = 2131099722;
        public static final int comp_gray_200 = 2131099723;
        public static final int comp_gray_400 = 2131099724;
        public static final int comp_gray_450 = 2131099725;
        public static final int comp_gray_500 = 2131099726;
        public static final int comp_gray_550 = 2131099727;
        public static final int comp_gray_600 = 2131099728;
        public static final int comp_gray_700 = 2131099729;
        public static final int comp_red_200 = 2131099730;
        public static final int comp_red_300 = 2131099731;
        public static final int comp_red_350 = 2131099732;
        public static final int comp_red_400 = 2131099733;
        public static final int comp_red_450 = 2131099734;
        public static final int comp_red_500 = 2131099735;
        public static final int comp_red_550 = 2131099736;
        public static final int comp_red_600 = 2131099737;
        public static final int comp_x_red_110 = 2131099738;
        public static final int comp_x_red_130 = 2131099739;
        public static final int comp_x_red_150 = 2131099740;
        public static final int comp_x_red_170 = 2131099741;
        public static final int comp_x_red_180 = 2131099742;
        public static final int comp_x_red_190 = 2131099743;
        public static final int comp_x_red_200 = 2131099744;
        public static final int ds_mts_red = 2131099788;
        public static final int nspk_bottom_sheet_background_color = 2131100452;
        public static final int nspk_commission_href_text_color;
        public static final int nspk_commission_note_text_color = 2131100454;
        public static final int nspk_dialog_background_color = 2131100455;
        public static final int nspk_dialog_button_text_color = 2131100456;
        public static final int nspk_dialog_text_color = 2131100457;
        public static final int nspk_dialog_title_color = 2131100458;
        public static final int nspk_divider_color = 2131100459;
        public static final int nspk_snackbar_error_color;
        public static final int nspk_snackbar_info_color = 2131100461;
        public static final int popup_window_background = 2131100467;
        public static final int sdk_progress_bar = 2131100509;
        public static final int stub_card_view_background = 2131100520;

        static {
            nspk_commission_href_text_color = 2131100453;
            nspk_snackbar_error_color = 2131100460;
        }

        private color() {
        }
    }

    public static final class dimen {
        public static final int comp_margin_10dp = 2131165275;
        public static final int comp_margin_16dp = 2131165276;
        public static final int comp_margin_20dp = 2131165277;
        public static final int comp_margin_22dp = 2131165278;
        public static final int comp_margin_24dp = 2131165279;
        public static final int comp_margin_2dp = 2131165280;
        public static final int comp_margin_32dp = 2131165281;
        public static final int comp_margin_4dp = 2131165282;
        public static final int comp_margin_8dp = 2131165283;
        public static final int comp_text_12sp = 2131165284;
        public static final int nspk_bank_icon_corner_radius;
        public static final int nspk_bank_logo_radius = 2131166032;
        public static final int nspk_blur_radius;
        public static final int nspk_bottom_sheet_min_height;
        public static final int nspk_dialog_exit_button_size = 2131166035;
        public static final int nspk_snackbar_radius;

        static {
            nspk_bank_icon_corner_radius = 2131166031;
            nspk_blur_radius = 2131166033;
            nspk_bottom_sheet_min_height = 2131166034;
            nspk_snackbar_radius = 2131166036;
        }

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_comp_logo_mts;
        public static final int ic_google_pay = 2131230917;
        public static final int ic_nspk_progress_gradient_ring = 2131230952;
        public static final int rotate_nspk_progress = 2131231042;
        public static final int shape_google_pay_logo_background = 2131231058;
        public static final int shape_nspk_alert_background = 2131231059;
        public static final int shape_nspk_bank_stub_background;
        public static final int shape_nspk_bottom_sheet_dialog_background = 2131231061;
        public static final int shape_nspk_bottom_sheet_dialog_translucent = 2131231062;
        public static final int shape_nspk_pimpa = 2131231063;
        public static final int shape_progress_bar_background = 2131231076;
        public static final int shape_progress_bar_spinner = 2131231077;
        public static final int shape_progress_bar_spinner_legacy = 2131231078;

        static {
            ic_comp_logo_mts = 2131230912;
            shape_nspk_bank_stub_background = 2131231060;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int bank_header_title;
        public static final int commission_note_view;
        public static final int divider_view;
        public static final int icon_image_view;
        public static final int name_text_view;
        public static final int nspk_container_dialog;
        public static final int nspk_dialog_button;
        public static final int nspk_dialog_message = 2131362182;
        public static final int nspk_dialog_title = 2131362183;
        public static final int pimpa_view = 2131362215;
        public static final int progress_bar;
        public static final int recycler_view_banks;
        public static final int title_text_view = 2131362351;
        public static final int view_translucent;

        static {
            bank_header_title = 2131361895;
            commission_note_view = 2131361946;
            divider_view = 2131361984;
            icon_image_view = 2131362059;
            name_text_view = 2131362155;
            nspk_container_dialog = 2131362180;
            nspk_dialog_button = 2131362181;
            progress_bar = 2131362223;
            recycler_view_banks = 2131362235;
            view_translucent = 2131362379;
        }

        private id() {
        }
    }

    public static final class integer {
        public static final int anim_duration_long = 2131427330;
        public static final int anim_duration_medium = 2131427331;
        public static final int anim_duration_turtle = 2131427332;
        public static final int anim_duration_very_long = 2131427333;
        public static final int fade_duration = 2131427340;
        public static final int fade_duration_short = 2131427341;

        private integer() {
        }
    }

    public static final class layout {
        public static final int comp_activity_nspk;
        public static final int comp_fragment_nspk;
        public static final int comp_layout_bank_header = 2131558434;
        public static final int comp_layout_bank_item;
        public static final int layout_sdk_progress_bar;

        static {
            comp_activity_nspk = 2131558432;
            comp_fragment_nspk = 2131558433;
            comp_layout_bank_item = 2131558435;
            layout_sdk_progress_bar = 2131558458;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int chooser_title;
        public static final int deep_link_host_onelink_com = 2131951700;
        public static final int deep_link_host_onelink_me = 2131951701;
        public static final int deep_link_scheme_http = 2131951702;
        public static final int deep_link_scheme_https = 2131951703;
        public static final int deep_link_scheme_kion_mobile = 2131951704;
        public static final int deep_link_scheme_mtsbooks = 2131951705;
        public static final int deep_link_scheme_my_mts = 2131951706;
        public static final int deep_link_scheme_pushsdk = 2131951707;
        public static final int deep_link_scheme_pushums = 2131951708;
        public static final int deep_link_scheme_sdk = 2131951709;
        public static final int deep_link_scheme_smart_home = 2131951710;
        public static final int nspk_activity_name = 2131951863;
        public static final int nspk_banks_dialog_title = 2131951864;
        public static final int nspk_commission_note = 2131951865;
        public static final int nspk_dialog_close_button_text = 2131951866;
        public static final int nspk_error_unknown;
        public static final int nspk_info_request_in_progress = 2131951868;
        public static final int nspk_no_apps_alert_message = 2131951869;
        public static final int nspk_no_apps_alert_title = 2131951870;
        public static final int web_view_activity_name = 2131951920;

        static {
            chooser_title = 2131951678;
            nspk_error_unknown = 2131951867;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int Nspk_BottomSheetDialog_Theme;
        public static final int Nspk_BottomSheet_Style = 2132017467;
        public static final int Nspk_Snackbar = 2132017469;
        public static final int Theme_Nspk = 2132017806;
        public static final int Theme_WebViewActivity = 2132017814;

        static {
            Nspk_BottomSheetDialog_Theme = 2132017468;
        }

        private style() {
        }
    }

    public static final class styleable {
        public static final int ShimmerLayout_shimmer_angle = 0;
        public static final int ShimmerLayout_shimmer_color = 1;
        public static final int ShimmerLayout_shimmer_duration = 2;
        public static final int ShimmerLayout_shimmer_gradient_width_ratio = 3;
        public static final int ShimmerLayout_shimmer_reverse_animation = 4;
        public static final int ShimmerLayout_shimmer_width_ratio = 5;
        public static final int StubView_cornerRadius = 0;
        public static final int StubView_isCircle = 1;
        public static final int StubView_stubColor = 2;
        public static final int[] ShimmerLayout = {R.attr.shimmer_angle, R.attr.shimmer_color, R.attr.shimmer_duration, R.attr.shimmer_gradient_width_ratio, R.attr.shimmer_reverse_animation, R.attr.shimmer_width_ratio};
        public static final int[] StubView = {R.attr.cornerRadius, R.attr.isCircle, R.attr.stubColor};

        private styleable() {
        }
    }
}
