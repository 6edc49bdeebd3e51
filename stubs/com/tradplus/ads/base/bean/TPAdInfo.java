package com.tradplus.ads.base.bean;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

public class TPAdInfo {
}
