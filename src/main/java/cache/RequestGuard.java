package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Circuit breaker of the A/B request: after {@link #MAX_FAILURES} failures in a row for a URL, the
 * URL is blocked for {@link #BLOCK_MS} after the last failure.
 */
public final class RequestGuard {
    static final String PREFS = "abtest_request_guard";
    public static final int MAX_FAILURES = 3;
    public static final long BLOCK_MS = 10 * 60 * 1000L;

    private RequestGuard() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isBlocked(Context context, String url) {
        SharedPreferences prefs = prefs(context);
        return prefs.getInt("count:" + url, 0) >= MAX_FAILURES
                && System.currentTimeMillis() - prefs.getLong("last:" + url, 0) < BLOCK_MS;
    }

    public static void recordFailure(Context context, String url) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("count:" + url, prefs.getInt("count:" + url, 0) + 1)
                .putLong("last:" + url, System.currentTimeMillis()).apply();
    }

    public static void reset(Context context, String url) {
        prefs(context).edit().remove("count:" + url).remove("last:" + url).apply();
    }
}
