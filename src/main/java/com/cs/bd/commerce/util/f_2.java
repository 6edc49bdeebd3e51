package com.cs.bd.commerce.util;

/**
 * Short-named twin of {@link SystemUtil}: d() is isSpecialSystem().
 */
public final class f_2 {
    private f_2() {
    }

    public static boolean d() {
        return SystemUtil.isSpecialSystem();
    }
}
