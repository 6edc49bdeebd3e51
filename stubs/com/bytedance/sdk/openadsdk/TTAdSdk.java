package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public final class TTAdSdk {
    private static TTAdConfig sConfig;
    private static volatile boolean sReady;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(Callback callback) {
        GroMoreStandIn.MAIN.post(() -> {
            if (sConfig == null || sConfig.getAppId() == null || sConfig.getAppId().isEmpty()) {
                sReady = false;
                callback.fail(4000, "init not called or no app id");
            } else {
                sReady = true;
                callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
