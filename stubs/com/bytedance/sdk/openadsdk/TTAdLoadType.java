package com.bytedance.sdk.openadsdk;

/** Stand-in for the GroMore / Pangle mediation SDK (com.bytedance.sdk.openadsdk, not on Maven Central; not rebuilt). */
public enum TTAdLoadType {
    LOAD
}
