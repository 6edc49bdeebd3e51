package com.cs.bd.commerce.util;

import android.util.Log;

/**
 * The ad/commerce SDK's logger: every form its callers use writes tag and text to the platform log.
 */
public final class LogUtil {
    private static final String DEFAULT_TAG = "commerce";

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void o(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The first part is the tag, the others are joined with " ".
     */
    public static void logEvent(String tag, String... parts) {
        Log.d(tag, String.join(" ", parts));
    }

    /**
     * The caller's stack as text (the frames above this call).
     */
    public static String i() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int k = 3; k < stack.length; k++) {
            sb.append("\n\tat ").append(stack[k]);
        }
        return sb.toString();
    }

    public static String getDebugInfo() {
        return i();
    }
}
