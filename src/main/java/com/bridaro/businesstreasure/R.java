package com.bridaro.businesstreasure;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}

        public static final int common_bottom_enter = 2130771992;

        public static final int common_bottom_exit = 2130771993;

        public static final int enter_from_left = 2130771998;

        public static final int enter_from_right = 2130771999;

        public static final int exit_to_left = 2130772000;

        public static final int exit_to_right = 2130772001;
    }

    public static final class attr {
        private attr() {}

        public static final int cardBG = 2130903172;

        public static final int cardType = 2130903179;

        public static final int clickedBackground = 2130903235;

        public static final int countdownText = 2130903337;

        public static final int countdownTime = 2130903338;
    }

    public static final class color {
        private color() {}

        public static final int A9B1B6 = 2131034112;

        public static final int D29958 = 2131034113;

        public static final int D8D8D8 = 2131034114;

        public static final int E1E4E6 = 2131034115;

        public static final int EEF0F0 = 2131034116;

        public static final int F0F3F5 = 2131034117;

        public static final int FF0039 = 2131034118;

        public static final int FF0040 = 2131034119;

        public static final int FF0342 = 2131034120;

        public static final int FF1C48 = 2131034121;

        public static final int FF2762 = 2131034122;

        public static final int FF3F66 = 2131034123;

        public static final int FF5576 = 2131034124;

        public static final int b121517 = 2131034154;

        public static final int b12151760 = 2131034155;

        public static final int bg_gray = 2131034160;

        public static final int black = 2131034161;

        public static final int blue = 2131034162;

        public static final int blue2 = 2131034163;

        public static final int c4A90E2 = 2131034172;

        public static final int c4B4C50 = 2131034173;

        public static final int c4E5458 = 2131034174;

        public static final int c5D6366 = 2131034175;

        public static final int c8A9093 = 2131034176;

        public static final int colorPrimary = 2131034182;

        public static final int ffff5576 = 2131034227;

        public static final int gold = 2131034230;

        public static final int gray = 2131034231;

        public static final int purple_200 = 2131034710;

        public static final int purple_500 = 2131034711;

        public static final int purple_700 = 2131034712;

        public static final int teal_200 = 2131034726;

        public static final int teal_700 = 2131034727;

        public static final int white = 2131034733;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ___logo = 2131165191;

        public static final int ic_launcher_background = 2131165290;

        public static final int ic_launcher_foreground = 2131165291;

        public static final int layer_vip_pop_bg = 2131165299;

        public static final int layer_vip_pop_button = 2131165300;

        public static final int select_tab_case_text_clolor = 2131165342;

        public static final int select_tab_case_text_size = 2131165343;

        public static final int select_tab_case_text_style = 2131165344;

        public static final int select_tab_icon_case = 2131165345;

        public static final int select_tab_icon_friend = 2131165346;

        public static final int select_tab_icon_me = 2131165347;

        public static final int select_tab_icon_my = 2131165348;

        public static final int select_tab_icon_story = 2131165349;

        public static final int select_tab_text_clolor = 2131165350;

        public static final int selector_member = 2131165351;

        public static final int selector_policy = 2131165352;

        public static final int shap_card_bg = 2131165353;

        public static final int shape_add_card_bg = 2131165354;

        public static final int shape_add_card_bg1 = 2131165355;

        public static final int shape_case_item = 2131165356;

        public static final int shape_introduce_bg = 2131165357;

        public static final int shape_main_title_bg = 2131165358;

        public static final int shape_oval_bg_gray_half = 2131165359;

        public static final int shape_oval_black = 2131165360;

        public static final int shape_oval_edit_58 = 2131165361;

        public static final int shape_oval_gold = 2131165362;

        public static final int shape_oval_gold_stroke = 2131165363;

        public static final int shape_oval_gray = 2131165364;

        public static final int shape_oval_gray_14 = 2131165365;

        public static final int shape_oval_gray_58 = 2131165366;

        public static final int shape_oval_gray_86 = 2131165367;

        public static final int shape_oval_red = 2131165368;

        public static final int shape_oval_red_9 = 2131165369;

        public static final int shape_oval_red_half_58 = 2131165370;

        public static final int shape_oval_top_white_58 = 2131165371;

        public static final int shape_oval_white = 2131165372;

        public static final int shape_oval_white_43 = 2131165373;

        public static final int shape_oval_white_58 = 2131165374;

        public static final int shape_oval_white_58_bottom = 2131165375;

        public static final int shape_oval_white_stroke = 2131165376;

        public static final int shape_pay_status = 2131165377;

        public static final int shape_post_leble_bg = 2131165378;

        public static final int shape_red = 2131165379;

        public static final int shape_select_image_bg = 2131165380;

        public static final int shape_step_bg = 2131165381;

        public static final int shape_step_previous_bg = 2131165382;
    }

    public static final class id {
        public static final int barcode_scanner = 2131230816;

        public static final int btn_sms;

        public static final int cardView;

        public static final int cardview;

        public static final int cb_agree;

        public static final int cl_index = 2131230853;

        public static final int cl_item = 2131230854;

        public static final int content = 2131230865;

        public static final int et_company;

        public static final int et_email;

        public static final int et_name;

        public static final int et_phone;

        public static final int et_position;

        public static final int et_sms;

        public static final int et_vx;

        public static final int ev_all_bg;

        public static final int iv_avatar;

        public static final int iv_avatar_bn;

        public static final int iv_back;

        public static final int iv_bg = 2131230979;

        public static final int iv_collect = 2131230980;

        public static final int iv_connect = 2131230981;

        public static final int iv_head;

        public static final int iv_head_bg = 2131230983;

        public static final int iv_icon = 2131230984;

        public static final int iv_image = 2131230985;

        public static final int iv_ing = 2131230986;

        public static final int iv_policy_privacy = 2131230987;

        public static final int iv_policy_user = 2131230988;

        public static final int iv_portrait;

        public static final int iv_qrcode;

        public static final int iv_select = 2131230991;

        public static final int iv_setting = 2131230992;

        public static final int iv_star;

        public static final int iv_star1;

        public static final int iv_success = 2131230995;

        public static final int ll_about;

        public static final int ll_account_cancellation;

        public static final int ll_body = 2131231010;

        public static final int ll_collect;

        public static final int ll_connect;

        public static final int ll_head = 2131231013;

        public static final int ll_label;

        public static final int ll_login_out;

        public static final int ll_policy_privacy;

        public static final int ll_policy_user;

        public static final int ll_qr;

        public static final int ll_setting;

        public static final int ll_star = 2131231020;

        public static final int ll_version = 2131231021;

        public static final int ll_yhxy;

        public static final int ll_yszc;

        public static final int lv_img;

        public static final int member_content;

        public static final int member_level;

        public static final int rc_view;

        public static final int refreshLayout;

        public static final int rl_add_card;

        public static final int rl_bottom = 2131231140;

        public static final int rl_bottom_my;

        public static final int rl_bottom_other;

        public static final int rl_card;

        public static final int rl_card_bg_select;

        public static final int rl_edit;

        public static final int rl_empty;

        public static final int rl_item = 2131231147;

        public static final int rl_like_n;

        public static final int rl_like_y;

        public static final int rl_member = 2131231150;

        public static final int rl_member_pay = 2131231151;

        public static final int rl_share_card;

        public static final int rl_title = 2131231153;

        public static final int rl_vip;

        public static final int rv_member_pay;

        public static final int rv_pay_history;

        public static final int tabLayout;

        public static final int tv_1 = 2131231279;

        public static final int tv_2 = 2131231280;

        public static final int tv_account_cancel;

        public static final int tv_add_card;

        public static final int tv_agree = 2131231283;

        public static final int tv_back;

        public static final int tv_cancel;

        public static final int tv_card;

        public static final int tv_company;

        public static final int tv_content;

        public static final int tv_create_card;

        public static final int tv_detail;

        public static final int tv_edit;

        public static final int tv_email;

        public static final int tv_email_til = 2131231293;

        public static final int tv_exit;

        public static final int tv_follow = 2131231295;

        public static final int tv_follow_n;

        public static final int tv_follow_y;

        public static final int tv_id;

        public static final int tv_image;

        public static final int tv_introduce;

        public static final int tv_login;

        public static final int tv_member;

        public static final int tv_member_desc = 2131231303;

        public static final int tv_member_name = 2131231304;

        public static final int tv_member_pay = 2131231305;

        public static final int tv_member_price = 2131231306;

        public static final int tv_name;

        public static final int tv_next;

        public static final int tv_open_vip;

        public static final int tv_pay;

        public static final int tv_phone;

        public static final int tv_phone_til = 2131231312;

        public static final int tv_policy_member;

        public static final int tv_policy_privacy;

        public static final int tv_policy_user;

        public static final int tv_position;

        public static final int tv_post;

        public static final int tv_previous;

        public static final int tv_price = 2131231319;

        public static final int tv_privacy = 2131231320;

        public static final int tv_save;

        public static final int tv_save_card;

        public static final int tv_save_email;

        public static final int tv_share;

        public static final int tv_share_my;

        public static final int tv_share_other;

        public static final int tv_star;

        public static final int tv_status = 2131231329;

        public static final int tv_time = 2131231330;

        public static final int tv_title;

        public static final int tv_title_left;

        public static final int tv_title_right;

        public static final int tv_titlebar;

        public static final int tv_unagree = 2131231335;

        public static final int tv_version;

        public static final int tv_view = 2131231337;

        public static final int tv_weixin;

        public static final int tv_weixin_til = 2131231339;

        public static final int v_top = 2131231345;

        public static final int view_card;

        public static final int view_select = 2131231349;

        public static final int view_web;

        public static final int viewpage;

        public static final int vp_card;

        private id() {}

        static {
            btn_sms = 2131230828;
            cardView = 2131230833;
            cardview = 2131230834;
            cb_agree = 2131230836;
            et_company = 2131230915;
            et_email = 2131230916;
            et_name = 2131230917;
            et_phone = 2131230918;
            et_position = 2131230919;
            et_sms = 2131230920;
            et_vx = 2131230921;
            ev_all_bg = 2131230922;
            iv_avatar = 2131230976;
            iv_avatar_bn = 2131230977;
            iv_back = 2131230978;
            iv_head = 2131230982;
            iv_portrait = 2131230989;
            iv_qrcode = 2131230990;
            iv_star = 2131230993;
            iv_star1 = 2131230994;
            ll_about = 2131231008;
            ll_account_cancellation = 2131231009;
            ll_collect = 2131231011;
            ll_connect = 2131231012;
            ll_label = 2131231014;
            ll_login_out = 2131231015;
            ll_policy_privacy = 2131231016;
            ll_policy_user = 2131231017;
            ll_qr = 2131231018;
            ll_setting = 2131231019;
            ll_yhxy = 2131231022;
            ll_yszc = 2131231023;
            lv_img = 2131231030;
            member_content = 2131231053;
            member_level = 2131231054;
            rc_view = 2131231131;
            refreshLayout = 2131231133;
            rl_add_card = 2131231139;
            rl_bottom_my = 2131231141;
            rl_bottom_other = 2131231142;
            rl_card = 2131231143;
            rl_card_bg_select = 2131231144;
            rl_edit = 2131231145;
            rl_empty = 2131231146;
            rl_like_n = 2131231148;
            rl_like_y = 2131231149;
            rl_share_card = 2131231152;
            rl_vip = 2131231154;
            rv_member_pay = 2131231157;
            rv_pay_history = 2131231158;
            tabLayout = 2131231227;
            tv_account_cancel = 2131231281;
            tv_add_card = 2131231282;
            tv_back = 2131231284;
            tv_cancel = 2131231285;
            tv_card = 2131231286;
            tv_company = 2131231287;
            tv_content = 2131231288;
            tv_create_card = 2131231289;
            tv_detail = 2131231290;
            tv_edit = 2131231291;
            tv_email = 2131231292;
            tv_exit = 2131231294;
            tv_follow_n = 2131231296;
            tv_follow_y = 2131231297;
            tv_id = 2131231298;
            tv_image = 2131231299;
            tv_introduce = 2131231300;
            tv_login = 2131231301;
            tv_member = 2131231302;
            tv_name = 2131231307;
            tv_next = 2131231308;
            tv_open_vip = 2131231309;
            tv_pay = 2131231310;
            tv_phone = 2131231311;
            tv_policy_member = 2131231313;
            tv_policy_privacy = 2131231314;
            tv_policy_user = 2131231315;
            tv_position = 2131231316;
            tv_post = 2131231317;
            tv_previous = 2131231318;
            tv_save = 2131231322;
            tv_save_card = 2131231323;
            tv_save_email = 2131231324;
            tv_share = 2131231325;
            tv_share_my = 2131231326;
            tv_share_other = 2131231327;
            tv_star = 2131231328;
            tv_title = 2131231331;
            tv_title_left = 2131231332;
            tv_title_right = 2131231333;
            tv_titlebar = 2131231334;
            tv_version = 2131231336;
            tv_weixin = 2131231338;
            view_card = 2131231347;
            view_web = 2131231354;
            viewpage = 2131231355;
            vp_card = 2131231358;
        }
    }

    public static final class layout {
        private layout() {}

        public static final int activity_about = 2131427356;

        public static final int activity_account_cancellation = 2131427357;

        public static final int activity_account_cancellation_agree = 2131427358;

        public static final int activity_add_card_step2 = 2131427359;

        public static final int activity_add_card_step3 = 2131427360;

        public static final int activity_add_card_success = 2131427361;

        public static final int activity_card_info = 2131427362;

        public static final int activity_case_info = 2131427363;

        public static final int activity_collection = 2131427364;

        public static final int activity_connect = 2131427365;

        public static final int activity_login = 2131427366;

        public static final int activity_main = 2131427367;

        public static final int activity_member_center = 2131427368;

        public static final int activity_pay_history = 2131427369;

        public static final int activity_scan_qr_code = 2131427370;

        public static final int activity_setting = 2131427371;

        public static final int activity_share_card = 2131427372;

        public static final int activity_story_info = 2131427373;

        public static final int activity_webview = 2131427374;

        public static final int case_item = 2131427376;

        public static final int custom_card1 = 2131427377;

        public static final int custom_card2 = 2131427378;

        public static final int custom_card3 = 2131427379;

        public static final int custom_card4 = 2131427380;

        public static final int dialog_add_card_step1 = 2131427397;

        public static final int dialog_add_card_step2 = 2131427398;

        public static final int dialog_add_card_step2_item = 2131427399;

        public static final int dialog_add_card_step3 = 2131427400;

        public static final int dialog_loading = 2131427401;

        public static final int dialog_pay = 2131427402;

        public static final int dialog_privacy = 2131427403;

        public static final int fragment_card_info = 2131427404;

        public static final int fragment_case = 2131427405;

        public static final int fragment_case_item = 2131427406;

        public static final int fragment_friend_list = 2131427407;

        public static final int fragment_me = 2131427408;

        public static final int fragment_me1 = 2131427409;

        public static final int fragment_my_card = 2131427410;

        public static final int fragment_story = 2131427411;

        public static final int fragment_story_item = 2131427412;

        public static final int fragment_wrap_card = 2131427413;

        public static final int friend_list_item = 2131427414;

        public static final int item_member_pay = 2131427415;

        public static final int item_pay_history = 2131427416;

        public static final int layout_titlebar = 2131427417;

        public static final int story_item = 2131427475;

        public static final int tab_item = 2131427477;

        public static final int tab_item_case = 2131427478;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_loading = 2131558400;

        public static final int icon_about = 2131558401;

        public static final int icon_add_card_success = 2131558402;

        public static final int icon_alipay = 2131558403;

        public static final int icon_back1_left = 2131558404;

        public static final int icon_back_left = 2131558405;

        public static final int icon_back_right = 2131558406;

        public static final int icon_back_right1 = 2131558407;

        public static final int icon_card_bg1 = 2131558408;

        public static final int icon_card_bg2 = 2131558409;

        public static final int icon_card_bg3 = 2131558410;

        public static final int icon_card_bg4 = 2131558411;

        public static final int icon_card_bg5 = 2131558412;

        public static final int icon_card_bg6 = 2131558413;

        public static final int icon_card_bg7 = 2131558414;

        public static final int icon_card_bg8 = 2131558415;

        public static final int icon_card_bg9 = 2131558416;

        public static final int icon_card_selected = 2131558417;

        public static final int icon_case_n = 2131558418;

        public static final int icon_case_y = 2131558419;

        public static final int icon_check = 2131558420;

        public static final int icon_collect = 2131558421;

        public static final int icon_connect = 2131558422;

        public static final int icon_edit = 2131558423;

        public static final int icon_friend_null = 2131558424;

        public static final int icon_friend_select_n = 2131558425;

        public static final int icon_friend_select_y = 2131558426;

        public static final int icon_head = 2131558427;

        public static final int icon_like_n = 2131558428;

        public static final int icon_like_y = 2131558429;

        public static final int icon_logo1 = 2131558430;

        public static final int icon_me_n = 2131558431;

        public static final int icon_me_select_n = 2131558432;

        public static final int icon_me_select_y = 2131558433;

        public static final int icon_me_y = 2131558434;

        public static final int icon_member_center_checked = 2131558435;

        public static final int icon_member_center_type = 2131558436;

        public static final int icon_member_center_unchecked = 2131558437;

        public static final int icon_pay_check = 2131558438;

        public static final int icon_policy_privacy = 2131558439;

        public static final int icon_policy_user = 2131558440;

        public static final int icon_portrait_bg = 2131558441;

        public static final int icon_qr = 2131558442;

        public static final int icon_qr1 = 2131558443;

        public static final int icon_qrcode = 2131558444;

        public static final int icon_setting = 2131558445;

        public static final int icon_setting1 = 2131558446;

        public static final int icon_star = 2131558447;

        public static final int icon_star_n = 2131558448;

        public static final int icon_star_y = 2131558449;

        public static final int icon_story_n = 2131558450;

        public static final int icon_story_y = 2131558451;

        public static final int icon_uncheck = 2131558452;

        public static final int icon_wait_cancel = 2131558453;
    }

    public static final class string {
        private string() {}

        public static final int account_cancel_agree = 2131755035;

        public static final int account_cancel_agree_content = 2131755036;

        public static final int account_cancel_agree_content1 = 2131755037;

        public static final int account_cancel_agree_content2 = 2131755038;

        public static final int account_cancel_agree_content3 = 2131755039;

        public static final int account_cancel_agree_title = 2131755040;

        public static final int account_cancel_agree_title1 = 2131755041;

        public static final int account_cancel_agree_title2 = 2131755042;

        public static final int account_cancel_agree_title3 = 2131755043;

        public static final int account_cancel_content1 = 2131755044;

        public static final int account_cancel_content2 = 2131755045;

        public static final int account_cancel_title = 2131755046;

        public static final int account_cancellation = 2131755047;

        public static final int app_name = 2131755049;

        public static final int cancel_account_cancel = 2131755058;

        public static final int exit = 2131755066;

        public static final int login_btn = 2131755082;

        public static final int login_title = 2131755083;

        public static final int logout = 2131755084;

        public static final int phone_input_hint = 2131755171;

        public static final int policy_and = 2131755172;

        public static final int policy_content = 2131755173;

        public static final int policy_privacy = 2131755174;

        public static final int policy_user = 2131755175;

        public static final int setting_title = 2131755177;

        public static final int sms_btn = 2131755178;

        public static final int sms_input_hint = 2131755179;

        public static final int version = 2131755198;
    }

    public static final class style {
        private style() {}

        public static final int Theme_BusinessTreasure = 2131821039;

        public static final int bottom_anim_style = 2131821564;

        public static final int common_alert_dialog = 2131821565;

        public static final int common_dialog_transparent = 2131821566;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] CardView = new int[] { android.R.attr.minWidth, android.R.attr.minHeight,
                R.attr.cardBG, 2130903173, 2130903174, 2130903175,
                2130903177, 2130903178, R.attr.cardType, 2130903180,
                2130903315, 2130903316, 2130903318,
                2130903319, 2130903321 };

        public static final int[] VerifyCodeButton = new int[] { android.R.attr.background, R.attr.clickedBackground,
                R.attr.countdownText, R.attr.countdownTime };

        public static final int CardView_android_minWidth = 0;

        public static final int CardView_android_minHeight = 1;

        public static final int CardView_cardBG = 2;

        public static final int CardView_cardBackgroundColor = 3;

        public static final int CardView_cardCornerRadius = 4;

        public static final int CardView_cardElevation = 5;

        public static final int CardView_cardMaxElevation = 6;

        public static final int CardView_cardPreventCornerOverlap = 7;

        public static final int CardView_cardType = 8;

        public static final int CardView_cardUseCompatPadding = 9;

        public static final int CardView_contentPadding = 10;

        public static final int CardView_contentPaddingBottom = 11;

        public static final int CardView_contentPaddingLeft = 12;

        public static final int CardView_contentPaddingRight = 13;

        public static final int CardView_contentPaddingTop = 14;

        public static final int VerifyCodeButton_android_background = 0;

        public static final int VerifyCodeButton_clickedBackground = 1;

        public static final int VerifyCodeButton_countdownText = 2;

        public static final int VerifyCodeButton_countdownTime = 3;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 2131951616;

        public static final int data_extraction_rules = 2131951617;

        public static final int network_security_config = 2131951618;
    }
}
