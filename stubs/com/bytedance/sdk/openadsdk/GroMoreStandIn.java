package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, served only by the
 * vendor's repository; an ad network that is not rebuilt). Its ads load asynchronously on the main
 * thread, render as a plain placeholder view showing the word "Ad" with a close control, and report
 * show, click, reward and close through the SDK's own listener interfaces. No payment or billing.
 * This class holds the stand-in's settings: code ids that fail to load, the ecpm reported for each
 * show, and the lengths of the splash count-down and of a video.
 */
public final class GroMoreStandIn {
    /** Code ids whose loads fail, with the error code reported. */
    public static final Map<String, Integer> failingCodeIds = new ConcurrentHashMap<>();
    /** Ecpm (cents per thousand shows, as text) the mediation reports for a shown ad. */
    public static volatile String showEcpm = "0";
    public static volatile long splashCountDownMillis = 5000L;
    public static volatile long videoMillis = 3000L;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GroMoreStandIn() {
    }

    public static void reset() {
        failingCodeIds.clear();
        showEcpm = "0";
        splashCountDownMillis = 5000L;
        videoMillis = 3000L;
    }

    /** The first stand-in ad view under root, or null. */
    public static AdView findAdView(View root) {
        if (root instanceof AdView) {
            return (AdView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdView found = findAdView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The placeholder every stand-in ad renders: "Ad" on a plain background and a close control. */
    public static final class AdView extends FrameLayout {
        private final TextView closeView;
        private final String codeId;

        AdView(Context context, String codeId, Runnable onClick, Runnable onClose) {
            super(context);
            this.codeId = codeId;
            setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
            setContentDescription("Ad " + codeId);
            TextView label = new TextView(context);
            label.setText("Ad");
            label.setTextColor(Color.DKGRAY);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            closeView = new TextView(context);
            closeView.setText("X");
            closeView.setContentDescription("Close ad");
            addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            setOnClickListener(v -> onClick.run());
            closeView.setOnClickListener(v -> onClose.run());
            setMinimumHeight(1);
        }

        public String getCodeId() {
            return codeId;
        }

        public void clickAd() {
            performClick();
        }

        public void clickClose() {
            closeView.performClick();
        }

        void detach() {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }

        /** Runs action once when the view is first attached to a window (the SDK's impression), the shown ad's ecpm set. */
        void onFirstAttach(MediationBaseManager manager, Runnable action) {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeOnAttachStateChangeListener(this);
                    MAIN.post(() -> {
                        manager.setShowEcpm(new MediationAdEcpmInfo("pangle", "", showEcpm));
                        action.run();
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
