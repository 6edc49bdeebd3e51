package com.bp.xx.setting;

/**
 * String IDs for the settings screens and contact-us dialog; fields are not final, so values are
 * read at runtime, never inlined.
 */
public final class R$string {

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
