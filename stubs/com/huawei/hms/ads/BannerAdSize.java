package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize();
}
