package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class TTNativeAd {
    protected final MediationNativeManager mediationManager = new MediationNativeManager();

    public MediationNativeManager getMediationManager() {
        return mediationManager;
    }
}
