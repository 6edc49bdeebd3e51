package com.tradplus.ads.open.banner;

// Stand-in for the TradPlus SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.TPStandIn;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

/** loadAd(unitId) fills the banner, which shows (impression) once it is attached to a window, or fails. */
public class TPBanner extends FrameLayout {
    private BannerAdListener adListener;
    private TPAdInfo noImpression;

    public TPBanner(Context context) {
        super(context);
    }

    public BannerAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(String unitId) {
        TPAdError error = TPStandIn.check(getContext());
        TPStandIn.post(() -> {
            if (error != null) {
                adListener.onAdLoadFailed(error);
                return;
            }
            noImpression = new TPAdInfo();
            adListener.onAdLoaded(noImpression);
            impressionIfAttached();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressionIfAttached();
    }

    private void impressionIfAttached() {
        if (noImpression != null && isAttachedToWindow()) {
            TPAdInfo info = noImpression;
            noImpression = null;
            adListener.onAdImpression(info);
        }
    }
}
