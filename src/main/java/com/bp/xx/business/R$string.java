package com.bp.xx.business;

/**
 * This is a resource id. It is not final, so it is read at run time and not inlined.
 */
public final class R$string {
    public static int kwai_back = 0x7f10010f;
}
