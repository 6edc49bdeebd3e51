package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.function.Consumer;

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

    /** Answers a load on the main thread: failed with the slot's error, else filled. */
    private static void load(AdSlot slot, Consumer<CSJAdError> failed, Runnable filled) {
        GroMoreStandIn.MAIN.post(() -> {
            CSJAdError error = loadError(slot);
            if (error != null) {
                failed.accept(error);
            } else {
                filled.run();
            }
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, error -> listener.onError(error.getCode(), error.getMsg()),
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, error -> listener.onError(error.getCode(), error.getMsg()),
                () -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot))));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, error -> listener.onError(error.getCode(), error.getMsg()), () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, error -> listener.onError(error.getCode(), error.getMsg()), () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        load(slot, listener::onSplashLoadFail, () -> {
            CSJSplashAd ad = new CSJSplashAd(slot);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
