package com.bp.xx.common;

/**
 * View IDs used by the permission-denied dialog layouts.
 */
public final class R$id {
  public static int fl_permission_denied = 2131231107;
  
  public static int fl_permission_denied_forever = 2131231108;
  
  public static int tv_permission_navigate = 2131232209;
  
  public static int tv_permission_request = 2131232210;
}
