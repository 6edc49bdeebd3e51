package com.bp.xx.camera.funcUnlock;

/**
 * String resource ID. It is read at run time because the field is non-final.
 */
public final class R$string {
  public static int func_unlock_get_result = 2131755192;
}
