package com.huawei.hms.ads.nativead;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class NativeAd {
    private final String title;

    public NativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
