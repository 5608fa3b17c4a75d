package com.dalranor.wecare;

public final class R {
    private R() {
    }

    public static final class xml {
        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130001;
        public static final int file_paths = 0x7f130002;

        private xml() {
        }
    }

    public static final class style {
        public static final int SplashTheme = 0x7f110193;
        public static final int Theme_LupiTimbrature = 0x7f11022d;
        public static final int Theme_SplashTheme = 0x7f110278;

        private style() {
        }
    }

    public static final class string {
        public static final int ad_placeholder = 0x7f10001b;
        public static final int app_name = 0x7f10001d;
        public static final int checkin = 0x7f100029;
        public static final int checkin_type = 0x7f10002a;
        public static final int checkin_type_instruction = 0x7f10002b;
        public static final int checkin_with_qr = 0x7f10002c;
        public static final int checkout = 0x7f10002d;
        public static final int choose_type = 0x7f10002e;
        public static final int default_notification_channel_id = 0x7f100042;
        public static final int default_notification_channel_name = 0x7f100043;
        public static final int disclaimer_privacy = 0x7f100045;
        public static final int download = 0x7f100046;
        public static final int email = 0x7f100047;
        public static final int enter = 0x7f100048;
        public static final int enter_note = 0x7f100049;
        public static final int enter_otp = 0x7f10004a;
        public static final int exit = 0x7f10004d;
        public static final int file_download_fail = 0x7f100052;
        public static final int file_download_success = 0x7f100053;
        public static final int gcm_defaultSenderId = 0x7f100054;
        public static final int google_api_key = 0x7f100055;
        public static final int google_app_id = 0x7f100056;
        public static final int google_crash_reporting_api_key = 0x7f100057;
        public static final int google_maps_key = 0x7f100058;
        public static final int google_storage_bucket = 0x7f100059;
        public static final int hello_blank_fragment = 0x7f10005a;
        public static final int holiday_plan = 0x7f10005c;
        public static final int login = 0x7f100068;
        public static final int lorem_ipsum = 0x7f100069;
        public static final int mainmenu = 0x7f10007a;
        public static final int number_of_holiday_taken = 0x7f1000cf;
        public static final int personal_access = 0x7f1000d5;
        public static final int project_id = 0x7f1000d6;
        public static final int request_otp = 0x7f1000d7;
        public static final int timbratura = 0x7f1000df;
        public static final int title_activity_maps = 0x7f1000e0;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int eltevan_logo = 0x7f0d0000;
        public static final int ic_launcher = 0x7f0d0001;
        public static final int logout_icon = 0x7f0d0002;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_login = 0x7f0b001c;
        public static final int activity_main = 0x7f0b001d;
        public static final int activity_maps = 0x7f0b001e;
        public static final int activity_splash = 0x7f0b001f;
        public static final int checkin_dialog = 0x7f0b0020;
        public static final int clock_page_item = 0x7f0b0021;
        public static final int custom_actionbar_layout = 0x7f0b0022;
        public static final int dialog_checkin_option = 0x7f0b0033;
        public static final int dialog_map = 0x7f0b0034;
        public static final int document_details_item = 0x7f0b0035;
        public static final int document_page_item = 0x7f0b0036;
        public static final int fragment_barcode_scanner = 0x7f0b0037;
        public static final int fragment_check_in = 0x7f0b0038;
        public static final int fragment_clocking_list = 0x7f0b0039;
        public static final int fragment_document = 0x7f0b003a;
        public static final int fragment_document_details_list = 0x7f0b003b;
        public static final int fragment_holiday = 0x7f0b003c;
        public static final int fragment_login_first_step = 0x7f0b003d;
        public static final int fragment_login_second_step = 0x7f0b003e;
        public static final int fragment_login_step1 = 0x7f0b003f;
        public static final int fragment_main = 0x7f0b0040;
        public static final int fragment_webview = 0x7f0b0041;
        public static final int header_title = 0x7f0b0042;
        public static final int holiday_page_item = 0x7f0b0043;
        public static final int home_list_item = 0x7f0b0044;
        public static final int logout_dialog = 0x7f0b0045;

        private layout() {
        }
    }

    public static final class id {
        public static final int barcode_scanner = 0x7f08005a;
        public static final int btn_cancel = 0x7f080066;
        public static final int btn_checkin = 0x7f080067;
        public static final int btn_checkin_with_qr = 0x7f080068;
        public static final int btn_checkinout = 0x7f080069;
        public static final int btn_download = 0x7f08006a;
        public static final int btn_login = 0x7f08006b;
        public static final int btn_logout = 0x7f08006c;
        public static final int btn_request_otp = 0x7f08006d;
        public static final int container = 0x7f080089;
        public static final int date_time = 0x7f080098;
        public static final int dialog_message = 0x7f0800a5;
        public static final int dialog_title = 0x7f0800a6;
        public static final int et_email = 0x7f0800c4;
        public static final int et_note = 0x7f0800c5;
        public static final int et_otp = 0x7f0800c6;
        public static final int fl_login = 0x7f0800d5;
        public static final int icon = 0x7f0800ec;
        public static final int indicator_dot = 0x7f0800f6;
        public static final int iv_back = 0x7f0800fc;
        public static final int iv_filter = 0x7f0800fd;
        public static final int iv_logout = 0x7f0800fe;
        public static final int list_view_clock = 0x7f08010c;
        public static final int list_view_document = 0x7f08010d;
        public static final int list_view_home = 0x7f08010e;
        public static final int ll_advert = 0x7f08010f;
        public static final int ll_checkin = 0x7f080110;
        public static final int ll_checkout = 0x7f080111;
        public static final int ll_parent = 0x7f080112;
        public static final int loading = 0x7f080113;
        public static final int main = 0x7f080115;
        public static final int map = 0x7f080116;
        public static final int mapView = 0x7f080117;
        public static final int number_view = 0x7f080166;
        public static final int progressBar = 0x7f08018a;
        public static final int text_code = 0x7f0801ed;
        public static final int text_data = 0x7f0801ee;
        public static final int text_day = 0x7f0801ef;
        public static final int text_name = 0x7f0801f3;
        public static final int text_view_status = 0x7f0801f4;
        public static final int tv_ad_text = 0x7f08020b;
        public static final int tv_body = 0x7f08020c;
        public static final int tv_checkin = 0x7f08020d;
        public static final int tv_checkout = 0x7f08020e;
        public static final int tv_date = 0x7f08020f;
        public static final int tv_lat_lon = 0x7f080210;
        public static final int tv_name = 0x7f080211;
        public static final int tv_number_of_holiday_available = 0x7f080212;
        public static final int tv_number_of_holiday_taken = 0x7f080213;
        public static final int tv_title = 0x7f080214;
        public static final int view_shadow = 0x7f08021c;
        public static final int webView = 0x7f080224;

        private id() {
        }
    }

    public static final class drawable {
        public static final int back_arrow = 0x7f070079;
        public static final int edit_text_bg = 0x7f07009a;
        public static final int edit_text_bg_selected = 0x7f07009b;
        public static final int ic_in = 0x7f0700a1;
        public static final int ic_launcher_background = 0x7f0700a3;
        public static final int ios_logout = 0x7f0700ac;
        public static final int loading_img = 0x7f0700ad;
        public static final int out = 0x7f0700f5;
        public static final int red_btn = 0x7f0700f6;
        public static final int round_dialog_bg = 0x7f0700f7;
        public static final int warning = 0x7f0700fb;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int corner_radius = 0x7f06005d;

        private dimen() {
        }
    }

    public static final class color {
        public static final int background = 0x7f05001d;
        public static final int bg_grey = 0x7f050022;
        public static final int black = 0x7f050023;
        public static final int colorGreen = 0x7f050030;
        public static final int colorOrange = 0x7f050031;
        public static final int colorRed = 0x7f050032;
        public static final int darkGrey = 0x7f05003e;
        public static final int ic_launcher_background = 0x7f05006f;
        public static final int purple_200 = 0x7f050306;
        public static final int purple_500 = 0x7f050307;
        public static final int purple_700 = 0x7f050308;
        public static final int teal_200 = 0x7f050315;
        public static final int teal_700 = 0x7f050316;
        public static final int white = 0x7f050319;

        private color() {
        }
    }

    public static final class anim {
        public static final int enter_from_right = 0x7f01001c;
        public static final int exit_to_left = 0x7f01001d;

        private anim() {
        }
    }
}
