package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): a splash ad. Shown into a
 * container as the placeholder view; a click reports a click, the close control a skip (close type
 * 1), and the end of the count-down a close (type 2).
 */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final AdSlot slot;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private SplashAdListener listener;
    private GroMoreStandIn.AdView view;
    private boolean closed;

    CSJSplashAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void showSplashView(ViewGroup container) {
        view = new GroMoreStandIn.AdView(container.getContext(), slot.getCodeId(),
                () -> {
                    if (!closed && listener != null) listener.onSplashAdClick(this);
                },
                () -> close(1));
        view.onFirstAttach(mediationManager, () -> {
            if (listener != null) listener.onSplashAdShow(this);
            GroMoreStandIn.MAIN.postDelayed(() -> close(2), GroMoreStandIn.splashCountDownMillis);
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void close(int closeType) {
        if (closed) {
            return;
        }
        closed = true;
        if (view != null) {
            view.detach();
        }
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }
}
