package com.huawei.hms.ads.nativead;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class NativeAdConfiguration {
    public static class Builder {
        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
