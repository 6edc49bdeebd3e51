package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

import android.os.Handler;
import android.os.Looper;

/**
 * How the stand-in answers a load: a placement name fills, an empty one fails (code 7, no
 * placement), later on the main thread as the SDK does.
 */
final class HeliumStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HeliumStandIn() {
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static HeliumAdError check(String placement) {
        return placement == null || placement.isEmpty() ? new HeliumAdError("No placement name", 7) : null;
    }
}
