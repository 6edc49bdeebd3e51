package com.bp.xx.common;

/**
 * Drawable IDs in the common package. They are non-final, so they are read at run time.
 */
public final class R$drawable {
  public static int bg_func_home = 2131165441;
  
  public static int bg_round_r22 = 2131165451;
  
  public static int bg_round_r24 = 2131165452;
}
