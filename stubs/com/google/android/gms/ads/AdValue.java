package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

/** A paid event's value. */
public final class AdValue {
}
