package com.cs.bd.commerce.util;

import android.util.Log;

/**
 * The SDK's short-named logger (used by the dilute helper): e(tag, a, b) logs "a b", c(tag, msg)
 * logs msg.
 */
public final class e {
    private e() {
    }

    public static void e(String tag, String a, String b) {
        Log.i(tag, a + " " + b);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
