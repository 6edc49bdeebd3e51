package com.bp.xx.huantu;

/**
 * String resource IDs; the fields are not final, so they are read at runtime and cannot be switch
 * case constants.
 */
public final class R$string {

    public static int function_title_10001 = 2131755193;

    public static int function_title_10002 = 2131755194;

    public static int function_title_10004 = 2131755195;

    public static int function_title_10006 = 2131755196;

    public static int function_title_16 = 2131755197;

    public static int function_title_19 = 2131755198;

    public static int function_title_8 = 2131755199;

    public static int function_title_9 = 2131755200;

    public static int function_title_huanfs = 2131755201;

    public static int function_title_huzi = 2131755202;
}
