package com.applovin.mediation.ads;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

/**
 * A banner view: loadAd fills it (onAdLoaded), and its display is reported with its revenue once
 * the filled view is attached to a window.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxStandIn.Ad notDisplayed;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        MaxError error = MaxStandIn.check(getContext(), adUnitId);
        MaxStandIn.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, error);
                return;
            }
            notDisplayed = new MaxStandIn.Ad();
            listener.onAdLoaded(notDisplayed);
            displayIfAttached();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        displayIfAttached();
    }

    private void displayIfAttached() {
        if (notDisplayed == null || !isAttachedToWindow()) {
            return;
        }
        MaxStandIn.Ad ad = notDisplayed;
        notDisplayed = null;
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
