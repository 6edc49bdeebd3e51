package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
