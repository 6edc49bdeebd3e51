package com.google.android.gms.ads.rewarded;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

public class RewardItem {
}
