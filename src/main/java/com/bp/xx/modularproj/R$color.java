package com.bp.xx.modularproj;

/**
 * Color resource IDs; non-final, so read at runtime, not inlined.
 */
public final class R$color {

    public static int black = 2131034157;

    public static int white = 2131034994;
}
