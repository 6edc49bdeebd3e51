package com.bp.xx.business;

/**
 * These are resource ids. They are not final, so readers load them at run time and nothing inlines
 * them.
 */
public final class R$mipmap {
    public static int ic_deeplink_return = 0x7f0d0028;
    public static int ic_kwai = 0x7f0d002e;
}
