package com.bp.xx.setting;

/**
 * View IDs for the contact-us dialogs; frameLayout_contact_us is not looked up by
 * DialogContactUsBinding.bind.
 */
public final class R$id {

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
