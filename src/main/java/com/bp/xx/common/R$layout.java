package com.bp.xx.common;

/**
 * Layout IDs for the two permission-denied dialogs.
 */
public final class R$layout {
  public static int dialog_permission_denied = 2131427422;
  
  public static int dialog_permission_denied_forever = 2131427423;
}
