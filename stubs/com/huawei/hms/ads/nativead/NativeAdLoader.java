package com.huawei.hms.ads.nativead;

// Stand-in for the Huawei HMS Ads SDK (not served on Maven Central): only the members this app calls.

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HmsStandIn;

/** loadAd hands a native ad to the loaded listener, then calls onAdLoaded; or onAdFailed. */
public class NativeAdLoader {
    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam param) {
        int error = HmsStandIn.check(builder.context, builder.adId);
        HmsStandIn.post(() -> {
            if (error != 0) {
                builder.adListener.onAdFailed(error);
                return;
            }
            builder.loadedListener.onNativeAdLoaded(new NativeAd());
            builder.adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
