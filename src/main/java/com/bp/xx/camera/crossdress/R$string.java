package com.bp.xx.camera.crossdress;

/**
 * String resource IDs. The fields are non-final, so each read happens at run time.
 */
public final class R$string {
  public static int color_hair_result_title = 2131755150;
  
  public static int color_hair_unlock = 2131755151;
  
  public static int color_hair_unlock_title = 2131755152;
}
