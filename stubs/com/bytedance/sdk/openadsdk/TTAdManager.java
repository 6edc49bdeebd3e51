package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative(context);
    }
}
