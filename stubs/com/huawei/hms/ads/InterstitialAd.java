package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;
import android.content.Context;

/** loadAd fills or fails (onAdLoaded / onAdFailed); show() opens it (onAdOpened, onAdImpression). */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdParam param) {
        int error = HmsStandIn.check(context, adId);
        HmsStandIn.post(() -> {
            if (error != 0) {
                adListener.onAdFailed(error);
            } else {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (loaded) {
            adListener.onAdOpened();
            adListener.onAdImpression();
        }
    }
}
