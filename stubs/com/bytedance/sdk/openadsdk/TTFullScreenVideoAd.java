package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): a full-screen (interstitial)
 * video ad, played over the activity as the placeholder.
 */
public class TTFullScreenVideoAd extends StandInFullScreen {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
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
        if (listener != null) listener.onVideoComplete();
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
