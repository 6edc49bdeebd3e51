package com.cpcphone.abtestcenter.statics;

import android.content.Context;

import cache.RequestGuard;
import util.AbTestLogger;

/**
 * Outcome records of the A/B requests: each is logged; a failure also counts toward the URL's
 * circuit breaker (RequestGuard).
 */
public final class Statistics {
    private static final String TAG = "abtest_statistics";

    private Statistics() {
    }

    public static void recordSuccess(Context context, String sid, String body) {
        AbTestLogger.log(TAG, "success sid=" + sid);
    }

    public static void recordResponse(Context context, String sid, String body) {
        AbTestLogger.log(TAG, "response sid=" + sid + " " + body);
    }

    public static void recordFailure(Context context, String url, int cid2, String sid, String body,
                                     String code, boolean fromServer) {
        AbTestLogger.log(TAG, "failure sid=" + sid + " cid2=" + cid2 + " code=" + code + " server=" + fromServer);
        RequestGuard.recordFailure(context, url);
    }
}
