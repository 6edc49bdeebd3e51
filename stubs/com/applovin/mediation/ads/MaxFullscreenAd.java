package com.applovin.mediation.ads;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

/** loadAd fills it (onAdLoaded) or fails; showAd shows the loaded ad, pays its revenue, then {@link #played}, and the user's close hides it. */
class MaxFullscreenAd<L extends MaxAdListener> {
    private final String adUnitId;
    private final Activity activity;
    L listener;
    private MaxAdRevenueListener revenueListener;
    MaxStandIn.Ad loaded;

    MaxFullscreenAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        MaxError error = MaxStandIn.check(activity, adUnitId);
        MaxStandIn.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                loaded = new MaxStandIn.Ad();
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd() {
        if (loaded == null) {
            listener.onAdDisplayFailed(new MaxStandIn.Ad(), new MaxError(-23, "Ad not ready"));
            return;
        }
        MaxStandIn.post(() -> {
            listener.onAdDisplayed(loaded);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loaded);
            }
            played();
        });
    }

    /** What follows the display: nothing for an interstitial, the video and the reward for a rewarded ad. */
    void played() {
    }

    /** The user closes the shown ad. */
    public void close() {
        if (loaded != null) {
            MaxStandIn.Ad ad = loaded;
            loaded = null;
            listener.onAdHidden(ad);
        }
    }
}
