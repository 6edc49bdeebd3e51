package com.applovin.mediation.nativeAds;

// Stand-in for the AppLovin MAX SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
