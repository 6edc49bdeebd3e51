package com.huawei.hms.ads.splash;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HmsStandIn;

/** load() fills the splash view (onAdLoaded, then it shows: onAdShowed) or fails. */
public class SplashView extends FrameLayout {
    private SplashAdDisplayListener adDisplayListener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashAdDisplayListener getAdDisplayListener() {
        return adDisplayListener;
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.adDisplayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        int error = HmsStandIn.check(getContext(), adId);
        HmsStandIn.post(() -> {
            if (error != 0) {
                listener.onAdFailedToLoad(error);
                return;
            }
            listener.onAdLoaded();
            if (adDisplayListener != null) {
                adDisplayListener.onAdShowed();
            }
        });
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
