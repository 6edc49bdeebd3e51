package com.tradplus.ads.open.interstitial;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;

import com.tradplus.ads.base.TPStandIn;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/** loadAd fills or fails. */
public class TPInterstitial {
    private final Context context;
    private InterstitialAdListener adListener;

    public TPInterstitial(Context context, String unitId, boolean autoLoad) {
        this.context = context;
    }

    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        TPAdError error = TPStandIn.check(context);
        TPStandIn.post(() -> {
            if (error != null) {
                adListener.onAdFailed(error);
            } else {
                adListener.onAdLoaded(new TPAdInfo());
            }
        });
    }
}
