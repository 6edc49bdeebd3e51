package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

public interface HeliumInterstitialAdListener extends HeliumStandIn.Listener {
    void didShow(String placementName, HeliumAdError error);

    void didClose(String placementName, HeliumAdError error);
}
