package com.bp.xx.camera.funcUnlock;

/**
 * Layout IDs. frag_func_ad_unlock is the one that FragFuncAdUnlockBinding.inflate uses.
 */
public final class R$layout {
  public static int frag_container_func_ad_unlock = 2131427427;
  
  public static int frag_func_ad_unlock = 2131427428;
}
