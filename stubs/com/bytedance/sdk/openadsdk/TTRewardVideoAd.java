package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): a reward video ad, played over
 * the activity as the placeholder. Playing it to the end grants the reward (onRewardArrived with
 * isRewardValid true); closing it earlier skips it with no reward.
 */
public class TTRewardVideoAd extends StandInFullScreen {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        @Deprecated
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);
    }

    private RewardAdInteractionListener listener;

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
    protected void onShow() {
        if (listener != null) listener.onAdShow();
    }

    @Override
    protected void onClick() {
        if (listener != null) listener.onAdVideoBarClick();
    }

    @Override
    protected void onComplete() {
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, null);
            listener.onRewardArrived(true, 0, new Bundle());
        }
    }

    @Override
    protected void onSkipped() {
        if (listener != null) listener.onSkippedVideo();
    }

    @Override
    protected void onClose() {
        if (listener != null) listener.onAdClose();
    }
}
