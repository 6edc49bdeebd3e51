package com.huawei.hms.ads.nativead;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
