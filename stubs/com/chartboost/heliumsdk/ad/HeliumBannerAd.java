package com.chartboost.heliumsdk.ad;

// Stand-in for the Chartboost Helium SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

/** load() caches the banner (didCache with no error), which shows (didShow) once it is attached to a window. */
public class HeliumBannerAd extends FrameLayout {
    public enum HeliumBannerSize {
        STANDARD, MEDIUM, LEADERBOARD
    }

    private final String placementName;
    private final HeliumBannerSize size;
    private final HeliumBannerAdListener listener;
    private boolean notShown;

    public HeliumBannerAd(Context context, String placementName, HeliumBannerSize size, HeliumBannerAdListener listener) {
        super(context);
        this.placementName = placementName;
        this.size = size;
        this.listener = listener;
    }

    public HeliumBannerSize getSize() {
        return size;
    }

    public void load() {
        HeliumAdError error = HeliumStandIn.check(placementName);
        HeliumStandIn.post(() -> {
            if (error == null) {
                HashMap<String, String> bid = new HashMap<>();
                bid.put("price", "0.01");
                listener.didReceiveWinningBid(placementName, bid);
            }
            listener.didCache(placementName, error);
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
