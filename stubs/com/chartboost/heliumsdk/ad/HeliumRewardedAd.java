package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

import java.util.HashMap;

/** load() caches the ad or fails; show() shows the cached ad, rewards the user and close() ends it. */
public class HeliumRewardedAd {
    private final String placementName;
    private final HeliumRewardedAdListener listener;
    private boolean cached;

    public HeliumRewardedAd(String placementName, HeliumRewardedAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        HeliumAdError error = HeliumStandIn.check(placementName);
        HeliumStandIn.post(() -> {
            if (error == null) {
                HashMap<String, String> bid = new HashMap<>();
                bid.put("price", "0.01");
                listener.didReceiveWinningBid(placementName, bid);
                cached = true;
            }
            listener.didCache(placementName, error);
        });
    }

    public boolean readyToShow() {
        return cached;
    }

    public void show() {
        HeliumStandIn.post(() -> {
            if (!cached) {
                listener.didShow(placementName, new HeliumAdError("No ad cached", 15));
                return;
            }
            listener.didShow(placementName, null);
            listener.didReceiveReward(placementName, "1");
        });
    }

    public void close() {
        if (cached) {
            cached = false;
            listener.didClose(placementName, null);
        }
    }
}
