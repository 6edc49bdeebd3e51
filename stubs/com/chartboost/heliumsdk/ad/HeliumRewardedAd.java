package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

/** load() caches the ad or fails. */
public class HeliumRewardedAd {
    private final String placementName;
    private final HeliumRewardedAdListener listener;

    public HeliumRewardedAd(String placementName, HeliumRewardedAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        HeliumStandIn.load(placementName, listener, error -> { });
    }
}
