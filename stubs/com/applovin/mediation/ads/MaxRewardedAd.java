package com.applovin.mediation.ads;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

/** loadAd fills it (onAdLoaded) or fails; showAd shows the loaded ad, pays its revenue, plays the video and rewards, and the user's close hides it. */
public class MaxRewardedAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxStandIn.Ad loaded;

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
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        MaxError error = MaxStandIn.check(activity, adUnitId);
        MaxStandIn.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                loaded = new MaxStandIn.Ad(adUnitId, "REWARDED");
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd() {
        if (loaded == null) {
            listener.onAdDisplayFailed(new MaxStandIn.Ad(adUnitId, "REWARDED"), new MaxError(-23, "Ad not ready"));
            return;
        }
        MaxStandIn.post(() -> {
            listener.onAdDisplayed(loaded);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loaded);
            }
            listener.onRewardedVideoStarted(loaded);
            listener.onRewardedVideoCompleted(loaded);
            listener.onUserRewarded(loaded, new MaxReward());
        });
    }

    /** The user closes the shown ad. */
    public void close() {
        if (loaded != null) {
            MaxStandIn.Ad ad = loaded;
            loaded = null;
            listener.onAdHidden(ad);
        }
    }
}
