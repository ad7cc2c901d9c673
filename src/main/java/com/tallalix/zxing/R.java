package com.tallalix.zxing;

public final class R {
    public static final class string {
        public static final int app_picker_name = 0x7f0a000b;
        public static final int bookmark_picker_name = 0x7f0a000e;
        public static final int button_add_calendar = 0x7f0a000f;
        public static final int button_add_contact = 0x7f0a0010;
        public static final int button_book_search = 0x7f0a0011;
        public static final int button_cancel = 0x7f0a0012;
        public static final int button_custom_product_search = 0x7f0a0013;
        public static final int button_dial = 0x7f0a0014;
        public static final int button_email = 0x7f0a0015;
        public static final int button_get_directions = 0x7f0a0016;
        public static final int button_mms = 0x7f0a0017;
        public static final int button_ok = 0x7f0a0018;
        public static final int button_open_browser = 0x7f0a0019;
        public static final int button_product_search = 0x7f0a001a;
        public static final int button_search_book_contents = 0x7f0a001b;
        public static final int button_share_by_email = 0x7f0a001e;
        public static final int button_share_by_sms = 0x7f0a001f;
        public static final int button_share_clipboard = 0x7f0a0020;
        public static final int button_share_contact = 0x7f0a0021;
        public static final int button_share_app = 0x7f0a001c;
        public static final int button_share_bookmark = 0x7f0a001d;
        public static final int button_show_map = 0x7f0a0022;
        public static final int button_sms = 0x7f0a0023;
        public static final int button_web_search = 0x7f0a0024;
        public static final int button_wifi = 0x7f0a0025;
        public static final int contents_contact = 0x7f0a0031;
        public static final int contents_email = 0x7f0a0032;
        public static final int contents_location = 0x7f0a0033;
        public static final int contents_phone = 0x7f0a0034;
        public static final int contents_sms = 0x7f0a0035;
        public static final int contents_text = 0x7f0a0036;
        public static final int history_clear_one_history_text = 0x7f0a0059;
        public static final int history_clear_text = 0x7f0a005a;
        public static final int history_empty = 0x7f0a005c;
        public static final int history_email_title = 0x7f0a005b;
        public static final int history_empty_detail = 0x7f0a005d;
        public static final int history_send = 0x7f0a005e;
        public static final int history_title = 0x7f0a005f;
        public static final int menu_encode_mecard = 0x7f0a0080;
        public static final int menu_encode_vcard = 0x7f0a0081;
        public static final int menu_help = 0x7f0a0082;
        public static final int menu_history = 0x7f0a0083;
        public static final int menu_settings = 0x7f0a0084;
        public static final int menu_share = 0x7f0a0085;
        public static final int app_name = 0x7f0a000a;

        public static final int msg_bulk_mode_scanned = 0x7f0a00ab;
        public static final int msg_camera_framework_bug = 0x7f0a00ac;
        public static final int msg_default_format = 0x7f0a00ad;
        public static final int msg_default_meta = 0x7f0a00ae;
        public static final int msg_default_mms_subject = 0x7f0a00af;
        public static final int msg_default_status = 0x7f0a00b0;
        public static final int msg_default_time = 0x7f0a00b1;
        public static final int msg_default_type = 0x7f0a00b2;
        public static final int msg_encode_contents_failed = 0x7f0a00b3;
        public static final int msg_error = 0x7f0a00b4;
        public static final int msg_google_books = 0x7f0a00b5;
        public static final int msg_google_product = 0x7f0a00b6;
        public static final int msg_intent_failed = 0x7f0a00b7;
        public static final int msg_invalid_value = 0x7f0a00b8;
        public static final int msg_redirect = 0x7f0a00b9;
        public static final int msg_sbc_book_not_searchable = 0x7f0a00ba;
        public static final int msg_sbc_failed = 0x7f0a00bb;
        public static final int msg_sbc_no_page_returned = 0x7f0a00bc;
        public static final int msg_sbc_page = 0x7f0a00bd;
        public static final int msg_sbc_results = 0x7f0a00be;
        public static final int msg_sbc_searching_book = 0x7f0a00bf;
        public static final int msg_sbc_snippet_unavailable = 0x7f0a00c0;
        public static final int msg_share_explanation = 0x7f0a00c1;
        public static final int msg_share_text = 0x7f0a00c2;
        public static final int msg_sure = 0x7f0a00c3;
        public static final int msg_unmount_usb = 0x7f0a00c4;
        public static final int preferences_actions_title = 0x7f0a00e2;
        public static final int preferences_auto_focus_title = 0x7f0a00e3;
        public static final int preferences_auto_open_web_title = 0x7f0a00e4;
        public static final int preferences_bulk_mode_summary = 0x7f0a00e5;
        public static final int preferences_bulk_mode_title = 0x7f0a00e6;
        public static final int preferences_copy_to_clipboard_title = 0x7f0a00e7;
        public static final int preferences_custom_product_search_summary = 0x7f0a00e8;
        public static final int preferences_custom_product_search_title = 0x7f0a00e9;
        public static final int preferences_decode_1D_industrial_title = 0x7f0a00ea;
        public static final int preferences_decode_1D_product_title = 0x7f0a00eb;
        public static final int preferences_decode_Aztec_title = 0x7f0a00ec;
        public static final int preferences_decode_Data_Matrix_title = 0x7f0a00ed;
        public static final int preferences_decode_PDF417_title = 0x7f0a00ee;
        public static final int preferences_decode_QR_title = 0x7f0a00ef;
        public static final int preferences_device_bug_workarounds_title = 0x7f0a00f0;
        public static final int preferences_disable_barcode_scene_mode_title = 0x7f0a00f1;
        public static final int preferences_disable_continuous_focus_summary = 0x7f0a00f2;
        public static final int preferences_disable_continuous_focus_title = 0x7f0a00f3;
        public static final int preferences_disable_exposure_title = 0x7f0a00f4;
        public static final int preferences_disable_metering_title = 0x7f0a00f5;
        public static final int preferences_front_light_auto = 0x7f0a00f6;
        public static final int preferences_front_light_off = 0x7f0a00f7;
        public static final int preferences_front_light_on = 0x7f0a00f8;
        public static final int preferences_front_light_summary = 0x7f0a00f9;
        public static final int preferences_front_light_title = 0x7f0a00fa;
        public static final int preferences_general_title = 0x7f0a00fb;
        public static final int preferences_history_summary = 0x7f0a00fc;
        public static final int preferences_history_title = 0x7f0a00fd;
        public static final int preferences_invert_scan_summary = 0x7f0a00fe;
        public static final int preferences_invert_scan_title = 0x7f0a00ff;
        public static final int preferences_name = 0x7f0a0100;
        public static final int preferences_orientation_title = 0x7f0a0101;
        public static final int preferences_play_beep_title = 0x7f0a0102;
        public static final int preferences_remember_duplicates_summary = 0x7f0a0103;
        public static final int preferences_remember_duplicates_title = 0x7f0a0104;
        public static final int preferences_result_title = 0x7f0a0105;
        public static final int preferences_scanning_title = 0x7f0a0106;
        public static final int preferences_search_country = 0x7f0a0107;
        public static final int preferences_supplemental_summary = 0x7f0a0108;
        public static final int preferences_supplemental_title = 0x7f0a0109;
        public static final int preferences_vibrate_title = 0x7f0a010a;
        public static final int result_address_book = 0x7f0a0119;
        public static final int result_calendar = 0x7f0a011a;
        public static final int result_email_address = 0x7f0a011b;
        public static final int result_geo = 0x7f0a011c;
        public static final int result_isbn = 0x7f0a011d;
        public static final int result_product = 0x7f0a011e;
        public static final int result_sms = 0x7f0a011f;
        public static final int result_tel = 0x7f0a0120;
        public static final int result_text = 0x7f0a0121;
        public static final int result_uri = 0x7f0a0122;
        public static final int result_wifi = 0x7f0a0123;
        public static final int sbc_name = 0x7f0a0125;
        public static final int scan_qr_code_prompt = 0x7f0a0127;
        public static final int wifi_changing_network = 0x7f0a0150;
    }

    public static final class style {
        public static final int CaptureTheme = 0x7f0b0002;
    }

    public static final class raw {
        public static final int notificationsound = 0x7f050001;
        public static final int qr_sacn = 0x7f050002;
    }

    public static final class layout {
        public static final int activity_qr_scan = 0x7f030013;
        public static final int capture = 0x7f030022;
    }

    public static final class id {
        public static final int auto_focus = 0x7f090000;
        public static final int capture_container = 0x7f090001;
        public static final int capture_crop_view = 0x7f090002;
        public static final int capture_flash = 0x7f090003;
        public static final int capture_mask_bottom = 0x7f09001d;
        public static final int capture_mask_left = 0x7f09001e;
        public static final int capture_mask_right = 0x7f09001f;
        public static final int capture_mask_top = 0x7f09001b;
        public static final int capture_preview = 0x7f090004;
        public static final int capture_scan_line = 0x7f090005;
        public static final int decode = 0x7f090006;
        public static final int decode_failed = 0x7f090007;
        public static final int decode_succeeded = 0x7f090008;
        public static final int quit = 0x7f09000c;
        public static final int restart_preview = 0x7f09000d;
        public static final int return_scan_result = 0x7f09000e;
        public static final int status_view = 0x7f090071;
        public static final int tv_tip = 0x7f09001c;
        public static final int viewfinder_view = 0x7f090019;
        public static final int result_view = 0x7f090072;
    }

    public static final class drawable {
        public static final int flash_default = 0x7f020022;
        public static final int flash_open = 0x7f020023;
        public static final int qr_scan_mask = 0x7f020069;
        public static final int qrcode_scan_corner = 0x7f02006a;
        public static final int qrcode_scan_line = 0x7f02006b;
    }

    public static final class dimen {
        public static final int half_padding = 0x7f080003;
        public static final int standard_padding = 0x7f080009;
    }

    public static final class color {
        public static final int contents_text = 0x7f070001;
        public static final int encode_view = 0x7f070003;
        public static final int possible_result_points = 0x7f07000d;
        public static final int result_minor_text = 0x7f07000f;
        public static final int result_points = 0x7f070010;
        public static final int result_text = 0x7f070011;
        public static final int result_view = 0x7f070012;
        public static final int status_text = 0x7f07001b;
        public static final int transparent = 0x7f070022;
        public static final int viewfinder_laser = 0x7f070024;
        public static final int viewfinder_mask = 0x7f070025;
    }

}
