package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): a reward video ad, played over
 * the activity as the placeholder. Playing it to the end grants the reward (onRewardArrived with
 * isRewardValid true); closing it earlier skips it with no reward.
 */
public class TTRewardVideoAd extends StandInFullScreen {
    public interface RewardAdInteractionListener extends Listener {
        void onVideoError();

        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    TTRewardVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        show(activity);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        if (listener != null) {
            ((RewardAdInteractionListener) listener).onRewardVerify(true, 1, "reward", 0, null);
            ((RewardAdInteractionListener) listener).onRewardArrived(true, 0, new Bundle());
        }
    }
}
