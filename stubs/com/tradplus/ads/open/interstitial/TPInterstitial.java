package com.tradplus.ads.open.interstitial;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.TPStandIn;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/** loadAd fills or fails; showAd shows a loaded ad (impression) and close() ends it. */
public class TPInterstitial {
    private final Context context;
    private final String unitId;
    private InterstitialAdListener adListener;
    private TPAdInfo loaded;

    public TPInterstitial(Context context, String unitId, boolean autoLoad) {
        this.context = context;
        this.unitId = unitId;
    }

    public InterstitialAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void loadAd() {
        TPAdError error = TPStandIn.check(context);
        TPStandIn.post(() -> {
            if (error != null) {
                adListener.onAdFailed(error);
            } else {
                loaded = new TPAdInfo(unitId, "tradplus");
                adListener.onAdLoaded(loaded);
            }
        });
    }

    public void showAd(Activity activity, String sceneId) {
        if (loaded != null) {
            adListener.onAdImpression(loaded);
        }
    }

    public void close() {
        if (loaded != null) {
            TPAdInfo info = loaded;
            loaded = null;
            adListener.onAdClosed(info);
        }
    }
}
