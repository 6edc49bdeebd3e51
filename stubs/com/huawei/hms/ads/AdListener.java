package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeave() {
    }

    public void onAdClosed() {
    }
}
