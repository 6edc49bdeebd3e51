package com.google.android.gms.ads.nativead;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

/** A loaded native ad. */
public class NativeAd {
}
