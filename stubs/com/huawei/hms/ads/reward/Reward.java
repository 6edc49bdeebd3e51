package com.huawei.hms.ads.reward;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

public class Reward {
}
