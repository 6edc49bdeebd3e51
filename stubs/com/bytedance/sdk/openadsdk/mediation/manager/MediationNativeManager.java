package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public class MediationNativeManager extends MediationBaseManager {
    /** Stand-in feed ads are all rendered by the SDK (express). */
    public boolean isExpress() {
        return true;
    }
}
