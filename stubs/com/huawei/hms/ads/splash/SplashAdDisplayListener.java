package com.huawei.hms.ads.splash;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
