package util;

import android.util.Log;

/**
 * Log of the attribution SDK.
 */
public final class Logger {
    private static final String TAG = "PrineRel";

    private Logger() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
