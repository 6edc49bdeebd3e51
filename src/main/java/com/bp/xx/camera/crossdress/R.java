package com.bp.xx.camera.crossdress;

public final class R {
    /**
     * Drawable resource IDs. The field is not final, so callers read the value at run time.
     */
    public static final class drawable {
      public static int bg_haircolor_result = 2131165442;
    }

    /**
     * View IDs that ActivityCrossDressBinding.bind looks up in the layout it is given.
     */
    public static final class id {
      public static int compose_container = 2131230989;
  
      public static int fcv_unlock = 2131231082;
    }

    /**
     * Layout ID that ActivityCrossDressBinding.inflate passes to the inflater.
     */
    public static final class layout {
      public static int activity_cross_dress = 2131427375;
    }

    /**
     * String resource IDs. The fields are non-final, so each read happens at run time.
     */
    public static final class string {
      public static int color_hair_result_title = 2131755150;
  
      public static int color_hair_unlock = 2131755151;
  
      public static int color_hair_unlock_title = 2131755152;
    }
}
