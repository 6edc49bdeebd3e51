package com.bp.xx.huantu;

/**
 * View IDs that ActivitySplashBinding.bind looks up; each must exist in the splash layout.
 */
public final class R$id {

    public static int fl_user_agreement = 2131231109;

    public static int imageView_logo = 2131231151;

    public static int lottieAnimationView_progress_bar = 2131231846;

    public static int textView_app_name = 2131232136;

    public static int tv_agree = 2131232190;

    public static int tv_disagree = 2131232201;

    public static int tv_notice = 2131232205;

    public static int tv_user_agreement = 2131232222;
}
