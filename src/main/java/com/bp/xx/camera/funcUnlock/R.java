package com.bp.xx.camera.funcUnlock;

public final class R {
    /**
     * Drawable resource ID. It is not final, so its value is read at run time.
     */
    public static final class drawable {
      public static int bg_video_frame = 2131165456;
    }

    /**
     * View IDs that FragFuncAdUnlockBinding.bind requires. If any one is missing, bind throws.
     */
    public static final class id {
      public static int btn_unlock = 2131230929;
  
      public static int btn_unlock_back = 2131230930;
  
      public static int fl_loading = 2131231103;
  
      public static int fragment_container_view = 2131231116;
  
      public static int lav_loading = 2131231812;
  
      public static int tv_pre_animal_unlock_title = 2131232212;
  
      public static int vc_unlock_video = 2131232230;
    }

    /**
     * Layout IDs. frag_func_ad_unlock is the one that FragFuncAdUnlockBinding.inflate uses.
     */
    public static final class layout {
      public static int frag_container_func_ad_unlock = 2131427427;
  
      public static int frag_func_ad_unlock = 2131427428;
    }

    /**
     * String resource ID. It is read at run time because the field is non-final.
     */
    public static final class string {
      public static int func_unlock_get_result = 2131755192;
    }
}
