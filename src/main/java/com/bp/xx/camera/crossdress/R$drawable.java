package com.bp.xx.camera.crossdress;

/**
 * Drawable resource IDs. The field is not final, so callers read the value at run time.
 */
public final class R$drawable {
  public static int bg_haircolor_result = 2131165442;
}
