package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): the full-screen video player
 * shared by the full-screen and reward ads. It covers the activity with the placeholder, plays a
 * "video" of {@link GroMoreStandIn#videoMillis}, and closes on the close control.
 */
abstract class StandInFullScreen {
    protected final AdSlot slot;
    protected final MediationBaseManager mediationManager = new MediationBaseManager();
    private GroMoreStandIn.AdView view;
    private boolean completed;
    private boolean closed;

    StandInFullScreen(AdSlot slot) {
        this.slot = slot;
    }

    protected abstract void onShow();

    protected abstract void onClick();

    protected abstract void onComplete();

    protected abstract void onSkipped();

    protected abstract void onClose();

    protected void show(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        view = new GroMoreStandIn.AdView(activity, slot.getCodeId(), this::onClick, this::close);
        view.onFirstAttach(() -> {
            mediationManager.setShowEcpm(GroMoreStandIn.currentEcpm());
            onShow();
            GroMoreStandIn.MAIN.postDelayed(() -> {
                if (!closed) {
                    completed = true;
                    onComplete();
                }
            }, GroMoreStandIn.videoMillis);
        });
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (!completed) {
            onSkipped();
        }
        view.detach();
        onClose();
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
