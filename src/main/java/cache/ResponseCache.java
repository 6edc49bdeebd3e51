package cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Fresh A/B answers by request URL: an answer younger than {@link #MAX_AGE_MS} is served without
 * asking the server. Storing an answer also ends the URL's failure run (RequestGuard).
 */
public final class ResponseCache {
    static final String PREFS = "abtest_response_cache";
    public static final long MAX_AGE_MS = 30 * 60 * 1000L;

    private ResponseCache() {
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String url) {
        SharedPreferences prefs = prefs(context);
        long time = prefs.getLong("time:" + url, 0);
        if (System.currentTimeMillis() - time > MAX_AGE_MS) {
            return null;
        }
        return prefs.getString("body:" + url, null);
    }

    public static void put(Context context, String url, String body, long time) {
        prefs(context).edit().putString("body:" + url, body).putLong("time:" + url, time).apply();
        RequestGuard.reset(context, url);
    }
}
