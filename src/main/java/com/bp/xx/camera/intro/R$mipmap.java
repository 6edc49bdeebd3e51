package com.bp.xx.camera.intro;

/**
 * Mipmap icon ID. It is non-final, so it is read at run time.
 */
public final class R$mipmap {
  public static int ic_close = 2131558438;
}
