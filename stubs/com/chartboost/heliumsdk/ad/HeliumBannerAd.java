package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

/** load() caches the banner (didCache with no error), which shows (didShow) once it is attached to a window. */
public class HeliumBannerAd extends FrameLayout {
    public enum HeliumBannerSize {
        STANDARD
    }

    private final String placementName;
    private final HeliumBannerAdListener listener;
    private boolean notShown;

    public HeliumBannerAd(Context context, String placementName, HeliumBannerSize size, HeliumBannerAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.listener = listener;
    }

    public void load() {
        HeliumStandIn.load(placementName, listener, error -> {
            notShown = error == null;
            showIfAttached();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showIfAttached();
    }

    private void showIfAttached() {
        if (notShown && isAttachedToWindow()) {
            notShown = false;
            listener.didShow(placementName, null);
        }
    }
}
