package com.bp.xx.camera.crossdress;

/**
 * View IDs that ActivityCrossDressBinding.bind looks up in the layout it is given.
 */
public final class R$id {
  public static int compose_container = 2131230989;
  
  public static int fcv_unlock = 2131231082;
}
