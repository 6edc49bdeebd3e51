package com.tradplus.ads.mgr.nativead;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

public class TPCustomNativeAd {
    private final String title;

    public TPCustomNativeAd(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
