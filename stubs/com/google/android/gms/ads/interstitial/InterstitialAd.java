package com.google.android.gms.ads.interstitial;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

import android.app.Activity;

/** A loaded full-screen ad. */
public class InterstitialAd {
    public void show(Activity activity) {
    }
}
