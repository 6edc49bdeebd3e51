package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

public interface HeliumRewardedAdListener {
    void didCache(String placementName, HeliumAdError error);

    void didShow(String placementName, HeliumAdError error);

    void didClose(String placementName, HeliumAdError error);

    void didReceiveWinningBid(String placementName, java.util.HashMap<String, String> bidInfo);

    void didReceiveReward(String placementName, String reward);
}
