package com.bp.xx.setting;

/**
 * Mipmap icon IDs; non-final, so they cannot be switch case labels.
 */
public final class R$mipmap {

    public static int ic_arrow_dark = 2131558425;

    public static int ic_arrow_right = 2131558427;

    public static int ic_back_dark = 2131558429;

    public static int ic_back_light = 2131558430;
}
