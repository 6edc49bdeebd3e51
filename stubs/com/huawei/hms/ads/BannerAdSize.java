package com.huawei.hms.ads;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_SMART = new BannerAdSize(-1, -2);
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);

    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
