package com.huawei.hms.ads.banner;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HmsStandIn;

/** loadAd fills the banner (onAdLoaded; its impression once it is attached to a window) or fails (onAdFailed). */
public class BannerView extends FrameLayout {
    private String adId;
    private AdListener adListener;
    private boolean noImpression;

    public BannerView(Context context) {
        super(context);
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdParam param) {
        int error = HmsStandIn.check(getContext(), adId);
        HmsStandIn.post(() -> {
            if (error != 0) {
                adListener.onAdFailed(error);
            } else {
                adListener.onAdLoaded();
                noImpression = true;
                impressionIfAttached();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impressionIfAttached();
    }

    private void impressionIfAttached() {
        if (noImpression && isAttachedToWindow()) {
            noImpression = false;
            adListener.onAdImpression();
        }
    }
}
