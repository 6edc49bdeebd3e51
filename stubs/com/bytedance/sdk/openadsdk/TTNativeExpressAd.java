package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): an express (banner) ad. Its view
 * is the placeholder; attaching it renders and shows it, a click reports a click, and the close
 * control reports the dislike choice and the dismissal.
 */
public class TTNativeExpressAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot slot;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private GroMoreStandIn.AdView view;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public View getExpressAdView() {
        if (destroyed) {
            return null;
        }
        if (view == null) {
            view = new GroMoreStandIn.AdView(context, slot.getCodeId(),
                    () -> {
                        if (listener != null) listener.onAdClicked(view, 1);
                    },
                    () -> {
                        if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false);
                        if (listener != null) listener.onAdDismiss();
                    });
            view.onFirstAttach(mediationManager, () -> {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight());
                    listener.onAdShow(view, 1);
                }
            });
        }
        return view;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        destroyed = true;
        mediationManager.destroy();
    }
}
