package com.applovin.mediation.nativeAds;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxStandIn;

/** loadAd delivers a native ad view with its ad (and its revenue), or fails. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        MaxError error = MaxStandIn.check(context, adUnitId);
        MaxStandIn.post(() -> {
            if (error != null) {
                listener.onNativeAdLoadFailed(adUnitId, error);
                return;
            }
            MaxStandIn.Ad ad = new MaxStandIn.Ad();
            listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy(MaxAd ad) {
    }
}
