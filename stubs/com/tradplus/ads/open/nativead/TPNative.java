package com.tradplus.ads.open.nativead;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;

import com.tradplus.ads.base.TPStandIn;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;

import java.util.ArrayList;
import java.util.List;

/** Each loadAd loads one native ad (getNativeAd, also added to getDrawNativeAdList) or fails. */
public class TPNative {
    private final Context context;
    private NativeAdListener adListener;
    private TPCustomNativeAd nativeAd;
    private final List<TPCustomNativeAd> drawNativeAdList = new ArrayList<>();

    public TPNative(Context context, String unitId, boolean autoLoad) {
        this.context = context;
    }

    public NativeAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    public TPCustomNativeAd getNativeAd() {
        return nativeAd;
    }

    public List<TPCustomNativeAd> getDrawNativeAdList() {
        return drawNativeAdList;
    }

    public void loadAd() {
        TPAdError error = TPStandIn.check(context);
        TPStandIn.post(() -> {
            if (error != null) {
                adListener.onAdLoadFailed(error);
                return;
            }
            nativeAd = new TPCustomNativeAd();
            drawNativeAdList.add(nativeAd);
            adListener.onAdLoaded(new TPAdInfo(), new TPBaseAd());
        });
    }
}
