package com.bp.xx.setting;

/**
 * Backgrounds are mostly paired as _light and _dark; bg_copy_success has only one variant.
 */
public final class R$drawable {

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
