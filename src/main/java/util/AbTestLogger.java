package util;

import android.util.Log;

/**
 * Log of the A/B request and its HTTP layer; silent unless enabled.
 */
public final class AbTestLogger {
    public static volatile boolean enabled = false;

    private AbTestLogger() {
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
