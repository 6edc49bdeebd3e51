package com.google.android.gms.ads.rewarded;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

import android.app.Activity;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

/** A loaded rewarded ad; show() plays it once and then rewards the user. */
public class RewardedAd {
    private boolean shown;

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (!shown) {
            shown = true;
            listener.onUserEarnedReward(new RewardItem());
        }
    }
}
