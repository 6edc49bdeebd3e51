package com.bp.xx.setting;

public final class R {
    /**
     * Colors come in pairs, a base name and a _dark variant; fields are not final, so they cannot be
     * switch case labels.
     */
    public static final class color {

        public static int dialog_contact_us_cancel_text_color = 2131034225;

        public static int dialog_contact_us_cancel_text_color_dark = 2131034226;

        public static int dialog_contact_us_confirm_text_color = 2131034227;

        public static int dialog_contact_us_confirm_text_color_dark = 2131034228;

        public static int dialog_contact_us_container_color = 2131034229;

        public static int dialog_contact_us_container_color_dark = 2131034230;

        public static int dialog_contact_us_desc_color = 2131034231;

        public static int dialog_contact_us_desc_color_dark = 2131034232;

        public static int dialog_contact_us_wechat_id_intro_color = 2131034233;

        public static int dialog_contact_us_wechat_id_intro_color_dark = 2131034234;
    }

    /**
     * Backgrounds are mostly paired as _light and _dark; bg_copy_success has only one variant.
     */
    public static final class drawable {

        public static int bg_contact_us_cancel_dark = 2131165431;

        public static int bg_contact_us_cancel_light = 2131165432;

        public static int bg_contact_us_dialog_dark = 2131165433;

        public static int bg_contact_us_dialog_light = 2131165434;

        public static int bg_contact_us_wechat_id_dark = 2131165435;

        public static int bg_contact_us_wechat_id_light = 2131165436;

        public static int bg_copy_dark = 2131165437;

        public static int bg_copy_light = 2131165438;

        public static int bg_copy_success = 2131165439;
    }

    /**
     * View IDs for the contact-us dialogs; frameLayout_contact_us is not looked up by
     * DialogContactUsBinding.bind.
     */
    public static final class id {

        public static int frameLayout_contact_us = 2131231118;

        public static int imageView2 = 2131231149;

        public static int linearLayout_wechat_id = 2131231829;

        public static int textView_cancel = 2131232137;

        public static int textView_confirm = 2131232138;

        public static int textView_contact_us_desc = 2131232139;

        public static int textView_label = 2131232140;

        public static int textView_wechat_id = 2131232141;

        public static int textView_wechat_id_intro = 2131232142;
    }

    /**
     * Layout IDs for the contact-us dialog and its copy-success view.
     */
    public static final class layout {

        public static int dialog_contact_us = 2131427419;

        public static int dialog_contact_us_copy_success = 2131427420;
    }

    /**
     * Mipmap icon IDs; non-final, so they cannot be switch case labels.
     */
    public static final class mipmap {

        public static int ic_arrow_dark = 2131558425;

        public static int ic_arrow_right = 2131558427;

        public static int ic_back_dark = 2131558429;

        public static int ic_back_light = 2131558430;
    }

    /**
     * String IDs for the settings screens and contact-us dialog; fields are not final, so values are
     * read at runtime, never inlined.
     */
    public static final class string {

        public static int setting_contact_us_cancel = 2131755477;

        public static int setting_contact_us_copy_wechat_id = 2131755478;

        public static int setting_contact_us_copy_wechat_id_failed = 2131755479;

        public static int setting_contact_us_copy_wechat_id_success = 2131755480;

        public static int setting_contact_us_desc = 2131755481;

        public static int setting_contact_us_title = 2131755482;

        public static int setting_contact_us_wechat_id_prefix = 2131755483;

        public static int setting_debug_ad_test = 2131755484;

        public static int setting_privacy_agreement_title = 2131755485;

        public static int setting_title = 2131755486;

        public static int setting_user_agreement_title = 2131755487;

        public static int setting_user_info_manifest_title = 2131755488;
    }
}
