package com.tradplus.ads.base.bean;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

public class TPAdInfo {
    public final String tpAdUnitId;
    public final String adSourceName;

    public TPAdInfo(String tpAdUnitId, String adSourceName) {
        this.tpAdUnitId = tpAdUnitId;
        this.adSourceName = adSourceName;
    }
}
