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
    /** The callbacks both ads' interaction listeners have. */
    interface Listener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    protected final AdSlot slot;
    protected final MediationBaseManager mediationManager = new MediationBaseManager();
    Listener listener;
    private GroMoreStandIn.AdView view;
    private boolean completed;
    private boolean closed;

    StandInFullScreen(AdSlot slot) {
        this.slot = slot;
    }

    /** The video played to the end. */
    protected void onComplete() {
        if (listener != null) listener.onVideoComplete();
    }

    protected void show(Activity activity) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        view = new GroMoreStandIn.AdView(activity, slot.getCodeId(), () -> {
            if (listener != null) listener.onAdVideoBarClick();
        }, this::close);
        view.onFirstAttach(mediationManager, () -> {
            if (listener != null) listener.onAdShow();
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
        if (!completed && listener != null) {
            listener.onSkippedVideo();
        }
        view.detach();
        if (listener != null) listener.onAdClose();
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
