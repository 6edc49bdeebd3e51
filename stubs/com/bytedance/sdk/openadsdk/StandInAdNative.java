package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for the GroMore / Pangle mediation SDK (not rebuilt): the ad loader. Each load answers
 * on the main thread: an error when the SDK has not started or the code id is set to fail in
 * {@link GroMoreStandIn#failingCodeIds}, else one placeholder ad.
 */
class StandInAdNative implements TTAdNative {
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    /** Error code and message for this slot, or null when it fills. */
    private static CSJAdError loadError(AdSlot slot) {
        if (!TTAdSdk.isSdkReady()) {
            return new CSJAdError(4000, "sdk not started");
        }
        if (slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            return new CSJAdError(40006, "code id empty");
        }
        Integer code = GroMoreStandIn.failingCodeIds.get(slot.getCodeId());
        return code != null ? new CSJAdError(code, "no fill") : null;
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        GroMoreStandIn.MAIN.post(() -> {
            CSJAdError error = loadError(slot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
            }
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        GroMoreStandIn.MAIN.post(() -> {
            CSJAdError error = loadError(slot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot)));
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        GroMoreStandIn.MAIN.post(() -> {
            CSJAdError error = loadError(slot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        GroMoreStandIn.MAIN.post(() -> {
            CSJAdError error = loadError(slot);
            if (error != null) {
                listener.onError(error.getCode(), error.getMsg());
            } else {
                TTRewardVideoAd ad = new TTRewardVideoAd(slot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        GroMoreStandIn.MAIN.post(() -> {
            CSJAdError error = loadError(slot);
            if (error != null) {
                listener.onSplashLoadFail(error);
            } else {
                CSJSplashAd ad = new CSJSplashAd(slot);
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            }
        });
    }
}
