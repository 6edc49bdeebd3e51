package com.applovin.mediation.ads;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

/** loadAd fills it (onAdLoaded) or fails; showAd shows the loaded ad, pays its revenue, and the user's close hides it. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxStandIn.Ad loaded;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        MaxError error = MaxStandIn.check(activity, adUnitId);
        MaxStandIn.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
            } else {
                loaded = new MaxStandIn.Ad(adUnitId, "INTER");
                listener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd() {
        if (loaded == null) {
            listener.onAdDisplayFailed(new MaxStandIn.Ad(adUnitId, "INTER"), new MaxError(-23, "Ad not ready"));
            return;
        }
        MaxStandIn.post(() -> {
            listener.onAdDisplayed(loaded);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(loaded);
            }
        });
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
