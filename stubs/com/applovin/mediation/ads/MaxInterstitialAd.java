package com.applovin.mediation.ads;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/** loadAd fills it (onAdLoaded) or fails; showAd shows the loaded ad, pays its revenue, and the user's close hides it. */
public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }
}
