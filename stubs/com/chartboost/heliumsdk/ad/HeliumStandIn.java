package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * How the stand-in answers a load: a placement name fills (a winning bid, then the cache), an
 * empty one fails (code 7, no placement), later on the main thread as the SDK does.
 */
final class HeliumStandIn {
    /** The callbacks every ad's listener has. */
    interface Listener {
        void didCache(String placementName, HeliumAdError error);

        void didReceiveWinningBid(String placementName, HashMap<String, String> bidInfo);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private HeliumStandIn() {
    }

    /** Loads for the placement, then hands the load's error (null when it filled) to after. */
    static void load(String placement, Listener listener, Consumer<HeliumAdError> after) {
        HeliumAdError error = placement == null || placement.isEmpty() ? new HeliumAdError("No placement name", 7) : null;
        MAIN.post(() -> {
            if (error == null) {
                HashMap<String, String> bid = new HashMap<>();
                bid.put("price", "0.01");
                listener.didReceiveWinningBid(placement, bid);
            }
            listener.didCache(placement, error);
            after.accept(error);
        });
    }
}
