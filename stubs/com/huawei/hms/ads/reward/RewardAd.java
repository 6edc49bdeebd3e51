package com.huawei.hms.ads.reward;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HmsStandIn;

/**
 * loadAd reports the result to the load listener and, as the SDK does, to a set RewardAdListener
 * too; show() opens the ad, plays it and rewards the user.
 */
public class RewardAd {
    private final Context context;
    private final String adId;
    private RewardAdListener rewardAdListener;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public RewardAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardAdListener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdParam param, RewardAdLoadListener loadListener) {
        int error = HmsStandIn.check(context, adId);
        HmsStandIn.post(() -> {
            if (error != 0) {
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardAdFailedToLoad(error);
                }
                loadListener.onRewardAdFailedToLoad(error);
                return;
            }
            loaded = true;
            if (rewardAdListener != null) {
                rewardAdListener.onRewardAdLoaded();
            }
            loadListener.onRewardedLoaded();
        });
    }

    public void show(Activity activity) {
        if (loaded && rewardAdListener != null) {
            rewardAdListener.onRewardAdOpened();
            rewardAdListener.onRewardAdStarted();
            rewardAdListener.onRewardAdCompleted();
            rewardAdListener.onRewarded(new Reward());
        }
    }
}
