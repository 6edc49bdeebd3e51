package com.applovin.mediation.ads;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/** loadAd fills it (onAdLoaded) or fails; showAd shows the loaded ad, pays its revenue, plays the video and rewards, and the user's close hides it. */
public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private static final java.util.Map<String, MaxRewardedAd> INSTANCES = new java.util.HashMap<>();

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    @Override
    void played() {
        listener.onRewardedVideoStarted(loaded);
        listener.onRewardedVideoCompleted(loaded);
        listener.onUserRewarded(loaded, new MaxReward());
    }
}
