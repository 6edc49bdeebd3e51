package com.bp.xx.common;

public final class R {
    /**
     * Drawable IDs in the common package. They are non-final, so they are read at run time.
     */
    public static final class drawable {
      public static int bg_func_home = 2131165441;
  
      public static int bg_round_r22 = 2131165451;
  
      public static int bg_round_r24 = 2131165452;
    }

    /**
     * View IDs used by the permission-denied dialog layouts.
     */
    public static final class id {
      public static int fl_permission_denied = 2131231107;
  
      public static int fl_permission_denied_forever = 2131231108;
  
      public static int tv_permission_navigate = 2131232209;
  
      public static int tv_permission_request = 2131232210;
    }

    /**
     * Layout IDs for the two permission-denied dialogs.
     */
    public static final class layout {
      public static int dialog_permission_denied = 2131427422;
  
      public static int dialog_permission_denied_forever = 2131427423;
    }

    /**
     * String resource IDs in the common package. The fields are static but not final, so Java does not
     * inline them as constants, and each access reads the current value at run time. Names keep their
     * mixed case as declared.
     */
    public static final class string {
      public static int DC_HomeDetailPage_LoadFail = 2131755009;
  
      public static int DC_HomePage_UseCount = 2131755010;
  
      public static int DC_Home_Cell_useBtn_title = 2131755011;
  
      public static int DC_MainEditor_ok = 2131755016;
  
      public static int DC_SpecialEffects_reselectPhoto = 2131755032;
  
      public static int DC_SpecialEffects_reselectTakePhoto = 2131755033;
  
      public static int DC_SpecialEffects_scanFaceError = 2131755034;
  
      public static int DC_SpecialEffects_scanFaceTooMuch = 2131755035;
  
      public static int DC_animal_analysing_face = 2131755041;
  
      public static int DC_face_aging_get_result = 2131755045;
  
      public static int DC_face_aging_result_tips = 2131755046;
  
      public static int DC_face_aging_years_old = 2131755049;
  
      public static int DC_face_save = 2131755050;
  
      public static int DC_home_title = 2131755051;
  
      public static int DC_request_fail = 2131755057;
  
      public static int DC_save_success = 2131755058;
  
      public static int album_permission_button = 2131755093;
  
      public static int album_permission_desc = 2131755094;
  
      public static int album_permission_setting_button = 2131755095;
  
      public static int album_permission_setting_label = 2131755096;
  
      public static int effect_failure_ok = 2131755166;
  
      public static int effect_failure_tip = 2131755167;
  
      public static int effect_pep_tip = 2131755168;
  
      public static int face_fake_use = 2131755175;
  
      public static int guide_change_model = 2131755219;
  
      public static int guide_try_my_photo = 2131755220;
    }
}
