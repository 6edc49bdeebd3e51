package com.chad.library;

public final class R {
    /**
     * Each field holds a string resource ID to pass to a Resources lookup. The fields are static but
     * not final, so they are not compile-time constants: they cannot be used as switch case labels or
     * in annotations that need constants, and callers must read them at run time.
     */
    public static final class string {
        public static int abc_action_bar_home_description = 2131755059;
        public static int abc_action_bar_up_description = 2131755060;
        public static int abc_action_menu_overflow_description = 2131755061;
        public static int abc_action_mode_done = 2131755062;
        public static int abc_activity_chooser_view_see_all = 2131755063;
        public static int abc_activitychooserview_choose_application = 2131755064;
        public static int abc_capital_off = 2131755065;
        public static int abc_capital_on = 2131755066;
        public static int abc_menu_alt_shortcut_label = 2131755067;
        public static int abc_menu_ctrl_shortcut_label = 2131755068;
        public static int abc_menu_delete_shortcut_label = 2131755069;
        public static int abc_menu_enter_shortcut_label = 2131755070;
        public static int abc_menu_function_shortcut_label = 2131755071;
        public static int abc_menu_meta_shortcut_label = 2131755072;
        public static int abc_menu_shift_shortcut_label = 2131755073;
        public static int abc_menu_space_shortcut_label = 2131755074;
        public static int abc_menu_sym_shortcut_label = 2131755075;
        public static int abc_prepend_shortcut_label = 2131755076;
        public static int abc_search_hint = 2131755077;
        public static int abc_searchview_description_clear = 2131755078;
        public static int abc_searchview_description_query = 2131755079;
        public static int abc_searchview_description_search = 2131755080;
        public static int abc_searchview_description_submit = 2131755081;
        public static int abc_searchview_description_voice = 2131755082;
        public static int abc_shareactionprovider_share_with = 2131755083;
        public static int abc_shareactionprovider_share_with_application = 2131755084;
        public static int abc_toolbar_collapse_description = 2131755085;
        public static int brvah_load_complete = 2131755114;
        public static int brvah_load_end = 2131755115;
        public static int brvah_load_failed = 2131755116;
        public static int brvah_loading = 2131755117;
        public static int search_menu_title = 2131755451;
        public static int status_bar_notification_info_overflow = 2131755496;

        /**
         * This class only holds static fields, so creating an instance has no use.
         */
        public string() {
        }
    }
}
