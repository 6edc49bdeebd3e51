package com.bp.xx.camera.intro;

/**
 * View IDs required by ActivityIntroBinding.bind. A missing one makes bind throw.
 */
public final class R$id {
  public static int imageView_close = 2131231150;
  
  public static int tv_try = 2131232221;
  
  public static int video_container = 2131232233;
}
