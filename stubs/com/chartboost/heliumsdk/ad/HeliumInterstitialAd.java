package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

/** load() caches the ad or fails. */
public class HeliumInterstitialAd {
    private final String placementName;
    private final HeliumInterstitialAdListener listener;

    public HeliumInterstitialAd(String placementName, HeliumInterstitialAdListener listener) {
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        HeliumStandIn.load(placementName, listener, error -> { });
    }
}
