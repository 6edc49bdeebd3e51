package com.cs.bd.commerce.utils;

public final class R {
    /**
     * Holds the integer IDs of drawable resources visible to this package. The fields are static but
     * not final, so javac does not inline them as compile-time constants; every read goes to this
     * class at run time. Because they are not constant expressions, none of them can be a case label
     * in a switch statement, so compare them with if/else chains instead.
     */
    public static final class drawable {
      /**
       * Every value follows the Android resource ID layout 0xPPTTEEEE: the top byte is the package,
       * the next byte is the resource type (0x07 for every field here), and the low 16 bits are the
       * entry index. Code should compare IDs only for equality and should not compute one from
       * another.
       */
      public static int abc_ab_share_pack_mtrl_alpha = 0x7f070029;

      public static int abc_action_bar_item_background_material = 0x7f07002a;

      public static int abc_btn_borderless_material = 0x7f07002b;

      public static int abc_btn_check_material = 0x7f07002c;

      public static int abc_btn_check_material_anim = 0x7f07002d;

      public static int abc_btn_check_to_on_mtrl_000 = 0x7f07002e;

      public static int abc_btn_check_to_on_mtrl_015 = 0x7f07002f;

      public static int abc_btn_colored_material = 0x7f070030;

      public static int abc_btn_default_mtrl_shape = 0x7f070031;

      public static int abc_btn_radio_material = 0x7f070032;

      public static int abc_btn_radio_material_anim = 0x7f070033;

      public static int abc_btn_radio_to_on_mtrl_000 = 0x7f070034;

      public static int abc_btn_radio_to_on_mtrl_015 = 0x7f070035;

      /**
       * Name suffixes like _00001 and _00012 are part of the resource names. They do not match the
       * entry indices, so an ID cannot be derived from a frame number.
       */
      public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f070036;

      public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f070037;

      public static int abc_cab_background_internal_bg = 0x7f070038;

      public static int abc_cab_background_top_material = 0x7f070039;

      public static int abc_cab_background_top_mtrl_alpha = 0x7f07003a;

      public static int abc_control_background_material = 0x7f07003b;

      public static int abc_dialog_material_background = 0x7f07003c;

      public static int abc_edit_text_material = 0x7f07003d;

      public static int abc_ic_ab_back_material = 0x7f07003e;

      public static int abc_ic_arrow_drop_right_black_24dp = 0x7f07003f;

      public static int abc_ic_clear_material = 0x7f070040;

      public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f070041;

      public static int abc_ic_go_search_api_material = 0x7f070042;

      public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070043;

      public static int abc_ic_menu_cut_mtrl_alpha = 0x7f070044;

      public static int abc_ic_menu_overflow_material = 0x7f070045;

      public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070046;

      public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f070047;

      public static int abc_ic_menu_share_mtrl_alpha = 0x7f070048;

      public static int abc_ic_search_api_material = 0x7f070049;

      public static int abc_ic_voice_search_api_material = 0x7f07004a;

      public static int abc_item_background_holo_dark = 0x7f07004b;

      public static int abc_item_background_holo_light = 0x7f07004c;

      public static int abc_list_divider_material = 0x7f07004d;

      public static int abc_list_divider_mtrl_alpha = 0x7f07004e;

      public static int abc_list_focused_holo = 0x7f07004f;

      public static int abc_list_longpressed_holo = 0x7f070050;

      public static int abc_list_pressed_holo_dark = 0x7f070051;

      public static int abc_list_pressed_holo_light = 0x7f070052;

      public static int abc_list_selector_background_transition_holo_dark = 0x7f070053;

      public static int abc_list_selector_background_transition_holo_light = 0x7f070054;

      public static int abc_list_selector_disabled_holo_dark = 0x7f070055;

      public static int abc_list_selector_disabled_holo_light = 0x7f070056;

      public static int abc_list_selector_holo_dark = 0x7f070057;

      public static int abc_list_selector_holo_light = 0x7f070058;

      public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f070059;

      public static int abc_popup_background_mtrl_mult = 0x7f07005a;

      public static int abc_ratingbar_indicator_material = 0x7f07005b;

      public static int abc_ratingbar_material = 0x7f07005c;

      public static int abc_ratingbar_small_material = 0x7f07005d;

      public static int abc_scrubber_control_off_mtrl_alpha = 0x7f07005e;

      public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005f;

      public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070060;

      public static int abc_scrubber_primary_mtrl_alpha = 0x7f070061;

      public static int abc_scrubber_track_mtrl_alpha = 0x7f070062;

      public static int abc_seekbar_thumb_material = 0x7f070063;

      public static int abc_seekbar_tick_mark_material = 0x7f070064;

      public static int abc_seekbar_track_material = 0x7f070065;

      public static int abc_spinner_mtrl_am_alpha = 0x7f070066;

      public static int abc_spinner_textfield_background_material = 0x7f070067;

      public static int abc_star_black_48dp = 0x7f070068;

      public static int abc_star_half_black_48dp = 0x7f070069;

      public static int abc_switch_thumb_material = 0x7f07006a;

      public static int abc_switch_track_mtrl_alpha = 0x7f07006b;

      public static int abc_tab_indicator_material = 0x7f07006c;

      public static int abc_tab_indicator_mtrl_alpha = 0x7f07006d;

      public static int abc_text_cursor_material = 0x7f07006e;

      public static int abc_text_select_handle_left_mtrl = 0x7f07006f;

      public static int abc_text_select_handle_middle_mtrl = 0x7f070070;

      public static int abc_text_select_handle_right_mtrl = 0x7f070071;

      public static int abc_textfield_activated_mtrl_alpha = 0x7f070072;

      public static int abc_textfield_default_mtrl_alpha = 0x7f070073;

      public static int abc_textfield_search_activated_mtrl_alpha = 0x7f070074;

      public static int abc_textfield_search_default_mtrl_alpha = 0x7f070075;

      public static int abc_textfield_search_material = 0x7f070076;

      /**
       * Used the same way as every other field. Any reference to it resolves through this class like
       * the rest.
       */
      public static int abc_vector_test = 0x7f070077;

      /**
       * The entry index jumps here from 0x0077 to 0x0080, and similar gaps appear further down. Do not
       * assume that fields listed next to each other have consecutive IDs, or that an ID range in this
       * class covers every drawable in between.
       */
      public static int avd_hide_password = 0x7f070080;

      public static int avd_show_password = 0x7f070081;

      public static int btn_checkbox_checked_mtrl = 0x7f070113;

      public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070114;

      public static int btn_checkbox_unchecked_mtrl = 0x7f070115;

      public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070116;

      public static int btn_radio_off_mtrl = 0x7f070117;

      public static int btn_radio_off_to_on_mtrl_animation = 0x7f070118;

      public static int btn_radio_on_mtrl = 0x7f070119;

      public static int btn_radio_on_to_off_mtrl_animation = 0x7f07011a;

      public static int design_fab_background = 0x7f07011f;

      public static int design_ic_visibility = 0x7f070120;

      public static int design_ic_visibility_off = 0x7f070121;

      public static int design_password_eye = 0x7f070122;

      public static int design_snackbar_background = 0x7f070123;

      public static int ic_clock_black_24dp = 0x7f070137;

      public static int ic_keyboard_black_24dp = 0x7f070139;

      public static int ic_mtrl_checked_circle = 0x7f07013d;

      public static int ic_mtrl_chip_checked_black = 0x7f07013e;

      public static int ic_mtrl_chip_checked_circle = 0x7f07013f;

      public static int ic_mtrl_chip_close_circle = 0x7f070140;

      public static int material_cursor_drawable = 0x7f070229;

      public static int material_ic_calendar_black_24dp = 0x7f07022a;

      public static int material_ic_clear_black_24dp = 0x7f07022b;

      public static int material_ic_edit_black_24dp = 0x7f07022c;

      public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f07022d;

      public static int material_ic_keyboard_arrow_next_black_24dp = 0x7f07022e;

      public static int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07022f;

      public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f070230;

      public static int material_ic_menu_arrow_down_black_24dp = 0x7f070231;

      public static int material_ic_menu_arrow_up_black_24dp = 0x7f070232;

      public static int mtrl_dialog_background = 0x7f07023e;

      public static int mtrl_dropdown_arrow = 0x7f07023f;

      public static int mtrl_ic_arrow_drop_down = 0x7f070240;

      public static int mtrl_ic_arrow_drop_up = 0x7f070241;

      public static int mtrl_ic_cancel = 0x7f070242;

      public static int mtrl_ic_error = 0x7f070246;

      public static int mtrl_navigation_bar_item_background = 0x7f070248;

      public static int mtrl_popupmenu_background = 0x7f070249;

      public static int mtrl_tabs_default_indicator = 0x7f070257;

      public static int navigation_empty_icon = 0x7f070260;

      public static int notification_action_background = 0x7f070261;

      public static int notification_bg = 0x7f070262;

      public static int notification_bg_low = 0x7f070263;

      public static int notification_bg_low_normal = 0x7f070264;

      public static int notification_bg_low_pressed = 0x7f070265;

      public static int notification_bg_normal = 0x7f070266;

      public static int notification_bg_normal_pressed = 0x7f070267;

      public static int notification_icon_background = 0x7f070268;

      public static int notification_template_icon_bg = 0x7f07026a;

      public static int notification_template_icon_low_bg = 0x7f07026b;

      public static int notification_tile_bg = 0x7f07026c;

      public static int notify_panel_notification_icon_bg = 0x7f07026d;

      /**
       * IDs increase in the same order as the alphabetical field names. That holds only for the set
       * shown here, so code must not use ordering between two IDs as a substitute for name order.
       */
      public static int tooltip_frame_dark = 0x7f070280;

      public static int tooltip_frame_light = 0x7f070281;
    }
}
