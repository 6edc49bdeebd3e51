package com.cs.bd.commerce.util;

import android.util.Log;

/**
 * The commerce SDKs' log, under every name their callers use (logMessage, w, d, log, logEvent,
 * getDebugInfo).
 */
public final class LogUtil {
    private static final String TAG = "CommerceSdk";

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        log(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** The first part is the tag, the rest are joined. */
    public static void logEvent(String... parts) {
        if (parts == null || parts.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            if (i > 1) {
                sb.append(' ');
            }
            sb.append(parts[i]);
        }
        log(parts[0], sb.toString());
    }

    /** Where the caller stands: its stack, for debug logs. */
    public static String getDebugInfo() {
        return Log.getStackTraceString(new Throwable());
    }
}
