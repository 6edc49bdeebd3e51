package com.bp.xx.huantu;

public final class R {
    /**
     * Drawable resource IDs, not final, so unusable as switch case labels.
     */
    public static final class drawable {

        public static int main_bg = 2131165736;

        public static int splash_bg = 2131165821;
    }

    /**
     * View IDs that ActivitySplashBinding.bind looks up; each must exist in the splash layout.
     */
    public static final class id {

        public static int fl_user_agreement = 2131231109;

        public static int imageView_logo = 2131231151;

        public static int lottieAnimationView_progress_bar = 2131231846;

        public static int textView_app_name = 2131232136;

        public static int tv_agree = 2131232190;

        public static int tv_disagree = 2131232201;

        public static int tv_notice = 2131232205;

        public static int tv_user_agreement = 2131232222;
    }

    /**
     * Layout ID that ActivitySplashBinding.inflate passes to the LayoutInflater.
     */
    public static final class layout {

        public static int activity_splash = 2131427378;
    }

    /**
     * String resource IDs; the fields are not final, so they are read at runtime and cannot be switch
     * case constants.
     */
    public static final class string {

        public static int function_title_10001 = 2131755193;

        public static int function_title_10002 = 2131755194;

        public static int function_title_10004 = 2131755195;

        public static int function_title_10006 = 2131755196;

        public static int function_title_16 = 2131755197;

        public static int function_title_19 = 2131755198;

        public static int function_title_8 = 2131755199;

        public static int function_title_9 = 2131755200;

        public static int function_title_huanfs = 2131755201;

        public static int function_title_huzi = 2131755202;
    }
}
