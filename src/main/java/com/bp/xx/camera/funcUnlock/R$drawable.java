package com.bp.xx.camera.funcUnlock;

/**
 * Drawable resource ID. It is not final, so its value is read at run time.
 */
public final class R$drawable {
  public static int bg_video_frame = 2131165456;
}
