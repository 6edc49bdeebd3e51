package com.huawei.hms.ads.reward;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public interface RewardAdListener {
    void onRewardAdClosed();

    void onRewardAdFailedToLoad(int errorCode);

    void onRewardAdLoaded();

    void onRewardAdOpened();

    void onRewarded(Reward reward);

    void onRewardAdCompleted();

    void onRewardAdStarted();

    void onRewardAdLeftApp();
}
