package com.bp.xx.camera.crossdress;

/**
 * Layout ID that ActivityCrossDressBinding.inflate passes to the inflater.
 */
public final class R$layout {
  public static int activity_cross_dress = 2131427375;
}
