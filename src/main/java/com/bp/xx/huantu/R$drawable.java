package com.bp.xx.huantu;

/**
 * Drawable resource IDs, not final, so unusable as switch case labels.
 */
public final class R$drawable {

    public static int main_bg = 2131165736;

    public static int splash_bg = 2131165821;
}
