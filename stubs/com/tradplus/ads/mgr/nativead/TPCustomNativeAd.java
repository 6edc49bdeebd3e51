package com.tradplus.ads.mgr.nativead;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

public class TPCustomNativeAd {
}
