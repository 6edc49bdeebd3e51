package com.huawei.hms.ads.reward;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HmsStandIn;

/** loadAd reports the result to the load listener and, as the SDK does, to a set RewardAdListener too. */
public class RewardAd {
    private final Context context;
    private final String adId;
    private RewardAdListener rewardAdListener;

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
            if (rewardAdListener != null) {
                rewardAdListener.onRewardAdLoaded();
            }
            loadListener.onRewardedLoaded();
        });
    }
}
