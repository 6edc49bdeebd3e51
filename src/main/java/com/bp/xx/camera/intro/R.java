package com.bp.xx.camera.intro;

public final class R {
    /**
     * View IDs required by ActivityIntroBinding.bind. A missing one makes bind throw.
     */
    public static final class id {
      public static int imageView_close = 2131231150;
  
      public static int tv_try = 2131232221;
  
      public static int video_container = 2131232233;
    }

    /**
     * Layout ID inflated by ActivityIntroBinding.inflate.
     */
    public static final class layout {
      public static int activity_intro = 2131427377;
    }

    /**
     * Mipmap icon ID. It is non-final, so it is read at run time.
     */
    public static final class mipmap {
      public static int ic_close = 2131558438;
    }
}
