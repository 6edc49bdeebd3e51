package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): a feed (native, express-rendered)
 * ad. render() renders the placeholder at the slot's express size; attaching it shows it, a click
 * reports a click, and the close control reports the dislike choice.
 */
public class TTFeedAd extends TTNativeAd {
    private final Context context;
    private final AdSlot slot;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private GroMoreStandIn.AdView view;

    TTFeedAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.renderListener = listener;
    }

    public void render() {
        GroMoreStandIn.MAIN.post(() -> {
            View adView = getAdView();
            if (renderListener != null) {
                renderListener.onRenderSuccess(adView, slot.getExpressViewAcceptedWidth(),
                        slot.getExpressViewAcceptedHeight(), true);
            }
        });
    }

    /** The rendered view (the placeholder). */
    public View getAdView() {
        if (view == null) {
            view = new GroMoreStandIn.AdView(context, slot.getCodeId(),
                    () -> {
                        if (renderListener != null) renderListener.onAdClick();
                    },
                    () -> {
                        if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false);
                    });
            view.onFirstAttach(mediationManager, () -> {
                if (renderListener != null) renderListener.onAdShow();
            });
        }
        return view;
    }

    /** The SDK's large-image mode. */
    public int getImageMode() {
        return 3;
    }
}
