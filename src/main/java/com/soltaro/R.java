package com.soltaro;

public final class R {
    private R() {}

    public static final class attr {
        public static final int description_rb_three_fields = 2130968990;
        public static final int description_rb_two_fields = 2130968991;
        public static final int image_rb_three_fields = 2130969189;
        public static final int metaButtonBarButtonStyle = 2130969433;
        public static final int metaButtonBarStyle = 2130969434;
        public static final int title_rb_one_field = 2130969847;
        public static final int title_rb_three_fields = 2130969848;
        public static final int title_rb_two_fields = 2130969849;

        private attr() {}
    }

    public static final class color {
        public static final int black_overlay = 2131099681;
        public static final int colorAccent = 2131099709;
        public static final int colorBlack = 2131099710;
        public static final int colorLightGray = 2131099711;
        public static final int colorPrimary = 2131099712;
        public static final int colorPrimaryBlue = 2131099713;
        public static final int colorPrimaryDark = 2131099714;
        public static final int colorRed = 2131099715;
        public static final int colorSecondaryBlue = 2131099716;
        public static final int colorTransparent = 2131099717;
        public static final int colorWhite = 2131099718;

        private color() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165266;
        public static final int dp100 = 2131165369;
        public static final int dp60 = 2131165370;
        public static final int dp7 = 2131165371;
        public static final int fab_margin = 2131165372;
        public static final int list_item_spacing = 2131165386;
        public static final int list_item_spacing_half = 2131165387;
        public static final int text_margin = 2131166031;

        private dimen() {}
    }

    public static final class drawable {
        public static final int btn_background = 2131230842;
        public static final int card = 2131230851;
        public static final int cod = 2131230914;
        public static final int decrease_quantity = 2131230934;
        public static final int edit_border = 2131230940;
        public static final int form_edit_border = 2131230941;
        public static final int ic_baseline_arrow_back_ios_24 = 2131230948;
        public static final int ic_baseline_arrow_back_ios_new_24 = 2131230949;
        public static final int ic_baseline_keyboard_arrow_left_24 = 2131230950;
        public static final int ic_launcher_background = 2131230989;
        public static final int ic_launcher_foreground = 2131230990;
        public static final int increment_quantity = 2131231144;
        public static final int layout_bg = 2131231145;
        public static final int left_rounded_shape_unselected = 2131231146;
        public static final int order_layout_bg = 2131231238;
        public static final int percentage_24 = 2131231239;
        public static final int progress_animation = 2131231244;
        public static final int progressbar_states = 2131231245;
        public static final int right_rounded_shape_selected = 2131231287;
        public static final int rounded_button = 2131231288;
        public static final int rounded_button_inverted = 2131231289;
        public static final int rounded_button_transparent = 2131231290;
        public static final int rounded_button_transparent_without_border = 2131231291;
        public static final int rounded_shape = 2131231292;
        public static final int rounded_shape_unselected = 2131231293;
        public static final int spinner_border = 2131231294;

        private drawable() {}
    }

    public static final class font {
        public static final int ralewaybold = 2131296256;
        public static final int ralewayvariablefontwght = 2131296257;
        public static final int raley = 2131296258;

        private font() {}
    }

    public static final class id {
        public static final int TAG_SIGNATURE = 2131361804;
        public static final int ack_image = 2131361843;
        public static final int add_input = 2131361876;
        public static final int appbar = 2131361899;
        public static final int bill_container = 2131361916;
        public static final int bill_container_holder = 2131361917;
        public static final int bottom_navigation = 2131361927;
        public static final int bottom_navigation_border = 2131361928;
        public static final int btn_addlater = 2131361944;
        public static final int btn_cancel = 2131361945;
        public static final int btn_close = 2131361946;
        public static final int btn_cod = 2131361947;
        public static final int btn_done = 2131361948;
        public static final int btn_login = 2131361949;
        public static final int btn_next = 2131361950;
        public static final int btn_submit = 2131361951;
        public static final int btn_type_code = 2131361952;
        public static final int btn_type_gallery = 2131361953;
        public static final int btn_type_scan = 2131361954;
        public static final int btn_yes = 2131361955;
        public static final int business = 2131361956;
        public static final int business_logo = 2131361957;
        public static final int buttons_container = 2131361966;
        public static final int cam = 2131361977;
        public static final int cancel_button = 2131361979;
        public static final int cardInputWidget = 2131361981;
        public static final int checkbox_address = 2131362014;
        public static final int checkbox_mobile = 2131362015;
        public static final int checkin = 2131362017;
        public static final int checkin_container = 2131362018;
        public static final int clear_button = 2131362026;
        public static final int clear_tip = 2131362028;
        public static final int code_container = 2131362033;
        public static final int collapsing_toolbar = 2131362035;
        public static final int completion_text = 2131362036;
        public static final int container_details_form = 2131362046;
        public static final int container_mobile_form = 2131362047;
        public static final int container_name = 2131362048;
        public static final int contentframe = 2131362051;
        public static final int currency = 2131362065;
        public static final int custom_input_container = 2131362069;
        public static final int custom_input_form = 2131362070;
        public static final int custom_input_form_container = 2131362071;
        public static final int custom_input_layout = 2131362072;
        public static final int decrease = 2131362092;
        public static final int del = 2131362094;
        public static final int delete_btn = 2131362095;
        public static final int dialog_imageview = 2131362108;
        public static final int divider = 2131362116;
        public static final int divider3 = 2131362117;
        public static final int done = 2131362120;
        public static final int frameLayout = 2131362186;
        public static final int gal = 2131362189;
        public static final int go = 2131362192;
        public static final int grand_total = 2131362202;
        public static final int gridView = 2131362206;
        public static final int homeprogress = 2131362217;
        public static final int imageButton = 2131362231;
        public static final int increase = 2131362234;
        public static final int input_ack = 2131362238;
        public static final int input_business_name = 2131362239;
        public static final int input_button_group = 2131362240;
        public static final int input_code = 2131362241;
        public static final int input_email = 2131362242;
        public static final int input_fname = 2131362243;
        public static final int input_lname = 2131362244;
        public static final int input_mail = 2131362245;
        public static final int input_mobile_number = 2131362246;
        public static final int input_name = 2131362247;
        public static final int input_password = 2131362248;
        public static final int input_pet_breed = 2131362249;
        public static final int input_pet_color = 2131362250;
        public static final int input_pet_description = 2131362251;
        public static final int input_pet_eye_color = 2131362252;
        public static final int input_pet_height = 2131362253;
        public static final int input_pet_name = 2131362254;
        public static final int input_pet_type = 2131362255;
        public static final int input_pet_type_other = 2131362256;
        public static final int input_pwd = 2131362257;
        public static final int input_text_msg = 2131362258;
        public static final int input_zip = 2131362259;
        public static final int item_description = 2131362271;
        public static final int item_name = 2131362272;
        public static final int item_total_price = 2131362273;
        public static final int label = 2131362277;
        public static final int label_two = 2131362278;
        public static final int lbl = 2131362282;
        public static final int linearLayout = 2131362290;
        public static final int list = 2131362291;
        public static final int ll_container = 2131362296;
        public static final int ll_custom_input_header = 2131362297;
        public static final int ll_qrcamera = 2131362298;
        public static final int logo = 2131362301;
        public static final int mobile_number = 2131362337;
        public static final int navigation_edit = 2131362425;
        public static final int navigation_login = 2131362427;
        public static final int navigation_logout = 2131362428;
        public static final int navigation_signup = 2131362429;
        public static final int navigation_track = 2131362430;
        public static final int order_layout = 2131362449;
        public static final int order_list = 2131362450;
        public static final int other_tip = 2131362451;
        public static final int payButton = 2131362464;
        public static final int pet = 2131362468;
        public static final int pet_fields_container = 2131362469;
        public static final int pet_notification = 2131362470;
        public static final int pet_pic = 2131362471;
        public static final int preview = 2131362492;
        public static final int price_label = 2131362494;
        public static final int privacy_terms = 2131362496;
        public static final int qr_code = 2131362503;
        public static final int qr_image = 2131362504;
        public static final int qr_image_download = 2131362505;
        public static final int quantity = 2131362506;
        public static final int rb_female = 2131362509;
        public static final int rb_male = 2131362510;
        public static final int reg_container = 2131362513;
        public static final int retry = 2131362514;
        public static final int rg_sex = 2131362517;
        public static final int save_button = 2131362527;
        public static final int scan_container = 2131362533;
        public static final int scan_id = 2131362534;
        public static final int scrl_view = 2131362536;
        public static final int scroll_container = 2131362541;
        public static final int signature_pad = 2131362587;
        public static final int signature_pad_container = 2131362588;
        public static final int submission = 2131362634;
        public static final int success_msg = 2131362637;
        public static final int taxName = 2131362654;
        public static final int taxValue = 2131362655;
        public static final int tax_container = 2131362656;
        public static final int taxes_container = 2131362657;
        public static final int textView = 2131362669;
        public static final int textView2 = 2131362670;
        public static final int textView3 = 2131362671;
        public static final int text_input_edit_text = 2131362676;
        public static final int text_input_label_text = 2131362680;
        public static final int text_mail = 2131362683;
        public static final int text_password = 2131362684;
        public static final int thanks_text = 2131362691;
        public static final int tip = 2131362694;
        public static final int tip_10_prcnt = 2131362695;
        public static final int tip_15_prcnt = 2131362696;
        public static final int tip_20_prcnt = 2131362697;
        public static final int tip_other_prcnt = 2131362698;
        public static final int tip_scrl = 2131362699;
        public static final int title_view = 2131362703;
        public static final int toolbar = 2131362716;
        public static final int total_price_with_tax = 2131362721;
        public static final int total_price_with_tip = 2131362722;
        public static final int total_price_without_tax = 2131362723;
        public static final int txt_business_name = 2131362733;
        public static final int txt_input = 2131362734;
        public static final int type2done = 2131362735;
        public static final int user_name = 2131362742;
        public static final int webview = 2131362756;
        public static final int welcome_text = 2131362757;

        private id() {}
    }

    public static final class layout {
        public static final int activity_home = 2131558428;
        public static final int activity_main = 2131558429;
        public static final int business_fields = 2131558440;
        public static final int dialog_image_edit = 2131558471;
        public static final int edit_text = 2131558472;
        public static final int fragment_account = 2131558473;
        public static final int fragment_check_in = 2131558474;
        public static final int fragment_code_creation = 2131558475;
        public static final int fragment_code_type_selection = 2131558476;
        public static final int fragment_completion = 2131558477;
        public static final int fragment_custom_form = 2131558478;
        public static final int fragment_login = 2131558479;
        public static final int fragment_msg_preference = 2131558480;
        public static final int fragment_order_preview = 2131558481;
        public static final int fragment_payment = 2131558482;
        public static final int fragment_payment_web = 2131558483;
        public static final int fragment_pet_code = 2131558487;
        public static final int fragment_pet_user_signup_completion = 2131558488;
        public static final int fragment_pictureaction_list_dialog = 2131558489;
        public static final int fragment_qrlist = 2131558490;
        public static final int fragment_registration = 2131558491;
        public static final int fragment_registration_completion = 2131558492;
        public static final int fragment_scanner = 2131558493;
        public static final int fragment_user_acknowledgement = 2131558494;
        public static final int fragment_welcome = 2131558495;
        public static final int image_edit = 2131558497;
        public static final int name = 2131558568;
        public static final int order_item = 2131558584;
        public static final int order_item_category = 2131558585;
        public static final int order_item_preview = 2131558586;
        public static final int order_layout = 2131558587;
        public static final int payment_layout = 2131558590;
        public static final int pet_fields = 2131558592;
        public static final int qr_item_view = 2131558598;
        public static final int signature_pad = 2131558606;
        public static final int spinner_simple = 2131558607;
        public static final int tax_layout = 2131558629;
        public static final int user_input_button = 2131558630;
        public static final int user_input_button_group = 2131558631;
        public static final int user_input_text = 2131558632;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_main = 2131689473;

        private menu() {}
    }

    public static final class mipmap {
        public static final int app_logo = 2131755008;
        public static final int bg_logo = 2131755009;
        public static final int bottom_banner = 2131755010;
        public static final int clickable_button = 2131755011;
        public static final int edit_qr = 2131755012;
        public static final int ic_launcher = 2131755013;
        public static final int ic_launcher_adaptive_back = 2131755014;
        public static final int ic_launcher_adaptive_fore = 2131755015;
        public static final int ic_launcher_circle = 2131755016;
        public static final int ic_launcher_circle_adaptive_back = 2131755017;
        public static final int ic_launcher_circle_adaptive_fore = 2131755018;
        public static final int login = 2131755019;
        public static final int logo = 2131755020;
        public static final int logout = 2131755021;
        public static final int plus = 2131755022;
        public static final int track = 2131755023;

        private mipmap() {}
    }

    public static final class string {
        public static final int action_settings = 2131886114;
        public static final int action_sign_in = 2131886115;
        public static final int action_sign_in_short = 2131886116;
        public static final int app_name = 2131886163;
        public static final int bookmark_picker_name = 2131886177;
        public static final int button_add_calendar = 2131886184;
        public static final int button_add_contact = 2131886185;
        public static final int button_book_search = 2131886186;
        public static final int button_cancel = 2131886187;
        public static final int button_custom_product_search = 2131886188;
        public static final int button_dial = 2131886189;
        public static final int button_email = 2131886190;
        public static final int button_get_directions = 2131886191;
        public static final int button_mms = 2131886192;
        public static final int button_ok = 2131886193;
        public static final int button_open_browser = 2131886194;
        public static final int button_product_search = 2131886195;
        public static final int button_search_book_contents = 2131886196;
        public static final int button_share_app = 2131886197;
        public static final int button_share_bookmark = 2131886198;
        public static final int button_share_by_email = 2131886199;
        public static final int button_share_by_sms = 2131886200;
        public static final int button_share_clipboard = 2131886201;
        public static final int button_share_contact = 2131886202;
        public static final int button_show_map = 2131886203;
        public static final int button_sms = 2131886204;
        public static final int button_web_search = 2131886205;
        public static final int button_wifi = 2131886206;
        public static final int camera_permission_denied = 2131886207;
        public static final int contents_contact = 2131886274;
        public static final int contents_email = 2131886275;
        public static final int contents_location = 2131886276;
        public static final int contents_phone = 2131886277;
        public static final int contents_sms = 2131886278;
        public static final int contents_text = 2131886279;
        public static final int error_field_required = 2131886288;
        public static final int error_incorrect_password = 2131886290;
        public static final int error_invalid_email = 2131886291;
        public static final int error_invalid_password = 2131886292;
        public static final int file_provider_authority = 2131886302;
        public static final int gallery_text = 2131886304;
        public static final int hello_blank_fragment = 2131886307;
        public static final int location_permission_denied = 2131886318;
        public static final int menu_encode_mecard = 2131886352;
        public static final int menu_encode_vcard = 2131886353;
        public static final int menu_help = 2131886354;
        public static final int menu_history = 2131886355;
        public static final int menu_settings = 2131886356;
        public static final int menu_share = 2131886357;
        public static final int msg_bulk_mode_scanned = 2131886382;
        public static final int msg_camera_framework_bug = 2131886383;
        public static final int msg_default_format = 2131886384;
        public static final int msg_default_meta = 2131886385;
        public static final int msg_default_mms_subject = 2131886386;
        public static final int msg_default_status = 2131886387;
        public static final int msg_default_time = 2131886388;
        public static final int msg_default_type = 2131886389;
        public static final int msg_encode_contents_failed = 2131886390;
        public static final int msg_error = 2131886391;
        public static final int msg_google_books = 2131886392;
        public static final int msg_google_product = 2131886393;
        public static final int msg_intent_failed = 2131886394;
        public static final int msg_invalid_value = 2131886395;
        public static final int msg_redirect = 2131886396;
        public static final int msg_sbc_book_not_searchable = 2131886397;
        public static final int msg_sbc_failed = 2131886398;
        public static final int msg_sbc_no_page_returned = 2131886399;
        public static final int msg_sbc_page = 2131886400;
        public static final int msg_sbc_results = 2131886401;
        public static final int msg_sbc_searching_book = 2131886402;
        public static final int msg_sbc_snippet_unavailable = 2131886403;
        public static final int msg_share_explanation = 2131886404;
        public static final int msg_share_text = 2131886405;
        public static final int msg_sure = 2131886406;
        public static final int msg_unmount_usb = 2131886407;
        public static final int navigation_edit = 2131886470;
        public static final int navigation_login = 2131886471;
        public static final int navigation_logout = 2131886472;
        public static final int navigation_signup = 2131886473;
        public static final int navigation_track = 2131886474;
        public static final int permission_rationale = 2131886484;
        public static final int permission_rationale_camera = 2131886485;
        public static final int permission_rationale_location = 2131886486;
        public static final int permission_required_toast = 2131886487;
        public static final int preferences_actions_title = 2131886490;
        public static final int preferences_auto_focus_title = 2131886491;
        public static final int preferences_auto_open_web_title = 2131886492;
        public static final int preferences_bulk_mode_summary = 2131886493;
        public static final int preferences_bulk_mode_title = 2131886494;
        public static final int preferences_copy_to_clipboard_title = 2131886495;
        public static final int preferences_custom_product_search_summary = 2131886496;
        public static final int preferences_custom_product_search_title = 2131886497;
        public static final int preferences_decode_1D_industrial_title = 2131886498;
        public static final int preferences_decode_1D_product_title = 2131886499;
        public static final int preferences_decode_Aztec_title = 2131886500;
        public static final int preferences_decode_Data_Matrix_title = 2131886501;
        public static final int preferences_decode_PDF417_title = 2131886502;
        public static final int preferences_decode_QR_title = 2131886503;
        public static final int preferences_device_bug_workarounds_title = 2131886504;
        public static final int preferences_disable_barcode_scene_mode_title = 2131886505;
        public static final int preferences_disable_continuous_focus_summary = 2131886506;
        public static final int preferences_disable_continuous_focus_title = 2131886507;
        public static final int preferences_disable_exposure_title = 2131886508;
        public static final int preferences_disable_metering_title = 2131886509;
        public static final int preferences_front_light_auto = 2131886510;
        public static final int preferences_front_light_off = 2131886511;
        public static final int preferences_front_light_on = 2131886512;
        public static final int preferences_front_light_summary = 2131886513;
        public static final int preferences_front_light_title = 2131886514;
        public static final int preferences_general_title = 2131886515;
        public static final int preferences_history_summary = 2131886516;
        public static final int preferences_history_title = 2131886517;
        public static final int preferences_invert_scan_summary = 2131886518;
        public static final int preferences_invert_scan_title = 2131886519;
        public static final int preferences_name = 2131886520;
        public static final int preferences_orientation_title = 2131886521;
        public static final int preferences_play_beep_title = 2131886522;
        public static final int preferences_remember_duplicates_summary = 2131886523;
        public static final int preferences_remember_duplicates_title = 2131886524;
        public static final int preferences_result_title = 2131886525;
        public static final int preferences_scanning_title = 2131886526;
        public static final int preferences_search_country = 2131886527;
        public static final int preferences_supplemental_summary = 2131886528;
        public static final int preferences_supplemental_title = 2131886529;
        public static final int preferences_vibrate_title = 2131886530;
        public static final int prompt_email = 2131886532;
        public static final int prompt_password = 2131886533;
        public static final int qr_list_default_header = 2131886534;
        public static final int result_address_book = 2131886536;
        public static final int result_calendar = 2131886537;
        public static final int result_email_address = 2131886538;
        public static final int result_geo = 2131886539;
        public static final int result_isbn = 2131886540;
        public static final int result_product = 2131886541;
        public static final int result_sms = 2131886542;
        public static final int result_tel = 2131886543;
        public static final int result_text = 2131886544;
        public static final int result_uri = 2131886545;
        public static final int result_wifi = 2131886546;
        public static final int sbc_name = 2131886554;
        public static final int scan_bar = 2131886555;
        public static final int scan_text = 2131886556;
        public static final int search_text = 2131886558;
        public static final int search_text_hint = 2131886559;
        public static final int set_your_mobile_no = 2131886564;
        public static final int submit = 2131886605;
        public static final int title_activity_home = 2131886609;
        public static final int title_activity_main = 2131886610;
        public static final int wifi_changing_network = 2131886617;
        public static final int yes = 2131886618;

        private string() {}
    }

    public static final class style {
        public static final int AppBottomSheetDialogTheme = 2131951626;
        public static final int AppModalStyle = 2131951627;
        public static final int AppTheme = 2131951628;
        public static final int AppTheme_RoundedCornerMaterialButton = 2131951629;
        public static final int TextAppearance_App_TextInputLayout = 2131952076;
        public static final int customfontstyle = 2131952809;

        private style() {}
    }

    public static final class styleable {
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static final int CustomRadioButtonOneField_title_rb_one_field = 0;
        public static final int CustomRadioButtonThreeFields_description_rb_three_fields = 0;
        public static final int CustomRadioButtonThreeFields_image_rb_three_fields = 1;
        public static final int CustomRadioButtonThreeFields_title_rb_three_fields = 2;
        public static final int CustomRadioButtonTwoFields_description_rb_two_fields = 0;
        public static final int CustomRadioButtonTwoFields_title_rb_two_fields = 1;
        public static final int[] ButtonBarContainerTheme = {R.attr.metaButtonBarButtonStyle, R.attr.metaButtonBarStyle};
        public static final int[] CustomRadioButtonOneField = {R.attr.title_rb_one_field};
        public static final int[] CustomRadioButtonThreeFields = {R.attr.description_rb_three_fields, R.attr.image_rb_three_fields, R.attr.title_rb_three_fields};
        public static final int[] CustomRadioButtonTwoFields = {R.attr.description_rb_two_fields, R.attr.title_rb_two_fields};

        private styleable() {}
    }

    public static final class xml {
        public static final int data_extraction_rules = 2132082688;
        public static final int file_provider_paths = 2132082689;
        public static final int network_security_config = 2132082691;

        private xml() {}
    }
}
