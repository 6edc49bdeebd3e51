package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads (AdMob) SDK, play-services-ads-lite (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
