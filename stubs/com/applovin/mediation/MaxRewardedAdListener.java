package com.applovin.mediation;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
