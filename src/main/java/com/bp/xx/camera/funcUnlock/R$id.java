package com.bp.xx.camera.funcUnlock;

/**
 * View IDs that FragFuncAdUnlockBinding.bind requires. If any one is missing, bind throws.
 */
public final class R$id {
  public static int btn_unlock = 2131230929;
  
  public static int btn_unlock_back = 2131230930;
  
  public static int fl_loading = 2131231103;
  
  public static int fragment_container_view = 2131231116;
  
  public static int lav_loading = 2131231812;
  
  public static int tv_pre_animal_unlock_title = 2131232212;
  
  public static int vc_unlock_video = 2131232230;
}
