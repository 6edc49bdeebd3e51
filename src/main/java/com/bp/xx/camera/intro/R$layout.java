package com.bp.xx.camera.intro;

/**
 * Layout ID inflated by ActivityIntroBinding.inflate.
 */
public final class R$layout {
  public static int activity_intro = 2131427377;
}
