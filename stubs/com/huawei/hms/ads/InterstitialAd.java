package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;

/** loadAd fills or fails (onAdLoaded / onAdFailed). */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener adListener;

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

    public void loadAd(AdParam param) {
        int error = HmsStandIn.check(context, adId);
        HmsStandIn.post(() -> {
            if (error != 0) {
                adListener.onAdFailed(error);
            } else {
                adListener.onAdLoaded();
            }
        });
    }
}
