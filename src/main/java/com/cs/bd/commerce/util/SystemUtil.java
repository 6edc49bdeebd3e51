package com.cs.bd.commerce.util;

import android.os.Build;

import java.util.Locale;

public final class SystemUtil {
    private SystemUtil() {
    }

    /**
     * True on the vendor systems (Xiaomi, Vivo, Oppo, Meizu) whose permission dialogs can be
     * turned off for good without the rationale the platform reports elsewhere.
     */
    public static boolean isSpecialSystem() {
        String m = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        return m.contains("xiaomi") || m.contains("vivo") || m.contains("oppo") || m.contains("meizu");
    }
}
