package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): a full-screen (interstitial)
 * video ad, played over the activity as the placeholder.
 */
public class TTFullScreenVideoAd extends StandInFullScreen {
    public interface FullScreenVideoAdInteractionListener extends Listener {
    }

    TTFullScreenVideoAd(AdSlot slot) {
        super(slot);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        show(activity);
    }
}
